/*
 * Callbacks the sample-question presenter uses to move the screen between states.
 */
package quiz.sample

import app.interview3.LoadingView

interface SampleQuestionView2: LoadingView {
    fun showAnswer(isnext: Boolean)
    fun showFinished()
    fun showNextQuestion3()
    fun showSectionStart()
    fun showQuestion2()
}
