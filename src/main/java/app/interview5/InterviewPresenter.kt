/*
 * Presenter for the interview screen that starts the interview, starts and submits sections,
 * fetches the current answer when finishing, registers the device and clears stored data. Each
 * network method follows the same path: re-attach the remembered view, usually show progress,
 * subscribe the repository stream on the IO scheduler, keep its Disposable through
 * addSubscription, and report the outcome to InterviewView. The flags sectionStarted,
 * finishPending and sectionSubmitted carry state between calls. attachView stores the view that
 * every later call re-attaches, and it resets sectionStarted.
 */
package app.interview5

import sdk.AstrntSdk
import android.content.Context
import app.interview2.InterviewRepository
import app.interview2.QuestionRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import scheduler.SchedulerProvider
import logging.ErrorLogger

class InterviewPresenter @Inject constructor(
    private val dataManager: QuestionRepository,
    private val interviewDataManager: InterviewRepository) : BasePresenter<InterviewView>(){
    /**
     * Last view given to attachView; each method passes it to attachViewIfDetached before it uses
     * getView().
     */
    private var view : InterviewView? = null
    /**
     * Delegates straight to the question repository, with no view update and no subscription.
     */
    fun clearInterviewData(context: Context) =  dataManager.clearData(context)

    fun startInterview() {
        attachViewIfDetached(view)
        getView()?.showProgress(true)
        // Runs through doOnError before the error reaches the observer, so progress is hidden on
        // failure; the observer's onError below only reports the message.
        val callback : (Throwable) -> Unit = {
            getView()?.showProgress(false)
        }

        val observer = object : ApiObserver<InterviewStartApiDao>() {
            override fun onComplete() {
                getView()?.showProgress(false)
            }

            override fun onError(title: String?, message: String?, code: String?) {
                getView()?.onError(Throwable(message))
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(baseApiDao: InterviewStartApiDao) {
                // A successful response can still say the interview is already finished; its
                // message is then shown as an error instead of opening the interview.
                if (baseApiDao.isFinished()) {
                    getView()?.onError(Throwable(baseApiDao.getMessage()))
                } else {
                    getView()?.showInterview()
                }
            }
        }

        interviewDataManager.startInterview()
            .subscribeOn(SchedulerProvider.io())
            .doOnError(callback)
            .subscribe(observer)

    }

    /**
     * Set only after a successful start response that is not finished, and cleared by attachView,
     * so a failed or finished attempt leaves startSection callable again.
     */
    private var sectionStarted = false
    fun startSection(currentSection: SectionApiDao?, isPractice : Boolean) {
        // A section is only started once per screen
        if (!sectionStarted) {
            attachViewIfDetached(view)
            getView()?.showProgress(true)
            val errorCallback: (Throwable) -> Unit = {
                getView()?.showProgress(false)
            }

            val observer = object : ApiObserver<InterviewStartApiDao>() {
                override fun onComplete() {
                    getView()?.showProgress(false)
                }
                override fun onError(title: String?, message: String?, code: String?) {
                    getView()?.onError(Throwable(message))
                }
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }
                override fun onSuccess(baseApiDao: InterviewStartApiDao) {
                    if (baseApiDao.isFinished()) {
                        getView()?.onError(Throwable(baseApiDao.getMessage()))
                    } else {
                        sectionStarted = true
                        AstrntSdk().startSection() // recorded as started where it starts
                        // Only practice sections open their screen here; for other sections no
                        // screen change is requested.
                        if (isPractice) {
                            getView()?.showPractice()
                        }
                    }
                }
            }

            dataManager.startSectionFlow(currentSection)
                .subscribeOn(SchedulerProvider.io())
                .doOnError(errorCallback)
                .subscribe(observer)
        }
    }

    /**
     * Turned on by the first completed fetchAnswer stream and not cleared anywhere in this class,
     * so initialize2 runs at most once per presenter instance.
     */
    private var finishPending = false
    /**
     * No progress is shown for this call, and the follow-up initialize2 runs on completion rather
     * than on success.
     */
    fun finishInterview(context : Context?, currentQuestion: QuestionApiDao?) {
        attachViewIfDetached(view)

        // The raw throwable reaches the view here, before the error is passed on to the observer.
        val errorCallback: (Throwable) -> Unit = {
            getView()?.onError(it)
        }

        val observer = object : ApiObserver<BaseApiDao>() {
            override fun onComplete() {
                if (!finishPending) {
                    finishPending = true
                    dataManager.initialize2(context)
                }
            }
            override fun onError(title: String?, message: String?, code: String?) {
                // A null message is only logged with a fixed text, and the view is not told.
                if (message != null) {
                    getView()?.onError(Throwable(message))
                    ErrorLogger.log(message)
                } else {
                    ErrorLogger.log("Error on Finish Interview")
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(baseApiDao: BaseApiDao) {
                // A message in a successful body is logged, not shown; the view gets no call on
                // success.
                if (baseApiDao.getMessage() != null) {
                    ErrorLogger.log(baseApiDao.getMessage())
                }
            }
        }

        dataManager.fetchAnswer(currentQuestion)
            .subscribeOn(SchedulerProvider.io())
            .doOnError(errorCallback)
            .subscribe(observer)
    }

    /**
     * True after a successful submit and false after an error response.
     */
    private var sectionSubmitted = false
    fun submitSection(currentSection: SectionApiDao?, isPractice : Boolean) {
        attachViewIfDetached(view)
        getView()?.showProgress(true)

        // On a stream error the view is re-attached and the section screen is shown anyway; this
        // runs before the error reaches the observer.
        val errorCallback: (Throwable) -> Unit = {
            attachViewIfDetached(view)
            getView()?.showSection(isPractice)
        }

        val observer = object : ApiObserver<BaseApiDao>() {
            override fun onComplete() {
            }

            override fun onError(title: String?, message: String?, code: String?) {
                getView()?.showProgress(false)
                sectionSubmitted = false
                getView()?.onError(Throwable(message))
            }
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(baseApiDao: BaseApiDao) {
                getView()?.showProgress(false)
                sectionSubmitted = true
                getView()?.showSection(isPractice)
            }
        }

        dataManager.submitSection(currentSection)
            .subscribeOn(SchedulerProvider.io())
            .doOnError(errorCallback)
            .subscribe(observer)
    }

    /**
     * The view only sees progress for this call: success and error responses are not reported to
     * it.
     */
    fun registerDevice(imei : String?, brand : String?){
        attachViewIfDetached(view)
        getView()?.showProgress(true)
        val errorCallback: (Throwable) -> Unit = {
            getView()?.showProgress(false)
        }

        val observer = object : ApiObserver<BaseApiDao>() {
            override fun onComplete() {
                getView()?.showProgress(false)
            }
            override fun onError(title: String?, message: String?, code: String?) {

            }
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

            override fun onSuccess(baseApiDao: BaseApiDao) {
            }
        }

        dataManager.registerDevice(imei, brand)
            .subscribeOn(SchedulerProvider.io())
            .doOnError(errorCallback)
            .subscribe(observer)
    }

    /**
     * Besides storing the view, clears sectionStarted so a newly attached screen can start its
     * section once more.
     */
    override fun attachView(mvpView: InterviewView?) {
        super.attachView(mvpView)
        this.view = mvpView
        sectionStarted = false
    }
}
