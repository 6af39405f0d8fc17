/*
 * Both calls follow the same pattern: show progress, subscribe on the io scheduler, register the
 * subscription, then hide progress on either outcome before telling the view. Only a successful
 * email change touches the session, by raising its refresh flag. Errors are sorted by their
 * message text, so the same failure path can open either a verification dialog or the generic
 * error.
 */
package changeemail

import app.interview3.BasePresenter
import app.profile.upload.ProfileApiObserver
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.BaseApiResponse
import common.LoginComponent
import io.reactivex.disposables.Disposable
import mvp.ChangeEmailView
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Changes the account email and resends the verification mail; a saved change marks the profile
 * for a refresh.
 */
class ChangeEmailPresenter @Inject constructor(private val dataManager: ProfileDataManager,
                                               private val session: LoginComponent) : BasePresenter<ChangeEmailView>() {

    /**
     * The emails are sent as given; no check is made here.
     */
    fun changeEmail(oldEmail: String, newEmail: String) {
        view?.showProgress(true)
        dataManager.changeEmail(oldEmail, newEmail).subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<BaseApiResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // Progress is hidden first, then the dialog is shown, and only then is the refresh
                // flag set on the session.
                override fun onSuccess(t: BaseApiResponse) {
                    view?.showProgress(false)
                    view?.showChangeEmailDialog()
                    session.setRefreshNeeded(true)
                }

                override fun onError(title: String?, message: String?) {
                    view?.showProgress(false)
                    // Matching is case-insensitive. For example, "Please verify your email"
                    // lowercases to text containing "verif" and opens the verification dialog,
                    // while "Email already taken" goes to onError. A null message takes the else
                    // branch and gives a Throwable with a null message.
                    if (message?.lowercase()?.contains("verif") == true) {
                        view?.showVerificationDialog(message)
                    } else {
                        view?.onError(Throwable(message))
                    }
                }
            })
    }

    fun resendVerification() {
        view?.showProgress(true)
        dataManager.resendVerifyEmail().subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<BaseApiResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // Only hides progress; the view gets no separate notice that the mail was sent.
                override fun onSuccess(t: BaseApiResponse) {
                    view?.showProgress(false)
                }

                override fun onError(title: String?, message: String?) {
                    view?.showProgress(false)
                    // The title is dropped; only the message is wrapped in the Throwable.
                    view?.onError(Throwable(message))
                }
            })
    }
}
