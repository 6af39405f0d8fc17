/*
 * Drives the interview join screen by asking the repository for queue status or interview results
 * on the IO scheduler and turning each outcome into one call on InterviewView. Every subscription
 * is handed to addSubscription on the base presenter. A second view reference, view4, lets
 * callbacks reattach the view before using it, including callbacks posted 3000 ms later on the
 * main looper. Queue details can arrive in a success body or as JSON inside an error message, and
 * both routes end in showQueue.
 */
package interview

import sdk.AstrntSdk

import android.os.Handler
import android.os.Looper
import app.interview2.InterviewRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import app.network.InterviewObserver
import co.pelrivan.qasdk.dao.ApiQueue
import co.pelrivan.qasdk.dao.ApiQueueDao
import co.pelrivan.qasdk.dao.InterviewApiDao
import com.google.gson.Gson
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable

class InterviewPresenter @Inject constructor(private val dataManager: InterviewRepository) :
    BasePresenter<InterviewView>() {

    /**
     * Kept apart from the base view so delayed callbacks can reattach this same view, until it
     * detaches.
     */
    private var view4: InterviewView? = null
    override fun attachView(mvpView: InterviewView?) {
        super.attachView(mvpView)
        view4 = mvpView
    }

    override fun detachView() {
        super.detachView()
        // Once cleared, any close callback still waiting on its delay has no view left to
        // reattach.
        view4 = null
    }

    /**
     * isUpdate defaults to false and is passed unchanged to every showQueue call made here, unlike
     * joinInterview, which always passes true.
     */
    fun checkQueue(interviewCode: String, isUpdate:Boolean? = false) {
        dataManager.fetchQueue(interviewCode).subscribeOn(
            Schedulers.io())
            .doOnError { }
            .subscribe(object : ApiObserver<ApiQueue>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                }

                override fun onError(title: String?, message: String?, code:String?) {
                    // An error message containing "queue" is treated as a JSON body and parsed
                    // into ApiQueueDao. Any other error is dropped without a view call.
                    if (message!!.contains("queue")){
                        val gson = Gson()
                        val queue = gson.fromJson(message, ApiQueueDao::class.java)
                        view?.showQueue(queue?.queue_time, queue?.queue_no, isUpdate, queue?.interview_code ?: "")
                    }
                }

                override fun onSuccess(baseApiDao: ApiQueue) {
                    // Only the status "success" shows success. Any other status is treated as
                    // still queued, and the queue fields are read from data.
                    if(baseApiDao.status.equals("success")){
                        view?.showSuccess()
                    } else {
                        view?.showQueue(baseApiDao.data?.queue_time, baseApiDao.data?.queue_no, isUpdate, baseApiDao.data?.interview_code ?: "")
                    }
                }
            })
    }

    fun joinInterview(interviewCode: String) {
        attachViewIfDetached(view4)
        // The trim removes every leading and trailing character at or below a space, so "  AB12\n"
        // becomes "AB12". onStartInterview repeats the same trim for temp_code.
        dataManager.fetchResult(interviewCode.trim { it <= ' ' }, 278).subscribeOn(
            Schedulers.io())
            .doOnError { }
            .subscribe(object : InterviewObserver() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                }

                override fun onStartInterview(interview: InterviewApiDao) {
                    attachViewIfDetached(view4)
                    view?.showProgress(false)
                    // temp_code is set before the token is saved, so the saved interview and the
                    // third argument both carry the trimmed code.
                    interview.temp_code = interviewCode.trim { it <= ' ' }
                    AstrntSdk().saveInterviewToken(interview, "", interview.temp_code)
                    AstrntSdk().setStartInterview(true)
                    view?.startInterview(interview)
                }

                override fun onError(title: String?, message: String?, code:String?) {
                    // "is already end" is checked before "queue", so an ended message that also
                    // mentions a queue still shows the ended state.
                    if (message!!.contains("is already end")) {
                        view?.showInterviewEnded()
                    } else if (message.contains("queue")){
                        val gson = Gson()
                        val queue = gson.fromJson(message, ApiQueueDao::class.java)
                        // Unlike checkQueue, a queue reached through joining always reports
                        // isUpdate as true.
                        view?.showQueue(queue?.queue_time, queue?.queue_no, true, queue?.interview_code ?: "")
                    } else {
                        // An empty title sends the message wrapped in a Throwable to the generic
                        // onError. Otherwise the title and message go to showError.
                        if(title!!.isEmpty()){
                            view?.onError(Throwable(message))
                        } else {
                            view?.showError(title, message)
                        }
                    }
                }

                override fun onCloseInterview(interview: InterviewApiDao) {
                    // Interview, aptitude and test closes wait 3000 ms on the main looper and
                    // reattach view4 inside the delayed block, because the view may have detached
                    // in the meantime.
                    Handler(Looper.getMainLooper()).postDelayed({
                        attachViewIfDetached(view4)
                        view?.showProgress(false)
                        view?.onInterviewClosed(interview, "close interview")
                    }, 3000)
                }

                override fun onCloseAptitude(interview: InterviewApiDao) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        attachViewIfDetached(view4)
                        view?.showProgress(false)
                        view?.onInterviewClosed(interview, "close aptitude")
                    }, 3000)
                }

                override fun onCloseTest(interview: InterviewApiDao) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        attachViewIfDetached(view4)
                        view?.showProgress(false)
                        view?.onInterviewClosed(interview, "close test")
                    }, 3000)
                }

                // A section close acts at once, with no delay, and uses the same reattach step.
                override fun onCloseSection(interview: InterviewApiDao) {
                    attachViewIfDetached(view4)
                    view?.showProgress(false)
                    view?.onInterviewClosed(interview, "close section")
                }

                // This path does not reattach view4. It uses whatever view is attached at the
                // time.
                override fun onShowInterviewData(interview: InterviewApiDao) {
                    view?.showInterviewData(interview)
                    view?.showProgress(false)
                }
            })
    }
}
