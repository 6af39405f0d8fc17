/*
 * Callbacks InterviewPresenter uses to show details, submission, an ended code or a queue place.
 */
package interview3

import app.interview3.LoadingView
import co.pelrivan.qasdk.dao.InterviewApiDao

interface InterviewView : LoadingView {

    fun showSubmitted(data: InterviewApiDao)
    fun showInterviewDetails(data: InterviewApiDao)
    fun showAlreadyEnded()
    fun showQueue(no:Int, time:Int)

}
