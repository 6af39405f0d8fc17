/*
 * Runs one visibility request through ProfileDataManager on the IO scheduler and reports to the
 * attached WatchVideoView, showing progress before the call and hiding it on either outcome.
 */
package videowatch

import app.interview3.BasePresenter
import app.profile.upload.ProfileApiObserver
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.BaseApiResponse
import common.LoginComponent
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** Sends a video's new visibility and marks the profile for a refresh once it is saved. */
class VideoPresenter @Inject constructor(private val dataManager: ProfileDataManager,
                                         private val session: LoginComponent) : BasePresenter<WatchVideoView>() {

    fun updateVisibility(videoId: Int, status: String) {
        view?.showProgress(true)
        dataManager.updateVideoVisibility(videoId, status).subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<BaseApiResponse>() {
                override fun onSubscribe(d: Disposable) {
                    // Registers the request with the base presenter's subscriptions so it is
                    // tracked with the presenter's other calls.
                    addSubscription(d)
                }

                override fun onSuccess(t: BaseApiResponse) {
                    view?.showProgress(false)
                    // The refresh flag is set only on success, so a failed change leaves the
                    // profile unmarked; it is set even when no view is attached.
                    session.setRefreshNeeded(true)
                    view?.onVisibilityUpdated(t)
                }

                override fun onError(title: String?, message: String?) {
                    view?.showProgress(false)
                    // Only the message is passed on; the title is dropped.
                    view?.onError(Throwable(message))
                }
            })
    }
}
