/*
 * Binds the terms screen's toolbar and web view, using the same ids as the privacy policy binding:
 * toolbar, web_view and btn_close. The close button calls the no-argument onViewClicked, ignoring
 * which view was clicked. unbind clears nothing.
 */
package co.pelrivan.profile.features.webview;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class ToSActivity_ViewBinding implements Unbinder {
  @UiThread
  public ToSActivity_ViewBinding(final ToSActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
