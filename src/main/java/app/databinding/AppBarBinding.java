/*
 * Wraps an already inflated app bar view given to bind, giving typed access to its collapsing
 * toolbar, its three texts, an inner toolbar binding and a plain toolbar view. bind looks each
 * child up by id in order and stops at the first one absent. The toolbar child is wrapped in turn
 * by ToolbarBinding.bind, so its views are reached through that nested binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.pelrivan.androidqa.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binding for the collapsing app bar (company, job title and job detail), used as an include.
 */
public final class AppBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView jobTitle;

  @NonNull
  public final TextView jobDescription;

  /**
   * A nested binding for the toolbar include rather than the toolbar view itself; its own views
   * are reached through this field.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final View toolbarView;

  private AppBarBinding(@NonNull AppBarLayout rootView, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView companyName, @NonNull TextView jobTitle, @NonNull TextView jobDescription, @NonNull ToolbarBinding toolbarLayout, @NonNull View toolbarView) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.companyName = companyName;
    this.jobTitle = jobTitle;
    this.jobDescription = jobDescription;
    this.toolbarLayout = toolbarLayout;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, on break, it still holds the missing view's id for the
    // exception message. Lookups search the views below rootView.
    missingId: {
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.txt_company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.txt_job_title;
      TextView jobTitle = ViewBindings.findChildViewById(rootView, id);
      if (jobTitle == null) {
        break missingId;
      }

      id = R.id.txt_job_detail;
      TextView jobDescription = ViewBindings.findChildViewById(rootView, id);
      if (jobDescription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbarLayout_view = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout_view == null) {
        break missingId;
      }
      // Called only after the toolbar view was found; whatever ToolbarBinding.bind throws is not
      // caught here and passes straight to the caller.
      ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarLayout_view);

      id = R.id.view_toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root must be an AppBarLayout, or this cast fails with ClassCastException.
      return new AppBarBinding((AppBarLayout) rootView, collapsingToolbar, companyName, jobTitle, jobDescription, toolbarLayout, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
