/*
 * Holds the view options for a reveal: title text, root view group, typeface and the enter and
 * exit animations. Each animation defaults to a new 400 ms fade, and EnterAnimationRunner treats
 * the fade-in default specially.
 */
package reveal

import android.graphics.Typeface
import android.text.Spanned
import android.view.ViewGroup
import android.view.animation.Animation

internal data class AndroidProperties constructor(
        val spannedTitle: Spanned? = null,
        val mRoot: ViewGroup? = null,
        val enterAnimation: Animation? = FadeInAnimation(),
        val exitAnimation: Animation? = FadeOutAnimation(),
        val typeface: Typeface? = null) {

    override fun toString(): String {
        return ("AndroidProperties(spannedTitle=$spannedTitle, mRoot=$mRoot, "
                + "enterAnimation=$enterAnimation, exitAnimation=$exitAnimation, typeface=$typeface)")
    }
}
