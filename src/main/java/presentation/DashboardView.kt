/*
 * What the dashboard screen is told: the loaded profile or its error, a logout, and a plain
 * message.
 */
package presentation

import app.interview3.LoadingView
import co.pelrivan.profile.data.models.BaseApiResponse
import co.pelrivan.profile.data.models.LoginResponse

interface DashboardView : LoadingView {
    fun logout()
    fun onProfileLoaded(response: LoginResponse)
    fun onProfileError(response: BaseApiResponse)
    fun showMessage(message: String)
}
