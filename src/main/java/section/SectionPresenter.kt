/*
 * Runs three repository requests for a section screen: submitting a question's answer media,
 * fetching a section's questions and loading a record by question id. Each call passes the stored
 * view to attachViewIfDetached, receives results on the Android main thread through mainScheduler
 * and registers its Disposable via addSubscription. uploadSection and fetchQuestion show progress
 * first and hide it on error, success or completion, while addQuestionMedia shows no progress and
 * only logs or reports errors. Upload success can lead to onSectionAdded, and record load success
 * leads to onSectionSelected.
 */
package section

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.interview2.QuestionRepository
import app.interview2.SectionRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import javax.inject.Inject
import logging.ErrorLogger
import scheduler.SchedulerProvider

class SectionPresenter @Inject constructor(
    private val dataManager: QuestionRepository,
    private val sectionDataManager: SectionRepository
) : BasePresenter<SectionView>() {

    private var view: SectionView? = null

    /**
     * Each command is posted through a new Handler on the main Looper, so observeOn delivers every
     * callback on the UI thread.
     */
    private val mainScheduler: Scheduler =
        Schedulers.from(Executor { command -> Handler(Looper.getMainLooper()).post(command) })

    override fun attachView(mvpView: SectionView) {
        super.attachView(mvpView)
        view = mvpView
    }

    @SuppressLint("CheckResult")
    fun addQuestionMedia(currentQuestion: QuestionApiDao?) {
        attachViewIfDetached(view)
        dataManager.submitAnswer(currentQuestion)
            .observeOn(mainScheduler)
            .subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // A null message is only logged as a warning and the view is not told; a non-null
                // one is logged and passed to the view.
                override fun onError(title: String?, message: String?, code: String?) {
                    if (message != null) {
                        ErrorLogger.logError(Throwable(message))
                        getView()?.onError(Throwable(message))
                    } else {
                        ErrorLogger.logWarning(Throwable("Error on add attempt"))
                    }
                }

                // Success only logs, using the server message when present or a fixed text
                // otherwise.
                override fun onSuccess(baseApiDao: BaseApiDao) {
                    if (baseApiDao.message != null) {
                        ErrorLogger.logInfo(baseApiDao.message)
                    } else {
                        ErrorLogger.logInfo("Success add media attempt")
                    }
                }

                // Nothing to undo here, since addQuestionMedia never turns progress on.
                override fun onComplete() {

                }
            })
    }

    @SuppressLint("CheckResult")
    fun uploadSection(
        context: Context?,
        currentSection: SectionApiDao?,
        backOnAdd: Boolean
    ) {
        attachViewIfDetached(view)
        // Progress goes on before the request; the error, success and completion paths below each
        // turn it off.
        getView()!!.showProgress(true)
        sectionDataManager.fetchSectionQuestions(currentSection)
            .observeOn(mainScheduler)
            .doOnError { e ->
                if (getView() != null) {
                    getView()?.showProgress(false)
                    // doOnError runs before the observer's onError, so with backOnAdd set a failed
                    // upload also reaches onSectionAdded after progress is hidden.
                    if (backOnAdd) getView()?.onSectionAdded()

                }
            }
            .subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()!!.showProgress(false)
                    if (getView() != null) {
                        getView()?.onError(Throwable(message))
                    }
                }

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    ErrorLogger.logInfo(baseApiDao.message)
                    getView()!!.showProgress(false)
                    attachViewIfDetached(view)
                    // With backOnAdd false a successful upload only ends the loading state and
                    // stays on the screen.
                    if (backOnAdd) getView()?.onSectionAdded()
                }

                override fun onComplete() {
                    getView()!!.showProgress(false)
                }

            })

    }

    @SuppressLint("CheckResult")
    fun fetchQuestion(context: Context?, questionId: Long?) {
        attachViewIfDetached(view)
        getView()!!.showProgress(true)
        // The id is passed to the repository as given, including null.
        sectionDataManager.loadRecord(questionId)
            .observeOn(mainScheduler)
            .doOnError { e ->
                if (getView() != null) {
                    // Unlike uploadSection, a failed load only hides progress here and fires no
                    // navigation callback.
                    getView()?.showProgress(false)

                }
            }
            .subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()!!.showProgress(false)
                    if (getView() != null) {
                        getView()?.onError(Throwable(message))
                    }
                }

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    ErrorLogger.logInfo(baseApiDao.message)
                    getView()!!.showProgress(false)
                    attachViewIfDetached(view)
                    // Fired on any success, whatever the response message says.
                    getView()?.onSectionSelected()
                }

                override fun onComplete() {
                    getView()!!.showProgress(false)
                }

            })

    }

    fun clearSectionCache(context: Context) {
        // Clearing goes through the question repository's initialize2, not the section repository.
        dataManager.initialize2(context)
    }
}
