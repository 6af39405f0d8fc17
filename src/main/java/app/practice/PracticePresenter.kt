/*
 * Drives a practice-question screen by turning each view action into a QuestionRepository call and
 * passing the result back to the attached PracticeView. Every request method first calls
 * attachViewIfDetached with the view stored by attachView. It then subscribes on the io scheduler
 * through an ApiObserver and registers the Disposable with addSubscription. attachView must run
 * before addLastSeen, because it creates the SDK instance that addLastSeen reads. attachView also
 * clears the section flag, so loadSection can run again for a newly attached view.
 */
package app.practice

import android.content.Context
import app.interview.data.InterviewLogCache
import app.interview2.QuestionRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import scheduler.SchedulerProvider
import sdk.AstrntSdk
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import javax.inject.Inject
import io.reactivex.disposables.Disposable
import timber.log.Timber

class PracticePresenter @Inject constructor(private val dataManager: QuestionRepository) :
    BasePresenter<PracticeView>() {
    /**
     * Last view passed to attachView; each request hands it to attachViewIfDetached before calling
     * getView().
     */
    private var view: PracticeView? = null
    /**
     * Set only by a successful section load and cleared by attachView or a failed load; while
     * true, loadSection does nothing.
     */
    private var sectionLoaded = false
    /**
     * Created in attachView; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pelrivanSDK: AstrntSdk

    fun addLastSeen(question: QuestionApiDao?){
        // Read before subscribing, so the success log entry carries the interview code from the
        // time of the call.
        val interviewCode = pelrivanSDK.getInterviewCode()
        attachViewIfDetached(view)
        dataManager.saveAnswer(question).subscribeOn(SchedulerProvider.io()).subscribe(object: ApiObserver<BaseApiDao>(){
            override fun onComplete() {
            }

            // Only an error with a message reaches the view; one without a message is logged and
            // nothing else.
            override fun onError(title: String?, message: String?, appCode: String?) {
                if (message != null) {
                    Timber.e(Throwable(message))
                    getView()?.onError(Throwable(message))
                } else {
                    Timber.e(Throwable("Error on add last seen"))
                }
            }

            override fun onNext(baseApiDao: BaseApiDao) {
                if (baseApiDao.getMessage() != null){
                    Timber.d(baseApiDao.getMessage())
                } else {
                    // The log number is the question index plus one, read from a new AstrntSdk
                    // when the response arrives, so index 2 logs as number 3; nothing is logged
                    // here when the response has a message.
                    InterviewLogCache.addLog(interviewCode, LogDao("Response API", "Success add last seen, number ${AstrntSdk().getQuestionIndex() + 1}, questionId ${question?.getId()}"))
                    Timber.d("Success add last seen")
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

        })
    }

    /**
     * Sends the question through updateAnswer; unlike addLastSeen, a success only writes a debug
     * log and adds nothing to the interview log.
     */
    fun addAttempt(currentQuestion: QuestionApiDao?) {
        attachViewIfDetached(view)
        dataManager.updateAnswer(currentQuestion).subscribeOn(SchedulerProvider.io()).subscribe(object: ApiObserver<BaseApiDao>(){
            override fun onComplete() {
            }

            override fun onError(title: String?, message: String?, appCode: String?) {
                if (message != null) {
                    Timber.e(Throwable(message))
                    getView()?.onError(Throwable(message))
                } else {
                    Timber.e(Throwable("Error on add attempt"))
                }
            }

            override fun onNext(baseApiDao: BaseApiDao) {
                if (baseApiDao.getMessage() != null) {
                    Timber.d(baseApiDao.getMessage())
                } else {
                    Timber.d("Success add attempt")
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

        })
    }

    override fun attachView(mvpView: PracticeView?) {
        super.attachView(mvpView)
        view = mvpView
        // A fresh SDK instance per attach; addLastSeen depends on this having run.
        pelrivanSDK = AstrntSdk()
        // Clearing the flag lets a re-attached screen load its section again.
        sectionLoaded = false
    }

    /**
     * Runs at most once per screen after a success. Until onNext sets the flag, a second call
     * starts another request.
     */
    fun loadSection(currentSection: SectionApiDao?, isPractice: Boolean) {
        if (!sectionLoaded) {
            attachViewIfDetached(view)
            getView()?.showProgress(true)
            // doOnError runs before the observer's onError, so on failure the view first shows the
            // section and then gets the error, while sectionLoaded stays false so a later call
            // retries.
            dataManager.loadSection(currentSection).subscribeOn(SchedulerProvider.io()).doOnError {
                attachViewIfDetached(view)
                getView()?.showSection(isPractice)
            }.subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onComplete() {
                }

                override fun onError(title: String?, message: String?, appCode: String?) {
                    getView()?.showProgress(false)
                    sectionLoaded = false
                    getView()?.onError(Throwable(message))
                }

                override fun onNext(baseApiDao: BaseApiDao) {
                    getView()?.showProgress(false)
                    sectionLoaded = true
                    getView()?.showSection(isPractice)
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }
            })

        }
    }

    /**
     * Clears the question's answer through removeAnswer; errors and responses are handled as in
     * addAttempt.
     */
    fun resetAttempt(currentQuestion: QuestionApiDao?) {
        attachViewIfDetached(view)
        dataManager.removeAnswer(currentQuestion).subscribeOn(SchedulerProvider.io()).subscribe(object: ApiObserver<BaseApiDao>(){
            override fun onComplete() {
            }

            override fun onError(title: String?, message: String?, appCode: String?) {
                if (message != null) {
                    Timber.e(Throwable(message))
                    getView()?.onError(Throwable(message))
                } else {
                    Timber.e(Throwable("Error on reset attempt"))
                }
            }

            override fun onNext(baseApiDao: BaseApiDao) {
                if (baseApiDao.getMessage() != null) {
                    Timber.d(baseApiDao.getMessage())
                } else {
                    Timber.d("Success reset attempt")
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

        })
    }

    /**
     * Only forwards the context to the repository and touches no presenter state.
     */
    fun initialize(context: Context) {
        dataManager.initialize(context)
    }

    fun startInterview(currentSection: SectionApiDao?) {
        attachViewIfDetached(view)
        // On failure, progress is hidden here before onError reports the error; on success,
        // onComplete hides it after onNext.
        dataManager.startInterview(currentSection).subscribeOn(SchedulerProvider.io()).doOnError {
            getView()?.showProgress(false)
        }.subscribe(object : ApiObserver<InterviewStartApiDao>() {
            override fun onComplete() {
                getView()?.showProgress(false)
            }

            override fun onError(title: String?, message: String?, appCode: String?) {
                getView()?.onError(Throwable(message))
            }

            override fun onNext(baseApiDao: InterviewStartApiDao) {
                // A response marked finished is reported as an error carrying its own message, and
                // onInterviewStarted is not called.
                if (baseApiDao.isFinished()) {
                    getView()?.onError(Throwable(baseApiDao.getMessage()))
                } else {
                    getView()?.onInterviewStarted()
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

        })
    }
}
