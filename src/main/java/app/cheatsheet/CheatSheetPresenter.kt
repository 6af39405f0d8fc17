/*
 * Drives the section overview screen through CheatSheetView. Each server call goes through one of
 * the two repositories, runs its request on RxJava's io scheduler and reports back through an
 * ApiObserver, whose onNext forwards to onSuccess and whose failures arrive already split into
 * title, message and code. loadData and a successful saveSection both end in onSectionLoaded, so
 * the view redraws the overview the same way whether it opens or a section was just sent.
 */
package app.cheatsheet

import android.content.Context
import app.interview2.InterviewRepository
import app.interview2.SectionRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Loads the sectioned interview for its overview, starts it, and starts or submits the current
 * section when its countdowns end on the overview.
 */
class CheatSheetPresenter @Inject constructor(
    private val dataManager: InterviewRepository,
    private val sectionDataManager: SectionRepository
) : BasePresenter<CheatSheetView>() {

    fun loadData(context: Context?) {
        // The repository is initialized before the view is told to redraw; a null context is
        // passed on as it is.
        dataManager.initialize(context)
        getView()?.onSectionLoaded()
    }

    fun startInterview() {
        // Progress is shown before subscribing and hidden by onComplete or onError; onSuccess
        // leaves hiding it to onComplete.
        getView()?.showProgress(true)
        dataManager.startInterview().subscribeOn(Schedulers.io())
            .subscribe(object : ApiObserver<InterviewStartApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                    getView()?.showProgress(false)
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()?.showProgress(false)
                    // Only the message reaches the view, wrapped in a Throwable; title and code
                    // are dropped.
                    getView()?.onError(Throwable(message))
                }

                override fun onSuccess(t: InterviewStartApiDao) {
                    // A start response flagged as finished is not treated as a start: its server
                    // message goes to onError and onInterviewStarted is not called.
                    if (t.isFinished) {
                        getView()?.onError(Throwable(t.message))
                    } else {
                        getView()?.onInterviewStarted()
                    }
                }
            })
    }

    // The preparation time is over: the section itself starts.
    fun updateSection(section: SectionApiDao?) {
        // No progress is shown and no success handler is set, so the view hears of this call only
        // if it fails.
        sectionDataManager.startSectionFlow(section).subscribeOn(Schedulers.io())
            .subscribe(object : ApiObserver<InterviewStartApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()?.onError(Throwable(message))
                }
            })
    }

    // The section time is over: the section is submitted and the overview reloads.
    fun saveSection(section: SectionApiDao?) {
        getView()?.showProgress(true)
        sectionDataManager.fetchSectionQuestions(section).subscribeOn(Schedulers.io())
            .subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                    getView()?.showProgress(false)
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    getView()?.showProgress(false)
                    getView()?.onError(Throwable(message))
                }

                // Only a successful response reloads the overview; on failure the view keeps what
                // it shows and gets the message through onError.
                override fun onSuccess(t: BaseApiDao) {
                    getView()?.onSectionLoaded()
                }
            })
    }
}
