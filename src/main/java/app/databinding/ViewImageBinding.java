/*
 * Wraps an already inflated image view group: bind casts the root to ConstraintLayout and finds
 * the frame, the image and the progress bar inside it. It throws with the resource name of the
 * first of these that is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.pelrivan.androidqa.R;

/**
 * Binding for an answer's image with its loading indicator, used as an include. The frame's ratio is set through a ConstraintSet on the root.
 */
public final class ViewImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind fills it with the cast root rather than a lookup by id, so
   * it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ProgressBar progress;

  private ViewImageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout, @NonNull FrameLayout imageFrame, @NonNull AppCompatImageView image, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.layout = layout;
    this.imageFrame = imageFrame;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any id is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;
      id = R.id.image_frame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.img_image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Checked last: if only the progress bar is absent, id holds R.id.progress_image when the
      // block breaks.
      id = R.id.progress_image;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ViewImageBinding((ConstraintLayout) rootView, layout, imageFrame, image, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
