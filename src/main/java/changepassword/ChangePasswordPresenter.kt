/*
 * One request per call: show progress, send both passwords on the io scheduler, register the
 * subscription, hide progress, then pass either the server's response or the error message to the
 * view. The passwords are sent as given, with no check here.
 */
package changepassword

import app.interview3.BasePresenter
import app.profile.upload.ProfileApiObserver
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.BaseApiResponse
import common.LoginComponent
import io.reactivex.disposables.Disposable
import presenter.ChangePasswordView
import scheduler.SchedulerProvider
import javax.inject.Inject

/** Sends the old and the new password. */
class ChangePasswordPresenter @Inject constructor(private val dataManager: ProfileDataManager,
                                                  private val session: LoginComponent) : BasePresenter<ChangePasswordView>() {

    fun changePassword(oldPassword: String, newPassword: String) {
        view?.showProgress(true)
        dataManager.changePassword(oldPassword, newPassword).subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<BaseApiResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: BaseApiResponse) {
                    view?.showProgress(false)
                    // The whole response goes to the view, so any message in it is the view's to
                    // show.
                    view?.onSuccess(t)
                }

                override fun onError(title: String?, message: String?) {
                    view?.showProgress(false)
                    // The title is dropped; only the message becomes the Throwable's text, and a
                    // null message stays null.
                    view?.onError(Throwable(message))
                }
            })
    }
}
