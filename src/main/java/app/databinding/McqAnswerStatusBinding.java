/*
 * Inflates the activity_mcq_answer_status layout and binds an end button, a RecyclerView, a
 * SwipeRefreshLayout, four text views, and the toolbar and view_question_time views into final
 * fields. inflate creates the tree and passes it to bind, which resolves nine ids in a fixed
 * order. The toolbar view is handed to ToolbarBinding.bind and the question time view to
 * QuestionTimeBinding.bind, so this binding can only be built when those nested binds also return.
 * The first missing id ends the search and is reported by resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

/**
 * Binding for activity_mcq_answer_status. Two members, toolbar and questionTimeBar, are nested
 * bindings for included layouts rather than plain views.
 */
public final class McqAnswerStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton endButton;

  @NonNull
  public final RecyclerView uploadInfoList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView descStatus;

  @NonNull
  public final TextView selectedText;

  @NonNull
  public final TextView totalAnsweredText;

  @NonNull
  public final TextView unselectedText;

  /**
   * questionTimeBar holds the QuestionTimeBinding for view_question_time, whose root must be a
   * LinearLayout carrying img_time and the four text ids that binding checks.
   */
  @NonNull
  public final QuestionTimeBinding questionTimeBar;

  private McqAnswerStatusBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton endButton,
      @NonNull RecyclerView uploadInfoList, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ToolbarBinding toolbar, @NonNull TextView descStatus,
      @NonNull TextView selectedText, @NonNull TextView totalAnsweredText,
      @NonNull TextView unselectedText, @NonNull QuestionTimeBinding questionTimeBar) {
    this.rootView = rootView;
    this.endButton = endButton;
    this.uploadInfoList = uploadInfoList;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.descStatus = descStatus;
    this.selectedText = selectedText;
    this.totalAnsweredText = totalAnsweredText;
    this.unselectedText = unselectedText;
    this.questionTimeBar = questionTimeBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McqAnswerStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McqAnswerStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand when attachToParent is set, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_mcq_answer_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McqAnswerStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_end;
      AppCompatButton endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.recycler_view_upload_info;
      RecyclerView uploadInfoList = ViewBindings.findChildViewById(rootView, id);
      if (uploadInfoList == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The included toolbar is fetched as a plain View and wrapped immediately, so
      // ToolbarBinding.bind runs before txt_desc_status and the later ids are searched.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.txt_desc_status;
      TextView descStatus = ViewBindings.findChildViewById(rootView, id);
      if (descStatus == null) {
        break missingId;
      }

      id = R.id.txt_selected;
      TextView selectedText = ViewBindings.findChildViewById(rootView, id);
      if (selectedText == null) {
        break missingId;
      }

      id = R.id.txt_total_answered;
      TextView totalAnsweredText = ViewBindings.findChildViewById(rootView, id);
      if (totalAnsweredText == null) {
        break missingId;
      }

      id = R.id.txt_unselected;
      TextView unselectedText = ViewBindings.findChildViewById(rootView, id);
      if (unselectedText == null) {
        break missingId;
      }

      // Searched last. The view found here becomes the root of the nested QuestionTimeBinding, so
      // if it is not a LinearLayout holding the expected children, that nested bind ends in an
      // exception before this binding is created.
      id = R.id.view_question_time;
      View questionTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (questionTimeBar == null) {
        break missingId;
      }
      QuestionTimeBinding binding_viewQuestionTime = QuestionTimeBinding.bind(questionTimeBar);

      // The root's LinearLayout cast runs only after all nine lookups and both nested binds
      // succeed.
      return new McqAnswerStatusBinding((LinearLayout) rootView, endButton, uploadInfoList,
          swipeRefresh, binding_toolbar, descStatus, selectedText, totalAnsweredText,
          unselectedText, binding_viewQuestionTime);
    }
    // id holds the lookup that broke out. A missing toolbar, say, is reported as toolbar, and none
    // of the text views after it are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
