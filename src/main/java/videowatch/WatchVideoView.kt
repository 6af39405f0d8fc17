/*
 * Screen callbacks for a visibility result and text messages, on top of LoadingView.
 */
package videowatch

import app.interview3.LoadingView
import co.pelrivan.profile.data.models.BaseApiResponse

interface WatchVideoView : LoadingView {
    fun onVisibilityUpdated(response: BaseApiResponse)
    fun showMessage(msg: String)
}
