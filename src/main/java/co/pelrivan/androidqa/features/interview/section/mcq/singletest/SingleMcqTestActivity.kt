/*
 * Shows one MCQ/FTQ question, or one of its sub-questions, from a section, and moves on to the
 * next screen once it is answered or the timer ends. start() puts the section, question and
 * sub-question ids into the intent. onCreate resolves them through sdk and hands the question to
 * SectionMcqQuestionView. The view reports submits and timer events back here, and
 * QuestionPresenter answers and submits, calling back showResult, showNextQuestion2,
 * setTimerVisible and reset. The isLocked and isMenu flags are shared by these callbacks and stop
 * input or navigation once the section is closing.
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

import answer.QuestionPresenter
import answer.QuizView

import app.interview3.MvpActivity
import app.interview.data.InterviewLogCache
import app.util.DialogFactory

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

import di.ActivityComponent

import config.AppConfig

import javax.inject.Inject

import keyboard.KeyboardHelper
import keyboard.KeyboardListener

/**
 * Takes presenter callbacks through QuizView and question-widget callbacks through
 * SectionMcqQuestionView.ViewListener.
 */
class SingleMcqTestActivity : MvpActivity(), QuizView, SectionMcqQuestionView.ViewListener {

    override fun getLayoutId(): Int = R.layout.activity_section_single_mcq_test

    /**
     * Set by injectDependencies; every use goes through ?., so calls are skipped while it is null.
     */
    @set:Inject
    var presenter: QuestionPresenter? = null

    /**
     * These views are assigned in bindViews, which onCreate runs right after super.onCreate;
     * reading one earlier throws.
     */
    lateinit var toolbar: Toolbar
    lateinit var view: View
    lateinit var mcqTestView: SectionMcqQuestionView
    lateinit var lyCounter: FrameLayout
    lateinit var txtCounterBottom: TextView
    lateinit var btnClose: AppCompatImageView

    /**
     * Resolved in onCreate from the intent ids; onSubmitContinue later replaces question and
     * subQuestion with what the widget passes back.
     */
    private var section: SectionApiDao? = null
    private var question: QuestionApiDao? = null
    private var subQuestion: QuestionApiDao? = null
    private var keyboardHelper: KeyboardHelper? = null
    /**
     * Becomes true once reset has navigated, so reset and onTimerDone cannot run their work a
     * second time.
     */
    private var isMenu: Boolean = false
    /**
     * While true, onSubmitContinue ignores submits and onTimerDone does nothing.
     */
    private var isLocked: Boolean = false
    private var audioName: String? = null
    /**
     * Compared in setTimerVisible: index + 1 == count marks the last section, e.g. index 2 of
     * count 3.
     */
    private var index: Int = 0
    private var count: Int = 0
    private var background: Drawable? = null

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    private fun loadAudioName() {
        // The elvis fallback keeps audioName non-null, which the audioName!! log calls rely on.
        audioName = Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question"
    }

    /**
     * First shows a dialog through setTimerVisible(true, ...), which also locks input. In menu
     * mode, or when currentProgress is above 0 without times-up, it opens the answer status screen
     * after 1500 ms and finishes. In every other case it submits the whole section.
     */
    private fun handleSectionEnd(isTimesUp: Boolean) {
        setTimerVisible(true, isTimesUp)
        when {
            sdk.isMenuMode() -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    SectionMcqAnswerStatusActivity.start(context)
                    finish()
                }, 1500)
            }

            mcqTestView.currentProgress > 0 && !isTimesUp -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    SectionMcqAnswerStatusActivity.start(context)
                    finish()
                }, 1500)
            }

            else -> {
                presenter?.submitSection(context, section, true)
            }
        }
    }

    private fun applyTheme() {
        // Only a GradientDrawable background is tinted with the theme colour; other drawable types
        // keep their colours.
        background = toolbar.background
        if (background is GradientDrawable) {
            (background as GradientDrawable).setColor(sdk.getThemeColor())
        }
        if (sdk.isLightTheme()) {
            btnClose.setColorFilter(ContextCompat.getColor(context, R.color.black))
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            // The extra view is shown only when the light theme and menu mode hold together.
            if (sdk.isMenuMode()) {
                view.visibility = View.VISIBLE
            }
        }
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        view = findViewById(R.id.view)
        mcqTestView = findViewById(R.id.mcq_test_view)
        lyCounter = findViewById(R.id.ly_counter)
        btnClose = findViewById(R.id.btn_close)
        txtCounterBottom = findViewById(R.id.txt_counter_bottom)
        // Closing logs the tap and returns to the answer status screen without submitting
        // anything.
        btnClose.setOnClickListener {
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(audioName!!, "Tap close button"))
            SectionMcqAnswerStatusActivity.start(context)
            finish()
        }
    }

    override fun setupViews() {
        // Paired with releaseResources, which detaches the presenter.
        presenter?.attachView(this)
    }

    /**
     * Left empty; the onCreate failures that call it close the screen themselves with finish().
     */
    override fun onError(error: Throwable) {
    }

    override fun setTimerVisible(isShow: Boolean, isTimesUp: Boolean) {
        var timesUp = isTimesUp
        // In menu mode the lock simply follows isShow. Otherwise it also stays on while
        // currentProgress is 5 or less. For example, hiding with progress 3 keeps input locked,
        // while hiding with progress 10 unlocks it.
        isLocked = if (sdk.isMenuMode()) {
            // Menu mode never shows the times-up dialog
            timesUp = false
            isShow
        } else {
            isShow || mcqTestView.currentProgress <= 5
        }
        if (isShow) {
            // The times-up text appears only when timesUp is set and progress is exactly 0. Its
            // wording depends on whether this is the last section, and every other case gets a
            // plain loading dialog.
            if (timesUp && mcqTestView.currentProgress == 0L) {
                if (index + 1 == count) {
                    dialog = DialogFactory.createLoadingDialogWithContent(
                        context, getString(R.string.times_up), getString(R.string.times_up_desc_end)
                    )
                    dialog?.show()
                } else {
                    dialog = DialogFactory.createLoadingDialogWithContent(
                        context, getString(R.string.mcq_times_up), getString(R.string.finish_message_next_section)
                    )
                    dialog?.show()
                }
            } else {
                dialog = DialogFactory.createLoadingDialog(context)
            }
            dialog?.show()
        } else {
            // Clearing the reference makes the next show create a fresh dialog.
            dialog?.dismissWithAnimation()
            dialog = null
        }
    }

    override fun reset() {
        // isMenu makes this run once. The index is increased before hasNextSection and
        // getCurrentSection are read, so the screen is chosen from the section that follows.
        if (!isMenu) {
            sdk.setStartInterview(true)
            sdk.increaseSectionIndex() // the section ended: the next one's screen opens, as from the section test
            isMenu = true
            if (sdk.hasNextSection()) {
                // A section of type "interview" opens the video info screen, a rating-scale
                // section opens its info screen, and anything else opens MCQ info. With no next
                // section, the status screen opens instead.
                if (sdk.getCurrentSection().type == "interview") {
                    SectionVideoInfoActivity.start(context)
                } else if (sdk.isRatingScaleSection()) {
                    SectionRatingScaleInfoActivity.start(context, false, false)
                } else {
                    SectionMcqInfoActivity.start(context, false)
                }
            } else {
                SectionStatusActivity.start(context)
            }
            finish()
        }
    }

    override fun onCounterUpdate(question: QuestionApiDao?, counter: Int) {
        // Fills the string with counter, max_length and min_length, passing null when question is
        // null, then removes the space after each "/ ".
        txtCounterBottom.text = context.getString(
            R.string.bla_words_at_least_bla, counter, question?.max_length, question?.min_length
        ).replace("/ ", "/")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)
        // Locales whose country contains "PT" get a smaller bold toolbar title.
        if (AppConfig.getLocale().country.contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }
        // A missing extra reads as 0. A sub-question id of 0 skips the sub-question search below.
        val sectionId = intent.getLongExtra(ExtIdSection, 0L)
        val questionId = intent.getLongExtra(ExtId, 0L)
        val subQuestionId = intent.getLongExtra(ExtSubId, 0L)

        section = sdk.getSectionById(sectionId)
        index = sdk.getSectionIndex()
        count = sdk.getTotalSections()

        if (section == null) {
            onError(Throwable("Section Not Found"))
            finish()
            return
        }

        // The loop does not stop at a match, so later matches overwrite earlier ones. A
        // sub-question match sets question to that sub-question's parent, whatever questionId was.
        section!!.sectionQuestions.forEach { q ->
            if (q.id == questionId) {
                question = q
            }
            if (subQuestionId != 0L) {
                val subs = q.sub_questions
                if (subs != null && subs.isNotEmpty()) {
                    subs.forEach { sub ->
                        if (sub.id == subQuestionId) {
                            question = q
                            subQuestion = sub
                        }
                    }
                }
            }
        }

        if (question == null) {
            onError(Throwable("Question Not Found"))
            finish()
            return
        } else {
            // The title shows a 1-based position, so index 0 appears as 1.
            val qPosition = sdk.getQuestionIndex(question!!.id) + 1
            toolbar.title = getString(R.string.question_bla, qPosition)
        }

        // Loaded before the first log because LogDao receives audioName!!.
        loadAudioName()
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(audioName!!, "Open"))

        mcqTestView.isSingleQuestion = true
        mcqTestView.setViewListener(this)
        mcqTestView.question = question
        if (subQuestion != null) {
            mcqTestView.setSubQuestion(subQuestion!!, true)
        }

        // Listening starts in onResume and stops in onPause. The counter stays hidden until the
        // keyboard appears.
        keyboardHelper = KeyboardHelper()
        lyCounter.visibility = View.GONE
        applyTheme()

    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun onDestroy() {
        // The widget is released before the base class tears down the activity.
        mcqTestView.destroyView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mcqTestView.stopMediaPlayback(false)
        keyboardHelper?.stopListening()
    }

    override fun onResume() {
        super.onResume()
        mcqTestView.resumeMediaPlayback()
        // A new listener is registered on each resume. It shows the counter and tells the widget
        // while the keyboard is up.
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

    override fun onTimerDone() {
        // Runs only when input is not locked and reset has not navigated. It zeroes the section's
        // time left, submits the section, and then locks, so a repeated timer call submits nothing
        // more.
        if (!isLocked && !isMenu) {
            sdk.updateSectionTimeLeft(section, 0)
            presenter?.submitSection(context, section, true)
            isLocked = true
        }
    }

    override fun onSubmitMediaAttempt(question: QuestionApiDao?) {
        presenter?.addMedia(question)
    }

    override fun onSubmitContinue(
        question: QuestionApiDao?,
        subQuestion: QuestionApiDao?,
        isNext: Boolean,
        isTimesUp: Boolean
    ) {
        // Only the case with no selected answer, no answer text and no sub-question skips the
        // presenter and goes straight to showResult. Every other case sends the answer through
        // answerQuestion.
        if (!isLocked) {
            this.question = question
            this.subQuestion = subQuestion
            if (question?.selectedAnswer.isNullOrEmpty()) {
                if (this.question?.answer.isNullOrEmpty()) {
                    if (this.subQuestion != null) {
                        presenter?.answerQuestion(this.question, this.subQuestion, isTimesUp, isNext, false)
                    } else {
                        showResult(isTimesUp, isNext)
                    }
                } else {
                    presenter?.answerQuestion(this.question, this.subQuestion, isTimesUp, isNext, false)
                }
            } else {
                presenter?.answerQuestion(this.question, this.subQuestion, isTimesUp, isNext, false)
            }
        }
    }

    override fun showResult(isTimesUp: Boolean, isResponded: Boolean) {
        // isResponded is not used; section-end handling depends only on isTimesUp.
        handleSectionEnd(isTimesUp)
    }

    override fun showNextQuestion2(isTimesUp: Boolean, isResponded: Boolean) {
        // Sends the question last stored by onCreate or onSubmitContinue.
        presenter?.sendQuestion(context, question!!, isTimesUp, isResponded)
    }

    override fun onShowQuestion(question: QuestionApiDao?) {
    }

    override fun onPlayerComplete() {
    }

    companion object {

        /**
         * Extra keys carry the class name as a prefix, so they stay distinct from other
         * activities' keys.
         */
        private const val ExtIdSection = "SingleMcqTestActivity.ExtIdSection"
        private const val ExtId = "SingleMcqTestActivity.ExtId"
        private const val ExtSubId = "SingleMcqTestActivity.ExtSubId"

        @JvmStatic
        fun start(context: Context, sectionId: Long, questionId: Long, subQuestionId: Long) {
            val intent = Intent(context, SingleMcqTestActivity::class.java)
            intent.putExtra(ExtIdSection, sectionId)
            intent.putExtra(ExtId, questionId)
            intent.putExtra(ExtSubId, subQuestionId)
            context.startActivity(intent)
        }
    }
}
