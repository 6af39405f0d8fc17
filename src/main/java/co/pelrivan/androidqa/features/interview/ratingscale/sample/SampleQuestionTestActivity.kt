package co.pelrivan.androidqa.features.interview.ratingscale.sample

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.callback.ViewClickListener

import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity
import co.pelrivan.androidqa.features.interview.section.mcq.answerstatus.SectionMcqAnswerStatusActivity
import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity
import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.widget.SampleQuestionView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao

import quiz.sample.SampleQuestionPresenter
import quiz.sample.SampleQuestionView2

import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.TimeFormatter
import app.interview.data.InterviewLogCache
import app.interview3.MvpActivity
import di.ActivityComponent

import popup.PopupDialog

import javax.inject.Inject

class SampleQuestionTestActivity : MvpActivity(), SampleQuestionView2, SampleQuestionView.SampleQuestionListener {
    @set:Inject
    var presenter: SampleQuestionPresenter? = null
    lateinit var txtPrepTimeInfo: TextView
    lateinit var lySection: LinearLayout
    lateinit var btnClose: AppCompatImageView
    lateinit var txtSectionNo: TextView
    lateinit var txtTotalSection: TextView
    lateinit var txtTimeLeft: TextView
    lateinit var lySectionTime: LinearLayout
    lateinit var toolbar: Toolbar
    private var toolbarBackground: Drawable? = null
    lateinit var sampleQuestionView: SampleQuestionView
    private var timer: CountDownTimer? = null
    private var currentQuestion: QuestionApiDao? = null
    private var lessThanForty = false
    private var section: SectionApiDao? = null
    private var trackInterruption = true
    private var timeUp = false
    private var openingQuestion = false
    private var finishingSection = false
    private var inPreparation = true
    private var answerSubmitted = false
    private var sampleDialog: PopupDialog? = null
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sample_question_test
    }

    override fun showFinished() {
        if (sdk.hasSections()) {
            // For a section interview: outside preparation, or once preparation has timed out, the
            // question opens. Only while preparation is still running is the next section loaded
            // instead.
            if (!inPreparation) showQuestion2() else if (!timeUp) {
                presenter?.loadNextSection(section, true)
            } else showQuestion2()
        } else {
            presenter?.startInterview()
        }
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            // A new progress dialog is built only when there is none or its alertType is not 6;
            // otherwise the current one is shown again.
            if (dialog == null || dialog.alertType != 6) {
                dialog = if (sdk.hasSections()) {
                    // The flags are checked in order, so openingQuestion wins over
                    // finishingSection, which wins over answerSubmitted.
                    when {
                        openingQuestion -> DialogFactory.createProgressDialog(
                            context,
                            getString(R.string.opening_question),
                            0
                        )
                        finishingSection -> DialogFactory.createProgressDialog(
                            context,
                            getString(R.string.finishing_section),
                            0
                        )
                        answerSubmitted -> DialogFactory.createProgressDialog(context, getString(R.string.loading), 0)
                        else -> DialogFactory.createProgressDialog(
                            context,
                            getString(R.string.start_section_will_start),
                            0
                        )
                    }
                } else {
                    DialogFactory.createProgressDialog(context, getString(R.string.start_session), 0)
                }
            }
            dialog.show()
        } else {
            if (dialog != null) {
                dialog.dismiss()
                dialog = null
            }
        }
        super.showProgress(show)
    }

    private fun setupSectionTimer() {
        val currentSection = sdk.getSectionIndex()
        val totalSection = sdk.getTotalSections()
        inPreparation = section!!.preparationTime > 0
        txtPrepTimeInfo.text =
            getString(
                R.string.section_starts_in_bla,
                TimeFormatter.formatMillis(0)
            )
        var timer = section?.duration
        if (inPreparation) {
            timer = section?.preparationTime
            txtPrepTimeInfo.visibility = View.VISIBLE
            lySection.visibility = View.GONE
            txtPrepTimeInfo.text = getString(
                R.string.section_starts_in_bla,
                TimeFormatter.formatMillis(0)
            )
        } else {
            lySection.visibility = View.VISIBLE
            txtPrepTimeInfo.visibility = View.GONE
            txtSectionNo.text = context.getString(R.string.section_bla, currentSection + 1)
            txtTotalSection.text = context.getString(R.string.of_bla, totalSection)
            sampleQuestionView.setStartedSection()
        }
        if (sdk.isSectionTimerHidden()) {
            lySectionTime.visibility = View.GONE
            txtTimeLeft.visibility = View.GONE
            txtPrepTimeInfo.visibility = View.GONE
            // With the timer hidden, no countdown starts and preparation is treated as over, so
            // this.timer stays null and later cancel calls do nothing.
            inPreparation = false
        } else {
            lySectionTime.visibility = View.VISIBLE
            txtTimeLeft.visibility = View.VISIBLE
            val millisInFuture = (timer!! * 1000).toLong()
            // Seconds are scaled to milliseconds with one tick per second, e.g. 90 gives a 90000
            // ms countdown. The local timer holds the chosen seconds; this.timer is the field that
            // later cancel calls reach.
            this.timer = object : CountDownTimer(millisInFuture, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val remainingSeconds = millisUntilFinished / 1000
                    if (inPreparation) {
                        // Integer division floors, so remainingSeconds is 1 from 1999 ms down to
                        // 1000 ms. Unless the less-than-forty flag is set, endInterview is
                        // requested one second before preparation ends.
                        if (!lessThanForty && remainingSeconds == 1L) {
                            DialogFactory.createProgressDialog(context, getString(R.string.start_section_will_start), 0)
                            presenter?.endInterview()
                        }
                        // The remaining seconds are saved on every tick so preferences always hold
                        // the latest count.
                        sdk.updatePreparationTime(section, remainingSeconds.toInt())
                        txtPrepTimeInfo.text = getString(
                            R.string.section_starts_in_bla,
                            TimeFormatter.formatMillis(millisUntilFinished)
                        )
                    } else {
                        // Because of the floor, the red background appears once under six seconds
                        // remain, e.g. 5999 ms reads as 5.
                        if (remainingSeconds <= 5) {
                            lySection.setBackgroundColor(
                                ContextCompat.getColor(context, R.color.failed)
                            )
                        }
                        sdk.updateSectionTimeLeft(section, remainingSeconds.toInt())
                        txtTimeLeft.text = TimeFormatter.formatMillis(millisUntilFinished)
                    }
                }

                override fun onFinish() {
                    if (inPreparation) {
                        if (dialog != null && dialog.isShowing) {
                            dialog.dismiss()
                            dialog = null
                        }
                        // timeUp makes showFinished go to showQuestion instead of loading the next
                        // section again.
                        timeUp = true
                        presenter?.loadNextSection(section, false)
                        sdk.updatePreparationTime(section, 0)
                        // inPreparation is cleared before setupSectionTimer runs, so this
                        // countdown's flag is already off when a new one is built from the
                        // section's current values.
                        inPreparation = false
                        setupSectionTimer()
                    } else {
                        sdk.updateSectionTimeLeft(section, 0)
                        InterviewLogCache.addLog(
                            interviewApi!!.interviewCode, LogDao(
                                "Sample Question",
                                "Finish section, Section mcq info time out count down " + section!!.id
                            )
                        )
                        // finishingSection makes showProgress pick the finishing-section text
                        // while the section is loaded.
                        finishingSection = true
                        presenter?.loadSection(section, false)
                    }
                }
            }.start()
        }
    }

    override fun showSectionStart() {
        sampleQuestionView.setStartedSection()
        val sweetAlertDialog = DialogFactory.createConfirmCancelDialog(
            context,
            getString(R.string.section_timer_started),
            getString(R.string.section_timer_started_desc),
            getString(R.string.go_to_question),
            getString(R.string.keep_practicing)
        ) { sweetAlertDialog1 ->
            sweetAlertDialog1.dismissWithAnimation()
            continueSection()
        }
        sweetAlertDialog.show()
    }

    override fun showQuestion2() {
        // Leaving for the next screen is not an interruption, so onPause must not log one.
        trackInterruption = false
        if (sdk.hasSections()) {
            // The section countdown is stopped before switching screens so it cannot save times or
            // load sections after this activity finishes.
            timer?.cancel()
            if (section!!.isShowReview) {
                SectionMcqAnswerStatusActivity.start(context)
            } else {
                SectionMcqTestActivity.start(context)
            }
            finish()
        } else {
            NonSectionMcqTestActivity.launch(context)
            finish()
        }
    }

    override fun showAnswer(isNext: Boolean) {
        if (isNext) {
            sampleQuestionView.showNextQuestion()
        } else {
            sampleQuestionView.showPrevQuestion()
        }
        answerSubmitted = false
    }

    override fun continueSection() {
        // Set before endInterview so the progress dialog shows the opening-question text.
        openingQuestion = true
        presenter?.endInterview()
    }

    override fun showNextQuestion3() {
        timer?.cancel()
        // The index is advanced before hasNextSection is asked, here and again in
        // navigateToNextScreen, so both checks see the section after the one just finished.
        sdk.increaseSectionIndex()
        // A 1500 ms pause follows before choosing between the next screen and the times-up dialog.
        Handler(Looper.getMainLooper())
            .postDelayed({
                if (sdk.hasNextSection()) {
                    navigateToNextScreen()
                } else {
                    showTimesUpDialog()
                }
            }, 1500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        toolbar.title = getString(R.string.sample_question)
        setSupportActionBar(toolbar)
        lessThanForty = intent.getBooleanExtra("SampleQuestionTestActivity.LESSFORTY", false)
        // Without a current section, nothing further is set up.
        if (sdk.getCurrentSection() == null) return
        sampleQuestionView.setSampleQuestionListener(this)
        sampleQuestionView.setSingleQuestion(false)
        if (sdk.hasSections()) {
            section = sdk.getCurrentSection()
            if (section == null) {
                onError(Throwable("Question Not Found"))
                finish()
                return
            }
            // Needs at least one sample question in the section; an empty list throws here.
            sampleQuestionView.setQuestion(section!!.sample_question[0])
            setupSectionTimer()
        } else {
            lySection.visibility = View.GONE
            // Needs at least one sample question on the interview; an empty list throws here.
            currentQuestion = interviewApi!!.sample_question[0]
            if (currentQuestion == null) {
                onError(Throwable("Question Not Found"))
                finish()
                return
            }
            sampleQuestionView.setQuestion(currentQuestion)
        }
        if (interviewApi != null && interviewApi!!.interviewCode != null) {
            InterviewLogCache.addLog(
                interviewApi!!.interviewCode, LogDao(
                    "Sample Question",
                    "Open"
                )
            )
        }
        showSampleDialog()
        btnClose.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        if (interviewApi != null && interviewApi!!.interviewCode != null) {
            // When tracking is on, exactly one of the two interruption entries is logged, chosen
            // by whether Q&A has started.
            if (trackInterruption && sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi!!.interviewCode, LogDao(
                        "Interruption",
                        "After start Q&A"
                    )
                )
            }
            if (trackInterruption && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi!!.interviewCode, LogDao(
                        "Interruption",
                        "Before start Q&A"
                    )
                )
            }
        }
        // The poller is stopped here and restarted in onResume, only once Q&A has started.
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().stop()
        }
    }

    override fun onDestroy() {
        sampleQuestionView.destroyView()
        // Cancelling stops later ticks from touching preferences or views after destruction.
        timer?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().start()
        }
    }

    override fun onSubmitContinue(question: QuestionApiDao?, isNext: Boolean, timesUp: Boolean) {
        // answerSubmitted selects the loading text in showProgress; showAnswer clears it once the
        // result arrives.
        answerSubmitted = true
        // A null question keeps the previously stored question for submission.
        if (question != null) {
            currentQuestion = question
        }
        presenter?.submitQuestion(currentQuestion, isNext)
    }

    override fun onGetStarted() {
        val sweetAlertDialog = DialogFactory.createConfirmCancelDialog(
            context,
            getString(R.string.rating_scale_start_session),
            getString(R.string.rating_scale_desc_start_session),
            getString(R.string.start),
            getString(R.string.cancel)
        ) { sweetAlertDialog1 ->
            sweetAlertDialog1.dismissWithAnimation()
            dialog.dismiss()
            dialog = null
            presenter?.endInterview()
        }
        // Stored in dialog so the confirm callback can dismiss it and showProgress can replace it.
        dialog = sweetAlertDialog
        sweetAlertDialog.show()
    }

    private fun showSampleDialog() {
        sampleDialog = PopupDialog.PopupDialogBuilder(this)
            .setBackgroundColor(Color.parseColor("#73000000"))
            .setCancelable(true)
            .setLayout(R.layout.dialog_sample_question, object : ViewClickListener {
                override fun onViewClick(view: View) {
                    val btnClose = view.findViewById<AppCompatImageView>(R.id.imgClose)
                    btnClose.setOnClickListener { sampleDialog?.dismiss() }
                }
            })
            .build()
        sampleDialog?.show()
    }

    private fun showTimesUpDialog() {
        dialog = DialogFactory.createLoadingDialogWithContent(
            context, getString(R.string.mcq_times_up),
            getString(R.string.mcq_finish_message)
        )
        dialog.show()
        // The times-up message stays up for 3000 ms before moving on.
        Handler(Looper.getMainLooper())
            .postDelayed({
                dialog?.dismiss()
                dialog = null
                navigateToNextScreen()
            }, 3000)
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        sampleQuestionView = findViewById<View>(R.id.mcq_test_view) as SampleQuestionView
        sampleQuestionView = findViewById<View>(R.id.mcq_test_view) as SampleQuestionView
        txtPrepTimeInfo = findViewById<TextView>(R.id.txt_prep_time_info)
        lySection = findViewById<LinearLayout>(R.id.ly_section)
        btnClose = findViewById<AppCompatImageView>(R.id.btn_close)
        txtSectionNo = findViewById<TextView>(R.id.txt_section_no)
        txtTotalSection = findViewById<TextView>(R.id.txt_total_section)
        txtTimeLeft = findViewById<TextView>(R.id.txt_time_left)
        lySectionTime = findViewById<LinearLayout>(R.id.ly_section_time)
        toolbarBackground = toolbar.background
        // The toolbar colour is applied only when its background is a GradientDrawable; any other
        // background keeps its own colour.
        if (toolbarBackground is GradientDrawable) {
            (toolbarBackground as GradientDrawable).setColor(sdk.getThemeColor())
        }
        if (sdk.isLightTheme()) {
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    private fun navigateToNextScreen() {
        trackInterruption = false
        if (sdk.hasNextSection()) {
            // Only the type "interview" leads to the video info screen; every other type opens the
            // rating-scale info screen.
            if (sdk.getCurrentSection().type == "interview") {
                SectionVideoInfoActivity.start(context)
            } else {
                SectionRatingScaleInfoActivity.start(context, false, false)
            }
        } else {
            SectionStatusActivity.start(context)
        }
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, isLessThanForty: Boolean) {
            val intent = Intent(context, SampleQuestionTestActivity::class.java)
            // This key must match the one read in onCreate, or the flag falls back to false.
            intent.putExtra("SampleQuestionTestActivity.LESSFORTY", isLessThanForty)
            context.startActivity(intent)
        }
    }
}
