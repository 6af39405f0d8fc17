/*
 * Screen callbacks that SummaryPresenter uses besides LoadingView: summary data, info and success
 * messages, and the CV submitted flag.
 */
package app.question

import app.interview3.LoadingView
import co.pelrivan.qasdk.dao.SummaryApiDao

interface SummaryView : LoadingView {
    fun showSummary(summary: SummaryApiDao)
    fun showInfo(message: String?)
    fun showSuccess(message: String?)
    fun showSubmitted(submitted: Boolean)
}
