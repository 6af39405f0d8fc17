/*
 * Animates a popup dialog in and out with a circular clip, and each animation calls the caller's
 * end action when the animator finishes. Reveal grows from startRadius to revealRadius on an
 * accelerating curve. Hide shrinks from the view's diagonal to zero on a decelerating curve.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.ViewAnimationUtils
import android.view.animation.AnimationUtils
import popup.PopupDialog
import kotlin.math.hypot

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PopupDialog.revealCircular(
  activity: Activity, centerX: Int, centerY: Int,
  startRadius: Int, revealRadius: Int, duration: Int, endAction: () -> Unit
) {
  // Radii arrive as whole pixels and are widened to floats; the centre is given in the dialog's
  // own coordinates.
  val animator = ViewAnimationUtils.createCircularReveal(
    this, centerX, centerY, startRadius.toFloat(),
    revealRadius.toFloat()
  )

  animator.duration = duration.toLong()
  animator.addListener(object : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
      endAction()
    }
  })
  animator.interpolator = AnimationUtils.loadInterpolator(activity, android.R.interpolator.accelerate_cubic)
  animator.start()
}

// Shrinks the view from its full diagonal down to a zero radius.
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun PopupDialog.hideCircular(
  activity: Activity, centerX: Int, centerY: Int,
  duration: Int, endAction: () -> Unit
) {
  // On a detached dialog nothing animates and endAction is never called.
  if (!isAttachedToWindow) return
  // From any centre inside the view, the diagonal reaches every corner, so the clip starts fully
  // open; for example 300 by 400 gives 500.
  val finalRadius = hypot(width.toDouble(), height.toDouble()).toInt()
  val animator = ViewAnimationUtils.createCircularReveal(
    this, centerX, centerY, finalRadius.toFloat(), 0f
  )

  animator.duration = duration.toLong()
  animator.interpolator = AnimationUtils.loadInterpolator(activity, android.R.interpolator.decelerate_cubic)
  animator.addListener(object : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
      endAction()
    }
  })
  animator.start()
}
