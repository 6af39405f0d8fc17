/*
 * Loads the question categories from ProfileDataManager on the io scheduler and passes the
 * response to the attached CategoryView. Progress is shown before the request and hidden either on
 * completion or in doOnError. The stored view reference lets loadCategories reattach the view
 * before using it.
 */
package app.profile.category

import app.interview3.BasePresenter
import common.LoginComponent
import app.profile.upload.ProfileApiObserver
import scheduler.SchedulerProvider
import co.pelrivan.profile.data.ProfileDataManager
import co.pelrivan.profile.data.models.CategoryApiResponse
import javax.inject.Inject
import io.reactivex.disposables.Disposable

class CategoryPresenter @Inject constructor(
    private val dataManager: ProfileDataManager,
    private val profilePrefUtils: LoginComponent
) : BasePresenter<CategoryView>() {
    private var view: CategoryView? = null

    override fun attachView(mvpView: CategoryView?) {
        super.attachView(mvpView)

        view = mvpView
    }

    fun loadCategories() {
        attachViewIfDetached(view)
        getView()?.showProgress(true)
        dataManager
            .getCategoriesQuestion()
            .subscribeOn(SchedulerProvider.io())
            .doOnError {
                // Runs ahead of the observer's onError, so progress is hidden before the error
                // reaches the view.
                getView()?.showProgress(false)
            }
            .subscribe(object : ProfileApiObserver<CategoryApiResponse>() {
                override fun onComplete() {
                    getView()?.showProgress(false)
                }

                override fun onError(title: String, message: String) {
                    getView()?.onError(Throwable(message))
                }

                override fun onNext(t: CategoryApiResponse) {
                    getView()?.showCategories(t)
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }
            })
    }
}
