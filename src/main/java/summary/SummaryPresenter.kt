/*
 * Runs four repository requests for the summary screen on the io scheduler and forwards their
 * results to the attached SummaryView. Each request method except prepareCv first re-attaches the
 * stored view through attachViewIfDetached and registers its Disposable with addSubscription.
 * verifyUpload is guarded by fetchStarted so a screen triggers one fetch at a time, and proceeded
 * lets the repository's initialize run at most once from a completed fetch.
 */
package summary

import android.content.Context
import app.interview2.InterviewRepository
import app.interview2.SectionRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.SummarySectionApiDao
import javax.inject.Inject
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider

class SummaryPresenter @Inject constructor(
    private val dataManager: InterviewRepository,
    private val sectionDataManager: SectionRepository,
) : BasePresenter<SummaryView>() {
    /**
     * Kept apart from the base class's view so later calls can re-attach the same screen after a
     * detach.
     */
    private var view: SummaryView? = null
    private var fetchStarted: Boolean = false
    private var proceeded: Boolean = false

    override fun attachView(view: SummaryView?) {
        super.attachView(view)
        this.view = view
        // Clearing the flag lets a newly attached screen start its own upload check.
        fetchStarted = false
    }

    fun submit() {
        attachViewIfDetached(view)

        dataManager.fetchPending()
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {}

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    getView()?.showMessage(baseApiDao.message)
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()?.onError(Throwable(message))
                }
            })
    }

    fun submitCv() {
        attachViewIfDetached(view)

        dataManager.fetchRetry()
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {}

                override fun onSuccess(baseApiDao: BaseApiDao) {
                    // A success carrying "CV not uploaded" still marks the CV unsubmitted, and any
                    // other success marks it submitted.
                    if (baseApiDao.message == "CV not uploaded") {
                        getView()?.setSubmitted(false)
                    } else {
                        getView()?.setSubmitted(true)
                    }
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    // The same message in an error is treated as a normal "not submitted" state
                    // rather than a failure.
                    if (message == "CV not uploaded") {
                        getView()?.setSubmitted(false)
                    } else {
                        getView()?.onError(Throwable(message))
                    }
                }
            })
    }

    fun verifyUpload(context: Context?) {
        // fetchStarted is set before the request and cleared on error and when a screen attaches.
        // A screen's repeat calls are ignored while a fetch runs and after one succeeds, but a
        // failed fetch can be retried.
        if (!fetchStarted) {
            fetchStarted = true
            attachViewIfDetached(view)
            getView()?.showProgress(true)

            dataManager.fetchUnsynced()
                .subscribeOn(SchedulerProvider.io())
                .doOnError { getView()?.showProgress(false) }
                .subscribe(object : ApiObserver<BaseApiDao>() {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onComplete() {
                        getView()?.showProgress(false)
                        // proceeded is never cleared here, so later completions skip initialize.
                        if (!proceeded) {
                            proceeded = true
                            dataManager.initialize(context)
                        }
                    }

                    override fun onSuccess(baseApiDao: BaseApiDao) {
                        getView()?.showProgress(false)
                        // Stays set after success, so further verifyUpload calls do nothing until
                        // a screen attaches again.
                        fetchStarted = true
                        getView()?.onSuccess()
                    }

                    override fun onError(title: String?, message: String?, code: String?) {
                        getView()?.showProgress(false)
                        // Clearing the flag here is what lets a failed fetch be retried.
                        fetchStarted = false
                        getView()?.onError(Throwable(message))
                    }
                })
        }
    }

    fun loadSummary() {
        attachViewIfDetached(view)

        sectionDataManager.fetchSummaries()
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiObserver<SummarySectionApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {}

                override fun onSuccess(baseApiDao: SummarySectionApiDao) {
                    getView()?.showSummary(baseApiDao)
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()?.onError(Throwable(message))
                }
            })
    }

    /**
     * Calls initialize directly, without the proceeded guard used by verifyUpload.
     */
    fun prepareCv(context: Context) {
        dataManager.initialize(context)
    }
}
