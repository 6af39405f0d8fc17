package answer

import android.content.Context
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import app.interview.data.InterviewLogCache
import javax.inject.Inject
import app.interview3.BasePresenter
import app.network.ApiObserver
import io.reactivex.disposables.Disposable
import timber.log.Timber
import app.interview2.QuestionRepository
import app.interview2.SectionRepository
import scheduler.SchedulerProvider
import sdk.AstrntSdk
class QuestionPresenter @Inject constructor(
    private val dataManager: QuestionRepository,
    private val sectionDataManager: SectionRepository
) : BasePresenter<QuizView>() {

    /**
     * Created in attachView and read by addLastSeen and answerQuestion, so attachView must run
     * before either of them, or Kotlin throws UninitializedPropertyAccessException when the
     * property is read.
     */
    private lateinit var pelrivanSDK: AstrntSdk
    // Guard against starting navigation more than once
    private var questionNavigating = false
    /**
     * This flag is kept apart from questionNavigating, so a section submit can still call
     * initialize2 once after a question send already has. Neither flag is reset anywhere here, so
     * each path fires at most once per presenter.
     */
    private var sectionNavigating = false
    /**
     * Cached copy of the view given to attachView. Each request method passes it to
     * attachViewIfDetached before it uses getView().
     */
    private var view: QuizView? = null

    override fun attachView(mvpView: QuizView) {
        super.attachView(mvpView)
        this.view = mvpView
        pelrivanSDK = AstrntSdk()
    }

    /**
     * Sends the answer through fetchAnswer on the io scheduler. showResult is called on success
     * and also, through doOnError, on failure, so the view moves on either way. A failure is also
     * reported through onError. initialize2 is started from onComplete at most once, guarded by
     * questionNavigating.
     */
    fun sendQuestion(
        context: Context,
        question: QuestionApiDao,
        isTimerVisible: Boolean,
        showNext: Boolean
    ) {
        attachViewIfDetached(view)
        dataManager.fetchAnswer(question)
            .subscribeOn(SchedulerProvider.io())
            .doOnError {
                getView()?.showResult(isTimerVisible, showNext)
            }
            .subscribe(object : ApiObserver<BaseApiDao>() {

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()?.onError(Throwable(message))
                }

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    attachViewIfDetached(view)
                    getView()?.showResult(isTimerVisible, showNext)
                }

                override fun onSubscribe(d: Disposable) {
                    // Each request registers its Disposable with the base presenter through
                    // addSubscription.
                    addSubscription(d)
                }

                override fun onComplete() {
                    // Once set, the flag stays true, so later sendQuestion calls never call
                    // initialize2 again. beginNavigation is the only path here that skips this
                    // guard.
                    if (!questionNavigating) {
                        questionNavigating = true
                        dataManager.initialize2(context)
                    }
                }

            })
    }

    /**
     * Shows progress first, then requests the section's questions. On failure, doOnError hides
     * progress before the error reaches the observer's onError, which reports the message. reset
     * runs only when showAction is true.
     */
    fun submitSection(context: Context?, currentSection: SectionApiDao?, showAction: Boolean) {
        attachViewIfDetached(view)
        // The !! makes an attached view a precondition: with no view this throws before any
        // request is made.
        getView()!!.showProgress(true)
        sectionDataManager.fetchSectionQuestions(currentSection)
            .subscribeOn(SchedulerProvider.io())
            .doOnError {
                if (getView() != null) {
                    getView()?.showProgress(false)

                    if (showAction) {
                        getView()?.reset()
                    }

                }
            }
            .subscribe(object : ApiObserver<BaseApiDao>() {

                override fun onError(title: String?, message: String?, code: String?) {
                    if (getView() != null) {
                        getView()?.onError(Throwable(message))
                    }
                }

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    Timber.d(baseApiDao.message)
                    attachViewIfDetached(view)

                    // Progress is not hidden on success. reset is the only view update, and only
                    // when showAction is set.
                    if (showAction) {
                        getView()?.reset()
                    }

                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                    if (!sectionNavigating) {
                        sectionNavigating = true
                        // context is nullable in this method and is passed to initialize2 as is.
                        dataManager.initialize2(context)
                    }
                }

            })
    }

    /**
     * Calls initialize2 directly, with no navigating flag, so each call starts navigation again.
     */
    fun beginNavigation(context: Context) {
        dataManager.initialize2(context)
    }

    fun addLastSeen(question: QuestionApiDao?) {
        // Read before the request, so the log entry is filed under the interview code current at
        // call time rather than when the response arrives.
        val interviewCode = pelrivanSDK.getInterviewCode()
        attachViewIfDetached(view)
        dataManager.saveAnswer(question)
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiObserver<BaseApiDao>() {

                override fun onError(title: String?, message: String?, code: String?) {
                    // A null message leaves the view untouched, so that failure is silent.
                    if (message != null) {
                        getView()?.onError(Throwable(message))
                    }
                }

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    if (baseApiDao.message != null) {
                        Timber.d(baseApiDao.message)
                    } else {
                        // A new AstrntSdk instance reads the question index, and the log shows it
                        // one-based: index 0 is logged as number 1. Only a success with no message
                        // is written to the cache; one with a message goes only to Timber.
                        val log = LogDao("Response API", "Success add last seen, number ${AstrntSdk().getQuestionIndex() + 1}, questionId ${question?.id}")
                        InterviewLogCache.addLog(interviewCode, log)
                        Timber.d("Success add last seen")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Submits the answer through submitAnswer. Results go only to Timber, except a failure with a
     * message, which also reaches the view.
     */
    fun addMedia(currentQuestion: QuestionApiDao?) {
        attachViewIfDetached(view)
        dataManager.submitAnswer(currentQuestion)
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiObserver<BaseApiDao>() {

                override fun onError(title: String?, message: String?, code: String?) {
                    // With a null message the view is not told. Only a fallback Throwable goes to
                    // Timber.
                    if (message != null) {
                        Timber.e(Throwable(message))
                        getView()?.onError(Throwable(message))
                    } else {
                        Timber.e(Throwable("Error on add attempt"))
                    }
                }

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    if (baseApiDao.message != null) {
                        Timber.d(baseApiDao.message)
                    } else {
                        Timber.d("Success add media attempt")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Links subQuestion to question. The timer is set through setTimerVisible(true) for the
     * request and set back to false on success or, through doOnError, on failure. On success,
     * isNext picks the next screen.
     */
    fun answerQuestion(
        question: QuestionApiDao?,
        subQuestion: QuestionApiDao?,
        isTimerVisible: Boolean,
        showNext: Boolean,
        isNext: Boolean
    ) {
        val interviewCode = pelrivanSDK.getInterviewCode()
        attachViewIfDetached(view)
        getView()?.setTimerVisible(true, isTimerVisible)
        dataManager.linkSubQuestion(question, subQuestion)
            .subscribeOn(SchedulerProvider.io())
            .doOnError {
                getView()?.setTimerVisible(false, isTimerVisible)
            }
            .subscribe(object : ApiObserver<BaseApiDao>() {

                override fun onError(title: String?, message: String?, code: String?) {
                    if (message != null) {
                        // Progress is hidden only when a message exists. A null message leaves
                        // both the progress and the error display untouched.
                        getView()!!.showProgress(false)
                        getView()?.onError(Throwable(message))
                    }
                }

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    attachViewIfDetached(view)

                    getView()!!.setTimerVisible(false, isTimerVisible)

                    if (baseApiDao.message != null) {
                        Timber.d(baseApiDao.message)
                    } else {
                        // The logged id is the subQuestion's id when one is given; otherwise it
                        // falls back to the parent question's id.
                        if (subQuestion != null) {
                            InterviewLogCache.addLog(
                                interviewCode,
                                LogDao("Response API", "Success, answer questionId ${subQuestion.id}")
                            )

                        } else {
                            InterviewLogCache.addLog(
                                interviewCode,
                                LogDao("Response API", "Success, answer questionId ${question?.id}")
                            )

                        }
                    }

                    // True moves to the next question through showNextQuestion2. False shows the
                    // result screen. Both receive the same timer and next flags.
                    if (isNext) {
                        getView()?.showNextQuestion2(isTimerVisible, showNext)
                    } else {
                        getView()?.showResult(isTimerVisible, showNext)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                }

            })
    }

}
