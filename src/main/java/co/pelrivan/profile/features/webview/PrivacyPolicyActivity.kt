/*
 * Shows the privacy policy page in a WebView under a titled toolbar, with a close button that ends
 * the screen. Callers open it through Launcher.start. onCreate binds the views first, then sets up
 * the toolbar and loads the URL from string resources, so the lateinit fields are set before any
 * use.
 */
package co.pelrivan.profile.features.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import app.profile.upload.BaseActivity
import co.pelrivan.androidqa.R
import profile.injection.ActivityComponent

/**
 * The lint warning is suppressed because onCreate turns on JavaScript for the loaded page.
 */
@SuppressLint("SetJavaScriptEnabled")
class PrivacyPolicyActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
        }
    }

    private lateinit var toolbar: Toolbar
    private lateinit var btnClose: AppCompatImageView
    private lateinit var webView: WebView

    override fun getLayoutId(): Int = R.layout.profile_web_view_activity

    /**
     * This must run before anything else in onCreate touches a view field, because each field is
     * lateinit and throws if read before it is set.
     */
    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        webView = findViewById(R.id.web_view)
        btnClose = findViewById(R.id.btn_close)
        btnClose.setOnClickListener(::onCloseClicked)
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        toolbar.setTitle(R.string.privacy_policy)
        setSupportActionBar(toolbar)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(getString(R.string.privacy_policy_url))
    }

    private fun onCloseClicked(view: View) {
        finish()
    }
}
