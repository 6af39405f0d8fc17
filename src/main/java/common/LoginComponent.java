package common;

import co.pelrivan.profile.data.models.LoginResponse;
import co.pelrivan.profile.data.models.ProfileUserDao;

import com.orhanobut.hawk.Hawk;

/**
 * The profile session store: login flag, token, profile user, upload id, first-login (intro) flag
 * and refresh flag, kept in Hawk so every instance reads the same values.
 */
public class LoginComponent {

  private static final String KEY_LOGGED_IN = "profile_logged_in";
  private static final String KEY_REGISTERED = "profile_registered";
  private static final String KEY_TOKEN = "profile_token";
  private static final String KEY_PROFILE_USER = "profile_user";
  private static final String KEY_UPLOAD_ID = "profile_upload_id";
  private static final String KEY_ROOM_ID = "profile_room_id";
  private static final String KEY_FIRST_LOGIN = "profile_first_login";
  private static final String KEY_REFRESH_NEEDED = "profile_refresh_needed";

  public boolean isLoggedIn() {
    return Hawk.get(KEY_LOGGED_IN, false);
  }

  public void setLoggedIn(boolean loggedIn) {
    Hawk.put(KEY_LOGGED_IN, loggedIn);
  }

  public void setRegistered(boolean registered) {
    Hawk.put(KEY_REGISTERED, registered);
  }

  /**
   * Keeps the token sent with every profile request, and the response as the profile user (a
   * login response is the user with its token).
   */
  public void saveLoginResponse(LoginResponse response) {
    Hawk.put(KEY_TOKEN, response.getToken());
    saveProfileUser(response);
  }

  public String getToken() {
    return Hawk.get(KEY_TOKEN, "");
  }

  public ProfileUserDao getProfileUser() {
    return Hawk.get(KEY_PROFILE_USER);
  }

  public void saveProfileUser(ProfileUserDao user) {
    if (user == null) {
      Hawk.delete(KEY_PROFILE_USER);
    } else {
      Hawk.put(KEY_PROFILE_USER, user);
    }
  }

  public String getUploadId() {
    return Hawk.get(KEY_UPLOAD_ID);
  }

  public void setUploadId(String uploadId) {
    if (uploadId == null) {
      Hawk.delete(KEY_UPLOAD_ID);
    } else {
      Hawk.put(KEY_UPLOAD_ID, uploadId);
    }
  }

  public String getRoomId() {
    return Hawk.get(KEY_ROOM_ID);
  }

  /**
   * Set on a first login; the dashboard then opens the intro, which clears it.
   */
  public void setFirstLogin(boolean firstLogin) {
    Hawk.put(KEY_FIRST_LOGIN, firstLogin);
  }

  public boolean shouldShowIntro() {
    return Hawk.get(KEY_FIRST_LOGIN, false);
  }

  public boolean isRefreshNeeded() {
    return Hawk.get(KEY_REFRESH_NEEDED, false);
  }

  public void setRefreshNeeded(boolean refreshNeeded) {
    Hawk.put(KEY_REFRESH_NEEDED, refreshNeeded);
  }

  public void logout() {
    Hawk.delete(KEY_LOGGED_IN);
    Hawk.delete(KEY_REGISTERED);
    Hawk.delete(KEY_TOKEN);
    Hawk.delete(KEY_PROFILE_USER);
    Hawk.delete(KEY_UPLOAD_ID);
    Hawk.delete(KEY_FIRST_LOGIN);
    Hawk.delete(KEY_REFRESH_NEEDED);
  }
}
