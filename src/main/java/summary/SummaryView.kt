/*
 * Summary screen contract covering fetch success, messages, CV submission state and section
 * summaries, plus loading and error callbacks.
 */
package summary

import app.interview3.LoadingView
import co.pelrivan.qasdk.dao.SummarySectionApiDao

interface SummaryView : LoadingView {
    fun onSuccess()

    fun showMessage(message: String)

    fun setSubmitted(submitted: Boolean)

    fun showSummary(summary: SummarySectionApiDao)
}
