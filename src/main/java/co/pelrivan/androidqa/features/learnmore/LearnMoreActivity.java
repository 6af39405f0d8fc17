/*
 * Shows a web page whose address comes from a string resource, under a titled toolbar, with a
 * close button that finishes the activity. start opens it from any screen with a plain intent.
 * onCreate finds its views only after super.onCreate, so the content view is in place for
 * findViewById.
 */
package co.pelrivan.androidqa.features.learnmore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import co.pelrivan.androidqa.R;

import di.ActivityComponent;

import app.interview3.VideoCompressActivity;

@SuppressLint("SetJavaScriptEnabled")
public class LearnMoreActivity extends VideoCompressActivity {

    private Toolbar toolbar;

    private WebView webView;

    private AppCompatImageView btnClose;

    private Drawable btnCloseBackground;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    private void onCloseClick(View v) {
        finish();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, LearnMoreActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.web_view);
        btnClose = (AppCompatImageView) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> onCloseClick(v));
        btnCloseBackground = btnClose.getBackground();

        toolbar.setTitle(R.string.learn_more_title);
        setSupportActionBar(toolbar);

        // JavaScript is turned on for the loaded page; the class-level lint suppression covers
        // this call.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.learn_more_url));
    }
}
