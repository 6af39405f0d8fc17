/*
 * Screen that offers to switch the session to a new device. On open, it turns off checks, clears
 * the session and tints the switch button with the SDK theme color. Pressing the button discards
 * the SDK data and builds a new SDK instance, marks it inactive with no pending sync, saves that,
 * and returns to code entry. The Launcher passes a decibel average under "avg_db", which onCreate
 * reads back with 0.0 as the default.
 */
package co.pelrivan.androidqa.features.cddsupport

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.ChangeDeviceBinding
import app.interview3.MvpActivity
import app.util.KeyboardUtils
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity
import di.ActivityComponent
import sdk.AstrntSdk
class ChangeDeviceActivity : MvpActivity() {
  companion object Launcher {
    fun start(context: Context, avgDb: Double) {
      val i = Intent(context, ChangeDeviceActivity::class.java)
      // This key must match the one read in onCreate, or the value falls back to 0.0.
      i.putExtra("avg_db", avgDb)
      context.startActivity(i)
    }
  }

  private lateinit var binding: ChangeDeviceBinding
  private var avgDb = 0.0
  private var buttonBackground: Drawable? = null

  override fun setupViews() {}

  private fun setupClickListener() {
    binding.switchButton.setOnClickListener { this.onSwitchClicked(it) }
  }

  // Drops the current device session, starts a fresh SDK instance and returns to code entry.
  private fun onSwitchClicked(view: View) {
    sdk.clearData()
    sdk.clearData()
    // interviewApi is re-read from the new instance so it does not keep a reference from the old
    // one.
    sdk = AstrntSdk()
    interviewApi = sdk.getCurrentInterview()

    sdk.isDeviceActive = false
    sdk.isPendingSync = false
    // Both flags are set before persist so the saved state already has them cleared.
    sdk.persist()

    KeyboardUtils.disableTemporarily(view)
    EnterCodeActivity.start(context, false)
    // Finishing removes this screen from the back stack, so Back does not return to a cleared
    // session.
    finish()
  }

  override fun releaseResources() {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    avgDb = intent.getDoubleExtra("avg_db", 0.0)
    // binding has to be assigned before setupClickListener and any button access, because reading
    // the lateinit field earlier throws.
    binding = ChangeDeviceBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setupClickListener()
    sdk.isCheckEnabled = false
    sdk.clearSession()
    buttonBackground = binding.switchButton.background
    // Tinting happens only for a GradientDrawable background, and other drawables keep their own
    // look.
    if (buttonBackground is GradientDrawable) {
      val gradientDrawable = buttonBackground as GradientDrawable?
      gradientDrawable!!.setColor(sdk.themeColor)
      gradientDrawable.setStroke(1, sdk.themeColor)
    }
    if (sdk.isDeviceChanged)
      binding.switchButton.setTextColor(ContextCompat.getColor(context, R.color.black))
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_change_device
  }

  override fun injectDependencies(activityComponent: ActivityComponent) {
    activityComponent.inject(this)
  }

}
