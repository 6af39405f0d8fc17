/*
 * Shows the information screen a candidate sees before starting or resuming a rating-scale Q&A
 * session: company and job details, question counts, and estimated and maximum time. It then sends
 * them on to the network check, the answer-status screen, the welcome video or the job
 * description. onCreate binds views, logs the opening, fills the screen through
 * populateInterviewInfo, wires the clicks and calls presenter setup. Once the interview has
 * started, two CountDownTimers both count down interviewApi.duration_left and write the remaining
 * seconds back through sdk.updateDurationLeft each second. The inSession flag is cleared before
 * each navigation the screen starts itself, so onPause logs an interruption only when the
 * candidate leaves some other way.
 */
package co.pelrivan.androidqa.features.interview.ratingscale.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.interview3.MvpActivity
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.checkingnetwork.CheckingNetworkActivity
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity
import co.pelrivan.androidqa.features.jobdescription.JobDescriptionActivity
import co.pelrivan.androidqa.features.branotec.BranoTecActivity
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import com.google.android.material.appbar.CollapsingToolbarLayout
import config.AppConfig
import di.ActivityComponent
import io.realm.RealmList
import javax.inject.Inject
import app.interview.data.InterviewLogCache
import app.interview.InterviewStartPresenter
import app.interview.InterviewView
import tooltip.InactivityTimer
import tooltip.TooltipPopup
import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.HtmlUtils
import app.util.KeyboardUtils
import app.util.TimeFormatter

class RatingScaleInfoActivity : MvpActivity(), InterviewView {

    /**
     * Set by injectDependencies through the generated setter. Every use goes through ?., so if
     * injection has not happened, attach, detach and setup are skipped instead of throwing.
     */
    @set:Inject
    var presenter: InterviewStartPresenter? = null

    lateinit var toolbar: Toolbar
    lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var txtCompanyName: TextView
    lateinit var txtJobTitle: TextView
    lateinit var tvTotalQuestionOf: TextView
    lateinit var txtJobDetail: TextView
    lateinit var lyBranoTec: LinearLayout
    lateinit var cardBranoTec: CardView

    lateinit var lyContinue: LinearLayout
    lateinit var txtContinueInfo: TextView
    lateinit var txtContinueInfoTime: TextView

    lateinit var txtName: TextView
    lateinit var txtTotalQuestion: TextView
    lateinit var txtTotalQuestionInfo: TextView

    lateinit var txtTimeTitle: TextView
    lateinit var txtDurationLeft: TextView
    lateinit var txtDurationLeftMax: TextView
    lateinit var txtDurationLeftInfo: TextView
    lateinit var txtDurationLeftInfoMax: TextView
    lateinit var txtDurationRight: TextView
    lateinit var txtDurationRightMax: TextView
    lateinit var txtDurationRightInfo: TextView
    lateinit var txtDurationRightInfoMax: TextView

    lateinit var lyEstimateTime: LinearLayout
    lateinit var lyEstimateTimeMax: LinearLayout

    lateinit var btnStart: AppCompatButton
    lateinit var ivToolTipEstimate: AppCompatImageView
    lateinit var ivToolTipMax: AppCompatImageView
    private lateinit var rootTooltip: RelativeLayout

    /**
     * Both timers exist only after the interview has started and the session is not self-paced.
     * onDestroy and openCheckingNetwork cancel both; onTimeUp cancels continueTimer only.
     */
    private var continueTimer: CountDownTimer? = null
    private var durationTimer: CountDownTimer? = null
    /**
     * Keeps the red warning background to one switch per run of continueTimer. startQuestionTimer
     * resets it before each run.
     */
    private var timeWarningShown = false
    private var selfPaced = false
    private var allAnswered = false
    /**
     * Filled from interviewApi.getQuestionsAndSubs and read only to count answered questions.
     */
    private var questions: List<QuestionApiDao> = arrayListOf()
    private var subQuestions: RealmList<QuestionApiDao> = RealmList()
    private var currentQuestion: QuestionApiDao? = null
    private var continueQuestion: QuestionApiDao? = null
    private var currentQuestionIndex = 0
    private var totalQuestions = 0
    /**
     * 1-based positions of the first and last sub-question of the current grouped question. Both
     * stay 0 when there are no sub-questions, so they compare equal and the single-question
     * wording is used.
     */
    private var firstSubNumber = 0
    private var lastSubNumber = 0
    /**
     * Index within subQuestions of the sub-question that sdk.getNextQuestion returns. It stays 0
     * when none matches.
     */
    private var currentSubIndex = 0
    /**
     * Built up only by countAnsweredQuestions. It is compared with totalQuestions to decide
     * whether everything has been answered.
     */
    private var answeredCount = 0
    /**
     * Starts true. Navigations the screen starts itself set it to false, and onPause sets it back
     * to true after logging.
     */
    private var inSession = true

    /**
     * One InactivityTimer per info icon. They show the TooltipPopup views that
     * onWindowFocusChanged builds.
     */
    private var estimateTooltip: InactivityTimer? = null
    private var maxTooltip: InactivityTimer? = null
    private var estimateTooltipView: TooltipPopup.Tooltip? = null
    private var maxTooltipView: TooltipPopup.Tooltip? = null

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun getLayoutId(): Int = R.layout.activity_ratingscale_info

    /**
     * The order matters: views must be bound before the toolbar and info are filled, and the click
     * listeners read flags that populateInterviewInfo sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        toolbar.title = getString(R.string.q_a_session)
        // A locale whose country code contains PT gets a smaller bold title style.
        if (AppConfig.getLocale().country.contains("PT"))
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        setSupportActionBar(toolbar)

        // Nothing is logged without an interview code, here and in onPause.
        if (interviewApi?.interviewCode != null)
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Rating Scale Info", "Open")
            )
        setupToolbar()
        populateInterviewInfo()

        // With no welcome video, its entry stays hidden and no video is launched.
        if (sdk.getBranoTecDao() != null) {
            // inSession is cleared before opening the video, so the pause this causes is not
            // logged as an interruption.
            if (!sdk.isFinishWatchBranoTec()) {
                inSession = false
                BranoTecActivity.start(context)
            }

            // The video entry is offered only before the interview starts; after that it stays
            // hidden even if a video exists.
            if (sdk.isStartInterview()) {
                lyBranoTec.visibility = View.GONE
                cardBranoTec.visibility = View.GONE
            } else {
                lyBranoTec.visibility = View.VISIBLE
                cardBranoTec.visibility = View.VISIBLE
            }
        } else {
            lyBranoTec.visibility = View.GONE
            cardBranoTec.visibility = View.GONE
        }
        setupClickListeners()
        presenter?.setup(context)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_info, menu)
        // The job-description item shows only when the sdk reports a description. Returning true
        // displays the menu.
        menu.findItem(R.id.action_job_desc).isVisible = sdk.isJobDescriptionAvailable
        return true
    }

    /**
     * Cancelling here stops ticks from updating views or duration_left after the activity is gone.
     */
    override fun onDestroy() {
        continueTimer?.cancel()
        durationTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The interruption is labelled by whether the Q&A had started. It is logged only when
     * inSession is still true, meaning no navigation started by this screen caused the pause.
     */
    override fun onPause() {
        super.onPause()
        if (interviewApi?.interviewCode != null) {
            if (inSession && sdk.isStartInterview())
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Interruption", "After start Q&A")
                )
            if (inSession && !sdk.isStartInterview())
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Interruption", "Before start Q&A")
                )
        }
        // Re-armed so that a later pause, after the candidate returns, is logged again.
        inSession = true
        // Once the interview has started, the call-code poller runs only while this screen is
        // resumed; onResume restarts it.
        if (sdk.isStartInterview()) CallCodePoller.getInstance().stop()
    }

    override fun onResume() {
        super.onResume()
        if (sdk.isStartInterview()) CallCodePoller.getInstance().start()
    }

    /**
     * The tooltips are rebuilt on every focus change, and each call replaces the previous objects.
     * The icon click handlers read .view when clicked, so they always use the latest build.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        estimateTooltipView = TooltipPopup.Tooltip(
            context,
            ivToolTipEstimate,
            rootTooltip,
            getString(R.string.tooltip_info),
            3
        )
        maxTooltipView = TooltipPopup.Tooltip(
            context,
            ivToolTipMax,
            rootTooltip,
            getString(R.string.tooltip_info_max),
            3
        )
        estimateTooltipView?.setColor(resources.getColor(R.color.black))
        maxTooltipView?.setColor(resources.getColor(R.color.black))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Consumes the click without doing anything.
            R.id.action_company_info -> {
            }

            R.id.action_job_desc -> {
                inSession = false
                JobDescriptionActivity.start(context)
            }

            // Leaves for ContinueActivity and finishes this screen, so back navigation does not
            // return here.
            R.id.action_exit -> {
                inSession = false
                ContinueActivity.start(context)
                finish()
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        txtCompanyName = findViewById(R.id.txt_company_name)
        txtJobTitle = findViewById(R.id.txt_job_title)
        tvTotalQuestionOf = findViewById(R.id.tv_total_question_of)
        txtJobDetail = findViewById(R.id.txt_job_detail)
        lyBranoTec = findViewById(R.id.ly_welcome_video)
        cardBranoTec = findViewById(R.id.card_welcome_video)
        lyContinue = findViewById(R.id.ly_continue)
        txtContinueInfo = findViewById(R.id.txt_continue_info)
        txtContinueInfoTime = findViewById(R.id.txt_continue_info_time)
        txtName = findViewById(R.id.txt_name)
        txtTotalQuestion = findViewById(R.id.txt_total_question)
        txtTotalQuestionInfo = findViewById(R.id.txt_total_question_info)
        txtTimeTitle = findViewById(R.id.txt_time_title)
        txtDurationLeft = findViewById(R.id.txt_hour)
        txtDurationLeftMax = findViewById(R.id.txt_hour_max)
        txtDurationLeftInfo = findViewById(R.id.txt_hours_info)
        txtDurationLeftInfoMax = findViewById(R.id.txt_hours_info_max)
        txtDurationRight = findViewById(R.id.txt_minute)
        txtDurationRightMax = findViewById(R.id.txt_minute_max)
        txtDurationRightInfo = findViewById(R.id.txt_minutes_info)
        txtDurationRightInfoMax = findViewById(R.id.txt_minutes_info_max)
        lyEstimateTime = findViewById(R.id.ly_estimate_time)
        lyEstimateTimeMax = findViewById(R.id.ly_estimate_time_max)
        btnStart = findViewById(R.id.btn_start)
        ivToolTipEstimate = findViewById(R.id.iv_tooltip_estimate)
        ivToolTipMax = findViewById(R.id.iv_tooltip_estimate_max)
        rootTooltip = findViewById(R.id.root_tooltip)

        // Any touch on the root dismisses both tooltips. Returning false leaves the touch
        // unconsumed, so normal touch handling goes on.
        rootTooltip.setOnTouchListener { _, _ ->
            estimateTooltip?.dismiss()
            maxTooltip?.dismiss()
            false
        }

        estimateTooltip = InactivityTimer()
        maxTooltip = InactivityTimer()

        // Opening one tooltip first dismisses the other, so at most one is shown at a time.
        ivToolTipEstimate.setOnClickListener {
            maxTooltip?.dismiss()
            estimateTooltip?.show(estimateTooltipView?.view)
        }
        ivToolTipMax.setOnClickListener {
            estimateTooltip?.dismiss()
            maxTooltip?.show(maxTooltipView?.view)
        }
    }

    private fun setupClickListeners() {
        cardBranoTec.setOnClickListener {
            KeyboardUtils.disableTemporarily(it)
            inSession = false
            BranoTecActivity.start(context)
        }

        // Three outcomes. If every question is answered, it opens the answer status. If the
        // interview has already started, it goes straight to the network check. On a first start,
        // it asks for confirmation before the network check.
        btnStart.setOnClickListener {
            KeyboardUtils.disableTemporarily(it)
            if (allAnswered) {
                inSession = false
                McqAnswerStatusActivity.launch(context)
            } else if (sdk.isStartInterview()) {
                openCheckingNetwork()
            } else {
                dialog = DialogFactory.createConfirmCancelDialog(
                    context,
                    getString(R.string.mcq_info_start_session),
                    getString(R.string.session_mcq_info_dialog_content),
                    getString(R.string.video_info_confirm),
                    getString(R.string.cancel),
                ) {
                    it.dismissWithAnimation()
                    openCheckingNetwork()
                }
                dialog?.show()
            }
        }

    }

    /**
     * The presenter-facing request to show questions takes the same route as the Start button.
     */
    override fun showQuestions() = openCheckingNetwork()

    override fun showSection() {}

    /**
     * The order matters: inSession is cleared first so onPause logs nothing, and the timers are
     * cancelled so they stop writing duration_left after the screen finishes.
     */
    fun openCheckingNetwork() {
        inSession = false
        continueTimer?.cancel()
        durationTimer?.cancel()
        CheckingNetworkActivity.start(context)
        finish()
    }

    private fun setupToolbar() {
        // The expanded title is made transparent, so the job title appears only when the toolbar
        // is collapsed.
        collapsingToolbar.title = interviewApi.job.title
        collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(
                context,
                android.R.color.transparent
            )
        )
    }

    private fun populateInterviewInfo() {
        val job = interviewApi.job
        txtCompanyName.text = interviewApi.company.title
        txtJobTitle.text = job.title
        txtJobDetail.text = HtmlUtils.describeJob(job)

        if (sdk.isStartInterview())
            txtName.text =
                HtmlUtils.fromHtml(getString(R.string.welcome_html_continue, interviewApi.candidate.fullname))
        else txtName.text = HtmlUtils.fromHtml(getString(R.string.welcome_html, interviewApi.candidate.fullname))

        // The answered count is taken right after loading questions and before any branch reads
        // it.
        currentQuestion = sdk.getCurrentQuestion()
        questions = interviewApi.getQuestionsAndSubs()
        countAnsweredQuestions()


        // A group question that has sub-questions is replaced by sdk.getNextQuestion before its
        // index is looked up. The !! below requires a current question at this point; a null
        // throws.
        if (currentQuestion?.sub_questions != null && currentQuestion!!.sub_questions.isNotEmpty()) {
            currentQuestion = sdk.getNextQuestion()
        }
        currentQuestionIndex = sdk.getQuestionIndex(currentQuestion!!.id)

        totalQuestions = sdk.totalQuestions

        // Before the start, the count label keeps its layout text and txtTotalQuestion shows the
        // total instead.
        if (sdk.isStartInterview())
            txtTotalQuestionInfo.text = getString(R.string.questions_already_answered)

        selfPaced = sdk.isSelfPace

        if (sdk.isStartInterview()) {
            // Runs 500 ms later on the main thread. It re-reads the current question and fills the
            // continue banner and the answered-of-total count. It requires non-null sub_questions;
            // a null makes the !! throw.
            Handler(Looper.getMainLooper()).postDelayed({
                currentQuestion = sdk.getCurrentQuestion()
                if (!currentQuestion?.sub_questions?.isEmpty()!!) {
                    subQuestions = currentQuestion?.sub_questions!!
                    // Indexes are 0-based, so + 1 gives display numbers. For example,
                    // sub-questions at indexes 4 and 6 give 5 and 7, which are passed to
                    // question_bla_bla.
                    firstSubNumber =
                        sdk.getQuestionIndex((currentQuestion!!.sub_questions.first()!!.id)) + 1
                    lastSubNumber =
                        sdk.getQuestionIndex((currentQuestion!!.sub_questions.last()!!.id)) + 1

                    continueQuestion = sdk.getNextQuestion()
                    // Scans the whole list, so the last match wins; with no match, currentSubIndex
                    // keeps its value.
                    for (i in 0 until subQuestions.size) {
                        if (subQuestions[i]!!.id == continueQuestion!!.id) {
                            currentSubIndex = i
                        }
                    }

                    // The two numbers are equal when the group has a single sub-question, and then
                    // the single-question wording is shown.
                    if (firstSubNumber != lastSubNumber) {
                        txtContinueInfo.text =
                            getString(R.string.question_bla_bla, firstSubNumber, lastSubNumber)
                        txtTotalQuestion.text = answeredCount.toString()
                    } else {
                        txtContinueInfo.text =
                            getString(R.string.question_bla, currentQuestionIndex + 1)
                        txtTotalQuestion.text = answeredCount.toString()
                    }
                } else {
                    txtContinueInfo.text =
                        getString(R.string.question_bla, currentQuestionIndex + 1)
                    txtTotalQuestion.text = answeredCount.toString()
                }
                tvTotalQuestionOf.visibility = View.VISIBLE
                tvTotalQuestionOf.text = getString(R.string.of_bla_bla, totalQuestions)
            }, 500)
            // The timers start right away, before the posted block runs, so firstSubNumber and
            // lastSubNumber are still 0 when startQuestionTimer reads them.
            startQuestionTimer(currentQuestionIndex)
            startEstimateTimer()
        } else {
            // Before the start, the continue banner is hidden and the static duration_left and
            // estimation_time are shown.
            txtTotalQuestion.text = totalQuestions.toString()
            lyContinue.visibility = View.GONE
            txtTimeTitle.text = getString(R.string.time_to_complete)

            updateDurationViews(interviewApi.duration_left, interviewApi.estimation_time)

        }
        // Self-paced sessions hide both time rows in either branch.
        if (selfPaced) {
            lyEstimateTime.visibility = View.GONE
            lyEstimateTimeMax.visibility = View.GONE
        }
    }

    /**
     * Adds to answeredCount without resetting it, so it counts correctly only when called once per
     * activity instance.
     */
    private fun countAnsweredQuestions() {
        for (question in questions) if (question.isAnswered) answeredCount++
    }

    /**
     * Turns the banner into a continue prompt. Self-paced sessions get a text prompt; timed
     * sessions get a live countdown.
     */
    private fun startQuestionTimer(questionIndex: Int) {
        lyContinue.visibility = View.VISIBLE
        timeWarningShown = false

        lyContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.timer_bg))
        btnStart.text = getString(R.string.continues)


        if (selfPaced) {
            txtContinueInfoTime.visibility = View.VISIBLE
            // Clears any icons beside the text in the self-paced case.
            txtContinueInfoTime.setCompoundDrawables(null, null, null, null)

            // When everything is answered, allAnswered redirects the Start button to the
            // answer-status screen.
            if (answeredCount == totalQuestions) {
                txtContinueInfoTime.text = getString(R.string.checking_the_answer_status)
                allAnswered = true
            } else {
                if (firstSubNumber != lastSubNumber)
                    txtContinueInfoTime.text =
                        getString(R.string.questions_continue_selfpace, firstSubNumber)
                else txtContinueInfoTime.text =
                    getString(R.string.questions_continue_selfpace, questionIndex + 1)
            }
        } else {
            txtContinueInfoTime.visibility = View.VISIBLE
            // This first text uses the question's maxTime. The first tick replaces it with the
            // remaining interviewApi.duration_left.
            txtContinueInfoTime.text =
                context.getString(R.string.time_left) + " " + TimeFormatter.formatDuration(currentQuestion!!.maxTime)


            txtTimeTitle.text = getString(R.string.remaining_time)
            lyEstimateTime.visibility = View.GONE
            lyEstimateTimeMax.visibility = View.GONE


            // duration_left is in seconds and the timer takes milliseconds: 90 seconds gives 90000
            // ms, with a tick every 1000 ms.
            continueTimer = object : CountDownTimer((interviewApi.duration_left * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division drops the fraction, so 5999 ms reads as 5 seconds.
                    val remainingSeconds = millisUntilFinished / 1000


                    // The banner turns to the failed colour once, on the first tick at 5 seconds
                    // or less.
                    if (remainingSeconds <= 5 && !timeWarningShown) {
                        lyContinue.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.failed
                            )
                        )

                        timeWarningShown = true
                    }
                    // Each tick writes the remaining seconds back, so the remaining time carries
                    // over when the candidate leaves and returns.
                    sdk.updateDurationLeft(interviewApi, remainingSeconds.toInt())
                    txtContinueInfoTime.text =
                        context.getString(R.string.time_left) + " " + TimeFormatter.formatMillis(
                            millisUntilFinished
                        )
                }

                // Records zero before onTimeUp resets the session and shows the time-up dialog.
                override fun onFinish() {
                    sdk.updateDurationLeft(interviewApi, 0)
                    onTimeUp()
                }

            }.start()
        }

    }

    /**
     * A second countdown over the same duration_left. Each tick refreshes the maximum-time
     * figures, while estimation_time stays fixed. It only records zero at the end and does not end
     * the session.
     */
    private fun startEstimateTimer() {
        if (!selfPaced) {
            durationTimer = object : CountDownTimer((interviewApi.duration_left * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val left = millisUntilFinished / 1000
                    updateDurationViews(left.toInt(), interviewApi.estimation_time)
                    sdk.updateDurationLeft(interviewApi, left.toInt())
                }

                override fun onFinish() {
                    sdk.updateDurationLeft(interviewApi, 0)
                }
            }.start()
        }
    }

    /**
     * The first label pairs show estimationTime and the Max pairs show duration, both through the
     * same rule. With hours above zero, it shows hours and minutes, hiding minutes when they are
     * 0. Otherwise it shows minutes and seconds, hiding seconds when they are 0. For example,
     * hours 0, minutes 2 and seconds 0 leave only the minute figure.
     */
    private fun updateDurationViews(duration: Int, estimationTime: Int) {
        val hoursLong = TimeFormatter.toHours(estimationTime)
        val hoursLongMax = TimeFormatter.toHours(duration)
        val minute = TimeFormatter.toRoundedMinutes(estimationTime)
        val minuteMax = TimeFormatter.toRoundedMinutes(duration)
        val seconds = TimeFormatter.toRemainderSeconds(estimationTime)
        val secondsMax = TimeFormatter.toRemainderSeconds(duration)


        if (hoursLong > 0) {
            txtDurationLeftInfo.setText(R.string.hours)
            txtDurationLeft.text = hoursLong.toString()

            if (minute > 0) {
                txtDurationRightInfo.visibility = View.VISIBLE
                txtDurationRight.visibility = View.VISIBLE
                txtDurationRightInfo.setText(R.string.minutes)
                txtDurationRight.text = minute.toString()
            } else {
                txtDurationRightInfo.visibility = View.GONE
                txtDurationRight.visibility = View.GONE
            }


        } else {
            txtDurationLeftInfo.setText(R.string.minutes)
            txtDurationLeft.text = minute.toString()


            if (seconds > 0) {
                txtDurationRightInfo.visibility = View.VISIBLE
                txtDurationRight.visibility = View.VISIBLE
                txtDurationRightInfo.setText(R.string.seconds)
                txtDurationRight.text = seconds.toString()

            } else {
                txtDurationRightInfo.visibility = View.GONE
                txtDurationRight.visibility = View.GONE
            }
        }

        // Same layout rule as above, applied to duration for the Max row.
        if (hoursLongMax > 0) {
            txtDurationLeftInfoMax.setText(R.string.hours)
            txtDurationLeftMax.text = hoursLongMax.toString()

            if (minuteMax > 0) {
                txtDurationRightInfoMax.visibility = View.VISIBLE
                txtDurationRightMax.visibility = View.VISIBLE
                txtDurationRightInfoMax.setText(R.string.minutes)
                txtDurationRightMax.text = minuteMax.toString()
            } else {
                txtDurationRightInfoMax.visibility = View.GONE
                txtDurationRightMax.visibility = View.GONE
            }


        } else {
            txtDurationLeftInfoMax.setText(R.string.minutes)
            txtDurationLeftMax.text = minuteMax.toString()


            if (secondsMax > 0) {
                txtDurationRightInfoMax.visibility = View.VISIBLE
                txtDurationRightMax.visibility = View.VISIBLE
                txtDurationRightInfoMax.setText(R.string.seconds)
                txtDurationRightMax.text = secondsMax.toString()

            } else {
                txtDurationRightInfoMax.visibility = View.GONE
                txtDurationRightMax.visibility = View.GONE
            }
        }


    }

    /**
     * Stops the continue countdown, then marks the session reset and timed out before telling the
     * candidate.
     */
    fun onTimeUp() {
        continueTimer?.cancel()
        sdk.resetSession()
        sdk.setTimesUp(true)
        showTimesUp()
    }

    /**
     * Shows a time-up dialog for 3000 ms, then clears it and inSession, opens the answer status
     * and finishes. The dialog is kept in the shared dialog field so the delayed block can dismiss
     * it.
     */
    private fun showTimesUp() {
        dialog = DialogFactory.createLoadingDialogWithContent(
            context,
            getString(R.string.mcq_times_up),
            getString(R.string.mcq_finish_message)
        )
        dialog?.show()
        Handler(Looper.getMainLooper()).postDelayed({
            dialog?.dismiss()
            dialog = null
            inSession = false
            McqAnswerStatusActivity.launch(context)
            finish()
        }, 3000)
    }

    companion object {
        /**
         * Takes no extras; everything the screen shows is read from sdk and interviewApi.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    RatingScaleInfoActivity::class.java
                )
            )
        }
    }
}
