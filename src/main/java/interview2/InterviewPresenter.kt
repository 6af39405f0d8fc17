/*
 * Drives registration for an interview and turns the server's reply into view updates.
 * registerInterview shows progress, subscribes to the repository call on the io scheduler and
 * hands its disposable to addSubscription. Error messages are sorted by substring into an
 * already-ended notice, a queue position or a generic error. Every success callback hides progress
 * and shows or closes the interview on the main thread after a 2000 ms delay.
 */
package interview2

import android.os.Handler
import android.os.Looper
import app.interview2.InterviewRepository
import app.interview3.BasePresenter
import app.network.InterviewObserver
import co.pelrivan.qasdk.dao.ApiQueueDao
import co.pelrivan.qasdk.dao.InterviewApiDao
import co.pelrivan.qasdk.dao.post.RegisterPost
import com.google.gson.Gson
import javax.inject.Inject
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider

class InterviewPresenter @Inject constructor(private val dataManager: InterviewRepository) : BasePresenter<InterviewView>() {

    /**
     * Kept apart from the base class's view so the stored reference can be passed to
     * attachViewIfDetached after a detach; detachView clears it.
     */
    private var view5: InterviewView? = null

    override fun attachView(mvpView: InterviewView?) {
        super.attachView(mvpView)
        this.view5 = mvpView
    }

    override fun detachView() {
        super.detachView()
        this.view5 = null
    }

    fun registerInterview(param: RegisterPost) {
        // Called before view is used, so the progress calls below reach the view stored in view5.
        attachViewIfDetached(view5)
        view?.showProgress(true)
        // Progress is hidden twice on failure, once in doOnError and once in the observer's
        // onError.
        dataManager.registerInterview(param).subscribeOn(SchedulerProvider.io())
                .doOnError { throwable -> view?.showProgress(false) }
                .subscribe(object : InterviewObserver() {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    // message is dereferenced with !!, so a null message throws here.
                    override fun onError(title: String?, message: String?, code: String?) {
                        view?.showProgress(false)
                        // This is checked first, so a message containing both "is already end" and
                        // "queue" shows the already-ended notice.
                        if (message!!.contains("is already end")) {
                            view?.showAlreadyEnded()
                        } else if (message.contains("queue")) {
                            // Treats the whole error message as JSON for ApiQueueDao; missing
                            // fields fall back to 0, 0 and "", and Gson throws if the text is not
                            // valid JSON.
                            val gson = Gson()
                            val queue: ApiQueueDao? = gson.fromJson(message, ApiQueueDao::class.java)
                            view?.showQueue(queue?.queue_no ?: 0, queue?.queue_time
                                    ?: 0, queue?.interview_code ?: "")
                        } else {
                            view?.onError(Throwable(message))
                        }
                    }

                    override fun onCloseTest(interview: InterviewApiDao) {
                        // Posting to the main Looper runs the view calls on the main thread 2000
                        // ms later; the string argument tells closeInterview which kind of close
                        // this is.
                        Handler(Looper.getMainLooper()).postDelayed({
                            view?.showProgress(false)
                            view?.closeInterview(interview, "close test")
                        }, 2000)
                    }

                    override fun onCloseSection(interview: InterviewApiDao) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            view?.showProgress(false)
                            view?.closeInterview(interview, "close section")
                        }, 2000)
                    }

                    override fun onCloseAptitude(interview: InterviewApiDao) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Only this close path passes the stored view to attachViewIfDetached
                            // again when the delayed block runs.
                            attachViewIfDetached(view5)
                            view?.showProgress(false)
                            view?.closeInterview(interview, "close aptitude")
                        }, 2000)
                    }

                    override fun onCloseInterview(interview: InterviewApiDao) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            view?.showProgress(false)
                            view?.closeInterview(interview, "close interview")
                        }, 2000)
                    }

                    override fun onShowInterviewData(interview: InterviewApiDao) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            view?.showProgress(false)
                            view?.showInterview(interview)
                        }, 2000)
                    }

                })
    }
}
