/*
 * Assigns the PhotoView found in source to target.imgPreview and makes the close view call
 * target.onViewClicked(). Construction throws if either id is missing or if the preview is not a
 * PhotoView.
 */
package co.pelrivan.androidqa.features.imagezoom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.github.chrisbanes.photoview.PhotoView;

public class ImageZoomActivity_ViewBinding implements Unbinder {
  @UiThread
  public ImageZoomActivity_ViewBinding(ImageZoomActivity target, View source) {
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", PhotoView.class);
    View view;
    // Only a listener is attached here; the close view is not kept in any field of target.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
