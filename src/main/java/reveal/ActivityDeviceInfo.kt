/*
 * Gives the reveal code screen facts taken from an Activity. Width and height come from the
 * default display's metrics, read once at construction. Status bar height, the fullscreen flag and
 * the background colour are read on each call. Circular reveal is always reported as supported.
 */
package reveal

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import resources.R

internal class ActivityDeviceInfo(private val activity: Activity, contentView: View) : DeviceInfo {

    /**
     * Filled only in init, so width and height keep the values from construction time.
     */
    private val metrics = DisplayMetrics()

    init {
        val wm = activity.windowManager
        wm.defaultDisplay.getMetrics(metrics)
    }

    override fun getStatusBarHeight(): Int {
        return AndroidUtils.getStatusBarHeight(activity)
    }

    override fun supportsCircularReveal(): Boolean {
        return true
    }

    override fun isFullscreen(): Boolean {
        val window = activity.window
        // the window is fullscreen when it carries FLAG_FULLSCREEN
        return (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
    }

    override fun getHeightPixels(): Int {
        return metrics.heightPixels
    }

    override fun getBackgroundColor(): Int {
        return ContextCompat.getColor(activity, R.color.background_color)
    }

    override fun getWidthPixels(): Int {
        return metrics.widthPixels
    }
}
