/*
 * Screen callbacks for closing: show data, show the ended notice, handle labelled close requests,
 * show titled errors and show the closed section.
 */
package app.interview.close

import app.interview3.LoadingView
import co.pelrivan.qasdk.dao.InterviewApiDao

interface InterviewCloseView: LoadingView {
    fun showInterviewData(data: InterviewApiDao)
    fun showInterviewEnded()
    fun onCloseRequested(data: InterviewApiDao?, interviewType: String)
    fun showError(title: String, message: String)
    fun showSectionClosed(data: InterviewApiDao)
}
