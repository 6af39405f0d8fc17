/*
 * Shows the current interview's job page from its job URL in a JavaScript-enabled WebView.
 * onCreate themes the toolbar from the SDK theme color, makes it the action bar, and wires the
 * close button to finish.
 */
package co.pelrivan.androidqa.features.jobdescription;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.pelrivan.androidqa.R;
import co.pelrivan.qasdk.dao.JobApiDao;

import app.interview3.VideoCompressActivity;
import di.ActivityComponent;

import java.util.Objects;

@SuppressLint("SetJavaScriptEnabled")
public class JobDescriptionActivity extends VideoCompressActivity {

    private WebView webView;
    private AppCompatImageView closeButton;

    private Toolbar toolbar;
    Drawable toolbarBackground;

    private void onCloseClick(View view) {
        finish();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, JobDescriptionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.web_view);
        closeButton = findViewById(R.id.btn_close);

        toolbarBackground = toolbar.getBackground();
        // Only a GradientDrawable background is recolored; any other background keeps its layout
        // color.
        if (toolbarBackground instanceof GradientDrawable) {
            ((GradientDrawable) toolbarBackground).setColor(sdk.getThemeColor());
        }

        // Light themes get black overflow icon, title and close button; in other themes only the
        // close button is tinted, to white.
        if (sdk.isLightTheme()) {
            // requireNonNull throws if the toolbar has no overflow icon.
            Objects.requireNonNull(toolbar.getOverflowIcon()).setTint(ContextCompat.getColor(context, R.color.black));
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
            closeButton.setColorFilter(ContextCompat.getColor(context, R.color.black));
        } else {
            closeButton.setColorFilter(ContextCompat.getColor(context, R.color.white));
        }

        closeButton.setOnClickListener((this::onCloseClick));

        toolbar.setTitle(R.string.job_description);
        setSupportActionBar(toolbar);

        JobApiDao job = interviewApi.getJob();
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(job.getJobUrl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
}
