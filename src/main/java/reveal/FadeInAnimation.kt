/*
 * A 400 ms fade from transparent to opaque that keeps its final alpha after it ends.
 */
package reveal

import android.view.animation.AlphaAnimation

internal class FadeInAnimation : AlphaAnimation(0.0f, 1.0f) {
    init {
        fillAfter = true
        duration = 400
    }
}
