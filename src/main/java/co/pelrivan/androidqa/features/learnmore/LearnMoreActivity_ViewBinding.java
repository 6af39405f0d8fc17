/*
 * Binds the learn-more screen's toolbar and web view into fields of a LearnMoreActivity. Debounced
 * close-button taps are forwarded to the activity's onViewClicked.
 */
package co.pelrivan.androidqa.features.learnmore;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class LearnMoreActivity_ViewBinding implements Unbinder {
    @UiThread
    public LearnMoreActivity_ViewBinding(final LearnMoreActivity target, View source) {
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        // Only a listener is attached to btn_close, with no field stored. If that id is absent
        // from the source view, the lookup throws an IllegalStateException before any listener is
        // set.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
