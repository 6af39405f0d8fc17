/*
 * Loading view that also receives the login response after a password reset.
 */
package app.profile

import app.interview3.LoadingView
import co.pelrivan.profile.data.models.LoginResponse

interface PasswordResetView : LoadingView {
    fun showResetResult(response : LoginResponse)
}
