/*
 * Loads an interview by code and turns each outcome reported through InterviewObserver into a call
 * on the attached InterviewView. startInterview shows progress, fetches on the io scheduler and
 * registers the subscription through addSubscription, and each callback path then hides progress
 * again. currentView is set by attachView and cleared by detachView, and callbacks use it to
 * reattach the last view before drawing.
 */
package app.interview4

import sdk.AstrntSdk

import android.os.Handler
import android.os.Looper
import app.interview2.InterviewRepository
import app.interview3.BasePresenter
import app.network.InterviewObserver
import scheduler.SchedulerProvider
import co.pelrivan.qasdk.dao.ApiQueueDao
import co.pelrivan.qasdk.dao.InterviewApiDao
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class InterviewPresenter @Inject constructor(
    private val dataManager: InterviewRepository
) : BasePresenter<InterviewView>() {

    override fun attachView(mvpView: InterviewView?) {
        super.attachView(mvpView)
        // Kept so callbacks, including delayed ones, can reattach the last view before updating
        // it, until that view detaches.
        currentView = mvpView
    }

    override fun detachView() {
        super.detachView()
        currentView = null
    }

    /**
     * Last attached view; it is null after detachView, so the reattach calls then have nothing to
     * restore.
     */
    private var currentView: InterviewView? = null

    fun startInterview(interviewCode: String) {
        attachViewIfDetached(currentView)
        getView()?.showProgress(true)

        // Characters at or below a space are cut from both ends, so " ab12 " is fetched as "ab12";
        // the same trim is applied again when the code is stored.
        dataManager.fetchResult(interviewCode.trim { it <= ' ' }, 278)
            .subscribeOn(SchedulerProvider.io())
            .doOnError {
                getView()?.showProgress(false)
            }
            .subscribe(object : InterviewObserver() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onShowInterviewData(interview: InterviewApiDao) {
                    getView()?.showInterviewInfo(interview)
                    getView()?.showProgress(false)
                }

                override fun onStartInterview(interview: InterviewApiDao) {
                    attachViewIfDetached(currentView)
                    getView()?.showProgress(false)
                    // The trimmed code is kept on the interview and passed as the token, and the
                    // start flag is set before the view is told.
                    interview.temp_code = interviewCode.trim { it <= ' ' }
                    AstrntSdk().saveInterviewToken(
                        interview,
                        "",
                        interview.temp_code
                    )
                    AstrntSdk().setStartInterview(true)
                    getView()?.showSectionClosed(interview)
                }

                override fun onCloseAptitude(interview: InterviewApiDao) {
                    // Runs after three seconds on the main thread and reattaches first, since the
                    // view may have detached and come back in that time; the other two close
                    // callbacks work the same way.
                    Handler(Looper.getMainLooper()).postDelayed({
                        attachViewIfDetached(currentView)
                        getView()?.showProgress(false)
                        getView()?.showInterviewClosed(interview, "close aptitude")
                    }, 3000)
                }

                override fun onCloseTest(interview: InterviewApiDao) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        attachViewIfDetached(currentView)
                        getView()?.showProgress(false)
                        getView()?.showInterviewClosed(interview, "close test")
                    }, 3000)
                }

                override fun onCloseInterview(interview: InterviewApiDao) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        attachViewIfDetached(currentView)
                        getView()?.showProgress(false)
                        getView()?.showInterviewClosed(interview, "close interview")
                    }, 3000)
                }

                override fun onCloseSection(interview: InterviewApiDao) {
                    attachViewIfDetached(currentView)
                    getView()?.showProgress(false)
                    getView()?.showInterviewClosed(interview, "close section")
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()?.showProgress(false)
                    // The checks run in order, so an ended-interview message wins over one
                    // mentioning a queue. For a queue message, the text itself is parsed as JSON
                    // into ApiQueueDao, and missing numbers are shown as 0.
                    if (message!!.contains("is already end")) {
                        getView()?.showAlreadyEnded()
                    } else if (message.contains("queue")) {
                        val result = Gson().fromJson(message, ApiQueueDao::class.java)
                        getView()?.showQueuePosition(
                            result.queue_no ?: 0,
                            result.queue_time ?: 0
                        )
                    } else {
                        // An empty title falls back to the generic onError with the message
                        // wrapped in a Throwable; otherwise title and message are shown together.
                        if (title!!.isEmpty())
                            getView()?.onError(Throwable(message))
                        else
                            getView()?.showError(title, message)
                    }

                }

                override fun onComplete() {

                }

            })
    }

}
