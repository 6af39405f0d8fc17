/*
 * Binds the privacy policy screen's toolbar and web view into the target's fields. It makes the
 * close button call the target's no-argument onViewClicked. Lookups throw if an id is missing.
 * unbind detaches nothing.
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

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  @UiThread
  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view p0 is dropped. With a single click
        // source here, nothing is lost.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
