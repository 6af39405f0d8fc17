/*
 * Runs the profile screen's two background requests through the section repository: marking a
 * question as last seen, and fetching a section's questions. Each request runs on the io
 * scheduler, registers its Disposable with addSubscription and reports through getView().
 * attachView must run before addLastSeen, because it sets the lateinit SDK handle that addLastSeen
 * reads. The loading flag, cleared on every attach, lets fetchSection run until one fetch succeeds
 * for the current screen.
 */
package presenter

import android.content.Context
import app.interview.data.InterviewLogCache
import app.interview2.SectionRepository
import app.interview3.BasePresenter
import logging.ErrorLogger
import app.network.ApiObserver
import scheduler.SchedulerProvider
import sdk.AstrntSdk
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class ProfilePresenter @Inject constructor(
    private val dataManager: SectionRepository
) : BasePresenter<ProfileView>() {
    
    /**
     * Copy of the view, handed to attachViewIfDetached before the view is called.
     */
    private var attachedView: ProfileView? = null
    /**
     * Despite its name, this is true once a section fetch succeeds, and it blocks further
     * fetchSection calls.
     */
    private var loading = false
    private lateinit var pelrivanSDK: AstrntSdk

    fun addLastSeen(questionId: Int) {
        // Read before subscribing, so this throws if attachView has not yet set pelrivanSDK.
        val interviewCode = pelrivanSDK.interviewCode
        attachViewIfDetached(attachedView)
        
        dataManager.loadQuestion(questionId)
            .subscribeOn(SchedulerProvider.io())
            .doOnError { error -> getView()?.onError(error) }
            .subscribe(object : ApiObserver<BaseApiDao>() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                override fun onSuccess(response: BaseApiDao) {
                    // A non-null message is only logged; the success entry is written only when
                    // the message is null.
                    if (response.message != null) {
                        ErrorLogger.log(response.message)
                    } else {
                        // The question number is one-based: a question index of 0 is logged as
                        // number 1.
                        InterviewLogCache.addLog(interviewCode, LogDao("Response API", "Success add last seen, number " + (AstrntSdk().getQuestionIndex() + 1) + ", questionId " + questionId))
                        ErrorLogger.log("Success add last seen")
                    }
                }

                override fun onComplete() {}

                override fun onError(title: String?, message: String?, code: String?) {
                    if (message != null) getView()?.onError(Throwable(message))
                }
            })
    }

    override fun attachView(mvpView: ProfileView) {
        super.attachView(mvpView)
        attachedView = mvpView
        pelrivanSDK = AstrntSdk()
        loading = false // one presenter serves every section's answer status screen: each fetches its own section
    }

    fun initSdk(context: Context) {
        dataManager.initialize(context)
    }

    // Skipped once the section of the attached screen has been fetched successfully
    fun fetchSection(currentSection: SectionApiDao) {
        if (!loading) {
            attachViewIfDetached(attachedView)
            getView()?.showProgress(true)
            
            dataManager.fetchSectionQuestions(currentSection)
                .subscribeOn(SchedulerProvider.io())
                .doOnError {
                    attachViewIfDetached(attachedView)
                    getView()?.onDataLoaded()
                }
                .subscribe(object : ApiObserver<BaseApiDao>() {
                    override fun onSubscribe(d: Disposable) {
                        addSubscription(d)
                    }

                    override fun onSuccess(response: BaseApiDao) {
                        // Set only here, so later fetchSection calls do nothing until attachView
                        // clears the flag.
                        loading = true
                        attachViewIfDetached(attachedView)
                        getView()?.onDataLoaded()
                    }

                    override fun onComplete() {
                        attachViewIfDetached(attachedView)
                        getView()?.showProgress(false)
                    }

                    override fun onError(title: String?, message: String?, code: String?) {
                        // Clearing the flag lets the next fetchSection call retry; a null message
                        // gives a Throwable with no message.
                        loading = false
                        getView()?.onError(Throwable(message))
                    }
                })
        }
    }
}
