/*
 * Sends an interview code to the repository and turns the result stream into view updates:
 * progress, interview details, a submitted screen, an ended or used code notice, a queue place or
 * a plain error. The view is stored on attach and passed to attachViewIfDetached before each
 * request. Two flags carry state across calls: submitted stops new requests until the next attach,
 * and finished lets a completion re-run repository initialize at most once per presenter. Each
 * subscription is handed to the base presenter through addSubscription.
 */
package interview3

import sdk.AstrntSdk

import android.annotation.SuppressLint
import android.content.Context
import app.interview2.InterviewRepository
import app.interview3.BasePresenter
import app.network.InterviewResponseHandler
import co.pelrivan.qasdk.dao.ApiQueueDao
import co.pelrivan.qasdk.dao.InterviewApiDao
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import scheduler.SchedulerProvider

class InterviewPresenter @Inject constructor(private val dataManager: InterviewRepository) :
    BasePresenter<InterviewView>() {

    /**
     * Set by onContinue and cleared when a screen attaches: once it is true, that screen's later
     * submitInterviewCode calls send no request.
     */
    private var submitted = false
    /**
     * Set on the first onComplete and not cleared anywhere here, so only that first completion (if
     * not passive) calls initialize again.
     */
    private var finished = false
    private var view: InterviewView? = null

    override fun attachView(mvpView: InterviewView?) {
        super.attachView(mvpView)
        view = mvpView
        submitted = false
    }

    @SuppressLint("CheckResult")
    fun submitInterviewCode(context: Context?, interviewCode: String, passive: Boolean) {
        // A non-passive submit initializes the repository with the context before the request;
        // passive submits skip this and the initialize in onComplete.
        if (!passive) {
            dataManager.initialize(context)
        }
        if (!submitted) {
            attachViewIfDetached(view)
            getView()?.showProgress(true)
            // Leading and trailing characters at or below space are stripped, so " AB12\n" is sent
            // as "AB12"; the second argument is passed through unchanged.
            dataManager.fetchResult(interviewCode.trim { it <= ' ' }, 278)
                .subscribeOn(SchedulerProvider.io())
                .doOnError { getView()?.showProgress(false) }
                .subscribe(object : InterviewResponseHandler() {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onComplete() {
                        if (!finished) {
                            finished = true
                            if (!passive) dataManager.initialize(context)
                        }
                    }

                    override fun onError(title: String?, message: String?, code: String?) {
                        getView()?.showProgress(false)
                        // The checks run in order: an end or reuse text wins over "queue", so a
                        // message holding both shows the ended notice; anything else becomes a
                        // Throwable for onError.
                        if (message!!.contains("is already end") || message.contains("This code has already been used")) {
                            getView()?.showAlreadyEnded()
                        } else if (message.contains("queue")) {
                            // A queue response carries the queue position and waiting time as JSON
                            val queueData = Gson().fromJson(message, ApiQueueDao::class.java)
                            // Missing queue fields fall back to 0, so a payload without queue_no
                            // shows place 0.
                            getView()?.showQueue(queueData.queue_no ?: 0, queueData.queue_time ?: 0)
                        } else {
                            getView()?.onError(Throwable(message))
                        }
                    }

                    override fun onInterviewReceived(interview: InterviewApiDao) {
                        getView()?.showInterviewDetails(interview)

                    }

                    // Progress is hidden and the SDK's current interview shown before submitted is
                    // set.
                    override fun onContinue() {
                        getView()?.showProgress(false)
                        getView()?.showSubmitted(AstrntSdk().getCurrentInterview())
                        submitted = true
                    }
                })

        }
    }

    /**
     * The same repository initialize that a non-passive submit runs.
     */
    fun clearCache(context: Context) {
        dataManager.initialize(context)
    }
}
