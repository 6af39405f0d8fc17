/*
 * Binds the section reference screen: a LinearLayout root holding a close button, a progress bar,
 * a text view, a WebView and a nested toolbar binding. The inflate overloads inflate
 * activity_section_reference without attaching during inflation and hand the root to bind. bind
 * resolves the children in a fixed order and throws a NullPointerException naming the first absent
 * ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class SectionReferenceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Created by ToolbarBinding.bind during this class's bind, so a constructed instance means the
     * toolbar's own children were found as well.
     */
    @NonNull
    public final ToolbarBinding toolbarBinding;
    @NonNull
    public final TextView prepTimeInfoText;
    @NonNull
    public final WebView webView;

    private SectionReferenceBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatImageView closeButton,
            @NonNull ProgressBar progressBar,
            @NonNull ToolbarBinding toolbarBinding,
            @NonNull TextView prepTimeInfoText,
            @NonNull WebView webView
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.progressBar = progressBar;
        this.toolbarBinding = toolbarBinding;
        this.prepTimeInfoText = prepTimeInfoText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionReferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionReferenceBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attaching is kept out of the inflater call and done explicitly below, so the root is
        // added to parent at most once.
        View root = inflater.inflate(R.layout.activity_section_reference, parent, false);
        // A true flag with a null parent fails at addView, so callers that attach must supply a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionReferenceBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is btn_close, progress_web, toolbar, txt_prep_time_info, then web_view. A
        // break from any step reaches the throw with id still holding that step's ID.
        missingId: {
            id = R.id.btn_close;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.progress_web;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View view_app_bar = ViewBindings.findChildViewById(rootView, id);
            if (view_app_bar == null) {
                break missingId;
            }
            // The toolbar is bound here, before the last two lookups. A failure inside
            // ToolbarBinding.bind therefore surfaces even when those later views are also
            // missing.
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(view_app_bar);

            id = R.id.txt_prep_time_info;
            TextView prepTimeInfoText = ViewBindings.findChildViewById(rootView, id);
            if (prepTimeInfoText == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only here, after all lookups have succeeded, so a
            // wrong root type shows up as ClassCastException last.
            return new SectionReferenceBinding((LinearLayout) rootView, closeButton, progressBar,
                    toolbarBinding, prepTimeInfoText, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
