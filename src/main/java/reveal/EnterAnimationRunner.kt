/*
 * Chooses how the enter animation plays. A FadeInAnimation on a device that supports circular
 * reveal runs the caller's circular animation instead. Any other animation goes to the custom
 * callback. A null animation runs neither.
 */
package reveal

import android.view.animation.Animation

internal class EnterAnimationRunner constructor(private val androidProps: AndroidProperties,
                                                private val device: DeviceInfo) {

    fun runEnterAnimation(doCircularEnterAnimation: () -> Unit, doCustomAnimation: (Animation) -> Unit) {

        androidProps.enterAnimation?.let {
            if (it is FadeInAnimation && device.supportsCircularReveal()) {
                doCircularEnterAnimation()
            } else {
                doCustomAnimation(it)
            }
        }
    }
}
