/*
 * Shows the upload status of the interview's answer videos and finishes the interview once the
 * uploads are done. SummaryPresenter loads the server summary; showSummary marks questions the
 * server counts as answered as uploaded, and refreshState pushes interviewApi's questions into the
 * list adapter. After a successful submit, the CV is submitted when the job requires one;
 * otherwise the finished dialog is shown. A close-apps counter kept in the sdk grows on every
 * pause, and from a count of 2, onCreate re-posts one pending or compressing video as a
 * VideoUploadEvent.
 */
package co.pelrivan.androidqa.features.interview.video.upload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.interview3.VideoUploadInfoActivity2
import org.greenrobot.eventbus.EventBus
import co.pelrivan.androidqa.R
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SummaryApiDao
import co.pelrivan.qasdk.dao.SummaryQuestionApiDao
import co.pelrivan.qasdk.upload.SingleVideoUploadService
import app.interview.data.InterviewLogCache
import app.interview.data.ServiceUtils
import di.ActivityComponent
import events.VideoUploadEvent
import javax.inject.Inject
import app.question.QuestionListAdapter
import app.question.SummaryPresenter
import app.question.SummaryView
import app.util.CallCodePoller
import app.util.DialogFactory

class VideoUploadInfoActivity : VideoUploadInfoActivity2(), SummaryView {

    private var adapter: QuestionListAdapter? = null
    private var presenter: SummaryPresenter? = null

    private var hasSubmitted = false
    /**
     * Lets onCreate post at most one VideoUploadEvent across both status loops.
     */
    private var canUpload = true
    /**
     * Stays true except when the screen pauses while finishing, so leaving through finish() is not
     * logged as an interruption.
     */
    private var isResumed = true

    lateinit var view: View

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun stopRefreshing() {
        super.stopRefreshing()
        // Once a refresh ends, the presenter is asked to upload the CV.
        presenter?.uploadCv(context)
    }

    override fun restartUploads() {
        // The summary is reloaded before the base class restarts the uploads.
        presenter?.loadSummary()
        super.restartUploads()
    }

    override fun showSubmitted(hasSubmitted: Boolean) {
        // When nothing was submitted and the interview is not finished, the summary is removed;
        // otherwise the finished dialog is shown.
        if (!hasSubmitted && !sdk.isFinishInterview()) {
            presenter?.removeSummary()
        } else {
            showInterviewFinished()
        }
    }

    override fun refreshState() {
        super.refreshState()
        // The current list is kept when interviewApi or its questions are null.
        if (interviewApi?.questions != null) {
            interviewApi?.questions?.let { this.questions = it }
            adapter?.setQuestions(this.questions)
        }
    }

    override fun showInfo(message: String?) {
        showInterviewFinished()
    }

    private fun showInterviewFinished() {
        DialogFactory.createSuccessDialog(context, getString(R.string.dialog_interview_finished_title), getString(R.string.dialog_interview_finished))
            .setConfirmClickListener {
                dialogShown = false
                it.dismiss()
            }
            .show()
        // dialogShown stays true while the dialog is open and is cleared by its confirm button.
        // Pull-to-refresh is switched off and any running refresh indicator is stopped.
        dialogShown = true
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.isRefreshing = false
        refreshState()
        onAllUploadsFinished()
    }

    private fun handleUploadComplete() {
        // Jobs that require a CV submit it through the presenter instead of showing the finished
        // dialog here.
        if (interviewApi.job.isRequireCv()) {
            presenter?.submitCv()
        } else {
            showInterviewFinished()
        }
    }

    override fun showSuccess(tag: String?) {
        // Call-code polling stops when the submission succeeds.
        if(sdk.isStartInterview()) CallCodePoller.getInstance().stop()
        hasSubmitted = true
        handleUploadComplete()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_upload_info_non_section
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = findViewById(R.id.view)

        interviewApi?.let { it.interviewCode?.let { it1 -> InterviewLogCache.addLog(it1, LogDao("Video Upload Status", "Open")) } }

        // Stable ids and a zero change duration make list updates redraw rows without the change
        // animation.
        adapter?.setHasStableIds(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator?.changeDuration = 0
        refreshState()
        presenter?.loadSummary()
        // Queued uploads are processed here only when SingleVideoUploadService is not already
        // running.
        if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService::class.java)) {
            processUploadQueue()
        }
        canUpload = true
        var list = sdk.getQuestionsByStatus("pending")
        for(item in list){
            if (canUpload){
                InterviewLogCache.addLog(sdk.getInterviewCode(), LogDao("Video Upload Status", "Status pending, id ${item.id}"))
                var count = sdk.getCloseApps()
                InterviewLogCache.addLog(sdk.getInterviewCode(), LogDao("Video Upload Status", "Count close apps $count"))
                // onPause raises this count by one, so a value of 2 means at least two pauses have
                // been counted; only then is the first pending video posted again.
                if(count >= 2){
                    EventBus.getDefault().post(VideoUploadEvent(item.videoPath, item.id))
                    canUpload = false
                }
            }
        }
        list = sdk.getQuestionsByStatus("compressing")
        for(item in list){
            if (canUpload){
                InterviewLogCache.addLog(sdk.getInterviewCode(), LogDao("Video Upload Status", "Status compressing, id ${item.id}"))
                var count = sdk.getCloseApps()
                InterviewLogCache.addLog(sdk.getInterviewCode(), LogDao("Video Upload Status", "Count close apps $count"))
                if(count >= 2){
                    // A compressing item has its video path saved again before it is posted, and
                    // this happens only if no pending item was posted.
                    sdk.saveVideoPath(item, item.videoPath)
                    EventBus.getDefault().post(VideoUploadEvent(item.videoPath, item.id))
                    canUpload = false
                }
            }
        }
        presenter?.openSummary(context)
        // The extra view is made visible only when the sdk asks for it.
        if(sdk.shouldShowView()){
            view.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter and presenter arrive through these injected setters; every use goes through ?.,
     * so a call is skipped while either one is missing.
     */
    @Inject
    fun setAdapter(adapter: QuestionListAdapter) {
        this.adapter = adapter
    }

    @Inject
    fun setPresenter(presenter: SummaryPresenter) {
        this.presenter = presenter
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) isResumed = false
        var counter  = sdk.getCloseApps()
        // Both branches add one, so 0 becomes 1 and 2 becomes 3, and the count read in onCreate
        // grows with each pause.
        counter = if(counter == 0) 1 else counter + 1
        sdk.setCloseApps(counter)
        InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Upload Status", "Count close apps ${sdk.getCloseApps()}"))
        interviewApi?.let {
            it.interviewCode?.let { interviewCode ->
                if (isResumed && sdk.isStartInterview()) {
                    InterviewLogCache.addLog(interviewCode, LogDao("Interruption", "After start Q&A"))
                }
                if (isResumed && !sdk.isStartInterview()) {
                    InterviewLogCache.addLog(interviewCode, LogDao("Interruption", "Before start Q&A"))
                }
            }
        }
        if(sdk.isStartInterview()) {
            CallCodePoller.getInstance().stop()
        }


    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // The summary reload and the upload restart happen only while SingleVideoUploadService is
        // not running.
        if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService::class.java)) {
            presenter?.loadSummary()
            restartUploads()
        }
        if(sdk.isStartInterview()) {
            CallCodePoller.getInstance().start()
        }
    }

    override fun showSummary(summaryApiDao: SummaryApiDao) {
        val result: List<SummaryQuestionApiDao>? = summaryApiDao?.result
        var sizeSummary = result!!.size
        for (j in 0 .. sizeSummary-1) {
            val summary: SummaryQuestionApiDao = summaryApiDao?.result!![j]
            var sizeQuestions = questions.size
            for (i in 0 .. sizeQuestions-1) {
                val question = questions[i]
                // A summary entry applies when its question_id equals the question id as an Int
                // and answered_counter is 1; questions already marked as uploaded are skipped.
                if (summary.question_id == question.id.toInt() && summary.answered_counter == 1 && question.uploadStatus != "uploaded") {
                    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Upload Status", "Video Status Changed id ${question.id}"))
                    sdk.markAsUploaded(question)
                }
            }
        }
        // Reloads the questions so the adapter shows the changed statuses.
        refreshState()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, VideoUploadInfoActivity::class.java)
            context.startActivity(starter)
        }
    }

}
