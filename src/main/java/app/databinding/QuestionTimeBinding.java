/*
 * Binds an existing view tree with a LinearLayout root to typed fields for a time icon, four text
 * views and the root as container. Only bind is provided, and McqAnswerStatusBinding calls it with
 * the view found under view_question_time. bind checks img_time, then the four text ids, and
 * either builds the binding or throws naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class QuestionTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgTime;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView txtQuestionNo;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView txtTotalQuestion;

  /**
   * Private: instances are created only through bind, after every lookup has succeeded.
   */
  private QuestionTimeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgTime, @NonNull LinearLayout container,
      @NonNull TextView txtQuestionNo, @NonNull TextView timeText,
      @NonNull TextView timeLabel, @NonNull TextView txtTotalQuestion) {
    this.rootView = rootView;
    this.imgTime = imgTime;
    this.container = container;
    this.txtQuestionNo = txtQuestionNo;
    this.timeText = timeText;
    this.timeLabel = timeLabel;
    this.txtTotalQuestion = txtTotalQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.img_time;
      AppCompatImageView imgTime = ViewBindings.findChildViewById(rootView, id);
      if (imgTime == null) {
        break missingId;
      }

      // The container field is the root view itself. A root that is not a LinearLayout throws a
      // ClassCastException here, after img_time is found but before the text views are checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.txt_question_no;
      TextView txtQuestionNo = ViewBindings.findChildViewById(rootView, id);
      if (txtQuestionNo == null) {
        break missingId;
      }

      // timeText comes from txt_time_left and timeLabel from txt_time_left_info, so the field
      // names differ from the ids.
      id = R.id.txt_time_left;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.txt_time_left_info;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.txt_total_question;
      TextView txtTotalQuestion = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalQuestion == null) {
        break missingId;
      }

      // rootView is cast again for the root field. The earlier cast already proved it is a
      // LinearLayout, so this one cannot fail.
      return new QuestionTimeBinding((LinearLayout) rootView, imgTime, container, txtQuestionNo,
          timeText, timeLabel, txtTotalQuestion);
    }
    // Reached only through a break with id set to the failed lookup, for example
    // txt_total_question when only that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
