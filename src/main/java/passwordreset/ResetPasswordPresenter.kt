/*
 * Sends the reset-link request on the io scheduler, shows progress before it and hides it on
 * either outcome, and registers the subscription with the base presenter through addSubscription.
 * Success hands the server's response to the view. An error whose message mentions an unregistered
 * address gets its own view state, and any other error goes to onError.
 */
package passwordreset

import app.interview3.BasePresenter
import app.profile.upload.ProfileApiObserver
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.BaseApiResponse
import common.LoginComponent
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** Asks the server to mail a password reset link to an address. */
class ResetPasswordPresenter @Inject constructor(private val dataManager: ProfileDataManager,
                                                 private val session: LoginComponent) : BasePresenter<ResetPasswordView>() {

    fun requestPasswordReset(email: String) {
        view?.showProgress(true)
        dataManager.requestResetPassword(email).subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<BaseApiResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: BaseApiResponse) {
                    view?.showProgress(false)
                    view?.showResponseMessage(t)
                }

                override fun onError(title: String?, message: String?) {
                    view?.showProgress(false)
                    // Lowercasing makes the check case-blind, e.g. "Email NOT REGISTERED" matches.
                    // A null message yields null, which is not true, so it falls through to
                    // onError.
                    if (message?.lowercase()?.contains("not registered") == true) {
                        view?.showEmailNotRegistered()
                    } else {
                        view?.onError(Throwable(message))
                    }
                }
            })
    }
}
