/*
 * Binds an already inflated view tree to typed fields for two image views, a SpinKitView progress
 * indicator and the root layout. Only bind is offered, so the caller supplies the view, for
 * example one found by id inside a larger layout. bind checks the three child ids in order and
 * either builds the binding or throws naming the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

import com.github.ybq.android.spinkit.SpinKitView;

public final class CognitiveLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final SpinKitView progress;

  /**
   * Private: instances come only from bind, which has already confirmed that every argument is
   * non-null.
   */
  private CognitiveLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout, @NonNull AppCompatImageView background,
      @NonNull AppCompatImageView image, @NonNull SpinKitView progress) {
    this.rootView = rootView;
    this.layout = layout;
    this.background = background;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CognitiveLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself is the layout, so layout and getRoot() are the same object. A root
      // that is not a RelativeLayout throws a ClassCastException here, before any lookup.
      RelativeLayout layout = (RelativeLayout) rootView;

      // Lookups run in the order background, cognitive image, progress wheel. The first null
      // result stops the search, and later ids are not checked.
      id = R.id.img_view_background;
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.img_view_cognitive;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progressWheelCognitive;
      SpinKitView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new CognitiveLoadingBinding((RelativeLayout) rootView, layout,
          background, image, progress);
    }
    // id still holds the id of the failed lookup. getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
