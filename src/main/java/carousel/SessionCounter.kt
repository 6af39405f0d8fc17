package carousel

import android.content.res.Resources
import android.graphics.Rect

/** The screen's size in pixels, which the carousel sizes its items and padding from. */
object SessionCounter {
    object Screen {
        val size: Rect
            get() {
                val metrics = Resources.getSystem().displayMetrics
                return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
            }
    }
}
