/*
 * All three calls run on the io scheduler, register their subscription through addSubscription,
 * and reach the view only through null-checked calls, so a detached view misses the result. A
 * loaded profile is saved in the session before the view is told. A visibility change that
 * succeeds ends in a fresh fetchProfile, which shows no progress of its own.
 */
package presentation

import app.interview3.BasePresenter
import app.profile.upload.ProfileApiObserver
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.BaseApiResponse
import co.pelrivan.profile.data.models.LoginResponse
import common.LoginComponent
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** Loads the signed-in profile into the session, logs out and changes a video's visibility. */
class DashboardPresenter @Inject constructor(private val dataManager: ProfileDataManager,
                                             private val session: LoginComponent) : BasePresenter<DashboardView>() {

    fun fetchProfile() {
        dataManager.reloadProfileData().subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<LoginResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: LoginResponse) {
                    session.saveProfileUser(t)
                    view?.onProfileLoaded(t)
                }

                // The view takes a BaseApiResponse, so one is built holding only the error
                // message, which may be null; the title is dropped.
                override fun onError(title: String?, message: String?) {
                    val response = BaseApiResponse()
                    response.message = message
                    view?.onProfileError(response)
                }
            })
    }

    fun logout() {
        view?.showProgress(true)
        dataManager.logOut().subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<BaseApiResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: BaseApiResponse) {
                    view?.showProgress(false)
                    view?.logout()
                }

                // Progress is hidden and the view's logout runs on failure too, so the screen's
                // logout happens whichever way the server call ends.
                override fun onError(title: String?, message: String?) {
                    view?.showProgress(false)
                    view?.logout()
                }
            })
    }

    fun updateVideoVisibility(videoId: Int, status: String) {
        view?.showProgress(true)
        dataManager.updateVideoVisibility(videoId, status).subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<BaseApiResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: BaseApiResponse) {
                    view?.showProgress(false)
                    // A null message shows nothing, and the profile is reloaded either way.
                    t.message?.let { view?.showMessage(it) }
                    fetchProfile()   // the cards are redrawn from the profile, as a refresh does
                }

                // Errors here go to the view's generic onError, unlike fetchProfile's
                // onProfileError.
                override fun onError(title: String?, message: String?) {
                    view?.showProgress(false)
                    view?.onError(Throwable(message))
                }
            })
    }
}
