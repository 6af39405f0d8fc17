/*
 * Shows the intro screen for a question session, either fresh or resumed, before the candidate
 * enters the test. On creation it fills the header with company, job and candidate details, the
 * question count and the timing, then wires the start button, which goes to the answer status
 * screen, straight to the test, or to a confirmation dialog that calls presenter.startInterview.
 * In a resumed session that is not self-paced, two countdowns run from interviewApi.duration_left
 * and save the remaining seconds through sdk on each tick. When the session countdown ends, the
 * interview is marked finished and the answer status screen opens after a 3 second dialog. Every
 * deliberate navigation clears shouldLogExit first, so onPause logs an interruption for the other
 * exits.
 */
package co.pelrivan.androidqa.features.interview.mcq.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import app.interview3.MvpActivity

import config.AppConfig

import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity
import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity
import co.pelrivan.androidqa.features.jobdescription.JobDescriptionActivity
import co.pelrivan.androidqa.features.branotec.BranoTecActivity
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao

import app.databinding.McqInfoBinding

import di.ActivityComponent

import app.interview.InterviewStartPresenter
import app.interview.InterviewView

import io.realm.RealmList

import app.interview.data.InterviewLogCache

import tooltip.InactivityTimer
import tooltip.TooltipPopup.Tooltip

import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.HtmlUtils
import app.util.TimeFormatter

import javax.inject.Inject

/**
 * Implements InterviewView so the injected InterviewStartPresenter can drive this screen through
 * callbacks such as showQuestions and showProgress.
 */
class McqInfoActivity : MvpActivity(), InterviewView {
    /**
     * Inflated in onCreate before any other method touches it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: McqInfoBinding

    /**
     * Stays null until setPresenter is injected, and every call goes through ?., so without
     * injection those calls do nothing.
     */
    private var presenter: InterviewStartPresenter? = null
    /**
     * Created only by setupTimer when the session is not self-paced; cancelled in showQuestions,
     * finishOnTimeout and onDestroy.
     */
    private var sessionTimer: CountDownTimer? = null
    /**
     * Created only by startElapsedTimer; cancelled in showQuestions and onDestroy but not in
     * finishOnTimeout.
     */
    private var estimationTimer: CountDownTimer? = null
    /**
     * Makes the red warning background apply once per countdown; setupTimer resets it before a new
     * countdown starts.
     */
    private var timeWarningShown = false
    /**
     * Copied from sdk.isSelfPace() in populateInterviewInfo. When true, no countdown is started
     * and the estimate and duration blocks are hidden.
     */
    private var hasStarted = false
    /**
     * Set by setupTimer when answeredCount reaches totalQuestions; the start button then opens the
     * answer status screen instead of starting questions.
     */
    private var allAnswered = false
    private var questions: List<QuestionApiDao> = ArrayList()
    /**
     * Holds the sub-questions of the current parent question, filled only in the resumed-session
     * branch of populateInterviewInfo.
     */
    private var subQuestions = RealmList<QuestionApiDao>()
    private var currentQuestion: QuestionApiDao? = null
    private var nextQuestion: QuestionApiDao? = null
    private var currentIndex = 0
    /**
     * Zero-based index of the current question, or of its current sub-question, as reported by
     * sdk.getQuestionIndex; labels add 1 to it.
     */
    private var questionPosition = 0
    private var totalQuestions = 0
    /**
     * One-based position of the parent's last sub-question. It equals subQuestionPosition when the
     * parent has a single sub-question or when neither value has been filled yet, both 0.
     */
    private var subQuestionEnd = 0
    /**
     * One-based position of the parent's first sub-question, computed in the delayed block of
     * populateInterviewInfo.
     */
    private var subQuestionPosition = 0
    /**
     * Index inside subQuestions of the sub-question sdk reports as current; it keeps its previous
     * value if no id matches.
     */
    private var currentSubQuestionIndex = 0
    /**
     * Only ever incremented, by countAnsweredQuestions.
     */
    private var answeredCount = 0
    /**
     * This is set to false before every deliberate navigation, so the onPause that follows does
     * not log an interruption. onPause sets it back to true after its check, so later pauses are
     * logged again.
     */
    private var shouldLogExit = true
    /**
     * Created in setupViews2; the Tooltip objects they show come from onWindowFocusChanged.
     */
    private var tooltipHandlerFirst: InactivityTimer? = null
    private var tooltipHandlerSecond: InactivityTimer? = null
    private var firstTooltip: Tooltip? = null
    private var secondTooltip: Tooltip? = null
    /**
     * The three background fields capture the view backgrounds in applyThemeColors so they can be
     * recolored in place.
     */
    private var questionBackground: Drawable? = null
    private var subQuestionBackground: Drawable? = null
    private var actionBackground: Drawable? = null

    companion object {
        /**
         * Passes no extras; the screen reads everything it shows from sdk and interviewApi.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, McqInfoActivity::class.java))
        }
    }

    /**
     * Adds one for each question whose isAnswered is true, without resetting first. For example,
     * ten questions with four answered add 4, and an empty list adds nothing.
     */
    private fun countAnsweredQuestions() {
        for (question in questions) {
            if (question.isAnswered) {
                answeredCount++
            }
        }
    }

    /**
     * Stores the dialog in the inherited dialog field. The posted block runs on the main looper
     * after 3000 ms, whether or not the user does anything.
     */
    private fun showTimesUpDialog() {
        dialog = DialogFactory.createLoadingDialogWithContent(
            context,
            getString(R.string.mcq_times_up),
            getString(R.string.mcq_finish_message)
        )
        dialog!!.show()
        Handler(Looper.getMainLooper()).postDelayed(
            {
                dialog?.dismiss()
                dialog = null
                // The flag is cleared before navigating so the pause caused by the new screen is
                // not logged as an interruption.
                shouldLogExit = false
                McqAnswerStatusActivity.launch(context)
                finish()
            },
            3000
        )
    }

    /**
     * The start button has three outcomes, in priority order: answer status if everything is
     * answered, the test directly for a resumed session, or a confirmation dialog otherwise.
     */
    private fun setupButtons() {
        binding.branoTec.layoutBranoTec.setOnClickListener {
            shouldLogExit = false
            BranoTecActivity.start(context)
        }

        binding.btnStart.setOnClickListener {
            if (allAnswered) {
                shouldLogExit = false
                McqAnswerStatusActivity.launch(context)
                return@setOnClickListener
            }
            // A resumed session skips the confirmation and opens the test screen through
            // showQuestions.
            if (sdk.isContinueInterview()) {
                showQuestions()
            } else {
                dialog = DialogFactory.createConfirmCancelDialog(
                    context,
                    getString(R.string.mcq_info_start_session),
                    getString(R.string.session_mcq_info_dialog_content),
                    getString(R.string.video_info_confirm),
                    getString(R.string.cancel)
                ) { sweetAlertDialog ->
                    sweetAlertDialog.dismissWithAnimation()
                    // What follows startInterview is up to the presenter; this screen only reacts
                    // through its InterviewView methods.
                    presenter?.startInterview()
                }
                dialog!!.show()
            }
        }
    }

    /**
     * Converts 9 dp to pixels with +0.5 to round to the nearest pixel; for example, density 2.0
     * gives 9 * 2 + 0.5 = 18.5, which becomes 18.
     */
    private fun applyThemeColors() {
        val scale = context.resources.displayMetrics.density
        val padding = (9 * scale + 0.5f).toInt()

        // The cast throws ClassCastException if the resource is not a GradientDrawable. Dark theme
        // paints fill and 1 px stroke black; otherwise both use sdk.getThemeColor().
        val circle = ContextCompat.getDrawable(context, R.drawable.circle_answer_selected) as GradientDrawable
        if (sdk.isDarkTheme()) {
            circle.setColor(ContextCompat.getColor(context, R.color.black))
            circle.setStroke(1, ContextCompat.getColor(context, R.color.black))
        } else {
            circle.setColor(sdk.getThemeColor())
            circle.setStroke(1, sdk.getThemeColor())
        }

        val circle24 = ContextCompat.getDrawable(context, R.drawable.circle_answer_selected_24) as GradientDrawable
        if (sdk.isDarkTheme()) {
            circle24.setColor(ContextCompat.getColor(context, R.color.black))
            circle24.setStroke(1, ContextCompat.getColor(context, R.color.black))
        } else {
            circle24.setColor(sdk.getThemeColor())
            circle24.setStroke(1, sdk.getThemeColor())
        }

        // The current view backgrounds are captured and changed in place. A background that is not
        // a GradientDrawable is left as it is by the checks below.
        questionBackground = binding.appBar.toolbarView.background
        subQuestionBackground = binding.appBar.toolbarLayout.toolbar.background
        actionBackground = binding.btnStart.background

        // Apply tinted drawables
        binding.branoTec.ivPlayButton.setBackground(circle24)
        binding.branoTec.ivPlayButton.setPadding(padding, padding, padding, padding)

        binding.ivInfo.setBackground(circle)
        binding.ivInfoMax.setBackground(circle)

        // Apply primary color to backgrounds
        questionBackground?.let {
            if (it is GradientDrawable) {
                it.setColor(sdk.getThemeColor())
            }
        }

        subQuestionBackground?.let {
            if (it is GradientDrawable) {
                it.setColor(sdk.getThemeColor())
            }
        }

        actionBackground?.let {
            if (it is GradientDrawable) {
                if (sdk.isDarkTheme()) {
                    it.setStroke(1, ContextCompat.getColor(context, R.color.black))
                    it.setColor(ContextCompat.getColor(context, R.color.black))
                } else {
                    it.setStroke(1, sdk.getThemeColor())
                    it.setColor(sdk.getThemeColor())
                }
            }
        }

        // Colors for the black theme
        if (sdk.isDarkTheme()) {
            binding.branoTec.ivPlayButton.setColorFilter(ContextCompat.getColor(context, R.color.white))
            binding.ivInfoMax.setColorFilter(ContextCompat.getColor(context, R.color.white))
            binding.ivInfo.setColorFilter(ContextCompat.getColor(context, R.color.white))
            binding.appBar.companyName.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.appBar.jobTitle.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.appBar.jobDescription.setTextColor(ContextCompat.getColor(context, R.color.black))

            binding.btnStart.setTextColor(ContextCompat.getColor(context, R.color.black))

            // getOverflowIcon can return null, in which case no tint is applied.
            val overflowDrawable = binding.appBar.toolbarLayout.toolbar.getOverflowIcon()
            if (overflowDrawable != null) {
                overflowDrawable.setTint(ContextCompat.getColor(context, R.color.black))
            }

            binding.appBar.collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(context, R.color.black))

            binding.ivInfoMax.setColorFilter(ContextCompat.getColor(context, R.color.white))
            binding.ivInfo.setColorFilter(ContextCompat.getColor(context, R.color.white))
            binding.branoTec.ivPlayButton.setColorFilter(ContextCompat.getColor(context, R.color.white))
            binding.btnStart.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    /**
     * Wires the collapsing title and the tooltip behavior. The touch listener is the reason for
     * the ClickableViewAccessibility suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews2() {
        val collapsingToolbar = binding.appBar.collapsingToolbar

        val job = interviewApi.job
        // job!! throws NullPointerException if interviewApi has no job.
        collapsingToolbar.title = job!!.title
        // The expanded title is transparent, so the job title only appears once the toolbar
        // collapses; the expanded header shows it through appBar.jobTitle instead.
        collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(context, android.R.color.transparent)
        )

        // Touching anywhere closes the open tooltips
        binding.rootLayout.setOnTouchListener { _, _ ->
            tooltipHandlerFirst?.dismiss()
            tooltipHandlerSecond?.dismiss()
            // Returning false leaves the touch unconsumed, so children still receive it after the
            // tooltips close.
            false
        }

        // Any card click closes the open tooltips
        val selfClickViews = arrayOf<CardView>(binding.cardQuestions, binding.cardEstimation, binding.cardDuration)
        for (view in selfClickViews) {
            view.setOnClickListener {
                tooltipHandlerFirst?.dismiss()
                tooltipHandlerSecond?.dismiss()
            }
        }

        // These are created before onWindowFocusChanged builds the Tooltip objects, so a tap
        // before the first focus change passes a null view to show.
        tooltipHandlerFirst = InactivityTimer()
        tooltipHandlerSecond = InactivityTimer()

        // The two info icons are exclusive: opening one tooltip closes the other first.
        binding.ivInfo.setOnClickListener {
            tooltipHandlerSecond?.dismiss()
            tooltipHandlerFirst?.show(firstTooltip?.view)
        }

        binding.ivInfoMax.setOnClickListener {
            tooltipHandlerFirst?.dismiss()
            tooltipHandlerSecond?.show(secondTooltip?.view)
        }
    }

    /**
     * The parameter shadows the questionPosition field. A self-paced session gets a status text
     * only, while any other session starts the session countdown.
     */
    private fun setupTimer(questionPosition: Int) {
        binding.timerLayout.setVisibility(View.VISIBLE)
        timeWarningShown = false
        binding.timerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.timer_bg))
        binding.btnStart.text = getString(R.string.continue_session)

        if (hasStarted) {
            binding.tvTimeLeft.setVisibility(View.VISIBLE)
            binding.tvTimeLeft.setCompoundDrawables(null, null, null, null)

            // Three cases, for example: answeredCount 5 of totalQuestions 5 shows the checking
            // text; subQuestionPosition 3 with subQuestionEnd 5 shows 3; otherwise
            // questionPosition 2 shows 3. populateInterviewInfo calls this before its 500 ms block
            // fills the sub-question positions, so on a fresh activity both are 0 here and the
            // last case is taken.
            if (answeredCount == totalQuestions) {
                binding.tvTimeLeft.text = getString(R.string.checking_the_answer_status)
                allAnswered = true
            } else if (subQuestionPosition != subQuestionEnd) {
                binding.tvTimeLeft.text = getString(R.string.questions_continue_selfpace, subQuestionPosition)
            } else {
                binding.tvTimeLeft.text = getString(R.string.questions_continue_selfpace, questionPosition + 1)
            }
        } else {
            binding.tvTimeLeft.setVisibility(View.VISIBLE)
            // currentQuestion!! throws if no current question was found. This text shows only
            // until the first tick replaces it.
            binding.tvTimeLeft.text = getString(R.string.time_left) + " " +
                    TimeFormatter.formatDuration(currentQuestion!!.maxTime)
            binding.tvTimeLabel.text = getString(R.string.remaining_time)
            binding.layoutEstimation.setVisibility(View.GONE)
            binding.layoutDuration.setVisibility(View.GONE)

            // duration_left is in seconds, so 90 becomes 90000 ms, counted down in 1 s ticks.
            val durationMs = (interviewApi.duration_left * 1000).toLong()
            sessionTimer = object : CountDownTimer(durationMs, 1000) {
                override fun onFinish() {
                    // Saves 0 before ending the interview, so a later resume does not restore
                    // leftover time.
                    sdk.updateDurationLeft(interviewApi, 0)
                    finishOnTimeout()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 5999 ms gives 5 and turns the timer layout
                    // red on the first tick with 5 seconds or less.
                    val seconds = millisUntilFinished / 1000
                    if (seconds <= 5 && !timeWarningShown) {
                        binding.timerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
                        timeWarningShown = true
                    }
                    // Saving the remaining seconds on every tick lets a later resume start the
                    // countdown from this value.
                    sdk.updateDurationLeft(interviewApi, seconds.toInt())
                    binding.tvTimeLeft.text = getString(R.string.time_left) + " " +
                            TimeFormatter.formatMillis(millisUntilFinished)
                }
            }.start()
        }
    }

    /**
     * Counts down from the same duration_left as setupTimer and also saves it each tick, but its
     * onFinish does not end the interview; it only refreshes the duration labels.
     */
    private fun startElapsedTimer() {
        if (!hasStarted) {
            val durationMs = (interviewApi.duration_left * 1000).toLong()
            estimationTimer = object : CountDownTimer(durationMs, 1000) {
                override fun onFinish() {
                    sdk.updateDurationLeft(interviewApi, 0)
                }

                override fun onTick(millisUntilFinished: Long) {
                    val seconds = (millisUntilFinished / 1000).toInt()
                    showDurationText(seconds, interviewApi.estimation_time)
                    sdk.updateDurationLeft(interviewApi, seconds)
                }
            }.start()
        }
    }

    /**
     * Each pair shows hours in the main value and unit views, with the minutes pair shown only if
     * minutes are above 0. With no hours, minutes go into the main views and the minutes pair is
     * hidden. The unit is singular only for exactly 1; for example, 1 hour and 0 minutes shows
     * only "1" with the hour unit.
     */
    private fun showDurationText(duration: Int, estimationTime: Int) {
        val EHours = TimeFormatter.toHours(estimationTime)
        val AHours = TimeFormatter.toHours(duration)
        val EMinutes = TimeFormatter.toRoundedMinutes(estimationTime)
        val AMinutes = TimeFormatter.toRoundedMinutes(duration)

        if (EHours > 0) {
            binding.tvEstimationUnit.setText(if (EHours == 1) R.string.hour else R.string.hours)
            binding.tvEstimationValue.text = Integer.toString(EHours)

            if (EMinutes > 0) {
                binding.tvEstimationMinutesUnit.setVisibility(View.VISIBLE)
                binding.tvEstimationMinutes.setVisibility(View.VISIBLE)
                binding.tvEstimationMinutesUnit.setText(if (EMinutes == 1) R.string.minute else R.string.minutes)
                binding.tvEstimationMinutes.text = Integer.toString(EMinutes)
            } else {
                binding.tvEstimationMinutesUnit.setVisibility(View.GONE)
                binding.tvEstimationMinutes.setVisibility(View.GONE)
            }
        } else {
            binding.tvEstimationUnit.setText(if (EMinutes == 1) R.string.minute else R.string.minutes)
            binding.tvEstimationValue.text = Integer.toString(EMinutes)
            binding.tvEstimationMinutesUnit.setVisibility(View.GONE)
            binding.tvEstimationMinutes.setVisibility(View.GONE)
        }

        if (AHours > 0) {
            binding.tvDurationUnit.setText(if (AHours == 1) R.string.hour else R.string.hours)
            binding.tvDurationValue.text = Integer.toString(AHours)

            if (AMinutes > 0) {
                binding.tvDurationMinutesUnit.setVisibility(View.VISIBLE)
                binding.tvDurationMinutes.setVisibility(View.VISIBLE)
                binding.tvDurationMinutesUnit.setText(if (AMinutes == 1) R.string.minute else R.string.minutes)
                binding.tvDurationMinutes.text = Integer.toString(AMinutes)
            } else {
                binding.tvDurationMinutesUnit.setVisibility(View.GONE)
                binding.tvDurationMinutes.setVisibility(View.GONE)
            }
        } else {
            binding.tvDurationUnit.setText(if (AMinutes == 1) R.string.minute else R.string.minutes)
            binding.tvDurationValue.text = Integer.toString(AMinutes)
            binding.tvDurationMinutesUnit.setVisibility(View.GONE)
            binding.tvDurationMinutes.setVisibility(View.GONE)
        }
    }

    /**
     * Reads the job, company, candidate and question state from interviewApi and sdk, and branches
     * on whether the session is resumed and whether it is self-paced.
     */
    private fun populateInterviewInfo() {
        val job = interviewApi.job
        val company = interviewApi.company
        binding.appBar.companyName.text = company?.title
        binding.appBar.jobTitle.text = job?.title
        binding.appBar.jobDescription.text = HtmlUtils.describeJob(job)

        if (sdk.isContinueInterview()) {
            binding.welcome.tvWelcome.text = HtmlUtils.fromHtml(
                getString(
                    R.string.welcome_html_continue,
                    interviewApi.candidate!!.fullname
                )
            )
        } else {
            binding.welcome.tvWelcome.text = HtmlUtils.fromHtml(
                getString(
                    R.string.welcome_html,
                    interviewApi.candidate!!.fullname
                )
            )
        }

        currentQuestion = sdk.getCurrentQuestion()
        questions = interviewApi.questionsAndSubs
        countAnsweredQuestions()
        // If the current parent has sub-questions, the current sub-question replaces it, so
        // questionPosition below is the sub-question's index.
        if (currentQuestion?.sub_questions != null && !currentQuestion?.sub_questions?.isEmpty()!!) {
            currentQuestion = sdk.getCurrentSubQuestion()
        }
        // currentQuestion!! throws if sdk returns no current question.
        questionPosition = sdk.getQuestionIndex(currentQuestion!!.id)
        totalQuestions = sdk.getTotalQuestions()

        if (sdk.isContinueInterview()) {
            binding.tvQuestionInfo.text = getString(R.string.questions_already_answered)
            // Only sub_type "freetext" picks the free-text icon and plural; any other value is
            // shown as multiple-choice.
            if (interviewApi.sub_type == "freetext") {
                binding.ivQuestionType.setImageResource(R.drawable.ic_ftq)
            } else {
                binding.ivQuestionType.setImageResource(R.drawable.ic_mcq_black)
            }
        } else {
            if (interviewApi.sub_type == "freetext") {
                binding.tvQuestionInfo.text = context.resources.getQuantityString(
                    R.plurals.ftq_question, totalQuestions
                )
                binding.ivQuestionType.setImageResource(R.drawable.ic_ftq)
            } else {
                binding.ivQuestionType.setImageResource(R.drawable.ic_mcq_black)
                binding.tvQuestionInfo.text = context.resources.getQuantityString(
                    R.plurals.mcq_question, totalQuestions
                )
            }
        }

        // Must be set before setupTimer and startElapsedTimer run below, because both read it.
        hasStarted = sdk.isSelfPace()

        if (sdk.isContinueInterview()) {
            // The block runs 500 ms later on the main looper and re-reads the parent question, not
            // the sub-question, before filling the question number labels.
            Handler(Looper.getMainLooper()).postDelayed({
                currentQuestion = sdk.getCurrentQuestion()
                currentIndex = sdk.getQuestionIndex()
                // A question without sub_questions (null) takes the plain question path below.
                if (currentQuestion?.sub_questions?.isNotEmpty() == true) {
                    subQuestions = currentQuestion!!.sub_questions
                    // The +1 turns indices into one-based positions; for example, sub-questions at
                    // indices 3 to 5 give position 4 and end 6.
                    subQuestionPosition = sdk
                        .getQuestionIndex(currentQuestion?.sub_questions?.first()!!.id) + 1
                    subQuestionEnd = sdk
                        .getQuestionIndex(currentQuestion?.sub_questions?.last()!!.id) + 1
                    nextQuestion = sdk.getCurrentSubQuestion()

                    // Finds which sub-question sdk considers current by matching ids;
                    // subQuestions[i]!! throws if the list holds a null entry.
                    for (i in subQuestions.indices) {
                        val q = subQuestions[i]!!
                        if (nextQuestion != null && q.id == nextQuestion!!.id) {
                            currentSubQuestionIndex = i
                        }
                    }

                    // Differing first and last positions show a range label; a single sub-question
                    // falls back to the plain question number.
                    if (subQuestionPosition != subQuestionEnd) {
                        binding.tvQuestionNumber.text = getString(
                            R.string.question_bla_bla,
                            subQuestionPosition, subQuestionEnd
                        )
                        binding.tvQuestionCount.text = getString(
                            R.string.bla_of_bla,
                            answeredCount, totalQuestions
                        )
                    } else {
                        binding.tvQuestionNumber.text = getString(
                            R.string.question_bla,
                            questionPosition + 1
                        )
                        binding.tvQuestionCount.text = getString(
                            R.string.bla_of_bla,
                            answeredCount, totalQuestions
                        )
                    }
                } else {
                    binding.tvQuestionNumber.text = getString(
                        R.string.question_bla,
                        questionPosition + 1
                    )
                    binding.tvQuestionCount.text = getString(
                        R.string.bla_of_bla,
                        answeredCount, totalQuestions
                    )
                }
            }, 500)

            // Both are guarded by hasStarted, so in a self-paced resumed session neither countdown
            // starts.
            setupTimer(questionPosition)
            startElapsedTimer()
        } else {
            // A fresh session shows the total count and a static estimate from interviewApi, with
            // no countdown.
            binding.tvQuestionCount.text = Integer.toString(totalQuestions)
            binding.timerLayout.setVisibility(View.GONE)
            binding.tvTimeLabel.text = getString(R.string.estimate_time_to_complete)
            showDurationText(
                interviewApi.duration_left,
                interviewApi.estimation_time
            )
        }

        // Self-paced sessions hide the estimate and duration blocks in either branch.
        if (hasStarted) {
            binding.layoutEstimation.setVisibility(View.GONE)
            binding.layoutDuration.setVisibility(View.GONE)
        }
    }

    /**
     * Both countdowns are cancelled before finishing, so their ticks stop before the activity is
     * finished.
     */
    override fun showQuestions() {
        shouldLogExit = false
        sessionTimer?.cancel()
        estimationTimer?.cancel()
        NonSectionMcqTestActivity.launch(context)
        finish()
    }

    override fun showSection() {
        // Not used for MCQ info
    }

    /**
     * Attaches this view to the presenter; this does nothing if the presenter has not been
     * injected yet.
     */
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun showProgress(show: Boolean) {
        super.showProgress(show)
    }

    /**
     * Cancels the session countdown, marks the interview finished through sdk, then shows the
     * times-up dialog, which navigates on its own.
     */
    fun finishOnTimeout() {
        sessionTimer?.cancel()
        sdk.finishInterview()
        sdk.setFinishInterview(true)
        showTimesUpDialog()
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Setup order: the open log, then titles and tooltips, then interview info and timers, then
     * the video check, buttons, presenter setup, and finally theme colors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = McqInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appBar.toolbarLayout.toolbar.setTitle(getString(R.string.q_a_session))
        setSupportActionBar(binding.appBar.toolbarLayout.toolbar)
        // Locales whose country code contains "PT" get a smaller bold toolbar title style.
        if (AppConfig.getLocale().country.contains("PT")) {
            binding.appBar.toolbarLayout.toolbar.setTitleTextAppearance(
                context, R.style.AppTheme_TitleTextBoldSmall
            )
        }
        // The open event is logged only when an interview code exists.
        if (interviewApi?.interviewCode != null) {
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("MCQ Info", "Open")
            )
        }
        setupViews2()
        populateInterviewInfo()

        // If the dao is present and the video has not been fully watched, its screen opens on top
        // at once, with logging suppressed; the entry row stays visible so it can be reopened.
        if (sdk.getBranoTecDao() != null) {
            if (!sdk.isFinishWatchBranoTec()) {
                shouldLogExit = false
                BranoTecActivity.start(context)
            }
            binding.branoTec.layoutBranoTec.setVisibility(View.VISIBLE)
        } else {
            binding.branoTec.layoutBranoTec.setVisibility(View.GONE)
        }

        setupButtons()
        // The presenter is set up after the buttons are wired, so startInterview is only reachable
        // once setup has been requested.
        presenter?.setup(context)
        applyThemeColors()
    }

    /**
     * The job description entry is shown only when sdk reports one is available.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_info, menu)
        menu.findItem(R.id.action_job_desc)
            .setVisible(sdk.isJobDescriptionAvailable())
        return true
    }

    /**
     * Cancels both countdowns so no tick touches the binding or sdk after destruction.
     */
    override fun onDestroy() {
        sessionTimer?.cancel()
        estimationTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The job description screen opens on top of this one, while exit goes to ContinueActivity and
     * finishes this screen. The company info item is consumed without any action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_job_desc -> {
                shouldLogExit = false
                JobDescriptionActivity.start(context)
            }
            R.id.action_exit -> {
                shouldLogExit = false
                ContinueActivity.start(context)
                finish()
            }
            R.id.action_company_info -> {
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Logs an interruption labeled by whether the interview has started, but only when the exit
     * was not deliberate and an interview code exists.
     */
    override fun onPause() {
        super.onPause()
        if (interviewApi?.interviewCode != null) {
            if (shouldLogExit && sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Interruption", "After start Q&A")
                )
            }
            if (shouldLogExit && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Interruption", "Before start Q&A")
                )
            }
        }
        // The reset runs after the check, so only the single pause that follows a deliberate
        // navigation goes unlogged.
        shouldLogExit = true
        // The poller is stopped only for a started interview, mirroring the start in onResume.
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().stop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().start()
        }
    }

    /**
     * Runs on every focus gain and loss and replaces both Tooltip objects each time;
     * tooltipHandlerFirst and tooltipHandlerSecond show whichever ones are current when the icons
     * are tapped.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        firstTooltip = Tooltip(
            context, binding.ivInfo, binding.rootLayout,
            getString(R.string.tooltip_info), 3
        )
        secondTooltip = Tooltip(
            context, binding.ivInfoMax, binding.rootLayout,
            getString(R.string.tooltip_info_max), 3
        )
        firstTooltip?.setColor(resources.getColor(R.color.black))
        secondTooltip?.setColor(resources.getColor(R.color.black))
    }

    /**
     * Field-free setter injection; the dependency graph calls it through activityComponent.inject
     * in injectDependencies.
     */
    @Inject
    fun setPresenter(presenter: InterviewStartPresenter) {
        this.presenter = presenter
    }

    /**
     * Returned to the base class; onCreate sets the content view from the inflated binding itself.
     */
    override fun getLayoutId(): Int = R.layout.activity_mcq_info
}
