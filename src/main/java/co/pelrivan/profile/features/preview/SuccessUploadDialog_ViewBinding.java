/*
 * Routes clicks on btnSubmit to a SuccessUploadDialog's onViewClicked through a debouncing
 * listener. unbind only clears the stored target and throws IllegalStateException on a second
 * call; the listener holds its own reference to the dialog and stays attached.
 */
package co.pelrivan.profile.features.preview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class SuccessUploadDialog_ViewBinding implements Unbinder {
  private SuccessUploadDialog target;

  @UiThread
  public SuccessUploadDialog_ViewBinding(final SuccessUploadDialog target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
