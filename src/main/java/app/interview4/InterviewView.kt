/*
 * Screen callbacks that InterviewPresenter drives, one for each interview fetch outcome, added to
 * LoadingView's progress display.
 */
package app.interview4

import app.interview3.LoadingView
import co.pelrivan.qasdk.dao.InterviewApiDao

interface InterviewView : LoadingView {

    fun showInterviewInfo(data: InterviewApiDao)

    fun showError(title: String, message: String)

    fun showSectionClosed(data: InterviewApiDao)

    fun showInterviewClosed(data: InterviewApiDao, interviewType: String?)

    fun showAlreadyEnded()

    fun showQueuePosition(no: Int, time: Int)
}
