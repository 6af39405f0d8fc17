/*
 * Screen contract for a timed quiz: timer visibility, advancing, results and reset.
 */
package answer

import app.interview3.LoadingView

interface QuizView : LoadingView {

    fun setTimerVisible(show: Boolean, timeUp: Boolean)
    fun showNextQuestion2(timeUp: Boolean, isNext: Boolean)
    fun showResult(timeUp: Boolean, isNext: Boolean)
    fun reset()
}
