/*
 * Binds a layout whose root is kept as a plain View, exposing a button, a scroll container, four
 * text views, a video question view and the included section time block. There is no inflate
 * method, so the tree must already exist before bind is called. bind looks up each child in turn
 * and hands the view_section_time subtree to SectionTimeBinding.bind. It throws a
 * NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.VideoQuestionView;

public final class QuestionBinding implements ViewBinding {
  /**
   * Typed as View, so bind needs no cast and accepts a root of any type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnAnswer;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final TextView txtQuestionDesc;

  @NonNull
  public final TextView txtQuestionNumber;

  @NonNull
  public final TextView txtQuestionTitle;

  @NonNull
  public final TextView txtQuestionValue;

  @NonNull
  public final VideoQuestionView videoQuestionView;

  /**
   * Binding for the view with id view_section_time. That view must be a LinearLayout, because
   * SectionTimeBinding.bind casts it.
   */
  @NonNull
  public final SectionTimeBinding sectionTime;

  private QuestionBinding(@NonNull View rootView, @NonNull AppCompatButton btnAnswer,
      @NonNull NestedScrollView nestedScroll, @NonNull TextView txtQuestionDesc,
      @NonNull TextView txtQuestionNumber, @NonNull TextView txtQuestionTitle,
      @NonNull TextView txtQuestionValue, @NonNull VideoQuestionView videoQuestionView,
      @NonNull SectionTimeBinding sectionTime) {
    this.rootView = rootView;
    this.btnAnswer = btnAnswer;
    this.nestedScroll = nestedScroll;
    this.txtQuestionDesc = txtQuestionDesc;
    this.txtQuestionNumber = txtQuestionNumber;
    this.txtQuestionTitle = txtQuestionTitle;
    this.txtQuestionValue = txtQuestionValue;
    this.videoQuestionView = videoQuestionView;
    this.sectionTime = sectionTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup either assigns the next local or breaks out of this block. id is set before
    // every lookup so the error path can name what was missing.
    missingId: {
      id = R.id.btn_answer;
      AppCompatButton btnAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.txt_question_desc;
      TextView txtQuestionDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtQuestionDesc == null) {
        break missingId;
      }

      id = R.id.txt_question_number;
      TextView txtQuestionNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtQuestionNumber == null) {
        break missingId;
      }

      id = R.id.txt_question_title;
      TextView txtQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtQuestionTitle == null) {
        break missingId;
      }

      id = R.id.txt_question_value;
      TextView txtQuestionValue = ViewBindings.findChildViewById(rootView, id);
      if (txtQuestionValue == null) {
        break missingId;
      }

      id = R.id.video_question_view;
      // The generic result is cast at this assignment. A view under video_question_view that is
      // not a VideoQuestionView fails with ClassCastException, not with the missing-view
      // NullPointerException.
      VideoQuestionView videoQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (videoQuestionView == null) {
        break missingId;
      }

      id = R.id.view_section_time;
      View sectionTime = ViewBindings.findChildViewById(rootView, id);
      if (sectionTime == null) {
        break missingId;
      }
      // This runs SectionTimeBinding's four lookups. If one of those ids is absent, the exception
      // comes from inside that call and names that id, not view_section_time.
      SectionTimeBinding binding_viewSectionTime = SectionTimeBinding.bind(sectionTime);

      // rootView is passed uncast, matching the View-typed root field.
      return new QuestionBinding(rootView, btnAnswer, nestedScroll, txtQuestionDesc,
          txtQuestionNumber, txtQuestionTitle, txtQuestionValue, videoQuestionView,
          binding_viewSectionTime);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
