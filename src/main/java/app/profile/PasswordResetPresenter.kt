/*
 * Resets the password from a token and a new password, and treats the response as a login. On
 * success it marks the user logged in, stores the LoginResponse through LoginComponent and hands
 * it to the view. Progress shows while the request runs and is hidden on completion, or by the
 * doOnError callback on failure, and the observer forwards the error message to the view.
 */
package app.profile

import app.interview3.BasePresenter
import app.profile.upload.ProfileApiObserver
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.LoginResponse
import io.reactivex.disposables.Disposable
import common.LoginComponent
import javax.inject.Inject
import scheduler.SchedulerProvider

class PasswordResetPresenter @Inject constructor(private val dataManager: ProfileDataManager,
                                                 private val profilePrefUtils: LoginComponent)
    : BasePresenter<PasswordResetView>() {

    /**
     * Kept so resetPassword can re-attach the view with attachViewIfDetached before calling
     * getView().
     */
    private var view: PasswordResetView? = null
    override fun attachView(mvpView: PasswordResetView) {
        super.attachView(mvpView)
        this.view = mvpView
    }

    fun resetPassword(token : String?, newPassword : String?){
        attachViewIfDetached(view)
        getView().showProgress(true)
        val errorCallback: (Throwable) -> Unit = {
            getView().showProgress(false)
        }

        val observer = object : ProfileApiObserver<LoginResponse>() {
            override fun onComplete() {
                getView().showProgress(false)
            }

            override fun onError(title: String, message: String) {
                getView().onError(Throwable(message))
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(t: LoginResponse) {
                // The login state is saved before the view is told, so the result screen already
                // sees the user as logged in.
                profilePrefUtils.setLoggedIn(true)
                profilePrefUtils.saveLoginResponse(t)
                getView().showResetResult(t)
            }
        }

        dataManager.resetPassword(token, newPassword)
            .subscribeOn(SchedulerProvider.io())
            .doOnError(errorCallback)
            .subscribe(observer)
    }
}
