/*
 * Callbacks the interview presenter uses to report join and queue outcomes. interviewType carries
 * labels such as "close test" or "close section".
 */
package interview

import app.interview3.LoadingView
import co.pelrivan.qasdk.dao.InterviewApiDao

interface InterviewView: LoadingView{
    fun showSuccess()
    fun showInterviewData(data:InterviewApiDao)
    fun showQueue(duration:Int?, queueNo: Int?, isUpdate:Boolean?, interviewCode: String)
    fun showInterviewEnded()
    fun onInterviewClosed(data:InterviewApiDao, interviewType:String)
    fun showError(title:String, message:String)
    fun startInterview(data:InterviewApiDao)
}
