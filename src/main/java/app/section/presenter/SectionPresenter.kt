/*
 * Loads a section's questions through the repository on the io scheduler and asks the attached
 * screen to refresh when the result arrives; failures also refresh the screen, hide progress and
 * report the message.
 */
package app.section.presenter

import android.content.Context
import app.interview2.SectionRepository
import app.interview3.BasePresenter
import app.network.ApiObserver
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import scheduler.SchedulerProvider

class SectionPresenter @Inject constructor(private val dataManager : SectionRepository) : BasePresenter<SectionView>() {

    /**
     * The last attached view, used to reattach through attachViewIfDetached before showing
     * progress and inside the stream's error hook.
     */
    private var section : SectionView? = null
    /**
     * Set only on success and cleared when a screen attaches. While true, loadSection does nothing,
     * so a successful load is not fetched again for that screen.
     */
    private var isSectionLoaded = false
    override fun attachView(mvpView: SectionView?) {
        super.attachView(mvpView)
        section = mvpView
        isSectionLoaded = false
    }

    fun loadSection(currentSection : SectionApiDao) {
        if (!isSectionLoaded) {
            attachViewIfDetached(section)
            run { view?.showProgress(true) }
            // On a stream error the view is refreshed. Progress is hidden in onComplete or onError.
            dataManager.fetchSectionQuestions(currentSection).subscribeOn(SchedulerProvider.io()).doOnError {
                attachViewIfDetached(section)
                run {
                    view?.refresh()
                }
            }.subscribe(object : ApiObserver<BaseApiDao>(){
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onComplete() {
                    run { view?.showProgress(false) }
                }

                override fun onError(title: String?, message: String?, code: String?) {
                    // Leaves the flag false so a later loadSection call fetches again.
                    isSectionLoaded = false
                    run { view?.showProgress(false) }
                    run { view?.onError(Throwable(message)) }
                }

                // Refresh is the only signal sent to the screen; the returned data is not passed
                // on here.
                override fun onSuccess(baseApiDao: BaseApiDao) {
                    isSectionLoaded = true
                    run {
                        view?.refresh()
                    }

                }
            })
        }
    }

    /**
     * Only delegates to the repository's initialize with the given context.
     */
    fun clearCache(context: Context) {
        dataManager.initialize(context)
    }


}
