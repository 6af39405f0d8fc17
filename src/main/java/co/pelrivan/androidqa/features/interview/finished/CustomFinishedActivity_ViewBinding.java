/*
 * Sets up the custom finished screen the same way as the FAQ screen: toolbar and web view fields
 * on target, plus a close view whose taps call target.onViewClicked().
 */
package co.pelrivan.androidqa.features.interview.finished;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class CustomFinishedActivity_ViewBinding implements Unbinder {
  @UiThread
  public CustomFinishedActivity_ViewBinding(CustomFinishedActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    View view;
    // findRequiredView throws if btn_close is absent, and by then toolbar and webView have already
    // been assigned to target.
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
