/*
 * Shows the FAQ page from a string resource in a WebView with JavaScript turned on, under a titled
 * toolbar. A close button finishes the activity.
 */
package co.pelrivan.androidqa.features.faq

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import app.databinding.WebViewBinding
import app.interview3.VideoCompressActivity
import co.pelrivan.androidqa.R
import di.ActivityComponent

/**
 * This suppresses the lint warning for the javaScriptEnabled setting in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
class FaqActivity : VideoCompressActivity() {
  companion object Launcher {
    fun launch(context: Context) {
      context.startActivity(Intent(context, FaqActivity::class.java))
    }
  }

  private lateinit var binding: WebViewBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = WebViewBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.toolbarBinding.toolbar.setTitle(R.string.faq)
    setSupportActionBar(binding.toolbarBinding.toolbar)
    binding.webView.settings.javaScriptEnabled = true
    // A plain WebViewClient keeps link navigation inside this WebView rather than handing links to
    // an outside browser.
    binding.webView.webViewClient = WebViewClient()
    binding.webView.loadUrl(getString(R.string.faq_url))
    // Closing finishes only this activity and returns to the screen that launched it.
    binding.closeButton.setOnClickListener {
      finish()
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_web_view
  }

  override fun injectDependencies(activityComponent: ActivityComponent) {
    activityComponent.inject(this)
  }
}
