/*
 * Login screen callbacks for success and two credential errors, beside LoadingView's.
 */
package app.login.presenter

import app.interview3.LoadingView
import co.pelrivan.profile.data.models.LoginResponse

interface LoginView : LoadingView {


    fun onLoginSuccess(response: LoginResponse?)

    fun showEmailNotRegistered()

    fun showWrongPassword(message : String?)
}
