package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Binding for the cognitive loading layout. It has no inflate method and only wraps a view that
 * already exists, such as an included layout.
 */
public final class CognitiveLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatImageView imgViewBackground;

  @NonNull
  public final AppCompatImageView imgViewCognitive;

  @NonNull
  public final SpinKitView progressWheelCognitive;

  private CognitiveLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull AppCompatImageView imgViewBackground,
      @NonNull AppCompatImageView imgViewCognitive, @NonNull SpinKitView progressWheelCognitive) {
    this.rootView = rootView;
    this.container = container;
    this.imgViewBackground = imgViewBackground;
    this.imgViewCognitive = imgViewCognitive;
    this.progressWheelCognitive = progressWheelCognitive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * All three children are required. The first one missing is reported by its resource name.
   */
  @NonNull
  public static CognitiveLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself is the container, so container and getRoot() are the same object. A root
      // that is not a RelativeLayout throws a ClassCastException here, before any lookup.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.img_view_background;
      AppCompatImageView imgViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBackground == null) {
        break missingId;
      }

      id = R.id.img_view_cognitive;
      AppCompatImageView imgViewCognitive = ViewBindings.findChildViewById(rootView, id);
      if (imgViewCognitive == null) {
        break missingId;
      }

      id = R.id.progressWheelCognitive;
      SpinKitView progressWheelCognitive = ViewBindings.findChildViewById(rootView, id);
      if (progressWheelCognitive == null) {
        break missingId;
      }

      return new CognitiveLoadingBinding((RelativeLayout) rootView, container,
          imgViewBackground, imgViewCognitive, progressWheelCognitive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
