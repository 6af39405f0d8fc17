/*
 * Screen callbacks for the interview presenter: show the questions or the started section.
 */
package app.interview

import app.interview3.LoadingView

interface InterviewView : LoadingView {
    fun showQuestions()
    fun showSection()
}
