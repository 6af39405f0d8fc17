/*
 * Wraps an already inflated counter view: bind finds the counter's frame and its text below the
 * given root, and fails with the resource name of whichever is missing first.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.pelrivan.androidqa.R;

/**
 * Binding for the free-text word counter bar, used as an include.
 */
public final class FtqCounterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A second FrameLayout found by id below the root, held apart from rootView.
   */
  @NonNull
  public final FrameLayout counterLayout;

  @NonNull
  public final TextView counterText;

  private FtqCounterBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout counterLayout, @NonNull TextView counterText) {
    this.rootView = rootView;
    this.counterLayout = counterLayout;
    this.counterText = counterText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtqCounterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, so if both views are absent, id still holds R.id.ly_counter and the
    // exception names that one.
    missingId: {
      id = R.id.ly_counter;
      FrameLayout counterLayout = ViewBindings.findChildViewById(rootView, id);
      if (counterLayout == null) {
        break missingId;
      }

      id = R.id.txt_counter_bottom;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      return new FtqCounterBinding((FrameLayout) rootView, counterLayout, counterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
