/*
 * Sends a trimmed interview code to the repository and maps each InterviewObserver result to a
 * view call, hiding progress on every path. attachView also keeps the view in a field, and most
 * callbacks pass it to attachViewIfDetached before they touch view. Each subscription is handed to
 * addSubscription on the base presenter.
 */
package app.interview.close

import sdk.AstrntSdk

import app.interview2.InterviewRepository
import app.interview3.BasePresenter
import app.network.InterviewObserver
import co.pelrivan.qasdk.dao.InterviewApiDao
import javax.inject.Inject
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider

class InterviewClosePresenter @Inject constructor(
    private val dataManager: InterviewRepository
) :
    BasePresenter<InterviewCloseView>() {

    /**
     * This is the last view given to attachView, and it is the one passed to attachViewIfDetached.
     */
    private var interviewCodeView: InterviewCloseView? = null

    override fun attachView(mvpView: InterviewCloseView) {
        super.attachView(mvpView)
        this.interviewCodeView = mvpView
    }

    fun submitInterviewCode(interviewCode: String) {
        attachViewIfDetached(interviewCodeView)
        view.showProgress(true)

        // The trim removes leading and trailing characters up to and including space, control
        // characters too, so " ab\n" becomes "ab". A stream error hides progress in doOnError
        // before the observer runs.
        dataManager.fetchResult(interviewCode.trim { it <= ' ' }, 278)
            .subscribeOn(SchedulerProvider.io())
            .doOnError { view.showProgress(false) }
            .subscribe(object : InterviewObserver() {
                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

                // Completion leaves progress alone because every result callback hides it itself.
                override fun onComplete() {}

                override fun onError(title: String?, message: String?, code: String?) {
                    view.showProgress(false)
                    // An ended interview is recognised by message text, not by code.
                    if(message?.contains("is already end") == true) {
                        view.showInterviewEnded()
                    } else {
                        // With no title, the message goes to onError as a Throwable and may be
                        // null. With a title, showError gets an empty string in place of a null
                        // message.
                        if(title.isNullOrEmpty())
                            view.onError(Throwable(message))
                        else
                            view.showError(title, message.orEmpty())
                    }
                }

                // All four close callbacks do the same thing and differ only in the label string
                // passed to onCloseRequested.
                override fun onCloseAptitude(interview: InterviewApiDao) {
                    attachViewIfDetached(interviewCodeView)
                    view.showProgress(false)
                    view.onCloseRequested(interview,"close aptitude")
                }

                override fun onShowInterviewData(interview: InterviewApiDao) {
                    // This is the only result that shows data before hiding progress, and it does
                    // not reattach the view first.
                    view.showInterviewData(interview)
                    view.showProgress(false)
                }

                override fun onCloseInterview(interview: InterviewApiDao) {
                    attachViewIfDetached(interviewCodeView)
                    view.showProgress(false)
                    view.onCloseRequested(interview,"close interview")
                }

                override fun onStartInterview(interview: InterviewApiDao) {
                    attachViewIfDetached(interviewCodeView)
                    view.showProgress(false)
                    // temp_code is set before the token is saved, so saveInterviewToken receives
                    // the same trimmed code that was sent. Each SDK call creates a fresh
                    // AstrntSdk.
                    interview.temp_code = interviewCode.trim { it <= ' ' }
                    AstrntSdk().saveInterviewToken(interview,"",interview.temp_code)
                    AstrntSdk().setStartInterview(true)
                    view.showSectionClosed(interview)
                }

                override fun onCloseSection(interview: InterviewApiDao) {
                    attachViewIfDetached(interviewCodeView)
                    view.showProgress(false)
                    view.onCloseRequested(interview,"close section")
                }

                override fun onCloseTest(interview: InterviewApiDao) {
                    attachViewIfDetached(interviewCodeView)
                    view.showProgress(false)
                    view.onCloseRequested(interview,"close test")
                }
            })
    }

}
