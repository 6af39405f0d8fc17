/*
 * Shows one multiple-choice question, optionally narrowed to one of its sub-questions, looked up
 * from ids in the launching Intent and hosted in a NonSectionMcqQuestionView, while answers, media
 * attempts and last-seen marks are forwarded to QuestionPresenter. launch puts both ids into
 * extras; onCreate binds and themes the views, resolves the question, then configures the view.
 * Callbacks from the view feed the presenter, and QuizView callbacks such as showResult and reset
 * decide where to go next. isSectionEnded is shared state between setTimerVisible, onTimerDone and
 * onSubmitContinue, and every exit path starts another activity and then finishes this one.
 */
package co.pelrivan.androidqa.features.interview.section.mcq.singletest

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import answer.QuizView
import answer.QuestionPresenter

import app.interview.data.InterviewLogCache
import app.interview3.MvpActivity
import app.util.DialogFactory

import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity
import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity
import co.pelrivan.androidqa.widget.AnimatedDialog
import co.pelrivan.androidqa.widget.NonSectionMcqQuestionView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao

import com.orhanobut.hawk.Hawk

import di.ActivityComponent

import config.AppConfig

import javax.inject.Inject

import keyboard.KeyboardHelper
import keyboard.KeyboardListener

class NonSectionSingleMcqTestActivity : MvpActivity(), QuizView, NonSectionMcqQuestionView.ViewListener {

    /**
     * Set through the injected method, so every call uses a safe call; it is attached in
     * setupViews and detached in releaseResources.
     */
    private var presenter: QuestionPresenter? = null

    lateinit var toolbar: Toolbar
    lateinit var mcqTestView: NonSectionMcqQuestionView
    lateinit var lyCounter: FrameLayout
    lateinit var txtCounterBottom: TextView
    lateinit var btnClose: AppCompatImageView
    lateinit var view: View

    /**
     * Both are resolved in onCreate and then replaced by each onSubmitContinue; showNextQuestion2
     * asserts that question is non-null.
     */
    private var question: QuestionApiDao? = null
    private var subQuestion: QuestionApiDao? = null
    private var keyboardHelper: KeyboardHelper? = null
    /**
     * Once true, onSubmitContinue drops further answers; setTimerVisible and onTimerDone are the
     * only writers.
     */
    private var isSectionEnded: Boolean = false
    /**
     * Guards reset so the section index advances and navigation happens at most once, even if
     * reset is called repeatedly.
     */
    private var isInterviewEnded: Boolean = false
    private var toolbarBackground: Drawable? = null
    private var audioName: String = ""

    @Inject
    fun injectPresenter(presenter: QuestionPresenter?) {
        this.presenter = presenter
    }

    override fun getLayoutId(): Int = R.layout.activity_non_section_single_mcq_test

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun showNextQuestion2(timeUp: Boolean, isNext: Boolean) {
        presenter?.sendQuestion(context, this.question!!, timeUp, isNext)
    }

    override fun showResult(timeUp: Boolean, isNext: Boolean) {
        resolveSectionEnd(timeUp)
    }

    override fun reset() {
        if (!isInterviewEnded) {
            // The index is increased before hasNextSection, so the check and getCurrentSection
            // refer to the following section; a type of "interview" opens VideoInfoActivity, and
            // any other type opens McqInfoActivity.
            sdk.increaseSectionIndex()
            isInterviewEnded = true
            if (sdk.hasNextSection()) {
                val onlyMcq = sdk.getCurrentSection().type == "interview"
                if (onlyMcq) {
                    VideoInfoActivity.start(context)
                } else {
                    McqInfoActivity.start(context)
                }

            } else {
                McqAnswerStatusActivity.launch(context)
            }
            finish()
        }
    }

    /**
     * A loading dialog is shown first. If the section timer is hidden, or time remains and timesUp
     * is false, the dialog is dismissed after 1500 ms and the status screen opens. Otherwise the
     * dialog is dismissed at once and the activity stays. For example, with progress 0 and timesUp
     * true, the else branch runs, and isSectionEnded stays true because 0 is at most 5.
     */
    private fun resolveSectionEnd(timesUp: Boolean) {
        setTimerVisible(true, timesUp)
        when {
            sdk.isSectionTimerHidden() -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    setTimerVisible(false, false)
                    McqAnswerStatusActivity.launch(context)
                    finish()
                }, 1500)
            }
            mcqTestView.currentProgress > 0L && !timesUp -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    setTimerVisible(false, false)
                    McqAnswerStatusActivity.launch(context)
                    finish()
                }, 1500)
            }
            else -> {
                setTimerVisible(false, timesUp)
            }
        }
    }


    override fun onCounterUpdate(question: QuestionApiDao?, counter: Int) {
        // The format receives the counter, max_length and min_length in that order, and the
        // replace removes the space after a slash in the result.
        txtCounterBottom.text = context.getString(R.string.bla_words_at_least_bla, counter, question!!.max_length, question.min_length).replace("/ ", "/")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindViews()

        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)
        val country = AppConfig.getLocale().country

        // Only locales whose country contains "PT" get the smaller bold title style.
        if (country.contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }

        // A missing extra reads as 0, and a sub-question id of 0 means no sub-question is
        // selected.
        val mainQuestionId = intent.getLongExtra("SingleMcqTestActivity.ExtId", 0)
        val subQuestionId = intent.getLongExtra("SingleMcqTestActivity.ExtSubId", 0)

        question = sdk.findQuestionById(mainQuestionId)

        if (subQuestionId != 0L && question?.sub_questions != null && question?.sub_questions!!.isNotEmpty()) {
            val subs = question?.sub_questions

            // The loop does not break, so if ids repeat, the last matching sub-question wins;
            // question itself is left unchanged.
            for (i in 0 until subs!!.size) {
                if (subs[i].id == subQuestionId) {
                    question = question
                    subQuestion = subs[i]
                }
            }
        }

        // Returns before any view setup, so the later non-null assertions on question hold.
        if (question == null) {
            onError(Throwable("Question Not Found"))
            finish()
            return
        }

        loadAudioName()

        mcqTestView.setViewListener(this)
        mcqTestView.isSingleQuestion = true
        mcqTestView.setQuestion(question!!)
        if (subQuestion != null) {
            mcqTestView.setSubQuestion(subQuestion!!, true)
        }

        keyboardHelper = KeyboardHelper()
        // The counter stays hidden until the keyboard listener reports the keyboard as shown.
        lyCounter.visibility = View.GONE
    }

    private fun loadAudioName() {
        // The stored label is used in log entries from the close button; when nothing is stored,
        // the default label is used.
        val audio_name = Hawk.get<Any?>("audio_name") as String?
        this.audioName = if (audio_name != null) audio_name else "MCQ / FTQ Question"
    }

    private fun applyTheme() {
        // setColor changes the toolbar's own drawable, and only when it is a GradientDrawable.
        val background = toolbar.background
        toolbarBackground = background

        if (background is GradientDrawable) {
            background.setColor(sdk.getThemeColor())
        }

        if (sdk.isLightTheme()) {
            btnClose.setColorFilter(ContextCompat.getColor(context, R.color.black))
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            // The divider view is shown only for a light theme with the timer disabled.
            if (sdk.isTimerDisabled()) {
                view.visibility = View.VISIBLE
            }
        }
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        mcqTestView = findViewById(R.id.mcq_test_view)
        lyCounter = findViewById(R.id.ly_counter)
        txtCounterBottom = findViewById(R.id.txt_counter_bottom)
        btnClose = findViewById(R.id.btn_close)
        view = findViewById(R.id.view)

        // Closing logs the tap under the interview code, then goes straight to the answer status
        // screen.
        btnClose.setOnClickListener {
            InterviewLogCache.addLog(interviewApi.interviewCode, LogDao(audioName, "Tap close button"))
            McqAnswerStatusActivity.launch(context)
            finish()
        }

        // Runs after every view is assigned, because the theme touches toolbar, btnClose and view.
        applyTheme()
    }

    override fun onDestroy() {
        // The question view is torn down before the superclass destroy runs.
        mcqTestView.destroyView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Media stops and the keyboard listener is removed on pause, and both are restored in
        // onResume, so keyboard events arrive only while the activity is in the foreground.
        mcqTestView.stopMediaPlayback(false)
        if (keyboardHelper != null) {
            keyboardHelper!!.stopListening()
        }
    }

    override fun onResume() {
        super.onResume()
        mcqTestView.resumeMediaPlayback()
        keyboardHelper?.startListening(this, object : KeyboardListener {
            override fun onKeyboardShown() {
                lyCounter.visibility = View.VISIBLE
                mcqTestView.updateKeyboardEvent(true)
            }

            override fun onKeyboardHidden() {
                lyCounter.visibility = View.GONE
                mcqTestView.updateKeyboardEvent(false)
            }
        })
    }

    override fun onShowQuestion(question: QuestionApiDao?) {
        // Last-seen is recorded only outside practice mode.
        if (!sdk.isPracticeMode()) {
            presenter?.addLastSeen(question)
        }
    }

    override fun onSubmitContinue(question: QuestionApiDao?, subQuestion: QuestionApiDao?, isNext: Boolean, timesUp: Boolean) {
        // After the section ends, late submissions neither change the stored question nor reach
        // the presenter.
        if (!isSectionEnded) {
            this.question = question
            this.subQuestion = subQuestion
            presenter?.answerQuestion(question, subQuestion, timesUp, isNext, false)
        }
    }

    override fun onTimerDone() {
        // Marked as ended before leaving, so any submission that arrives during the transition is
        // ignored.
        isSectionEnded = true
        sdk.setTimesUp(true)
        McqAnswerStatusActivity.launch(context)
        finish()
    }

    override fun onSubmitMediaAttempt(question: QuestionApiDao?) {
        presenter?.addMedia(question)
    }

    override fun onPlayerComplete() {

    }

    // Shows or dismisses the loading dialog; the "times up" variant only appears when no time is left
    override fun setTimerVisible(show: Boolean, timesUp: Boolean) {
        // With the timer disabled, isSectionEnded simply follows show and the times-up variant is
        // suppressed. Otherwise, remaining progress of 5 or less keeps the section ended even when
        // hiding; for example, show false with progress 3 still sets it to true.
        var showTimesUp = timesUp
        if (sdk.isTimerDisabled()) {
            isSectionEnded = show
            showTimesUp = false
        } else {
            isSectionEnded = show || mcqTestView.currentProgress <= 5L
        }

        if (show) {
            // The titled times-up dialog appears only when progress is exactly 0.
            val loadingDialog: AnimatedDialog = if (showTimesUp && mcqTestView.currentProgress == 0L)
                DialogFactory.createLoadingDialogWithContent(context, getString(R.string.mcq_times_up), getString(R.string.mcq_finish_message))
            else
                DialogFactory.createLoadingDialog(context)
            // Stored in dialog so the hide branch can dismiss this same instance.
            dialog = loadingDialog
            loadingDialog.show()
        } else {
            dialog?.dismissWithAnimation()
        }
    }

    companion object Launcher {

        /**
         * The extra keys must match the ones read in onCreate; pass 0 as subQuestionId to show the
         * main question alone.
         */
        fun launch(context: Context, mainQuestionId: Long, subQuestionId: Long) {
            val intent = Intent(context, NonSectionSingleMcqTestActivity::class.java)
            intent.putExtra("SingleMcqTestActivity.ExtId", mainQuestionId)
            intent.putExtra("SingleMcqTestActivity.ExtSubId", subQuestionId)

            context.startActivity(intent)
        }
    }
}
