/*
 * Binds the web view screen: a LinearLayout root with a close button, a WebView and a nested
 * toolbar binding. Both inflate overloads inflate activity_web_view detached and delegate to bind.
 * bind checks btn_close, then toolbar, then web_view, and throws a NullPointerException with the
 * resource name of the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class WebViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final ToolbarBinding toolbarBinding;
    @NonNull
    public final WebView webView;

    private WebViewBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatImageView closeButton,
            @NonNull ToolbarBinding toolbarBinding,
            @NonNull WebView webView
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.toolbarBinding = toolbarBinding;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater is told not to attach, so parent only supplies layout parameters. The
        // explicit addView below does the attaching, which needs a non-null parent when the flag
        // is true.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the ID being checked, and the code after the block turns it into
        // the error message. Completing every lookup returns from inside the block instead.
        missingId: {
            id = R.id.btn_close;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View view_app_bar = ViewBindings.findChildViewById(rootView, id);
            if (view_app_bar == null) {
                break missingId;
            }
            // The toolbar is bound before web_view is looked up, so an error from
            // ToolbarBinding.bind comes first.
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(view_app_bar);

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after every lookup and the nested toolbar bind have
            // succeeded.
            return new WebViewBinding((LinearLayout) rootView, closeButton, toolbarBinding,
                    webView);
        }
        // getResourceName renders the ID as package:type/name rather than as the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
