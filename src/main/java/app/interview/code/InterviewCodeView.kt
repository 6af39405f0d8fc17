/*
 * Loading view that is also told when an interview code has been verified.
 */
package app.interview.code

import app.interview3.LoadingView

interface InterviewCodeView: LoadingView {
    fun onCodeVerified()
}
