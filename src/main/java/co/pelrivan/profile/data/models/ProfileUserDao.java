/*
 * Profile user's name, email, bio, photo and profile links, published videos and introduction
 * question, exposed through getters only.
 */
package co.pelrivan.profile.data.models;

import java.util.List;

/** The signed-in profile user. */
public class ProfileUserDao {
  private String name;
  private String email;
  private String bio;
  private String profilePicture;
  private String profileUrl;
  /**
   * The getter returns this same list instance, so callers that change it change this object.
   */
  private List<VideoDao> videos;
  private QuestionDao introductionQuestion;

  public String getName() {
    return name;
  }

  public String getEmail() {
    return email;
  }

  public String getBio() {
    return bio;
  }

  public String getProfilePicture() {
    return profilePicture;
  }

  public String getProfileUrl() {
    return profileUrl;
  }

  public List<VideoDao> getVideos() {
    return videos;
  }

  public QuestionDao getIntroductionQuestion() {
    return introductionQuestion;
  }
}
