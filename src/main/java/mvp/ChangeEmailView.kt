/*
 * A loading screen that can also open the email-change and verification dialogs.
 */
package mvp

import app.interview3.LoadingView

interface ChangeEmailView : LoadingView {
    fun showChangeEmailDialog()
    fun showVerificationDialog(message: String)
}
