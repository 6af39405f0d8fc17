/*
 * submitVideo and reloadProfile form a two-step chain: success of the status check starts the
 * profile reload, and only success of the reload reports true. A failure in either step reports
 * false. Both subscriptions are registered with the presenter through addSubscription. The view
 * hears anything only if it implements UploadStepListener.
 */
package base

import app.interview3.BasePresenter
import app.interview3.LoadingView
import app.profile.upload.ProfileApiObserver
import app.upload.UploadStepListener
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.BaseApiResponse
import co.pelrivan.profile.data.models.LoginResponse
import common.LoginComponent
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Asks whether the server holds the uploaded video of a question. Once it does, the stored profile
 * is reloaded (so it lists the new video) before the step is reported done.
 */
class ProfileInteractor @Inject constructor(private val dataManager: ProfileDataManager) : BasePresenter<LoadingView>() {

    fun submitVideo(questionId: Int) {
        dataManager.checkVideoUploadStatus(questionId).subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<BaseApiResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // The response body is not read; any successful answer counts as the video being
                // on the server and starts the reload.
                override fun onSuccess(t: BaseApiResponse) {
                    reloadProfile()
                }

                // The title and message are dropped; the view only learns that the step is not
                // done. A view that does not implement UploadStepListener hears nothing.
                override fun onError(title: String?, message: String?) {
                    (view as? UploadStepListener)?.onUploadStep(false)
                }
            })
    }

    private fun reloadProfile() {
        dataManager.reloadProfileData().subscribeOn(SchedulerProvider.io())
            .subscribe(object : ProfileApiObserver<LoginResponse>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(t: LoginResponse) {
                    // The reloaded profile is stored before the view is told, so the stored
                    // profile already holds the new data when the step is reported done.
                    LoginComponent().saveProfileUser(t)
                    (view as? UploadStepListener)?.onUploadStep(true)
                }

                // A failed reload reports false even though the status check itself succeeded.
                override fun onError(title: String?, message: String?) {
                    (view as? UploadStepListener)?.onUploadStep(false)
                }
            })
    }
}
