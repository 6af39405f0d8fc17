/*
 * Drives the summary screen, where each public method makes one repository call on the io
 * scheduler. Each call registers its Disposable through addSubscription and reports back to view
 * from the ApiObserver callbacks. removeSummary, submitCv and uploadCv turn progress on before
 * subscribing and off again on the success, completion and error paths. Shared state is view2, the
 * last attached screen; navigated, which limits uploadCv to one initialize per presenter; and
 * requesting, which guards uploadCv.
 */
package app.question

import android.content.Context
import app.interview2.InterviewRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.SummaryApiDao
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers

class SummaryPresenter @Inject constructor(private val dataManager: InterviewRepository) : BasePresenter<SummaryView>() {
    /**
     * Holds the last screen passed to attachView. Every action passes it to attachViewIfDetached
     * before touching view.
     */
    private var view2: SummaryView? = null
    /**
     * Becomes true on the first completion of uploadCv and is never cleared, so uploadCv calls
     * initialize at most once per presenter.
     */
    private var navigated: Boolean = false
    /**
     * Blocks overlapping uploadCv calls. A reported API error and a newly attached screen clear it,
     * so after a success later calls of that screen do nothing.
     */
    private var requesting: Boolean = false

    override fun attachView(mvpView: SummaryView) {
        super.attachView(mvpView)
        view2 = mvpView
        // A newly attached screen may start an upload again.
        requesting = false
    }

    fun loadSummary() {
        attachViewIfDetached(view2)
        dataManager.fetchSummary()
                .subscribeOn(Schedulers.io())
                .subscribe(object : ApiObserver<SummaryApiDao>() {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onComplete() {}

                    override fun onSuccess(baseApiDao: SummaryApiDao) {
                        // Uses a null-safe call, so the result is dropped when no screen is
                        // attached.
                        view?.showSummary(baseApiDao)
                    }

                    override fun onError(title: String?, message: String?, code: String?) {
                        view?.onError(Throwable(message))
                    }
                })
    }

    fun removeSummary() {
        attachViewIfDetached(view2)
        view?.showProgress(true)
        // The response message is shown as info on success.
        dataManager.fetchPending()
                .subscribeOn(Schedulers.io())
                .doOnError {
                    view?.showProgress(false)
                }
                .subscribe(object : ApiObserver<BaseApiDao>() {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(baseApiDao: BaseApiDao) {
                        view?.showProgress(false)
                        baseApiDao.message.let {
                            view?.showInfo(it)
                        }
                    }

                    override fun onComplete() {
                        view?.showProgress(false)
                    }

                    override fun onError(title: String?, message: String?, code: String?) {
                        view?.onError(Throwable(message))
                    }
                })
    }

    fun submitCv() {
        // The exact, case-sensitive text "CV not uploaded" maps to showSubmitted(false), whether
        // it arrives as a success message or an error message. Any other success shows submitted,
        // and any other error goes to onError.
        attachViewIfDetached(view2)
        view?.showProgress(true)
        dataManager.fetchRetry()
                .subscribeOn(Schedulers.io())
                .doOnError {
                    view?.showProgress(false)
                }
                .subscribe(object : ApiObserver<BaseApiDao>() {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(baseApiDao: BaseApiDao) {
                        view?.showProgress(false)
                        if(baseApiDao.message == "CV not uploaded"){
                            view?.showSubmitted(false)
                        }else{
                            view?.showSubmitted(true)
                        }
                    }

                    override fun onComplete() {
                        view?.showProgress(false)
                    }


                    override fun onError(title: String?, message: String?, code: String?) {
                        view?.showProgress(false)
                        if(message == "CV not uploaded"){
                            view?.showSubmitted(false)
                        }else{
                            view?.onError(Throwable(message))
                        }
                    }
                })
    }

    /**
     * context is used only for initialize on completion and may be null.
     */
    fun uploadCv(context: Context?) {
        // While requesting is true, a call returns without showing progress or sending a request.
        if (!requesting) {
            requesting = true
            attachViewIfDetached(view2)
            view?.showProgress(true)
            dataManager.fetchUnsynced()
                .subscribeOn(Schedulers.io())
                .doOnError {
                    view?.showProgress(false)
                }
                .subscribe(object : ApiObserver<BaseApiDao>() {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(baseApiDao: BaseApiDao) {
                        view?.showProgress(false)
                        view?.showSuccess(baseApiDao.message)
                        requesting = true
                    }

                    override fun onComplete() {
                        view?.showProgress(false)
                        // On the first completion the repository is initialized with the given
                        // context. Later completions skip this because navigated stays true.
                        if (!navigated) {
                            navigated = true
                            dataManager.initialize(context)
                        }
                    }

                    override fun onError(title: String?, message: String?, code: String?) {
                        view?.showProgress(false)
                        view?.onError(Throwable(message))
                        // Clearing the flag lets a later call retry.
                        requesting = false
                    }
                })
        }
    }

    fun openSummary(context: Context) {
        // Unlike uploadCv, this always calls initialize and ignores navigated.
        dataManager.initialize(context)
    }
}
