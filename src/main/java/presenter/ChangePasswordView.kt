/*
 * A screen told of a successful password change, with the server's response.
 */
package presenter

import app.interview3.LoadingView
import co.pelrivan.profile.data.models.BaseApiResponse

interface ChangePasswordView : LoadingView {
    fun onSuccess(response: BaseApiResponse)
}
