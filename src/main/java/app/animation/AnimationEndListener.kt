/*
 * Adapts a single end callback to the view animation listener, running it when the animation ends
 * and ignoring start and repeat.
 */
package app.animation

import android.view.animation.Animation

class AnimationEndListener(private val animationEnd: () -> Unit) : Animation.AnimationListener {

  override fun onAnimationRepeat(animation: Animation?) {
  }

  override fun onAnimationEnd(animation: Animation?) {
    animationEnd()
  }

  override fun onAnimationStart(animation: Animation?) {
  }
}
