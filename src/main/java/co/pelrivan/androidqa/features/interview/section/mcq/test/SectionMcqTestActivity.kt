/*
 * Runs the timed question screen of an interview section. It shows one MCQ, freetext or
 * rating-scale question at a time through SectionMcqQuestionView and keeps section and question
 * position in the shared `sdk` state. A submit from the view goes to the presenter, or straight to
 * showResult when nothing was answered. showResult moves the sdk question or sub-question index
 * and then shows the next or previous question, or ends the section. finishSection shows a loading
 * dialog and then opens the answer-status screen or submits the section, and reset hands off to
 * the next section's info screen. The flags dialogShowing, helpOpened, lastTimesUp, infoShown and
 * testRunning are shared across these callbacks to block repeated submits and hand-offs.
 */
package co.pelrivan.androidqa.features.interview.section.mcq.test

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import answer.QuestionPresenter
import answer.QuizView
import app.interview3.MvpActivity
import app.callback.ViewClickListener
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.section.mcq.answerstatus.SectionMcqAnswerStatusActivity
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.widget.SectionMcqQuestionView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.orhanobut.hawk.Hawk
import config.AppConfig
import di.ActivityComponent
import events.KeyboardEvent
import java.util.Locale
import javax.inject.Inject
import app.interview.data.InterviewLogCache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popup.PopupDialog
import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.TimeFormatter

/**
 * MCQ / freetext question-answer screen. Handles the per-question navigation
 * and hands rendering to [SectionMcqQuestionView].
 */
class SectionMcqTestActivity : MvpActivity(), QuizView, SectionMcqQuestionView.ViewListener {

    /**
     * Set by activityComponent.inject in injectDependencies and null before that, so every use
     * goes through a safe call.
     */
    @set:Inject
    var presenter: QuestionPresenter? = null

    lateinit var toolbar: Toolbar
    lateinit var viewDivider: View
    lateinit var mcqTestView: SectionMcqQuestionView
    lateinit var lyCounter: FrameLayout
    lateinit var txtCounterBottom: TextView

    private var sectionDao: SectionApiDao? = null
    private var questionCount = 0
    /**
     * Zero-based position from sdk.getQuestionIndex; advanceQuestion compares it with
     * questionCount - 1 to detect the last question.
     */
    private var currentQuestionIndex = 0
    /**
     * Assigned in onCreate before any callback reads it; onSubmitContinue keeps the previous value
     * when the view passes a null question.
     */
    private lateinit var currentQuestion: QuestionApiDao
    private var currentSubQuestion: QuestionApiDao? = null
    /**
     * Direction of the last step, stored by showResult and read later by advanceQuestion.
     */
    private var isNext = true
    /**
     * True while the loading dialog is up, as set by setTimerVisible; onSubmitContinue ignores
     * submits while it is set.
     */
    private var dialogShowing = false
    /**
     * Set when help opens and cleared in onResume; onTimerDone, reset and finishSection skip their
     * work while it is true.
     */
    private var helpOpened = false
    /**
     * The timesUp value of the last onSubmitContinue; onTimerDone returns early when it is true.
     */
    private var lastTimesUp = false
    /**
     * Set by reset once the next screen has been started, so a second reset or timer end does not
     * hand off again.
     */
    private var infoShown = false
    private var sectionTitle = "Section MCQ FTQ Question Default"
    private var tooltipDialog: PopupDialog? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole seconds left on the tooltip countdown, written by SectionCountdownTimer on each tick.
     */
    private var remainingSeconds = 0L
    private var currentSectionIndex = 0
    private var totalSections = 0
    /**
     * While true, onPause logs an interruption; it is cleared before leaving through answer
     * status, reset or help.
     */
    private var testRunning = true
    private var toolbarBackground: Drawable? = null

    override fun getLayoutId(): Int = R.layout.activity_section_mcq_test

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    /**
     * No extras are passed; the screen reads everything it needs from sdk.
     */
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, SectionMcqTestActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must be bound before the toolbar and question view are touched below.
        bindViews()
        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)
        // Locales whose country contains "PT" get a smaller bold title style.
        if (AppConfig.getLocale().country.contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }
        sectionDao = sdk.getCurrentSection()
        currentQuestion = sdk.getCurrentQuestion()
        questionCount = sdk.getTotalQuestions()
        // currentQuestion must be read before its index is looked up and before updateSectionTitle
        // uses it.
        currentQuestionIndex = sdk.getQuestionIndex(currentQuestion.id)
        currentSectionIndex = sdk.getSectionIndex()
        totalSections = sdk.getTotalSections()
        updateSectionTitle()
        mcqTestView.setViewListener(this)
        mcqTestView.question = currentQuestion
        lyCounter.visibility = View.GONE

        // The tooltip shows once per section while sdk's tooltip flag is unset, for rating-scale
        // sections or sections with a non-empty sample_question; both branches do the same thing.
        if (sdk.isRatingScaleSection() && !sdk.isTooltipShown()) {
            showTooltipDialog()
        } else if (sectionDao!!.sample_question.isNotEmpty() && !sdk.isTooltipShown()) {
            showTooltipDialog()
        }
        applyToolbarStyle()
    }

    private fun applyToolbarStyle() {
        // Only a GradientDrawable background gets the theme colour; any other background is left
        // as it is.
        toolbarBackground = toolbar.background
        val bg = toolbarBackground
        if (bg is GradientDrawable) {
            bg.setStroke(1, sdk.getThemeColor())
            bg.setColor(sdk.getThemeColor())
        }
        // Light themes get a black title and overflow icon, and show the divider only when answer
        // status is also enabled.
        if (sdk.isLightTheme()) {
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            val mode = toolbar.overflowIcon
            mode?.setTint(ContextCompat.getColor(context, R.color.black))
            if (sdk.isAnswerStatusEnabled()) {
                viewDivider.visibility = View.VISIBLE
            }
        }
    }

    override fun onSubmitContinue(question: QuestionApiDao?, subQuestion: QuestionApiDao?, isNext: Boolean, timesUp: Boolean) {
        // Submits are dropped while the loading dialog is showing.
        if (dialogShowing) return

        lastTimesUp = timesUp
        if (question != null) {
            currentQuestion = question
        }
        currentSubQuestion = subQuestion

        // An answer counts as empty only when selectedAnswer and answer are both empty and no
        // sub-question was passed. In that case the presenter is skipped and navigation happens
        // directly.
        val answerEmpty = currentQuestion.selectedAnswer.isNullOrEmpty()
            && currentQuestion.answer.isNullOrEmpty()
            && currentSubQuestion == null
        if (answerEmpty) {
            showResult(timesUp, isNext)
        } else {
            presenter?.answerQuestion(currentQuestion, currentSubQuestion, timesUp, isNext, false)
        }
    }

    /**
     * Forwards the media attempt to the presenter unchanged.
     */
    override fun onSubmitMediaAttempt(question: QuestionApiDao?) {
        presenter?.addMedia(question)
    }

    /**
     * While help is open the timer end is ignored; onResume clears helpOpened. A time-up submit
     * that reached onSubmitContinue has already moved on, and once info is shown the section has
     * already been handed off, so nothing is submitted twice.
     */
    override fun onTimerDone() {
        if (helpOpened || lastTimesUp) return

        // With the dialog up but no hand-off yet, timed-out forward navigation is forced.
        // showResult(true, true) ends in finishSection(true), which submits only when answer
        // status is disabled, so the enabled case submits here.
        if (dialogShowing || infoShown) {
            if (!infoShown) {
                showResult(true, true)
                if (sdk.isAnswerStatusEnabled()) {
                    presenter?.submitSection(context, sectionDao, true)
                }
            }
            return
        }
        // Normal case with no dialog and no hand-off: submit the section as timed out.
        presenter?.submitSection(context, sectionDao, true)
    }

    override fun showNextQuestion2(timesUp: Boolean, isNext: Boolean) {
        // Sends the current question to the presenter together with the navigation flags.
        presenter?.sendQuestion(context, currentQuestion, timesUp, isNext)
    }

    override fun showResult(timesUp: Boolean, isNext: Boolean) {
        this.isNext = isNext
        // Question, count and index are refreshed from sdk before stepping, so advanceQuestion
        // later sees the index from before the step.
        currentQuestion = sdk.getCurrentQuestion()
        questionCount = sdk.getTotalQuestions()
        currentQuestionIndex = sdk.getQuestionIndex(currentQuestion.id)

        // Questions with sub-questions step the sub-question index, and other questions step the
        // question index. Backward steps also clear the navigation flag.
        if (!currentQuestion.sub_questions.isNullOrEmpty()) {
            if (isNext) {
                sdk.increaseSubQuestionIndex()
            } else {
                sdk.setNavigationFlag(false)
                sdk.decreaseSubQuestionIndex()
            }
        } else if (isNext) {
            sdk.increaseQuestionIndex()
        } else {
            sdk.setNavigationFlag(false)
            sdk.decreaseQuestionIndex()
        }

        // When time is up the section ends whatever step was just taken.
        if (timesUp) {
            finishSection(true)
        } else {
            // Re-read after stepping. On a forward step past the last sub-question, the question
            // index is also advanced. The code then tries the next question, ends the section on
            // the last one, or asks the view for the next question.
            currentQuestion = sdk.getCurrentQuestion()
            if (!currentQuestion.sub_questions.isNullOrEmpty()) {
                if (isNext) {
                    if (sdk.hasNextSubQuestion()) {
                        mcqTestView.showNextQuestion()
                    } else {
                        sdk.increaseQuestionIndex()
                        if (sdk.hasNextQuestion()) {
                            advanceQuestion()
                        } else if (sdk.isLastQuestion()) {
                            finishSection(false)
                        } else {
                            mcqTestView.showNextQuestion()
                        }
                    }
                } else {
                    mcqTestView.showPrevQuestion()
                }
            } else {
                // Without sub-questions, advanceQuestion decides. With questionCount 5, index 4
                // going forward ends the section, and index 2 shows the next question.
                advanceQuestion()
            }
        }
        // Runs on every path, including when time is up.
        presenter?.beginNavigation(context)
    }

    override fun reset() {
        // Skipped while help is open or once a hand-off has already happened; infoShown makes this
        // run only once.
        if (helpOpened || infoShown) return

        testRunning = false
        // The section index moves first, so hasNextSection and getCurrentSection below refer to
        // the following section.
        sdk.increaseSectionIndex()
        infoShown = true
        if (sdk.hasNextSection()) {
            val currentDao = sdk.getCurrentSection()
            // An "interview" type opens video info, rating-scale sections open rating info, and
            // anything else opens MCQ info. With no section left, the status screen opens.
            if (currentDao.type == "interview") {
                SectionVideoInfoActivity.start(context)
            } else if (sdk.isRatingScaleSection()) {
                SectionRatingScaleInfoActivity.start(context, false, false)
            } else if (currentDao.sub_type == "rating_scale") {
                SectionRatingScaleInfoActivity.start(context, false, false)
            } else {
                SectionMcqInfoActivity.start(context, false)
            }
        } else {
            SectionStatusActivity.start(context)
        }
        // The activity is finished so going back does not return to this section.
        finish()
    }

    override fun onShowQuestion(question: QuestionApiDao?) {
        // Records the shown question as last seen through the presenter.
        presenter?.addLastSeen(question)
    }

    override fun onError(error: Throwable) {
        // With progress above zero the base class handles the error. Otherwise a message
        // containing "not authorized" (lowercased in the default locale) shows the unauthorized
        // dialog once per sdk flag. Any other error ends the section as timed out through
        // showResult(true, true).
        if (mcqTestView.currentProgress > 0) {
            super.onError(error)
        } else if (error.message?.lowercase(Locale.getDefault())?.contains("not authorized") == true && !sdk.isUnauthorizedShown()) {
            sdk.setUnauthorizedShown(true)
            showUnauthorizedDialog()
        } else {
            showResult(true, true)
        }
    }

    /**
     * When answer status is enabled, the times-up texts are never used and dialogShowing mirrors
     * show. Otherwise dialogShowing also stays true while progress is 5 or less in a timed section,
     * even when hiding, which blocks onSubmitContinue.
     */
    override fun setTimerVisible(show: Boolean, timesUp: Boolean) {
        var timesUpFlag = timesUp
        dialogShowing = if (sdk.isAnswerStatusEnabled()) {
            timesUpFlag = false
            show
        } else {
            show || (mcqTestView.currentProgress <= 5 && !sdk.isSelfPace())
        }

        if (show) {
            // Any previous dialog is dismissed before it is replaced.
            dialog?.dismissWithAnimation()
            // The times-up texts are used only when timesUp holds and progress is exactly 0. The
            // last section (currentSectionIndex 2 of totalSections 3, since 2 + 1 == 3) gets the
            // end text, and other sections get the next-section text.
            dialog = if (timesUpFlag && mcqTestView.currentProgress == 0L) {
                if (currentSectionIndex + 1 == totalSections) {
                    DialogFactory.createLoadingDialogWithContent(
                        context,
                        getString(R.string.times_up),
                        getString(R.string.times_up_desc_end)
                    )
                } else {
                    DialogFactory.createLoadingDialogWithContent(
                        context,
                        getString(R.string.mcq_times_up),
                        getString(R.string.finish_message_next_section)
                    )
                }
            } else {
                DialogFactory.createLoadingDialog(context)
            }
            val loadingDialog = dialog
            // Shows the dialog only when it is not already showing.
            if (loadingDialog != null && !loadingDialog.isShowing) {
                loadingDialog.show()
            }
        } else {
            dialog?.dismissWithAnimation()
            dialog = null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)
        // The help icon is tinted black in light themes to match the toolbar title.
        if (sdk.isLightTheme()) {
            menu.findItem(R.id.action_help)?.icon?.setTint(ContextCompat.getColor(context, R.color.black))
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_help) {
            // Setting helpOpened and clearing testRunning first means onPause does not log an
            // interruption, and the timer end is ignored until onResume.
            helpOpened = true
            testRunning = false
            SectionMcqInfoActivity.start(context, true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPlayerComplete() {}

    override fun onPause() {
        super.onPause()
        // Media is stopped on every pause and resumed in onResume.
        mcqTestView.stopMediaPlayback(false)
        val interview = interviewApi
        val code = interview?.interviewCode
        // Interruptions are logged only when an interview code exists and the test is running. The
        // text depends on whether the interview has started.
        if (interview != null && code != null) {
            if (testRunning && sdk.isStartInterview()) {
                InterviewLogCache.addLog(code, LogDao("Interruption", "After start Q&A"))
            }
            if (testRunning && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(code, LogDao("Interruption", "Before start Q&A"))
            }
        }
        // The call-code poller runs only after the interview has started, stopped here and
        // restarted in onResume.
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().stop()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from help restores testRunning; helpOpened is cleared on every resume.
        if (helpOpened) {
            testRunning = true
        }
        helpOpened = false
        mcqTestView.resumeMediaPlayback()
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().start()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is checked first so EventBus does not see the same subscriber registered
        // twice; onStop unregisters, so keyboard events arrive only between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCounterUpdate(question: QuestionApiDao?, counter: Int) {
        // Fills the counter with the current count, max_length and min_length, and turns every "/
        // " in the result into "/".
        txtCounterBottom.text = context.getString(
            R.string.bla_words_at_least_bla,
            counter,
            question?.max_length,
            question?.min_length
        ).replace("/ ", "/")
    }

    override fun onDestroy() {
        // The view is destroyed and the tooltip countdown is cancelled before the base teardown.
        mcqTestView.destroyView()
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Must run before any view field is used; onCreate calls it first.
     */
    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        mcqTestView = findViewById(R.id.mcq_test_view)
        lyCounter = findViewById(R.id.ly_counter)
        txtCounterBottom = findViewById(R.id.txt_counter_bottom)
        viewDivider = findViewById(R.id.view)
    }

    private fun updateSectionTitle() {
        // The sdk index is zero-based and is incremented for display, so index 0 gives "Section 1
        // …". The title is also stored under the Hawk keys audio_name and video_name.
        var sectionNumber = sdk.getSectionIndex()
        val subs = currentQuestion.sub_questions
        // With sub-questions, the type comes from the current sub-question and the method returns
        // without checking the parent. A null type_child leaves the title unchanged.
        if (!subs.isNullOrEmpty()) {
            currentSubQuestion = sdk.getCurrentSubQuestion()
            if (currentSubQuestion?.type_child != null) {
                if (currentSubQuestion?.type_child == "freetext") {
                    sectionNumber++
                    sectionTitle = "Section $sectionNumber FTQ Question"
                    Hawk.put("audio_name", "Section $sectionNumber FTQ Question")
                    Hawk.put("video_name", "Section $sectionNumber FTQ Question")
                } else {
                    sectionNumber++
                    sectionTitle = "Section $sectionNumber MCQ Question"
                    Hawk.put("audio_name", "Section $sectionNumber MCQ Question")
                    Hawk.put("video_name", "Section $sectionNumber MCQ Question")
                }
            }
            return
        }

        if (currentQuestion.type_child != null) {
            if (currentQuestion.type_child == "freetext") {
                sectionNumber++
                sectionTitle = "Section $sectionNumber FTQ Question"
                Hawk.put("audio_name", "Section $sectionNumber FTQ Question")
                Hawk.put("video_name", "Section $sectionNumber FTQ Question")
            } else if (sdk.getCurrentSection().sub_type == "rating_scale") {
                sectionNumber++
                sectionTitle = "Section $sectionNumber Rating Scale Question"
                Hawk.put("audio_name", "Section $sectionNumber Rating Scale Question")
                Hawk.put("video_name", "Section $sectionNumber Rating Scale Question")
            } else {
                sectionNumber++
                sectionTitle = "Section $sectionNumber MCQ Question"
                Hawk.put("audio_name", "Section $sectionNumber MCQ Question")
                Hawk.put("video_name", "Section $sectionNumber MCQ Question")
            }
        }
    }

    /**
     * At or past the last index, a forward step ends the section and a backward step still shows
     * the previous question.
     */
    fun advanceQuestion() {
        if (currentQuestionIndex >= questionCount - 1) {
            if (isNext) {
                finishSection(false)
            } else {
                mcqTestView.showPrevQuestion()
            }
        } else if (isNext) {
            mcqTestView.showNextQuestion()
        } else {
            mcqTestView.showPrevQuestion()
        }
    }

    private fun finishSection(timesUp: Boolean) {
        // The dialog is shown first, which also sets dialogShowing and blocks further submits.
        setTimerVisible(true, timesUp)
        // With answer status enabled, that screen opens after 1500 ms. Otherwise it opens only
        // with progress above zero and time not up. Failing that, the section is submitted unless
        // help is open.
        if (sdk.isAnswerStatusEnabled()) {
            Handler(Looper.getMainLooper()).postDelayed({ openAnswerStatus() }, 1500)
        } else {
            if (mcqTestView.currentProgress > 0 && !timesUp) {
                Handler(Looper.getMainLooper()).postDelayed({ openAnswerStatusOnTimer() }, 1500)
            } else if (!helpOpened) {
                presenter?.submitSection(context, sectionDao, true)
            }
        }
        // The navigation flag is cleared in every case.
        sdk.setNavigationFlag(false)
    }

    private fun openAnswerStatus() {
        // testRunning is cleared so the pause caused by leaving is not logged as an interruption.
        testRunning = false
        SectionMcqAnswerStatusActivity.start(context)
        finish()
    }

    private fun openAnswerStatusOnTimer() {
        // Same steps as openAnswerStatus; it is used on the delayed path when answer status is
        // disabled.
        testRunning = false
        SectionMcqAnswerStatusActivity.start(context)
        finish()
    }

    private fun showTooltipDialog() {
        val sectionIndex = sdk.getSectionIndex()
        val totalNumber = sdk.getTotalSections()
        // The flag is set before the dialog is built so the tooltip is not offered again in this
        // section.
        sdk.setTooltipShown(true)
        tooltipDialog = PopupDialog.PopupDialogBuilder(this)
            .setBackgroundColor(Color.parseColor("#73000000"))
            .setLayout(R.layout.dialog_tooltip_aptitude, object : ViewClickListener {
                private fun onUnderstandClicked(view: View) {
                    sdk.setTooltipShown(true)
                    tooltipDialog?.dismiss()
                }

                @SuppressLint("CheckResult")
                override fun onViewClick(view: View) {
                    val btnUnderstand: AppCompatButton = view.findViewById(R.id.btn_understand)
                    val txtTime = view.findViewById<TextView>(R.id.txt_info_time)
                    val txtSectionNo = view.findViewById<TextView>(R.id.txt_section_no)
                    val txtTotal = view.findViewById<TextView>(R.id.txt_total_section)
                    // The layout callback fills in the duration, the 1-based section number and
                    // the total. It then starts a countdown of duration seconds times 1000, so a
                    // duration of 90 gives 90000 ms.
                    val dao = sectionDao!!
                    txtTime.text = TimeFormatter.formatMillis((dao.duration * 1000).toLong())
                    txtSectionNo.text = getString(R.string.section_bla, sectionIndex + 1)
                    txtTotal.text = getString(R.string.of_bla, totalNumber)
                    // The timer is kept in countDownTimer so that onDestroy can cancel it.
                    countDownTimer = SectionCountdownTimer(
                        this@SectionMcqTestActivity,
                        txtTime,
                        (dao.duration * 1000).toLong()
                    ).start()
                    btnUnderstand.setOnClickListener { onUnderstandClicked(it) }
                }
            })
            .setCancelable(true)
            .build()
        tooltipDialog?.show()
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showKeyboard(event: KeyboardEvent) {
        applyKeyboard(event.show)
    }

    /**
     * The word counter and keyboard updates apply only to freetext, taken from the current
     * sub-question when the question has sub-questions.
     */
    private fun applyKeyboard(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        val subs = currentQuestion.sub_questions
        if (!subs.isNullOrEmpty()) {
            currentSubQuestion = sdk.getCurrentSubQuestion()
            if (currentSubQuestion?.type_child == "freetext") {
                lyCounter.visibility = visibility
                mcqTestView.updateKeyboardEvent(show)
            }
        } else if (currentQuestion.type_child == "freetext") {
            lyCounter.visibility = visibility
            mcqTestView.updateKeyboardEvent(show)
        }
    }

    /**
     * Ticks every 1000 ms. Each tick stores whole seconds by integer division (65400 ms becomes
     * 65) and shows the formatted remaining time. onFinish does nothing.
     */
    private class SectionCountdownTimer(
        private val activity: SectionMcqTestActivity,
        private val textView: TextView,
        millis: Long
    ) : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            activity.remainingSeconds = millisUntilFinished / 1000
            textView.text = TimeFormatter.formatMillis(millisUntilFinished)
        }

        override fun onFinish() {}
    }
}
