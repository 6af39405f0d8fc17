package co.pelrivan.profile.data.models;

/** Reply of login, register, password reset and profile changes: the user, with the session token. */
public class LoginResponse extends ProfileUserDao {
  private String status;
  private String message;
  private String token;

  public String getStatus() {
    return status;
  }

  public String getMessage() {
    return message;
  }

  public String getToken() {
    return token;
  }
}
