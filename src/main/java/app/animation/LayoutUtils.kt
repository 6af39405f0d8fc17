package app.animation

import android.view.View
import android.view.ViewTreeObserver

// Runs the action once, after the next global layout pass of the view.
fun runOnNextLayout(view: View, action: () -> Unit) {
  view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      // Removed before running the action so later layout passes do not run it again.
      view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
      action()
    }
  })
}
