/*
 * Asks the interview repository to start an interview or one of its sections, and turns each
 * result into calls on the attached screen. Both requests subscribe on the IO scheduler and
 * register their disposable through addSubscription. Each shows progress while it runs and hides
 * it when it ends. A response marked finished is reported to the screen as an error carrying its
 * message. attachView resets the guard that lets each screen start only one section.
 */
package app.interview

import sdk.AstrntSdk
import android.content.Context
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import app.interview2.InterviewRepository
import app.interview2.QuestionRepository
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers
import app.interview3.BasePresenter
import app.network.ApiObserver
import io.reactivex.disposables.Disposable

class InterviewStartPresenter @Inject constructor(
    private val dataManager: InterviewRepository,
    private val questionDataManager: QuestionRepository
) : BasePresenter<InterviewView>() {

    /**
     * The last attached screen, kept so each request can hand it back to attachViewIfDetached
     * before reaching it through getView.
     */
    private var view: InterviewView? = null
    /**
     * Set only on a successful, unfinished section start and cleared when a screen attaches, so one
     * screen starts at most one section.
     */
    private var sectionStarted = false
    override fun attachView(mvpView: InterviewView) {
        super.attachView(mvpView)
        view = mvpView
        sectionStarted = false
    }

    fun setup(context: Context) {
        dataManager.initialize(context)
    }

    fun startInterview() {
        attachViewIfDetached(view)
        getView()?.showProgress(true)
        dataManager.startInterview().subscribeOn(Schedulers.io())
            .doOnError {
                getView()?.showProgress(false)
            }
            .subscribe(object : ApiObserver<InterviewStartApiDao>() {
                override fun onComplete() {
                    getView()?.showProgress(false)
                }

                // Progress was already hidden by doOnError above, so this only reports the
                // message.
                override fun onError(title: String, message: String, code: String) {
                    getView()?.onError(Throwable(message))
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(baseApiDao: InterviewStartApiDao) {
                    if (baseApiDao.isFinished()) {
                        getView()?.onError(Throwable(baseApiDao.getMessage()))
                    } else {
                        getView()?.showQuestions()
                    }
                }
            })
    }

    // Starts the given section once; later calls are ignored after a successful start.
    fun startSection(currentSection: SectionApiDao?) {
        // The guard is set only in onSuccess, so a failed or finished start leaves it false and a
        // later call can retry.
        if (!sectionStarted) {
            attachViewIfDetached(view)
            getView()?.showProgress(true)
            // The section may be null; it is passed to the repository as it is.
            dataManager.startSection(currentSection)
                .subscribeOn(Schedulers.io())
                .doOnError {
                    getView()?.showProgress(false)
                }
                .subscribe(object : ApiObserver<InterviewStartApiDao>() {
                    override fun onComplete() {
                        getView()?.showProgress(false)
                    }

                    override fun onError(title: String, message: String, code: String) {
                        getView()?.showProgress(false)
                        getView()?.onError(Throwable(message))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(baseApiDao: InterviewStartApiDao) {
                        getView()?.showProgress(false)
                        if (baseApiDao.isFinished()) {
                            getView()?.onError(Throwable(baseApiDao.getMessage()))
                        } else {
                            // Set before the screen is told, so a startSection call made from
                            // within showSection is ignored.
                            sectionStarted = true
                            AstrntSdk().startSection() // recorded as started where it starts
                            getView()?.showSection()
                        }
                    }
                })
        }
    }
}
