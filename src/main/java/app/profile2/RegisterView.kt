/*
 * Screen callbacks that RegisterPresenter uses for a finished registration or an e-mail error.
 */
package app.profile2

import app.interview3.LoadingView
import co.pelrivan.profile.data.models.LoginResponse

interface RegisterView : LoadingView {
    fun showRegistered(loginResponse: LoginResponse)
    fun showEmailError(message: String)
}
