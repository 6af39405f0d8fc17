/*
 * Shows the instruction screen for the current interview section before its questions open:
 * section number, question count, duration, plain or HTML instructions, an optional image, video
 * or audio instructions and support materials. onCreate binds the views and reads the current
 * section from sdk. loadSectionData then fills the views and, unless timers are disabled, starts a
 * CountDownTimer that first counts preparation time and then, after reloading itself, counts the
 * section duration, writing the remaining seconds back through sdk on every tick. The start
 * button, timer expiry and the presenter's InterviewView callbacks all lead to another screen,
 * after which this activity finishes. canLogInterruption is cleared before each such deliberate
 * exit so that onPause logs only other interruptions.
 */
package co.pelrivan.androidqa.features.interview.section.mcq.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.imagezoom.ImageZoomActivity
import co.pelrivan.androidqa.features.interview.ratingscale.sample.SampleQuestionTestActivity
import co.pelrivan.androidqa.features.interview.section.mcq.answerstatus.SectionMcqAnswerStatusActivity
import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity
import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.reference.SectionReferenceActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.widget.AnimatedDialog
import co.pelrivan.androidqa.widget.AudioInstructionView
import co.pelrivan.androidqa.widget.VideoInstructionView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.github.ybq.android.spinkit.SpinKitView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import co.pelrivan.androidqa.features.interview.section.info.CheatsheetDownloadInfoAdapter
import app.util.DialogFactory
import app.util.HtmlDetector
import app.util.KeyboardUtils
import app.util.NetworkInfoHelper
import app.util.TimeFormatter
import app.util.CallCodePoller
import html.HtmlStyles
import app.interview.data.InterviewLogCache
import app.interview3.MvpActivity
import di.ActivityComponent
import config.AppConfig
import interview.mvp.InterviewPresenter
import interview.mvp.InterviewView
import logging.ErrorLogger
import java.util.HashSet
import javax.inject.Inject

/**
 * Serves as the presenter's InterviewView and as listener for both instruction media views. The
 * isShownMenu intent extra opens it in a menu mode: no start button, no question-type or bottom
 * bar, no preparation phase, and a visible close item in the options menu.
 */
class SectionMcqInfoActivity : MvpActivity(), InterviewView, VideoInstructionView.ViewListener, AudioInstructionView.AudioPlayerListener {

    /**
     * The lateinit views below are assigned in bindViews, which onCreate calls first; reading any
     * of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar

    lateinit var txtPrepTimeInfo: TextView

    lateinit var txtSectionIndex: TextView

    lateinit var txtSectionSize: TextView

    lateinit var txtSectionTitle: TextView

    lateinit var txtTotalQuestion: TextView

    lateinit var txtTitleInfo: TextView

    lateinit var imgTypeQuestion: ImageView

    lateinit var txtTotalHours: TextView

    lateinit var txtTotalHoursTitle: TextView

    lateinit var txtTotalMinutes: TextView

    lateinit var txtTotalMinutesTitle: TextView

    lateinit var txtInstruction: TextView

    lateinit var progressBar: ProgressBar

    lateinit var webView: WebView

    lateinit var lySection: LinearLayout

    lateinit var lySectionTime: LinearLayout

    lateinit var txtSectionNo: TextView

    lateinit var txtTotalSection: TextView

    lateinit var txtTimeLeft: TextView

    lateinit var icInstruction: AppCompatImageView

    /**
     * Kept nullable, and every use goes through a safe call, so a layout without these views still
     * works.
     */
    private var videoInstructionView: VideoInstructionView? = null

    private var audioInstructionView: AudioInstructionView? = null

    lateinit var constraintLayout: ConstraintLayout

    lateinit var frame: RelativeLayout

    lateinit var imgQuestion: AppCompatImageView

    lateinit var progressImage: SpinKitView

    lateinit var lyOverallTime: LinearLayout

    lateinit var btnStart: AppCompatButton

    lateinit var rvCheatsheet: RecyclerView

    lateinit var lyCheatSheet: CardView

    lateinit var lyInfoCheatsheet: LinearLayout

    lateinit var ivCheatSheetInfo: ImageView

    lateinit var lyTypeOfquestion: LinearLayout

    lateinit var lyBottom: LinearLayout

    /**
     * Captured by adjustBackground so that GradientDrawable backgrounds can be recoloured in
     * place.
     */
    private var btnBackground: Drawable? = null
    private var toolbarBackground: Drawable? = null
    private var cheatimageBackground: Drawable? = null

    private var keepDialogOpen = false
    /**
     * Holds the timer from the latest loadSectionData call; it is cancelled in onDestroy,
     * onSectionFinished and proceedToNextStep so that no tick updates sdk after the screen moves
     * on.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True while the timer counts preparation time rather than section time; loadSectionData
     * recomputes it, and menu mode, disabled timers and the end of preparation all force it to
     * false.
     */
    private var isPreparation = true
    /**
     * Injected through the setter; every call goes through a safe call, so a missing presenter
     * silently skips start, load and attach steps.
     */
    var mPresenter: InterviewPresenter? = null
        @Inject set
    /**
     * The section shown here, taken from sdk in onCreate and refreshed in startSection; most
     * methods dereference it with !!, so it must be non-null once onCreate has run.
     */
    private var dao: SectionApiDao? = null
    private var mSupportAdapter: CheatsheetDownloadInfoAdapter? = null
    private var totalQuestion = 0
    /**
     * Zero-based index from sdk, shown to the user as index + 1; showProgress(true) overwrites it
     * with the one-based number of the next section.
     */
    private var currentSection = 0
    private var logLabel: String? = null
    private var isShownMenu = false
    /**
     * Set to true only when the section has sample questions that sdk reports as not yet seen, and
     * never reset to false here; while true, the start button and the preparation timer route to
     * SampleQuestionTestActivity.
     */
    private var isSampleEnabled = false
    /**
     * Read from sdk when the timer is built and passed on to the sample question screen; while
     * true, the automatic sample dialog during preparation is not shown.
     */
    private var isReminder = false
    /**
     * Cleared right before this activity starts another screen on purpose, so that onPause skips
     * the interruption log for that exit.
     */
    private var canLogInterruption = true
    /**
     * Whole seconds left at the latest tick, truncated from milliseconds; showProgress reads it as
     * well.
     */
    private var countDownSeconds = 0L

    /**
     * Fills every view from dao and starts the countdown. The method is called again from the
     * timer's onFinish, so it must be able to run twice: it rebuilds the timer and relabels the
     * start button each time.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadSectionData() {
        currentSection = sdk.getSectionIndex()
        val totalSection = sdk.getTotalSections()
        totalQuestion = sdk.getTotalQuestions()
        // A positive preparationTime means the preparation countdown runs first; with 0, the
        // section duration is counted at once.
        isPreparation = dao!!.preparationTime > 0

        // Menu mode hides the controls that start or describe the section and skips preparation,
        // whatever preparationTime says.
        if (isShownMenu) {
            btnStart.visibility = View.GONE
            supportActionBar?.title = ""
            lyTypeOfquestion.visibility = View.GONE
            lyBottom.visibility = View.GONE
            isPreparation = false
        }

        txtSectionIndex.text = getString(R.string.section_bla, currentSection + 1)
        txtSectionSize.text = getString(R.string.of_bla, totalSection)
        txtSectionTitle.text = dao!!.title
        txtTotalQuestion.text = dao!!.totalQuestion.toString()

        // Only the "freetext" sub type changes the type icon; every other sub type keeps the icon
        // set by the layout and uses the plural for the other question type.
        if (dao?.sub_type == "freetext") {
            txtTitleInfo.text = context.resources.getQuantityString(
                R.plurals.ftq_question, totalQuestion
            )
            imgTypeQuestion.setImageResource(R.drawable.ic_ftq)
        } else {
            txtTitleInfo.text = context.resources.getQuantityString(
                R.plurals.mcq_question, totalQuestion
            )
        }
        updateDurationViews()

        // With no instruction at all, neither the text view nor the web view is touched, so both
        // keep their layout state.
        if (dao?.instruction != null) {

            // HTML instructions go to the web view and plain text goes to the text view; only one
            // of the two is visible.
            if (HtmlDetector.containsHtml(dao!!.instruction)) {
                loadInstructionWebView()
                txtInstruction.visibility = View.GONE
            } else {
                txtInstruction.visibility = View.VISIBLE
                txtInstruction.text = dao!!.instruction
            }
        }

        // Placeholder showing a zero time until the first timer tick replaces it.
        txtPrepTimeInfo.text =
            getString(R.string.section_starts_in_bla, TimeFormatter.formatMillis(0))
        loadQuestionImage(
            dao
        )

        // For a section that is already going on, the button reads "try sample" when samples exist
        // and "continue" otherwise; the two blocks below can still change that label.
        if (dao!!.isOnGoing) {
            if (dao!!.sample_question.isNotEmpty()) {
                btnStart.text = getString(R.string.try_sample_question)
            } else {
                btnStart.text = getString(R.string.continue_section)
            }
        }

        if (dao!!.sample_question.isNotEmpty()) {

            // Enables the sample route once and records it as shown through sdk, so a later visit
            // does not offer it again.
            if (dao!!.sample_question.size > 0 && !sdk.hasSeenSample()) {

                isSampleEnabled = true
                btnStart.text = getString(R.string.try_sample_question)
                sdk.setSampleShown(true)

            }
        }

        if (dao!!.sample_question.isNotEmpty()) {

            // Because the block above calls setSampleShown(true), a later run of loadSectionData,
            // such as the one from onFinish, can take this branch and show "continue" while
            // isSampleEnabled stays true.
            if (dao!!.sample_question.size > 0 && sdk.hasSeenSample()) {
                btnStart.setText(R.string.continue_section)
            }

        }

        // Whole seconds for the countdown: the section duration, or the preparation time while
        // preparation is pending.
        var durationInSeconds = dao!!.duration

        // Does it still preparation??
        if (isPreparation) {
            durationInSeconds = dao!!.preparationTime
            txtPrepTimeInfo.visibility = View.VISIBLE
            lySection.visibility = View.GONE
            txtPrepTimeInfo.text =
                getString(R.string.section_starts_in_bla, TimeFormatter.formatMillis(0))
        } else {
            lySection.visibility = View.VISIBLE
            txtPrepTimeInfo.visibility = View.GONE

            txtSectionNo.text = context.getString(R.string.section_bla, currentSection + 1)
            txtTotalSection.text = context.getString(R.string.of_bla, totalSection)
        }

        // With timers disabled, every time view is hidden and no CountDownTimer is created, so
        // nothing on this screen ends the section by time.
        if (sdk.isTimerDisabled()) {
            if (isShownMenu) {
                lySection.visibility = View.GONE
                btnStart.visibility = View.GONE
            }

            lySectionTime.visibility = View.GONE
            txtTimeLeft.visibility = View.GONE
            txtPrepTimeInfo.visibility = View.GONE
            lyOverallTime.visibility = View.GONE
            isPreparation = false
        } else {
            lySectionTime.visibility = View.VISIBLE
            txtTimeLeft.visibility = View.VISIBLE

            if (isShownMenu) {
                btnStart.visibility = View.GONE
                lyOverallTime.visibility = View.GONE
            } else {
                lyOverallTime.visibility = View.VISIBLE
            }


            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao(
                    logLabel.toString(),
                    "Time left $durationInSeconds seconds, isPreparation $isPreparation"
                )
            )

            isReminder = sdk.isReminder()
            // Converts seconds to milliseconds and ticks once per second; for example, a duration
            // of 90 gives 90000 ms, and a first tick with 89998 ms left stores 89 in
            // countDownSeconds.
            countDownTimer =
                object : CountDownTimer((durationInSeconds * 1000).toLong(), 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        countDownSeconds = millisUntilFinished / 1000

                        if (isPreparation) {
                            // When the preparation countdown reaches sample_question_time whole
                            // seconds, a message is shown and, 2 s later, the sample question
                            // screen opens and this one finishes; the !! throws if the section has
                            // no sample time.
                            if (!isReminder && isSampleEnabled) {
                                if (countDownSeconds == dao?.sample_question_time!!.toLong()) {
                                    dialog = DialogFactory.createMessageDialog(
                                        context,
                                        getString(R.string.start_sample_question),
                                        0
                                    )
                                    dialog!!.show()
                                    // Open the sample question once the message has been shown
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        dialog?.dismiss()
                                        dialog = null
                                        // Cleared because the finish below is a deliberate exit
                                        // rather than an interruption.
                                        canLogInterruption = false
                                        SampleQuestionTestActivity.start(context, isReminder)
                                        finish()
                                    }, 2000L)
                                }
                            }
                            // Persists the remaining preparation seconds so the countdown can
                            // continue from the same point if the screen is opened again.
                            sdk.updatePreparationTime(dao, countDownSeconds.toInt())
                            txtPrepTimeInfo.text = getString(
                                R.string.section_starts_in_bla,
                                TimeFormatter.formatMillis(
                                    millisUntilFinished
                                )
                            )
                        } else {
                            // Turns the section bar to the failed colour for the last five
                            // seconds; nothing in this timer resets the colour.
                            if (countDownSeconds <= 5L) {
                                lySection.setBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.failed
                                    )
                                )
                            }

                            // Persists the remaining section seconds on every tick, the same way
                            // as the preparation branch above.
                            sdk.updateSectionTimeLeft(dao, countDownSeconds.toInt())
                            txtTimeLeft.text =
                                TimeFormatter.formatMillis(millisUntilFinished)
                        }
                    }

                    override fun onFinish() {
                        // The end of preparation starts the interview through the presenter and
                        // reloads the screen. loadSectionData recomputes isPreparation from
                        // dao.preparationTime, so the reload counts the section duration only if
                        // the zeroing call here leaves that value at 0.
                        if (isPreparation) {
                            mPresenter?.startInterview(
                                dao, false
                            )
                            sdk.updatePreparationTime(dao, 0)
                            isPreparation = false
                            loadSectionData()
                            // Shown only on the sample route, to tell the user that the section
                            // clock is now running.
                            if (isSampleEnabled) {
                                DialogFactory.createConfirmDialog(
                                    context,
                                    getString(R.string.section_timer_started),
                                    getString(R.string.section_timer_been_started_desc),
                                    getString(R.string.ok_i_understand)
                                ) { obj: AnimatedDialog ->
                                    obj.dismissWithAnimation()
                                }.show()
                            }
                        } else {
                            // Section time is over: the remaining time is zeroed and the presenter
                            // takes over; its reply arrives through the InterviewView callbacks
                            // further down.
                            sdk.updateSectionTimeLeft(dao, 0)
                            InterviewLogCache.addLog(
                                interviewApi.interviewCode,
                                LogDao(
                                    logLabel.toString(),
                                    "Finish section, Section mcq info time out count down " + dao!!.id
                                )
                            )
                            mPresenter?.loadSections(dao, false)
                        }

                    }
                }.start()

        }

        // Runs on every reload, so media views are set up again after preparation ends.
        setupInstructionMedia()
    }

    /**
     * Picks video or audio instructions from mediaType and hides the other view; any other media
     * type hides the icon and both players. The two icons are given as raw drawable ids.
     */
    private fun setupInstructionMedia() {
        if (dao?.mediaType == "video") {
            icInstruction.setImageDrawable(ContextCompat.getDrawable(context, 2131165542))
            icInstruction.visibility = View.VISIBLE
            videoInstructionView?.visibility = View.VISIBLE
            audioInstructionView?.visibility = View.GONE
            setupVideoInstruction()
        } else if (dao!!.mediaType == "audio") {
            icInstruction.setImageDrawable(ContextCompat.getDrawable(context, 2131165413))
            icInstruction.visibility = View.VISIBLE
            videoInstructionView?.visibility = View.GONE
            audioInstructionView?.visibility = View.VISIBLE
            setupAudioInstruction()
        } else {
            icInstruction.visibility = View.GONE
            videoInstructionView?.visibility = View.GONE
            audioInstructionView?.visibility = View.GONE
        }
    }

    private fun setupVideoInstruction() {
        // The listener is registered before setup so that callbacks raised during setup are not
        // lost.
        videoInstructionView?.setViewListener(this)
        videoInstructionView?.setupVideoInstruction(dao)
    }

    private fun setupAudioInstruction() {
        audioInstructionView?.setViewListener(this)
        audioInstructionView?.setupAudioInstruction(dao)
    }

    /**
     * Splits durationSection through TimeFormatter into hours and minutes. With hours present,
     * minutes are hidden when they are 0; without hours, minutes are shown even when they are 0.
     * Views set to GONE here are never made visible again.
     */
    private fun updateDurationViews() {
        val hours = TimeFormatter.toHours(dao!!.durationSection)
        val minutes = TimeFormatter.toRoundedMinutes(dao!!.durationSection)

        if (hours > 0) {
            //Set text and show / hide title
            txtTotalHours.text = hours.toString()
            txtTotalHoursTitle.text = context.resources.getQuantityString(
                R.plurals.hour, hours
            )

            if (minutes > 0) {
                txtTotalMinutes.text = minutes.toString()
                txtTotalMinutesTitle.text = context.resources.getQuantityString(
                    R.plurals.minute, minutes
                )
            } else {
                //Hide minutes
                txtTotalMinutes.visibility = View.GONE
                txtTotalMinutesTitle.visibility = View.GONE
            }
        } else {
            //Hide hours
            txtTotalHours.visibility = View.GONE
            txtTotalHoursTitle.visibility = View.GONE

            txtTotalMinutes.text = minutes.toString()
            txtTotalMinutesTitle.text = context.resources.getQuantityString(
                R.plurals.minute, minutes
            )
        }
    }

    /**
     * Runs after sdk has moved to the next section index: if a section remains, the next screen
     * opens at once; otherwise a times-up dialog shows for 3 s first and openNextScreen then goes
     * to the status screen.
     */
    private fun continueAfterTimeout() {
        if (sdk.hasCurrentSection()) {
            openNextScreen()
        } else {
            showTimesUpDialog()
        }
    }

    private fun showTimesUpDialog() {
        dialog = DialogFactory.createLoadingDialogWithContent(
            context,
            getString(R.string.mcq_times_up),
            getString(R.string.mcq_finish_message)
        )
        dialog!!.show()
        Handler(Looper.getMainLooper()).postDelayed(
            { dismissTimesUpAndFinish() }, 3000
        )
    }

    /**
     * Shares the dialog field with setLoading and showProgress, so it dismisses whatever dialog
     * that field holds at this moment.
     */
    private fun dismissTimesUpAndFinish() {
        dialog?.dismiss()
        dialog = null

        openNextScreen()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadInstructionWebView() {
        progressBar.visibility = View.VISIBLE

        val html = "<html>" + HtmlStyles.DEFAULT.header + "<body>"

        val content = dao?.instruction?.replace("\n", "<br>")

        val close = " </body></html>"
        val resultHtml = html + content + close

        webView.settings.javaScriptEnabled = true
        webView.loadDataWithBaseURL(null, resultHtml, "text/html", "UTF-8", null)
        // Both callbacks hide the progress bar, so a failed load does not leave the spinner
        // showing.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                progressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView, request: WebResourceRequest, error: WebResourceError
            ) {
                progressBar.visibility = View.GONE
                super.onReceivedError(view, request, error)
            }

            // Every tapped link leaves this screen: the link is logged, opened in
            // SectionReferenceActivity with the current menu mode, and this activity finishes.
            // Returning true stops the WebView from navigating by itself; a null request reaches
            // the log and the next screen as the string "null".
            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()

                InterviewLogCache.addLog(
                    interviewApi.interviewCode, LogDao(
                        logLabel.toString(), "Tap link: $url"
                    )
                )

                canLogInterruption = false
                SectionReferenceActivity.start(
                    context, url, isShownMenu
                )
                finish()
                return true
            }
        }
    }

    /**
     * Must run before any other code that reads the lateinit views; it also attaches the start
     * button handler.
     */
    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        txtPrepTimeInfo = findViewById(R.id.txt_prep_time_info)
        txtSectionIndex = findViewById(R.id.txt_section_index)
        txtSectionSize = findViewById(R.id.txt_section_size)
        txtSectionTitle = findViewById(R.id.txt_section_title)
        txtTotalQuestion = findViewById(R.id.txt_total_question)
        txtTitleInfo = findViewById(R.id.txt_title_info)
        imgTypeQuestion = findViewById(R.id.img_type_question)
        txtTotalHours = findViewById(R.id.txt_total_hours)
        txtTotalHoursTitle = findViewById(R.id.txt_total_hours_title)
        txtTotalMinutes = findViewById(R.id.txt_total_minutes)
        txtTotalMinutesTitle = findViewById(R.id.txt_total_minutes_title)
        txtInstruction = findViewById(R.id.txt_section_instruction)
        progressBar = findViewById(R.id.progress_web)
        webView = findViewById(R.id.web_view)
        lySection = findViewById(R.id.ly_section)
        lySectionTime = findViewById(R.id.ly_section_time)
        txtSectionNo = findViewById(R.id.txt_section_no)
        txtTotalSection = findViewById(R.id.txt_total_section)
        txtTimeLeft = findViewById(R.id.txt_time_left)
        icInstruction = findViewById(R.id.ic_instruction)
        videoInstructionView = findViewById(R.id.video_instruction_view)
        audioInstructionView = findViewById(R.id.audio_instruction_view)
        constraintLayout = findViewById(R.id.constraintImg)
        frame = findViewById(R.id.frame)
        imgQuestion = findViewById(R.id.img_view)
        progressImage = findViewById(R.id.progressWheel)
        lyOverallTime = findViewById(R.id.ly_overall_time)
        btnStart = findViewById(R.id.btn_start)
        rvCheatsheet = findViewById(R.id.rv_cheatsheet)
        lyCheatSheet = findViewById(R.id.ly_cheatsheet)
        lyInfoCheatsheet = findViewById(R.id.ly_info_cheatsheet)
        ivCheatSheetInfo = findViewById(R.id.iv_info_cheatsheet)
        lyTypeOfquestion = findViewById(R.id.ly_type_ofquestion)
        lyBottom = findViewById(R.id.ll_bottom)

        // Both branches of the handler do the same thing apart from their log text: the sample
        // route opens the sample screen and finishes, and every other case goes to
        // proceedToNextStep.
        btnStart.setOnClickListener { v: View ->
            KeyboardUtils.disableTemporarily(v)

            if (dao!!.isOnGoing) {


                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao(
                        logLabel.toString(),
                        "Tap continue section MCQ / FTQ Instruction, from section mcq info isPreparation " + isPreparation + ", time = " + dao!!.duration
                    )
                )

                if (isSampleEnabled) {
                    canLogInterruption = false
                    KeyboardUtils.disableTemporarily(v)
                    SampleQuestionTestActivity.start(
                        context, isReminder
                    )
                    finish()
                } else {
                    proceedToNextStep()
                }

            } else {

                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao(logLabel.toString(), "Tap start section, isPreparation $isPreparation")
                )

                if (isSampleEnabled) {
                    canLogInterruption = false
                    KeyboardUtils.disableTemporarily(v)
                    SampleQuestionTestActivity.start(
                        context, isReminder
                    )
                    finish()
                } else {
                    proceedToNextStep()
                }

            }

        }
    }

    /** ---------------------- UI Logic ----------------------  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindViews()

        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)

        val countryCode = AppConfig.getLocale().country
        // Locales whose country code contains "PT" get a smaller bold title style.
        if (countryCode.contains("PT")) {
            toolbar.setTitleTextAppearance(
                context, R.style.AppTheme_TitleTextBoldSmall
            )
        }

        isShownMenu = intent.getBooleanExtra(EXTRA_ACTION_SHOW_MENU, false)

        dao = sdk.getCurrentSection()


        currentSection = sdk.getSectionIndex()
        // Label used as the tag for every log entry from this screen; any sub type other than
        // "freetext", including null, is labelled as the other question type.
        logLabel = if (dao?.sub_type != null) {
            if (dao?.sub_type == "freetext") {
                "Section " + (currentSection + 1) + " FTQ Instruction"
            } else {
                "Section " + (currentSection + 1) + " MCQ Instruction"
            }
        } else {
            "Section " + (currentSection + 1) + " MCQ Instruction"
        }

        if (interviewApi?.interviewCode != null) {
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao(
                    logLabel!!, "Open, " + NetworkInfoHelper.describeNetworkSpeed(context)
                )
            )
        }

        loadSectionData()
        showSupportMaterials()

        // When a reminder visit already has the section clock running and samples are enabled, the
        // user is told the timer has started.
        if (isReminder && isSampleEnabled && !isPreparation) {
            if (dao!!.sample_question.isNotEmpty()) {
                val alertDialog = DialogFactory.createConfirmDialog(
                    context,
                    getString(R.string.section_timer_been_started),
                    getString(R.string.section_timer_been_started_desc),
                    getString(R.string.ok_i_understand)
                ) { obj: AnimatedDialog ->
                    dismissDialogWithAnimation(
                        obj
                    )
                }
                alertDialog.show()
            }
        }

        mPresenter?.initialize(context)

        adjustBackground()
    }

    /**
     * The close item exists in the inflated menu but is visible only in menu mode; with the dark
     * theme, its icon is tinted black.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        if (!isShownMenu) {
            menu.findItem(R.id.action_close).isVisible = false
        }

        val item = menu.findItem(R.id.action_close)
        if (sdk.isDarkTheme() && item != null) {
            val drawable = item.icon
            drawable?.setTint(ContextCompat.getColor(context, R.color.black))
        }
        return true
    }

    /**
     * Started here and stopped in onPause, both only once the interview has started, so the poller
     * runs only while this screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().start()
        }
    }

    /**
     * The timer is cancelled first so that no tick writes time to sdk after the views are gone.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        videoInstructionView?.destroyView()
        audioInstructionView?.destroyView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_close) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Media playback stops whenever the screen loses focus. A pause not caused by this screen's
     * own navigation is logged as an interruption, tagged by whether the interview has started.
     */
    override fun onPause() {
        super.onPause()
        videoInstructionView?.stopPlayback()
        audioInstructionView?.stopPlayback()
        if (interviewApi?.interviewCode != null) {
            if (canLogInterruption && sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Interruption", "After start Q&A")
                )
            }

            if (canLogInterruption && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Interruption", "Before start Q&A")
                )
            }

            if (sdk.isStartInterview()) {
                CallCodePoller.getInstance().stop()
            }
        }
    }

    override fun onAudioPlayerComplete() {

    }

    override fun onVideoPlayerComplete() {

    }

    override fun onSubmitVideoAttempt(dao: SectionApiDao?) {

    }

    override fun onSubmitAudioAttempt(dao: SectionApiDao?) {

    }

    /**
     * Reuses an existing dialog when showing, and clears the shared field when hiding, so the next
     * show builds a fresh loading dialog.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            if (dialog == null) {
                dialog = DialogFactory.createLoadingDialog(context)
            }
            dialog!!.show()
        } else {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * For true, shows a closing dialog whose message depends on whether the section just finished
     * was the last one. For example, with index 1 of 2 sections the incremented value 2 equals the
     * total, so the final message is shown; with index 0 of 2, the next-section message is shown.
     */
    override fun showProgress(show: Boolean) {
        if (show == false) {
            keepDialogOpen = countDownSeconds <= 5
            dialog?.dismiss()
            dialog = null
        } else {
            currentSection = sdk.getSectionIndex()
            val totalSection = sdk.getTotalSections()

            keepDialogOpen = true

            currentSection += 1
            dialog = if (currentSection == totalSection) {
                DialogFactory.createLoadingDialogWithContent(
                    context,
                    getString(R.string.that_s_it),
                    getString(R.string.mcq_finish_message)
                )
            } else {
                DialogFactory.createLoadingDialogWithContent(
                    context,
                    getString(R.string.that_s_it),
                    getString(R.string.finish_message_next_section)
                )
            }
            dialog!!.show()
        }
    }

    /**
     * The timer is cancelled, the section state cleared and the SDK moved on to the next section
     * before the 1500 ms wait. This means no late tick writes a duration after the state is cleared.
     */
    override fun showInterviewStart() {}

    /**
     * The presenter's section callback ends this section; its steps are described above
     * onSectionFinished.
     */
    override fun showSections() = onSectionFinished()

    override fun showInterviewQuestions() = openTest()

    fun onSectionFinished() {
        countDownTimer?.cancel()
        sdk.clearSectionState()
        sdk.increaseSectionIndex()
        Handler(Looper.getMainLooper()).postDelayed(
            { continueAfterTimeout() }, 1500
        )
    }

    /** ---------------------- audience action ----------------------  */
    fun openTest() {
        canLogInterruption = false
        SectionMcqTestActivity.start(context)
        finish()
    }

    /**
     * The timer is cancelled only when this call will navigate. A "freetext" section that sdk does
     * not report as ready does nothing and keeps its timer running.
     */
    fun proceedToNextStep() {
        if (dao!!.isShowReview || sdk.getCurrentSection().sub_type != "freetext" || sdk.isSectionReady()) {
            countDownTimer?.cancel()
        }
        if (dao!!.isShowReview) {
            canLogInterruption = false
            SectionMcqAnswerStatusActivity.start(context)
            finish()
        } else if (sdk.getCurrentSection().sub_type == "freetext") {
            if (sdk.isSectionReady()) {
                startSection()
            }
        } else {
            // A non-"freetext" section with sample questions goes straight to the test screen
            // without asking the presenter to start the interview.
            if (dao?.sample_question != null && dao?.sample_question!!.isNotEmpty()) {
                openTest()
            } else {
                startSection()
            }
        }
    }

    /** ---------------------- General Logic ----------------------  */
    private fun openNextScreen() {
        canLogInterruption = false
        if (sdk.hasCurrentSection()) {
            if (sdk.getCurrentSection().type == "interview") {
                SectionVideoInfoActivity.start(context)
            } else {
                if (sdk.getCurrentSection().sub_type == "rating_scale") {
                    SectionRatingScaleInfoActivity.start(
                        context, false, false
                    )
                } else {
                    finish()
                    overridePendingTransition(0, 0)
                    start(context, false)
                    overridePendingTransition(0, 0)
                }

            }
        } else {
            SectionStatusActivity.start(context)
        }

        finish()
    }

    private fun dismissDialogWithAnimation(obj: AnimatedDialog) {
        obj.dismissWithAnimation()
    }

    /**
     * Reloads the section from sdk first because the presenter may have changed it; an ongoing
     * section opens its test directly, and otherwise the presenter is asked to start it and
     * replies through the InterviewView callbacks.
     */
    private fun startSection() {
        dao = sdk.getCurrentSection()
        if (dao!!.isOnGoing) {
            openTest()
        } else {
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao(logLabel.toString(), "Start section")
            )
            mPresenter?.startInterview(
                dao, true
            )
        }
    }

    /**
     * Passes the section's image to the zoom screen; the anchor view is briefly disabled to avoid
     * a double open.
     */
    private fun openImageZoom(dao: SectionApiDao, anchor: View) {
        KeyboardUtils.disableTemporarily(anchor)
        ImageZoomActivity.start(
            context, dao.image
        )
    }

    private var isPortraitImage = false

    /**
     * Applies the sdk theme colour to the toolbar, the button and the info icon; with the dark
     * theme, the button and icon are black instead and the title is black. Only GradientDrawable
     * backgrounds are recoloured; any other drawable type keeps its colours.
     */
    private fun adjustBackground() {
        btnBackground = btnStart.background
        toolbarBackground = toolbar.background
        cheatimageBackground = ivCheatSheetInfo.background

        if (sdk.isDarkTheme()) {
            ivCheatSheetInfo.setColorFilter(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
        } else {
            ivCheatSheetInfo.setColorFilter(sdk.getThemeColor())
        }

        if (toolbarBackground is GradientDrawable) {
            (toolbarBackground as GradientDrawable).setStroke(
                1, sdk.getThemeColor()
            )
            (toolbarBackground as GradientDrawable).setColor(sdk.getThemeColor())
        }

        if (btnBackground is GradientDrawable) {
            if (sdk.isDarkTheme()) {
                (btnBackground as GradientDrawable).setStroke(
                    1, ContextCompat.getColor(context, R.color.black)
                )
                (btnBackground as GradientDrawable).setColor(
                    ContextCompat.getColor(
                        context, R.color.black
                    )
                )
            } else {
                (btnBackground as GradientDrawable).setStroke(1, sdk.getThemeColor())
                (btnBackground as GradientDrawable).setColor(sdk.getThemeColor())
            }

        }

        if (sdk.isDarkTheme()) {
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            btnStart.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

    }

    /**
     * Picasso keeps a Target only weakly, so each target is also held in this set and in the image
     * tag until one of its callbacks clears the set.
     */
    val picassoTargets: MutableSet<Target> = HashSet()
    /**
     * Shows the section image inside constraintLayout, or hides that container when there is no
     * URL; a null section throws at the !!.
     */
    fun loadQuestionImage(b: SectionApiDao?) {
        imgQuestion.tag = null
        val imageUrl = b!!.image
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            constraintLayout.visibility = View.VISIBLE

            val target: Target = object : Target {
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    imgQuestion.setImageDrawable(placeHolderDrawable)
                    progressImage.visibility = View.VISIBLE

                }

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                    picassoTargets.clear()

                    if (bitmap == null) {
                        progressImage.visibility = View.GONE
                        return
                    }

                    val width = bitmap.width
                    val height = bitmap.height

                    // Square images count as portrait. A portrait image gets a 1:1 frame and fills
                    // its height; a landscape image keeps its own ratio, so a 1600x900 bitmap
                    // gives the ratio "1600:900", and fills the width.
                    isPortraitImage = height >= width

                    if (isPortraitImage) {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(constraintLayout)
                        constraintSet.setDimensionRatio(frame.id, "1:1")
                        constraintSet.applyTo(constraintLayout)

                        var layoutParams: ViewGroup.LayoutParams =
                            imgQuestion.layoutParams as RelativeLayout.LayoutParams
                        (layoutParams as RelativeLayout.LayoutParams).height =
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        (layoutParams as RelativeLayout.LayoutParams).width =
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        imgQuestion.layoutParams = layoutParams
                    } else {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(constraintLayout)
                        constraintSet.setDimensionRatio(frame.id, "$width:$height")
                        constraintSet.applyTo(constraintLayout)

                        var layoutParams: ViewGroup.LayoutParams =
                            imgQuestion.layoutParams as RelativeLayout.LayoutParams
                        (layoutParams as RelativeLayout.LayoutParams).height =
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        (layoutParams as RelativeLayout.LayoutParams).width =
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        imgQuestion.layoutParams = layoutParams
                    }

                    imgQuestion.setImageBitmap(bitmap)
                    progressImage.visibility = View.GONE

                }

                // A failure shows the error drawable and stops the progress wheel, as a null bitmap
                // above stops it. The set is cleared so the finished target is no longer held.
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                    picassoTargets.clear()
                    ErrorLogger.d("Failed load image Question %s", e.message)
                    imgQuestion.setImageDrawable(errorDrawable)
                    progressImage.visibility = View.GONE
                }
            }
            picassoTargets.add(target)
            imgQuestion.tag = target
            Picasso.get().load(imageUrl).into(target)

            // Tapping the image opens it in the zoom screen.
            imgQuestion.setOnClickListener { view -> openImageZoom(b, view) }
        } else {
            constraintLayout.visibility = View.GONE
        }
    }

    /** ---------------------- Gets ----------------------  */
    override fun getLayoutId(): Int {
        return R.layout.activity_section_mcq_info
    }

    /**
     * Attaches this activity as the presenter's view; releaseResources detaches it again.
     */
    override fun setupViews() {
        mPresenter?.attachView(this)
    }

    override fun releaseResources() {
        mPresenter?.detachView()
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Injected, and must be set before onCreate reaches showSupportMaterials, which dereferences
     * it with !!.
     */
    @Inject
    fun setSupportAdapter(supportAdapter: CheatsheetDownloadInfoAdapter) {
        mSupportAdapter = supportAdapter
    }


    /**
     * The support-material list is shown only when the section has materials; otherwise the list
     * and its info row keep their layout visibility.
     */
    private fun showSupportMaterials() {
        if (dao!!.support_materials.isNotEmpty()) {
            if (dao!!.support_materials.size > 0) {
                lyCheatSheet.visibility = View.VISIBLE
                lyInfoCheatsheet.visibility = View.VISIBLE
                rvCheatsheet.layoutManager = LinearLayoutManager(context)
                rvCheatsheet.adapter = mSupportAdapter

                mSupportAdapter!!.updateMaterials(context, dao?.support_materials)
            }
        }

    }

    companion object {
        private const val EXTRA_ACTION_SHOW_MENU = "menu"

        /**
         * Stores the flag under the "menu" extra; a null flag is read back as false through
         * getBooleanExtra's default.
         */
        @JvmStatic
        fun start(context: Context, isShownMenu: Boolean?) {
            val intent = Intent(context, SectionMcqInfoActivity::class.java)
            intent.putExtra(EXTRA_ACTION_SHOW_MENU, isShownMenu)
            context.startActivity(intent)
        }
    }
}
