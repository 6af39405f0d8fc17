/*
 * Presenter for the interview screen that keeps its own reference to the attached view, cleared on
 * detach. Its only action calls the repository's initialize with a context.
 */
package app.interview.presenter

import android.content.Context
import app.interview2.InterviewRepository
import app.interview3.BasePresenter
import javax.inject.Inject

class InterviewPresenter @Inject constructor(
    private val dataManager: InterviewRepository
) : BasePresenter<InterviewView>() {

    private var view: InterviewView? = null

    override fun attachView(mvpView: InterviewView?) {
        super.attachView(mvpView)
        this.view = mvpView
    }

    override fun detachView() {
        super.detachView()
        this.view = null
    }

    fun clearData(context: Context) {
        dataManager.initialize(context)
    }
}
