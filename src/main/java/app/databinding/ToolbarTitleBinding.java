/*
 * Wraps a view whose root is itself a Toolbar, keeping typed references to that toolbar and to its
 * title TextView; bind is the only way to build one.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class ToolbarTitleBinding implements ViewBinding {
  @NonNull
  private final Toolbar root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  private ToolbarTitleBinding(@NonNull Toolbar root, @NonNull Toolbar toolbar,
      @NonNull TextView titleView) {
    this.root = root;
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarTitleBinding bind(@NonNull View rootView) {
    // The cast assumes the root view is a Toolbar; any other view type makes it throw
    // ClassCastException.
    Toolbar toolbar = (Toolbar) rootView;

    int id = R.id.toolbar_title;
    TextView titleView = ViewBindings.findChildViewById(rootView, id);
    // If the title child is absent, bind fails at once with its resource name in the message
    // instead of returning a partial binding.
    if (titleView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ToolbarTitleBinding((Toolbar) rootView, toolbar, titleView);
  }
}
