/*
 * Status, title and message shared by profile API replies, which subclasses extend with payload
 * fields; only the message can be changed after creation.
 */
package co.pelrivan.profile.data.models;

/** The profile API's reply envelope. */
public class BaseApiResponse {
  private String status;
  private String title;
  private String message;

  public String getStatus() {
    return status;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
