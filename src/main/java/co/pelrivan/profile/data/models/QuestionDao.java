/*
 * A profile question, with its id, title and whether it is answered, that can be passed between
 * components as a Parcelable.
 */
package co.pelrivan.profile.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionDao implements Parcelable {
  private int id;
  private String title;
  private boolean isAnswered;

  public QuestionDao() {}

  protected QuestionDao(Parcel in) {
    id = in.readInt();
    title = in.readString();
    // Any nonzero byte reads as answered, matching the 1 or 0 byte writeToParcel writes.
    isAnswered = in.readByte() != 0;
  }

  public int getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public boolean isAnswered() {
    return isAnswered;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order int, string, byte must match the read order in the Parcel constructor.
    dest.writeInt(id);
    dest.writeString(title);
    dest.writeByte((byte) (isAnswered ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<QuestionDao> CREATOR = new Creator<QuestionDao>() {
    @Override
    public QuestionDao createFromParcel(Parcel in) {
      return new QuestionDao(in);
    }

    @Override
    public QuestionDao[] newArray(int size) {
      return new QuestionDao[size];
    }
  };
}
