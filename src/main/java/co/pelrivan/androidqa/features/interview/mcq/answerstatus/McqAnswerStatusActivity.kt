/*
 * Shows a grid of the session's multiple-choice questions with their answered state, and lets the
 * user open a question, end the session or leave through a done action. onCreate reads the
 * questions from interviewApi, builds the grid and asks the presenter for a summary. showSummary
 * marks the answered questions through sdk and redraws the grid, while a countdown built from
 * duration_left can end the session when time runs out. The sessionFinished flag is set only by
 * lockSessionUi, and it decides whether taps open questions, what the back button does and whether
 * the done item shows. The presenter reports back through the SummaryView overrides, and most of
 * those paths end in showInterviewFinishedDialog.
 */
package co.pelrivan.androidqa.features.interview.mcq.answerstatus

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.finished.CustomFinishedActivity
import co.pelrivan.androidqa.features.interview.finished.FinishedActivity
import co.pelrivan.androidqa.features.interview.section.mcq.singletest.NonSectionSingleMcqTestActivity
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SummaryApiDao

import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.TimeFormatter
import app.interview.data.InterviewLogCache
import app.databinding.McqAnswerStatusBinding
import app.question2.QuestionAdapter
import app.question2.QuestionPresenter
import app.question2.SummaryView
import app.interview3.MvpActivity
import di.ActivityComponent
import config.AppConfig
import logging.ErrorLogger

import javax.inject.Inject

class McqAnswerStatusActivity : MvpActivity(),
    SummaryView {
    private var adapter: QuestionAdapter? = null
    private var presenter: QuestionPresenter? = null
    private var sessionQuestion: QuestionApiDao? = null

    private lateinit var binding: McqAnswerStatusBinding

    private var countDownTimer: CountDownTimer? = null

    /**
     * Makes sure the warning colour on the time bar is applied once, on the first tick at five
     * seconds or less.
     */
    private var timeWarningShown: Boolean = false
    private var sessionFinished: Boolean = false
    /**
     * Set once in onCreate and used as the total in loadQuestions, even after later reloads
     * replace the questions list.
     */
    private var questionCount = 0
    /**
     * Replaced on every loadQuestions call with sdk's current interview data, so it is the list
     * that showSummary matches ids against.
     */
    private var questions: List<QuestionApiDao> = arrayListOf()

    private var toolbarBackground: Drawable? = null
    private var doneButtonBackground: Drawable? = null

    private var selectedBackground: GradientDrawable? = null
    private var unselectedBackground: GradientDrawable? = null

    override fun getLayoutId(): Int = R.layout.activity_mcq_answer_status
    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Setter injection, filled when injectDependencies calls activityComponent.inject(this).
     */
    @Inject
    fun setPresenter(presenter: QuestionPresenter) {
        this.presenter = presenter
    }

    @Inject
    fun setAdapter(adapter: QuestionAdapter) {
        this.adapter = adapter
    }

    /**
     * Attaches this activity as the presenter's view, so presenter results arrive through
     * setSubmitted, showWarning, showError, showInfo and showSummary. releaseResources detaches it
     * again.
     */
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = McqAnswerStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(binding.toolbar.toolbar)
        // When the locale's country code contains "PT", the toolbar title switches to the smaller
        // bold style.
        var country = AppConfig.getLocale().country
        if (country.contains("PT")) {
            binding.toolbar.toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }
        interviewApi?.interviewCode?.let {
            InterviewLogCache.addLog(
                it, LogDao(
                    "MCQ Answer Status",
                    "Open"
                )
            )
        }
        // The flag is read before it is set to true, so returning is true only if an earlier visit
        // left it set. Item taps clear it before they close this screen. Reading it after the
        // setter would always give true.
        val returning = sdk.isSessionActive()
        sdk.setSessionActive(true)
        binding.descStatus.visibility = View.VISIBLE
        if (!sdk.isSelfPace()) {
            binding.descStatus.text = getString(R.string.desc_answer_status_non_selfpace);
        }
        questions = interviewApi.questionsAndSubs
        questionCount = questions.size
        sessionQuestion = sdk.getCurrentQuestion()

        // swipe refresh
        binding.swipeRefresh.setOnRefreshListener { loadQuestions() }
        // The grid has one column per question, up to five columns. For example, 3 questions give
        // 3 columns and 12 give 5. coerceAtLeast(1) keeps the span valid when there are no
        // questions, because GridLayoutManager rejects a span below 1.
        var gridColumn = questionCount
        if (gridColumn >= 5) gridColumn = 5

        // fetching questions
        val layoutManager = GridLayoutManager(this, gridColumn.coerceAtLeast(1))
        binding.uploadInfoList.layoutManager = layoutManager
        binding.uploadInfoList.adapter = adapter
        // The summary comes back through showSummary, which marks the answered questions and calls
        // loadQuestions again.
        presenter?.loadSummary()

        startTimer()
        loadQuestions()
        subscribeItemClicks()

        // On a return visit to a timed session with time still left, the session is finished. The
        // UI is then locked in every return case, so no more answers can be changed.
        if (returning) {
            if (!sdk.isSelfPace() && interviewApi.duration_left > 0) {
                finishSession()
            }

            // if the user is returning back to this screen
            // will disable all UNANSWERED items
            // will disable all update/change button
            lockSessionUi()
        }
        setupEndSectionButton()

        // show all the same as the last state
        // and no more update any answer
        if (sdk.isFinishInterview()) {
            binding.descStatus.visibility = View.GONE
            finishSession()
        }
        // Runs after the finish checks above, so resetData is called whatever the session state
        // is.
        presenter?.resetData(context)

        applyCircleColors()
    }

    /**
     * In dark theme the done title is recoloured black with a span over its whole length. The
     * item's visibility follows sessionFinished, and lockSessionUi refreshes it through
     * invalidateOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_upload_info, menu)

        // change the color of done button
        if (sdk.isDarkTheme()) {
            val menuItem: MenuItem? = menu.findItem(R.id.action_done)
            val spanString = SpannableString(menuItem?.title)
            spanString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                ), 0, spanString.length, 0
            )
            menuItem?.title = spanString
        }

        // only show the done button once the session is finished
        menu.findItem(R.id.action_done).isVisible = sessionFinished
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            sdk.finishInterview()
            // A null or empty finish_page_url from the company leads to the standard finished
            // screen. Any other value leads to the custom one.
            if (interviewApi.company?.finish_page_url.isNullOrEmpty()) {
                FinishedActivity.start(context)
            } else {
                CustomFinishedActivity.start(context)
            }
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The subscription handle is not kept, so the CheckResult warning is suppressed. Taps do
     * nothing once sessionFinished is true.
     */
    @SuppressLint("CheckResult")
    private fun subscribeItemClicks() {
        adapter?.getItemClick()?.subscribe(
            {
                if (!sessionFinished) {
                    val answeredQuestion = sdk.findParentQuestion(it!!.id)
                    // A null parent means the tapped item is launched on its own with 0L as the
                    // second id. Otherwise the parent's id is launched with the tapped item's id
                    // as the sub-question.
                    if (answeredQuestion == null) {
                        InterviewLogCache.addLog(interviewApi.interviewCode,
                            LogDao("MCQ Answer Status", "Tap item question, answer item id ${it.id}"))
                        NonSectionSingleMcqTestActivity.Launcher.launch(context, it.id, 0L)
                    } else {
                        InterviewLogCache.addLog(interviewApi.interviewCode,
                            LogDao("MCQ Answer Status", "Tap item question, answer item id ${it.id}"))
                        NonSectionSingleMcqTestActivity.Launcher.launch(
                            context,
                            answeredQuestion.id,
                            it.id
                        )
                    }
                    // This screen closes after launching the question screen. Launcher.launch
                    // starts a new instance to return here, which is no return to the session.
                    sdk.setSessionActive(false)
                    finish()
                }
            }, {
                ErrorLogger.logError(it, "Item click failed")
            }
        )
    }

    /**
     * A submitted session, or one whose answers are still waiting to upload, goes straight to the
     * finished dialog. Otherwise the presenter is asked to check the status again.
     */
    override fun setSubmitted(submitted: Boolean) {
        if (submitted || sdk.isAnswerUploadPending()) {
            showInterviewFinishedDialog()
            return
        }
        presenter?.checkStatus()
    }

    /**
     * Stops call-code polling first. When the job requires a CV, the presenter checks the upload.
     * Otherwise the finished dialog is shown.
     */
    override fun showWarning(message: String) {
        if (sdk.isCallCodeActive()) {
            CallCodePoller.getInstance().stop()
        }
        if (interviewApi.job.isRequireCv) {
            presenter?.checkCvUploaded(context)
        } else {
            showInterviewFinishedDialog()
        }
    }

    /**
     * Retitles the dialog that is currently open, if there is one, while the presenter fetches the
     * CV data.
     */
    override fun showError(message: String) {
        presenter?.fetchCvData(context)
        dialog?.setTitleText(getString(R.string.finishing_session))
    }

    private fun setupEndSectionButton() {
        binding.endButton.setOnClickListener {

            // Stored in the shared dialog field so that finishSession and showError can retitle it
            // and showInterviewFinishedDialog can dismiss it.
            dialog =
                DialogFactory.createConfirmCancelDialog(
                    context,
                    getString(R.string.end_section),
                    getString(R.string.dialog_end_session_message),
                    getString(R.string.end_session),
                    context.getString(R.string.cancel),
                    {
                        it.dismissWithAnimation()
                        finishSession()
                    }
                )

            dialog?.show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        interviewApi?.interviewCode?.let {
            InterviewLogCache.addLog(
                it,
                LogDao("MCQ Answer Status", "User Action, Press Back Button")
            )
        }
        // After the session is finished, back shows a warning whose confirm only dismisses it, so
        // the screen stays open. Before that, back behaves as normal.
        if (sessionFinished) {
            DialogFactory.createConfirmCancelDialog(
                context,
                getString(R.string.upload_warning_finished_title),
                getString(R.string.upload_warning_finished_msg),
                getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel),
                {
                    it.dismissWithAnimation()
                }
            ).show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Logs the message and then treats the session as finished.
     */
    override fun showInfo(message: String) {
        ErrorLogger.log(message)
        showInterviewFinishedDialog()
    }

    /**
     * Called from the timer's end, the end-section confirm, a timed return visit and the
     * already-finished check in onCreate. It does nothing when sdk reports the interview as
     * started. Otherwise the presenter's loadQuestions with the current question drives the later
     * callbacks.
     */
    private fun finishSession() {
        if (!sdk.isStartInterview()) {
            presenter?.loadQuestions(context, sessionQuestion)
            dialog?.setTitleText(getString(R.string.finishing_session))
        }
    }

    /**
     * Turns off pull-to-refresh and stops any spinner so the locked grid can't be reloaded. It
     * then locks the UI and replaces any open dialog.
     */
    private fun showInterviewFinishedDialog() {
        // stop refreshing
        binding.swipeRefresh.isEnabled = false
        binding.swipeRefresh.isRefreshing = false

        lockSessionUi()

        if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
        // Checked after lockSessionUi has called sdk.setFinishInterview(true).
        if (sdk.isFinishInterview()) {
            DialogFactory.createSuccessDialog(
                context,
                getString(R.string.dialog_interview_finished_title),
                getString(R.string.dialog_interview_finished)
            ).setConfirmClickListener { sweetAlertDialog -> sweetAlertDialog.dismiss() }.show()
        }
    }

    /**
     * question_ids and answered_counters are read as parallel lists, and a counter of exactly 1
     * marks that id as answered. For example, ids [7, 9] with counters [1, 0] mark only 7. An id
     * is matched against top-level questions that have no sub-questions, and against the
     * sub-questions of those that do.
     */
    override fun showSummary(summary: SummaryApiDao) {
        summary.result!!.forEach {
            if (it.question_ids != null && it.answered_counters != null) {
                for (i in it.question_ids!!.indices) {
                    val id = it.question_ids!![i]
                    if (it.answered_counters!![i] == 1) {
                        for (j in 0 until questions.size) {
                            val subQuestions = questions[j].sub_questions
                            if (subQuestions.isNullOrEmpty()) {
                                if (questions[j].id == id) {
                                    // A log entry is written only when the state changes from
                                    // unanswered. setAnswered still runs on every match.
                                    if (!questions[j].isAnswered) {
                                        InterviewLogCache.addLog(interviewApi.interviewCode,
                                            LogDao("MCQ Answer Status", "Answered, MCQ Status Changed id ${questions[j].id}"))
                                    }
                                    sdk.setAnswered(questions[j])
                                }
                            } else {
                                for (sub in subQuestions) {
                                    if (sub.id == id) {
                                        if (!sub.isAnswered) {
                                            InterviewLogCache.addLog(interviewApi.interviewCode,
                                                LogDao("MCQ Answer Status", "Answered, MCQ Status Changed id ${sub.id}"))
                                        }
                                        sdk.setAnswered(sub)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Redraws the grid and the answered count from sdk's updated data.
        loadQuestions()
    }

    /**
     * Sets the flag that blocks taps and changes the back behaviour, marks the interview finished
     * in sdk, and hides the end button, the time bar and the description.
     */
    private fun lockSessionUi() {
        sessionFinished = true

        // refresh the menu so the done button is shown
        invalidateOptionsMenu()

        sdk.setFinishInterview(true)
        binding.endButton.visibility = View.GONE
        binding.questionTimeBar.container.visibility = View.GONE
        binding.descStatus.visibility = View.GONE
    }

    /**
     * Self-paced sessions have no timer and hide the bar. Otherwise the countdown starts from
     * duration_left in seconds and ticks every second. For example, 90 becomes 90000 ms.
     */
    private fun startTimer() {
        if (sdk.isSelfPace()) {
            binding.questionTimeBar.container.visibility = View.GONE
        } else {
            binding.questionTimeBar.timeLabel.text = getString(R.string.time_left)
            val startTimeDuration = interviewApi.duration_left * 1000L
            countDownTimer = object : CountDownTimer(startTimeDuration, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val seconds = millisUntilFinished / 1000
                    if (seconds <= 5 && !timeWarningShown) {
                        binding.questionTimeBar.container.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.failed)
                        )
                        timeWarningShown = true
                    }
                    // Writes the seconds left back on each tick, so a later visit reads the
                    // current duration_left.
                    sdk.updateDurationLeft(interviewApi, seconds.toInt())
                    binding.questionTimeBar.timeText.text =
                        TimeFormatter.formatMillis(millisUntilFinished)
                }

                override fun onFinish() {
                    // finishing by timer
                    sdk.updateDurationLeft(interviewApi, 0)
                    finishSession()
                }
            }.start()
        }
    }

    /**
     * Call-code polling runs only while this screen is in the foreground. onPause stops it again.
     */
    override fun onResume() {
        super.onResume()
        if (sdk.isCallCodeActive()) {
            CallCodePoller.getInstance().start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (sdk.isCallCodeActive()) {
            CallCodePoller.getInstance().stop()
        }
    }

    override fun onDestroy() {
        // Cancelled here so that ticks and onFinish can't touch the binding or finish the session
        // after the screen is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Also serves as the swipe-refresh listener. It refetches the interview from sdk, pushes the
     * list to the adapter and counts answered items against questionCount. For example, 4 answered
     * out of 10 fills the string with 4 and 10.
     */
    private fun loadQuestions() {
        interviewApi = sdk.getCurrentInterview()
        questions = interviewApi.questionsAndSubs

        adapter?.submitItems(questions)
        var answered = 0
        for (i in questions.indices) {
            if (questions[i].isAnswered) {
                answered++
            }
        }
        binding.totalAnsweredText.text = getString(
            R.string.bla_of_bla_questions_answered,
            answered,
            questionCount
        )
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Tints the selected and unselected legend circles, the toolbar background and the end button
     * with the theme colour. The toolbar and button are tinted only when their backgrounds are
     * GradientDrawables. In dark theme, black replaces the theme colour on the circles and button,
     * and it is applied after the theme colour so it wins.
     */
    private fun applyCircleColors() {
        selectedBackground =
            ContextCompat.getDrawable(context, R.drawable.circle_answer_selected_24) as (GradientDrawable)
        unselectedBackground =
            ContextCompat.getDrawable(context, R.drawable.circle_answer_unselected_24) as (GradientDrawable)

        toolbarBackground = binding.toolbar.toolbar.background
        doneButtonBackground = binding.endButton.background
        if (toolbarBackground is GradientDrawable) {
            (toolbarBackground as GradientDrawable).setColor(sdk.getThemeColor())
        }
        if (doneButtonBackground is GradientDrawable) {
            if (sdk.isDarkTheme()) {
                (doneButtonBackground as GradientDrawable).setStroke(1, ContextCompat.getColor(context, R.color.black))
                (doneButtonBackground as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.black))
            } else {
                (doneButtonBackground as GradientDrawable).setStroke(1, sdk.getThemeColor())
                (doneButtonBackground as GradientDrawable).setColor(sdk.getThemeColor())
            }

        }

        selectedBackground?.setColor(sdk.getThemeColor())
        selectedBackground?.setStroke(4, sdk.getThemeColor())
        unselectedBackground?.setStroke(4, sdk.getThemeColor())

        if (sdk.isDarkTheme()) {
            selectedBackground?.setColor(ContextCompat.getColor(context, R.color.black))
            selectedBackground?.setStroke(4, ContextCompat.getColor(context, R.color.black))
            unselectedBackground?.setStroke(4, ContextCompat.getColor(context, R.color.black))
        }
        binding.selectedText.setCompoundDrawablesWithIntrinsicBounds(selectedBackground, null, null, null)
        binding.unselectedText.setCompoundDrawablesWithIntrinsicBounds(unselectedBackground, null, null, null)

        if (sdk.isDarkTheme()) {
            binding.toolbar.toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            binding.endButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    /**
     * Starts this screen with no extras, because it reads all of its state from sdk and
     * interviewApi.
     */
    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    McqAnswerStatusActivity::class.java
                )
            )
        }
    }
}
