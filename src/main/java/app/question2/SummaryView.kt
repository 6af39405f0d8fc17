/*
 * View contract for a summary screen that adds errors, info, warnings, submission state and
 * summary display to loading.
 */
package app.question2

import co.pelrivan.qasdk.dao.SummaryApiDao
import app.interview3.LoadingView

interface SummaryView : LoadingView {

    fun showError(message: String)

    fun setSubmitted(submitted: Boolean)

    fun showInfo(message: String)

    fun showWarning(message: String)

    fun showSummary(summary: SummaryApiDao)
}
