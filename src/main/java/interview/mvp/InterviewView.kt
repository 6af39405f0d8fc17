/*
 * Screen callbacks the interview presenter uses to show progress and to navigate.
 */
package interview.mvp

import app.interview3.LoadingView

interface InterviewView : LoadingView {
  fun showInterviewStart()
  fun showSections()
  fun showInterviewQuestions()
  fun setLoading(isShown: Boolean)
}
