/*
 * Screen callbacks for the practice presenter, adding section display and interview start to
 * LoadingView.
 */
package app.practice

import app.interview3.LoadingView

interface PracticeView : LoadingView {

    fun showSection(isPractice: Boolean)

    fun onInterviewStarted()
}
