/*
 * Screens the interview presenter switches to, alongside LoadingView's progress and error calls.
 */
package app.interview5

import app.interview3.LoadingView

interface InterviewView : LoadingView {
    fun showSection(isPractice: Boolean)
    fun showInterview()
    fun showPractice()
}
