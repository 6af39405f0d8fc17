/*
 * Drives a SummaryView through InterviewRepository requests, each subscribed on the io scheduler
 * with its disposable passed to addSubscription. loadQuestions sends the question update and sets
 * the SDK's start-interview flag from the outcome. loadSummary, checkStatus, checkCvUploaded and
 * fetchCvData fetch the summary, a pending message, the CV upload state and unsynced data. The
 * questionsRequested and cvRequested flags keep loadQuestions and fetchCvData from sending repeat
 * requests, and attachView clears both for a new screen. Every request except loadSummary shows
 * progress before it is sent.
 */
package app.question2

import sdk.AstrntSdk

import android.content.Context
import app.interview2.InterviewRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SummaryApiDao
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import scheduler.SchedulerProvider

class QuestionPresenter @Inject constructor(dataManager: InterviewRepository) : BasePresenter<SummaryView>() {
    /**
     * Assigned from the constructor argument in the init block at the end of the class.
     */
    private val dataManager: InterviewRepository
    /**
     * Last view given to attachView; each request passes it to attachViewIfDetached before it uses
     * view.
     */
    private var attachedView: SummaryView? = null
    private var questionsRequested = false
    private var cvRequested = false
    /**
     * Set by the first completed fetchCvData request and never cleared by attachView, so that path
     * calls dataManager.initialize at most once per presenter.
     */
    private var cvVerified = false
    fun loadQuestions(context: Context?, surveyApiDao: QuestionApiDao?) {
        // questionsRequested blocks repeat calls; onError and a newly attached screen clear it, so
        // after a success later calls of that screen do nothing.
        if (!questionsRequested) {
            questionsRequested = true
            attachViewIfDetached(attachedView)
            view?.showProgress(true)
            // doOnError hides progress before the error reaches the observer, whose onError hides
            // it again and reports the message.
            val request = dataManager.updateQuestion(surveyApiDao).subscribeOn(SchedulerProvider.io())
            request.doOnError { ex -> view?.showProgress(false) }
                .subscribe(object : ApiObserver<BaseApiDao>() {
                    public override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    public override fun onComplete() {}
                    public override fun onError(title: String, message: String, code: String) {
                        // A failed update clears the SDK's start-interview flag, and a successful
                        // one in onNext sets it.
                        AstrntSdk().setStartInterview(false)
                        questionsRequested = false
                        view?.showProgress(false)
                        view?.onError(Throwable(message))
                    }

                    // questionsRequested stays true after a success, so the same screen cannot
                    // resend until attachView clears it. A null message is shown as the text
                    // "null" because of toString.
                    public override fun onNext(baseApiDao: BaseApiDao) {
                        questionsRequested = true
                        view?.showProgress(false)
                        AstrntSdk().setStartInterview(true)
                        view?.showError(baseApiDao?.message.toString())
                        questionsRequested = true
                    }
                })
        }
    }

    /**
     * Re-initialises the repository with the given context; fetchCvData calls the same initialize
     * once, after its first completion.
     */
    fun resetData(context: Context) {
        dataManager.initialize(context)
    }

    /**
     * Clearing both guards lets a newly attached screen run loadQuestions and fetchCvData once
     * more, while cvVerified keeps its value.
     */
    public override fun attachView(mvpView: SummaryView) {
        super.attachView(mvpView)
        attachedView = mvpView
        questionsRequested = false
        cvRequested = false
    }

    /**
     * Unlike the other requests, this one never shows progress, and only doOnError hides it on
     * failure.
     */
    fun loadSummary() {
        attachViewIfDetached(attachedView)
        val request = dataManager.fetchSummary().subscribeOn(SchedulerProvider.io())
        request.doOnError { ex -> view?.showProgress(false) }
            .subscribe(object : ApiObserver<SummaryApiDao>() {
                public override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                public override fun onComplete() {}
                public override fun onError(title: String, message: String, code: String) {
                    view?.onError(Throwable(message))
                }

                public override fun onNext(baseApiDao: SummaryApiDao) {
                    view?.showSummary(baseApiDao)
                }
            })
    }

    /**
     * Has no guard flag, so each call sends a new fetchPending request.
     */
    fun checkStatus() {
        attachViewIfDetached(attachedView)
        view?.showProgress(true)
        val request = dataManager.fetchPending().subscribeOn(SchedulerProvider.io())
        request.doOnError { ex -> view?.showProgress(false) }
            .subscribe(object : ApiObserver<BaseApiDao>() {
                public override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                public override fun onComplete() {}
                public override fun onError(title: String, message: String, code: String) {
                    view?.showProgress(false)
                    view?.onError(Throwable(message))
                }

                public override fun onNext(baseApiDao: BaseApiDao) {
                    view?.showProgress(false)
                    view?.showInfo(baseApiDao?.message.toString())
                }
            })
    }

    fun checkCvUploaded(context: Context?) {
        attachViewIfDetached(attachedView)
        view?.showProgress(true)
        val request = dataManager.fetchRetry().subscribeOn(SchedulerProvider.io())
        request.doOnError { ex -> view?.showProgress(false) }
            .subscribe(object : ApiObserver<BaseApiDao>() {
                public override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                public override fun onComplete() {}
                public override fun onError(title: String, message: String, code: String) {
                    view?.showProgress(false)
                    // A missing CV is reported by the server as an error, but is a regular state here
                    if (message == "CV not uploaded") view?.setSubmitted(false) else view?.onError(
                        Throwable(message)
                    )
                }

                // Only the exact text "CV not uploaded" marks the CV as not submitted. Any other
                // message, including null, leads to setSubmitted(true), because String?.equals
                // returns false when the receiver is null.
                public override fun onNext(baseApiDao: BaseApiDao) {
                    view?.showProgress(false)
                    if (baseApiDao?.message.equals("CV not uploaded")) view?.setSubmitted(false) else view?.setSubmitted(
                        true
                    )
                }
            })
    }

    fun fetchCvData(context: Context?) {
        // Same guard as loadQuestions: onError and a newly attached screen reset cvRequested, so a
        // fetch that succeeded is not sent again by that screen.
        if (!cvRequested) {
            cvRequested = true
            attachViewIfDetached(attachedView)
            view?.showProgress(true)
            // On failure, progress is hidden by doOnError and onError; on success, onNext and
            // onComplete hide it.
            val request = dataManager.fetchUnsynced().subscribeOn(SchedulerProvider.io())
            request.doOnError { ex -> view?.showProgress(false) }
                .subscribe(object : ApiObserver<BaseApiDao>() {
                    public override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    public override fun onComplete() {
                        view?.showProgress(false)
                        // Re-initialise the repository only once after the first completed request
                        if (!cvVerified) {
                            cvVerified = true
                            dataManager.initialize(context)
                        }
                    }

                    // Clearing cvRequested after a failure lets the next fetchCvData call try
                    // again.
                    public override fun onError(title: String, message: String, code: String) {
                        view?.showProgress(false)
                        view?.onError(Throwable(message))
                        cvRequested = false
                    }

                    public override fun onNext(baseApiDao: BaseApiDao) {
                        cvRequested = true
                        view?.showProgress(false)
                        view?.showWarning(baseApiDao?.message.toString())
                    }
                })
        }
    }

    init {
        this.dataManager = dataManager
    }
}
