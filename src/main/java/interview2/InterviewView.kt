/*
 * Callbacks the interview presenter uses for queue position, interview data, an already-ended
 * notice and closing.
 */
package interview2

import app.interview3.LoadingView
import co.pelrivan.qasdk.dao.InterviewApiDao

interface InterviewView : LoadingView {
    fun showQueue(no: Int, time: Int, interviewCode: String)
    fun showInterview(data: InterviewApiDao)
    fun showAlreadyEnded()
    fun closeInterview(data: InterviewApiDao, interviewType: String)
}
