/*
 * Binds the activity_mcq_test layout: its LinearLayout root, two question views and two included
 * layouts wrapped in their own bindings. inflate builds the tree detached and hands it to bind.
 * bind looks the views up in order, stops at the first missing id and throws a
 * NullPointerException naming it; otherwise every field of the returned binding is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.GroupMcqQuestionView;
import co.pelrivan.androidqa.widget.McqQuestionView;

public final class McqTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GroupMcqQuestionView groupMcqQuestionView;

  @NonNull
  public final McqQuestionView mcqQuestionView;

  /**
   * Same object as the root view; bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Built from the included view with id view_ftq_counter.
   */
  @NonNull
  public final FtqCounterBinding ftqCounter;

  private McqTestBinding(@NonNull LinearLayout rootView,
      @NonNull GroupMcqQuestionView groupMcqQuestionView,
      @NonNull McqQuestionView mcqQuestionView, @NonNull LinearLayout container,
      @NonNull ToolbarBinding toolbar, @NonNull FtqCounterBinding ftqCounter) {
    this.rootView = rootView;
    this.groupMcqQuestionView = groupMcqQuestionView;
    this.mcqQuestionView = mcqQuestionView;
    this.container = container;
    this.toolbar = toolbar;
    this.ftqCounter = ftqCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McqTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McqTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root, not parent. With attachToParent
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_mcq_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McqTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_mcq_question_view;
      GroupMcqQuestionView groupMcqQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (groupMcqQuestionView == null) {
        break missingId;
      }

      id = R.id.mcq_question_view;
      McqQuestionView mcqQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (mcqQuestionView == null) {
        break missingId;
      }

      // This cast comes after both question lookups. A missing question view is therefore reported
      // before a root that is not a LinearLayout fails with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // toolbar is an included layout wrapped by ToolbarBinding. Any failure inside its bind()
      // propagates unchanged.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.view_ftq_counter;
      View ftqCounter = ViewBindings.findChildViewById(rootView, id);
      if (ftqCounter == null) {
        break missingId;
      }
      // FtqCounterBinding.bind runs its own checks here, so a view missing inside the counter
      // layout surfaces from this call.
      FtqCounterBinding binding_viewFtqCounter = FtqCounterBinding.bind(ftqCounter);

      return new McqTestBinding((LinearLayout) rootView, groupMcqQuestionView, mcqQuestionView,
          container, binding_toolbar, binding_viewFtqCounter);
    }
    // id still holds the last id tried, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
