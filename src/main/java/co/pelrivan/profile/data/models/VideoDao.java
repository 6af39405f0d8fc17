/*
 * A profile video with its id, visibility, thumbnail, question title, view count and video link,
 * passed between components as a Parcelable; only the visibility can be changed after creation.
 */
package co.pelrivan.profile.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDao implements Parcelable {
  private int videoId;
  private String visibilityStatus;
  private String thumbnailUrl;
  private String questionTitle;
  private int views;
  private String videoUrl;

  public VideoDao() {}

  /**
   * Reads the fields in exactly the order writeToParcel writes them (int, three strings, int,
   * string); a change to one side must be made on the other too.
   */
  protected VideoDao(Parcel in) {
    videoId = in.readInt();
    visibilityStatus = in.readString();
    thumbnailUrl = in.readString();
    questionTitle = in.readString();
    views = in.readInt();
    videoUrl = in.readString();
  }

  public int getVideoId() {
    return videoId;
  }

  public String getVisibilityStatus() {
    return visibilityStatus;
  }

  public void setVisibilityStatus(String visibilityStatus) {
    this.visibilityStatus = visibilityStatus;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public String getQuestionTitle() {
    return questionTitle;
  }

  public int getViews() {
    return views;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(videoId);
    dest.writeString(visibilityStatus);
    dest.writeString(thumbnailUrl);
    dest.writeString(questionTitle);
    dest.writeInt(views);
    dest.writeString(videoUrl);
  }

  @Override
  public int describeContents() {
    // Zero, since no file descriptors are written into the parcel.
    return 0;
  }

  public static final Creator<VideoDao> CREATOR = new Creator<VideoDao>() {
    @Override
    public VideoDao createFromParcel(Parcel in) {
      return new VideoDao(in);
    }

    @Override
    public VideoDao[] newArray(int size) {
      return new VideoDao[size];
    }
  };
}
