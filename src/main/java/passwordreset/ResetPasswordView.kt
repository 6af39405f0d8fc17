/*
 * What the reset screen shows for an unregistered address or a server reply.
 */
package passwordreset

import app.interview3.LoadingView
import co.pelrivan.profile.data.models.BaseApiResponse

interface ResetPasswordView : LoadingView {
    fun showEmailNotRegistered()
    fun showResponseMessage(error: BaseApiResponse)
}
