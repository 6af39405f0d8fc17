/*
 * Drives an interview screen through two calls to the section repository: loadSections fetches a
 * section's questions, and startInterview starts the section flow. Before each request, both
 * rebind the stored view if it is detached, subscribe on the io scheduler and pass the
 * subscription to addSubscription. Two flags, reset on each attachView, stop the requests from
 * repeating for one screen.
 */
package interview.mvp

import android.content.Context
import app.interview3.BasePresenter
import co.pelrivan.qasdk.dao.BaseApiDao
import co.pelrivan.qasdk.dao.InterviewStartApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import app.interview2.SectionRepository
import javax.inject.Inject
import app.network.ApiObserver
import io.reactivex.disposables.Disposable
import scheduler.SchedulerProvider
import sdk.AstrntSdk

class InterviewPresenter @Inject constructor(private val dataManager: SectionRepository) :
    BasePresenter<InterviewView>() {
  /**
   * Kept so that attachViewIfDetached can rebind this same screen before each request.
   */
  private var view: InterviewView? = null
  /**
   * Becomes true only after a start response that is not finished, so a failed or finished start
   * leaves it false and the caller may try again.
   */
  private var interviewStarted = false
  private var sectionRequested = false

  /**
   * Each newly attached screen gets fresh flags, so a recreated screen can load the sections and
   * start the interview again.
   */
  override fun attachView(mvpView: InterviewView) {
    super.attachView(mvpView)
    view = mvpView
    interviewStarted = false
    sectionRequested = false
  }

  fun initialize(context: Context?) {
    dataManager.initialize(context)
  }

  fun loadSections(currentSection: SectionApiDao?, showSectionList: Boolean) {
    if (!sectionRequested) {
      // Set before the request and cleared when a screen attaches, so sections load at most once
      // per screen, even after a failure.
      sectionRequested = true
      attachViewIfDetached(view)
      getView()!!.showProgress(true)
      dataManager
          .fetchSectionQuestions(currentSection)
          // run on the io scheduler
          .subscribeOn(SchedulerProvider.io())
          // error callback: reattach the view and move on to the sections
          .doOnError { _: Throwable ->
            attachViewIfDetached(view)
            // doOnError runs before the observer's onError. With showSectionList false, a failed
            // fetch still opens the section list, and then the view receives the error. With it
            // true, nothing navigates.
            if (!showSectionList) {
              getView()?.showSections()
            }
          }
          .subscribe(object : ApiObserver<BaseApiDao>() {
            override fun onSubscribe(d: Disposable) {
              addSubscription(d)
            }

            override fun onComplete() {
              getView()?.showProgress(false)
            }

            // The view gets only the message, wrapped in a Throwable. The title and code are
            // dropped.
            override fun onError(title: String?, message: String?, code: String?) {
              getView()?.showProgress(false)
              getView()?.onError(Throwable(message))
            }

            override fun onSuccess(baseApiDao: BaseApiDao) {
              if (!showSectionList) {
                getView()?.showSections()
              }
            }
          })
    }
  }

  fun startInterview(currentSection: SectionApiDao?, toQuestions: Boolean) {
    // Unlike loadSections, the flag is not set before the request, so a second call made before
    // the first response arrives sends another start request.
    if (!interviewStarted) {
      attachViewIfDetached(view)
      getView()?.setLoading(true)
      dataManager
          .startSectionFlow(currentSection)
          // run on the io scheduler
          .subscribeOn(SchedulerProvider.io())
          // error callback: hide the loading state
          .doOnError { _: Throwable ->
            getView()?.setLoading(false)
          }
          .subscribe(object : ApiObserver<InterviewStartApiDao>() {
            override fun onSubscribe(d: Disposable) {
              addSubscription(d)
            }

            override fun onComplete() {
              getView()?.setLoading(false)
            }

            override fun onError(title: String?, message: String?, code: String?) {
              getView()?.setLoading(false)
              getView()?.onError(Throwable(message))
            }

            override fun onSuccess(baseApiDao: InterviewStartApiDao) {
              getView()?.setLoading(false)
              // The section is recorded as started (and ongoing) where it starts.
              if (!baseApiDao.isFinished) AstrntSdk().startSection()
              // toQuestions picks where to go: true opens the questions and false opens the start
              // screen. In both cases, a finished response is reported as an error carrying its
              // message and does not mark the interview as started.
              if (toQuestions) {
                if (baseApiDao.isFinished) {
                  getView()?.onError(Throwable(baseApiDao.message))
                } else {
                  interviewStarted = true
                  getView()?.showInterviewQuestions()
                }
              } else {
                if (baseApiDao.isFinished) {
                  getView()?.onError(Throwable(baseApiDao.message))
                } else {
                  interviewStarted = true
                  getView()?.showInterviewStart()
                }
              }
            }
          })
    }
  }

}
