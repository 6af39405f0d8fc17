/*
 * Screen contract for toggling a progress indicator and reporting a failure.
 */
package app.interview3

interface LoadingView {
    fun showProgress(show: Boolean)

    fun onError(error: Throwable)
}
