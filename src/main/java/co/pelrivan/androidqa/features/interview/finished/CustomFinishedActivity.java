/*
 * Shows a company-provided web page at the end of an interview and returns to the code-entry
 * screen when closed. onCreate binds the toolbar, web view and close button, logs the open against
 * the interview code, and loads the company's finish page URL with JavaScript enabled. It then
 * marks the SDK interview as finished and not started. The close button opens code entry and
 * finishes this activity, which runs the onDestroy cleanup.
 */
package co.pelrivan.androidqa.features.interview.finished;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import app.interview3.VideoCompressActivity;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.qasdk.dao.LogDao;
import app.interview.data.InterviewLogCache;
import di.ActivityComponent;
import sdk.AstrntSdk;
@SuppressLint("SetJavaScriptEnabled")
public class CustomFinishedActivity extends VideoCompressActivity {

    private Toolbar toolbar;

    private WebView webView;

    private AppCompatImageView closeButton;

    private void onCloseClicked(View view) {
        EnterCodeActivity.start(context, false);
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomFinishedActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.web_view);
        closeButton = (AppCompatImageView) findViewById(R.id.btn_close);

        toolbar.setTitle(R.string.session_finished);
        setSupportActionBar(toolbar);

        // The log is filed under the interview code, so it is skipped when the interview or its
        // code is missing.
        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Custom Finished", "Open"));
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient makes the WebView load followed links itself instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        if (interviewApi != null) {
            webView.loadUrl(interviewApi.getCompany().getFinish_page_url());
        }

        // Both flags are set together so the SDK reports the interview as finished and no longer
        // running before any cleanup in onDestroy.
        sdk.setFinishInterview(true);
        sdk.setStartInterview(false);

        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unless the session is retained, leaving this screen wipes stored data and
        // the session. It then swaps in a fresh SDK instance and interview, so later screens start
        // empty.
        if (!sdk.isSessionRetained()) {
            sdk.clearData();
            sdk.clearSession();
            interviewApi = (sdk = new AstrntSdk()).getCurrentInterview();
        }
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
