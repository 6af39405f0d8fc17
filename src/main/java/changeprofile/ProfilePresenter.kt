/*
 * Both public methods hand their request to save, so text edits and photo uploads share one flow.
 * The flow shows progress, subscribes on the io scheduler and registers the subscription. On
 * success it stores the returned user, raises the session's refresh flag and passes the response
 * to the view; on failure it hides progress and passes the message.
 */
package changeprofile

import app.interview3.BasePresenter
import app.profile.upload.ProfileApiObserver
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.LoginResponse
import common.LoginComponent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** Saves the profile's name, bio and link, or a new photo; the stored user follows the answer. */
class ProfilePresenter @Inject constructor(private val dataManager: ProfileDataManager,
                                           private val session: LoginComponent) : BasePresenter<ChangeProfileView>() {

    fun changeProfile(fullName: String, shortBio: String, profileUrl: String) {
        save(dataManager.changeProfile(fullName, shortBio, profileUrl))
    }

    fun changePhoto(filePath: String) {
        save(dataManager.changePhoto(filePath))
    }

    /**
     * On success the steps run in a fixed order: progress off, user stored, refresh flag set, then
     * the view is told, so the session is already updated when onProfileSaved runs.
     */
    private fun save(call: Observable<LoginResponse>) {
        view?.showProgress(true)
        call.subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<LoginResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: LoginResponse) {
                    view?.showProgress(false)
                    session.saveProfileUser(t)
                    session.setRefreshNeeded(true)
                    view?.onProfileSaved(t)
                }

                override fun onError(title: String?, message: String?) {
                    view?.showProgress(false)
                    // The title is dropped; only the message reaches the view, wrapped in a
                    // Throwable.
                    view?.onError(Throwable(message))
                }
            })
    }
}
