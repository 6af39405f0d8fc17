/*
 * Sends an interview code to the repository's removeQuestion and reports the outcome to an
 * InterviewCodeView. Progress is hidden on completion or on a stream error. Callbacks use a
 * null-safe view, so nothing is shown while no view is attached.
 */
package app.interview.code

import app.interview2.InterviewRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import co.pelrivan.qasdk.dao.BaseApiDao
import javax.inject.Inject
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider

class InterviewCodePresenter @Inject constructor(
    private val dataManager: InterviewRepository
) :
    BasePresenter<InterviewCodeView>() {

    /**
     * This is the last view given to attachView, and it is passed to attachViewIfDetached before
     * each request.
     */
    private var interviewCodeView: InterviewCodeView? = null

    override fun attachView(mvpView: InterviewCodeView) {
        super.attachView(mvpView)
        this.interviewCodeView = mvpView
    }

    /**
     * The code may be null and is passed as it is, without trimming.
     */
    fun verifyInterviewCode(interviewCode: String?) {
        attachViewIfDetached(interviewCodeView)
        view?.showProgress(true)
        dataManager.removeQuestion(interviewCode)
            .subscribeOn(SchedulerProvider.io())
            .doOnError {
                view?.showProgress(false)
            }
            .subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                    view?.showProgress(false)
                }

                // Progress is not hidden here; only doOnError and onComplete hide it.
                override fun onError(title: String?, message: String?, code: String?) {
                    view?.onError(Throwable(message))
                }

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    // The response body is not read, so any success counts as a verified code.
                    view?.onCodeVerified()
                }
            })

    }

}
