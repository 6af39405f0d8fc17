/*
 * Registers a new account through ProfileDataManager and reports the result to a RegisterView.
 * register shows progress and subscribes to the request on the io scheduler. On success it stores
 * the login state through LoginComponent and then calls showRegistered. Errors whose message
 * mentions email go to the e-mail field, and all other errors go to onError.
 */
package app.profile2

import app.interview3.BasePresenter
import app.profile.upload.ProfileApiObserver
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.LoginResponse
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import common.LoginComponent
import scheduler.SchedulerProvider

class RegisterPresenter @Inject constructor(
    private val dataManager: ProfileDataManager,
    private val prefUtils: LoginComponent
) : BasePresenter<RegisterView>() {
    /**
     * Last view passed to attachView; register hands it to attachViewIfDetached before it uses
     * view.
     */
    private var attachedView: RegisterView? = null

    public override fun attachView(mvpView: RegisterView) {
        super.attachView(mvpView)
        attachedView = mvpView
    }

    fun register(fullName: String?, email: String?, newPassword: String?) {
        attachViewIfDetached(attachedView)
        view.showProgress(true)
        // On failure, progress is hidden by the doOnError step, because the onError(title,
        // message) override below does not hide it itself.
        dataManager.register(fullName, email, newPassword)
            .subscribeOn(SchedulerProvider.io())
            .doOnError { ex -> view.showProgress(false) }
            .subscribe(object : ProfileApiObserver<LoginResponse>() {
                public override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                public override fun onComplete() {
                    view.showProgress(false)
                }

                public override fun onError(title: String, message: String) {
                    // Errors about the e-mail address are shown on the e-mail field
                    if (message.lowercase().contains("email")) view.showEmailError(message) else view.onError(
                        Throwable(message)
                    )
                }

                // Both flags and the response are given to prefUtils before showRegistered is
                // called.
                public override fun onNext(baseApiDao: LoginResponse) {
                    prefUtils.setLoggedIn(true)
                    prefUtils.setRegistered(true)
                    prefUtils.saveLoginResponse(baseApiDao)
                    view.showRegistered(baseApiDao)
                }
            })
    }
}
