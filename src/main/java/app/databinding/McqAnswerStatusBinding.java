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
 * Binding for activity_mcq_answer_status. Two members, toolbar and viewQuestionTime, are nested
 * bindings for included layouts rather than plain views.
 */
public final class McqAnswerStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnEnd;

  @NonNull
  public final RecyclerView recyclerViewUploadInfo;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView txtDescStatus;

  @NonNull
  public final TextView txtSelected;

  @NonNull
  public final TextView txtTotalAnswered;

  @NonNull
  public final TextView txtUnselected;

  @NonNull
  public final QuestionTimeBinding viewQuestionTime;

  private McqAnswerStatusBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnEnd,
      @NonNull RecyclerView recyclerViewUploadInfo, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull ToolbarBinding toolbar, @NonNull TextView txtDescStatus,
      @NonNull TextView txtSelected, @NonNull TextView txtTotalAnswered,
      @NonNull TextView txtUnselected, @NonNull QuestionTimeBinding viewQuestionTime) {
    this.rootView = rootView;
    this.btnEnd = btnEnd;
    this.recyclerViewUploadInfo = recyclerViewUploadInfo;
    this.swipeToRefresh = swipeToRefresh;
    this.toolbar = toolbar;
    this.txtDescStatus = txtDescStatus;
    this.txtSelected = txtSelected;
    this.txtTotalAnswered = txtTotalAnswered;
    this.txtUnselected = txtUnselected;
    this.viewQuestionTime = viewQuestionTime;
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

  /**
   * The root is inflated detached and then added, so the binding always wraps the inflated
   * LinearLayout, never the parent. attachToParent true with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static McqAnswerStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mcq_answer_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and only the first missing view is reported. The cast of rootView
   * to LinearLayout happens last, after all nine children are found.
   */
  @NonNull
  public static McqAnswerStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_end;
      AppCompatButton btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.recycler_view_upload_info;
      RecyclerView recyclerViewUploadInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUploadInfo == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because this id marks an included layout. It is then wrapped in its
      // own binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.txt_desc_status;
      TextView txtDescStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtDescStatus == null) {
        break missingId;
      }

      id = R.id.txt_selected;
      TextView txtSelected = ViewBindings.findChildViewById(rootView, id);
      if (txtSelected == null) {
        break missingId;
      }

      id = R.id.txt_total_answered;
      TextView txtTotalAnswered = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalAnswered == null) {
        break missingId;
      }

      id = R.id.txt_unselected;
      TextView txtUnselected = ViewBindings.findChildViewById(rootView, id);
      if (txtUnselected == null) {
        break missingId;
      }

      // Same pattern as the toolbar: presence is checked here. QuestionTimeBinding.bind then
      // resolves the inner views and throws, naming its own missing id, if any of them are absent
      // inside the include.
      id = R.id.view_question_time;
      View viewQuestionTime = ViewBindings.findChildViewById(rootView, id);
      if (viewQuestionTime == null) {
        break missingId;
      }
      QuestionTimeBinding binding_viewQuestionTime = QuestionTimeBinding.bind(viewQuestionTime);

      return new McqAnswerStatusBinding((LinearLayout) rootView, btnEnd, recyclerViewUploadInfo,
          swipeToRefresh, binding_toolbar, txtDescStatus, txtSelected, txtTotalAnswered,
          txtUnselected, binding_viewQuestionTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
