/*
 * A 400 ms fade from opaque to transparent that keeps its final alpha after it ends.
 */
package reveal

import android.view.animation.AlphaAnimation

internal class FadeOutAnimation : AlphaAnimation(1.0f, 0.0f) {
    init {
        fillAfter = true
        duration = 400
    }
}
