/*
 * Drives a sample-question screen through a chain of network calls: starting the interview,
 * starting a section, saving answers, submitting the section and fetching the profile at the end.
 * Each method re-attaches the stored view, shows progress and runs a repository call on the io
 * scheduler. It registers the subscription with the base presenter and then maps success, finished
 * or error results onto view callbacks. Two flags, reset whenever a view attaches, block further
 * section submits after the first request and further section starts after a success. Section
 * start also tells the SDK instance created on attach that the section began.
 */
package quiz.sample

import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import logging.ErrorLogger
import javax.inject.Inject
import app.interview.data.InterviewLogCache
import app.interview3.BasePresenter
import app.network.ApiObserver
import io.reactivex.disposables.Disposable
import app.interview2.InterviewRepository
import app.interview2.QuestionRepository
import scheduler.SchedulerProvider
import sdk.AstrntSdk
class SampleQuestionPresenter @Inject constructor(
    private val dataManager: InterviewRepository, private val questionDataManager: QuestionRepository
) : BasePresenter<SampleQuestionView2>() {

    /**
     * Set only after a section start succeeds for an unfinished interview, so a failed start or a
     * finished interview leaves loadNextSection callable again.
     */
    private var interviewStarted = false

    private var sectionRequested = false

    private var mvpView: SampleQuestionView2? = null

    /**
     * Replaced with a new instance on every attach; it supplies the interview code for logging and
     * records section starts.
     */
    private lateinit var pelrivanSDK: AstrntSdk

    /**
     * Resets both guard flags, so a newly attached view can start and submit a section again even
     * if the previous view already did.
     */
    override fun attachView(mvpView: SampleQuestionView2?) {
        super.attachView(mvpView)
        this.mvpView = mvpView
        this.pelrivanSDK = AstrntSdk()
        interviewStarted = false
        sectionRequested = false
    }

    fun submitQuestion(question: QuestionApiDao?,isnext:Boolean) {
        // The interview code is read before the request so the success log entry goes under the
        // interview current at submit time.
        val uuid = pelrivanSDK.getInterviewCode()
        attachViewIfDetached(mvpView)
        getView()?.showProgress(true)
        dataManager.saveQuestion(question).subscribeOn(SchedulerProvider.io()).doOnError {
            getView()?.showProgress(false)
        }.subscribe(object : ApiObserver<BaseApiDao>() {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(t: BaseApiDao) {
                attachViewIfDetached(mvpView)
                getView()?.showProgress(false)
                getView()?.showAnswer(isnext)
                // A non-null message in the response goes to the error logger; a response without
                // one adds a success entry to the interview log, using the question index from a
                // fresh SDK instance.
                t.message?.let { ErrorLogger.log(t.message) }?: run { InterviewLogCache.addLog(uuid, LogDao("Response API","Success, answer sample question ${AstrntSdk().getQuestionIndex()}"))}

            }

            override fun onError(title: String?, message: String?, code: String?) {
                // An error whose message is null shows nothing to the view.
                message?.let {
                    getView()?.showProgress(false)
                    getView()?.onError(Throwable(it))
                }
            }
        })
    }


    fun loadSection(currentSection: SectionApiDao?,skipNext: Boolean) {
        // The flag is set before the request and cleared when a screen attaches, so only the first
        // call per screen submits a section.
        if (!sectionRequested) {
            sectionRequested = true
            attachViewIfDetached(mvpView)
            getView()?.showProgress(true)
            // On failure doOnError still advances to the next question unless skipNext is set, and
            // onError then reports the error too, so the screen moves on even when the submit
            // fails.
            dataManager.submitSection(currentSection).subscribeOn(SchedulerProvider.io()).doOnError {
                attachViewIfDetached(mvpView)
                if (!skipNext) getView()?.showNextQuestion3()
            }.subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onComplete() {
                    getView()?.showProgress(false)
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // Progress is not hidden here; in this call only onComplete and onError hide it.
                override fun onSuccess(t: BaseApiDao) {
                    if (!skipNext) getView()?.showNextQuestion3()

                }

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()?.showProgress(false)
                    getView()?.onError(Throwable(message))
                }
            })
        }
    }

    /**
     * A response marked finished is shown as an error carrying its message instead of opening the
     * first question.
     */
    fun startInterview() {
        attachViewIfDetached(mvpView)
        getView()?.showProgress(true)
        dataManager.startInterview().subscribeOn(SchedulerProvider.io()).doOnError {
            getView()?.showProgress(false)
        }.subscribe(object : ApiObserver<InterviewStartApiDao>() {
            override fun onComplete() {
                getView()?.showProgress(false)
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(t: InterviewStartApiDao) {
                if (t.isFinished) {
                    getView()?.onError(Throwable(t.message))
                }else{
                    getView()?.showQuestion2()
                }
            }

            override fun onError(title: String?, message: String?, code: String?) {
                getView()?.showProgress(false)
                getView()?.onError(Throwable(message))
            }

        })
    }

    /**
     * Starts the given section once, then shows the first question or the section start screen.
     */
    fun loadNextSection(currentSection: SectionApiDao?, startQuestion: Boolean) {
        // Unlike sectionRequested, this flag is set only inside onSuccess, so calls made while a
        // start request is still pending each send another request.
        if (!interviewStarted) {
            attachViewIfDetached(mvpView)
            getView()?.showProgress(true)
            dataManager.startSection(currentSection).subscribeOn(SchedulerProvider.io())
                .doOnError {
                    getView()?.showProgress(false)
                }
                .subscribe(object : ApiObserver<InterviewStartApiDao>() {
                    override fun onComplete() {
                        getView()?.showProgress(false)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(t: InterviewStartApiDao) {
                        getView()?.showProgress(false)
                        if (t.isFinished) {
                            getView()?.onError(Throwable(t.message))
                            return
                        }
                        pelrivanSDK.startSection() // recorded as started where it starts
                        if (startQuestion) {
                            getView()?.showQuestion2()
                             // Set on both branches, but only after the finished check, so a
                             // finished response never blocks a later call.
                             interviewStarted = true

                        } else {
                            getView()?.showProgress(false)
                            getView()?.showSectionStart()
                            interviewStarted = true
                        }


                    }

                    override fun onError(title: String?, message: String?, code: String?) {
                        getView()?.showProgress(false)
                        getView()?.onError(Throwable(message))

                    }
                })
        }

    }

    /**
     * The finished screen is shown on success and also from doOnError, so a failed profile fetch
     * shows it and then reports the error.
     */
    fun endInterview() {
        attachViewIfDetached(mvpView)
        getView()?.showProgress(true)
        dataManager.fetchProfile().subscribeOn(SchedulerProvider.io()).doOnError {
            getView()?.showFinished()
        }.subscribe(object : ApiObserver<BaseApiDao>() {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(t: BaseApiDao) {
                getView()?.showFinished()
            }

            override fun onError(title: String?, message: String?, code: String?) {
                getView()?.showProgress(false)
                getView()?.onError(Throwable(message))
            }
        })

    }

}
