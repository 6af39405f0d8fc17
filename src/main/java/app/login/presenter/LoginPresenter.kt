/*
 * Drives the login screen: login shows progress, runs the data manager's login on the io scheduler
 * and routes the result to the attached view. Each subscription goes to addSubscription from
 * onSubscribe. On success, the logged-in flag and the response are saved before the view is told;
 * on failure, the error message text chooses which view method runs.
 */
package app.login.presenter

import app.interview3.BasePresenter
import app.profile.upload.ProfileApiObserver
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.LoginResponse
import io.reactivex.disposables.Disposable
import common.LoginComponent
import javax.inject.Inject
import scheduler.SchedulerProvider

class LoginPresenter @Inject constructor(private val dataManager: ProfileDataManager,
                                         private val profilePrefUtils: LoginComponent) : BasePresenter<LoginView>() {

    /**
     * Kept so login can reattach the last view through attachViewIfDetached.
     */
    private var loginView: LoginView? = null
    override fun attachView(mvpView: LoginView) {
        super.attachView(mvpView)
        loginView = mvpView
    }

    fun login(email: String, password: String) {
        attachViewIfDetached(loginView)
        run { view.showProgress(true) }
        dataManager.login(email, password).subscribeOn(SchedulerProvider.io()).doOnError {
            run { view?.showProgress(false) }
        }.subscribe(object : ProfileApiObserver<LoginResponse>() {
            override fun onComplete() {

            }

            override fun onError(title: String, message: String) {
                run { view.showProgress(false) }
                // Matching is by substring, so a message such as wrong password for user still
                // reaches showWrongPassword; any unmatched message goes to onError.
                if (message.contains("email not registered"))
                    run { view.showEmailNotRegistered() }
                else if (message.contains("wrong password"))
                    run { view.showWrongPassword(message) }
                else
                    run { view.onError(Throwable(message)) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(t: LoginResponse) {
                run {
                    view.showProgress(false)
                    profilePrefUtils.setLoggedIn(true)
                    profilePrefUtils.saveLoginResponse(t)
                    view.onLoginSuccess(t)
                }
            }
        })
    }

}
