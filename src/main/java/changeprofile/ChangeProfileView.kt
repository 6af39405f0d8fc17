/*
 * View of the change-profile screen: LoadingView plus a callback that receives the server's saved
 * profile.
 */
package changeprofile

import app.interview3.LoadingView
import co.pelrivan.profile.data.models.LoginResponse

interface ChangeProfileView : LoadingView {
    fun onProfileSaved(response: LoginResponse)
}
