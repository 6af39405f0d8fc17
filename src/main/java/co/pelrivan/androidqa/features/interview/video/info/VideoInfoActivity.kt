/*
 * Shows the information screen that comes before the video Q&A and routes the candidate to the
 * next step from it. onCreate binds and themes the views first, then fills them from interviewApi
 * and sdk progress, then wires the click listeners. It then chooses which buttons appear from the
 * device-check requirement and the network type. Every hand-off to another screen clears
 * shouldLogInterruption, which onPause reads and resets, so only other kinds of pause are logged
 * as interruptions once the Q&A has started. onResume and onPause start and stop the
 * CallCodePoller singleton while the interview is started, and the injected presenter is attached
 * in setupViews and detached in releaseResources.
 */
package co.pelrivan.androidqa.features.interview.video.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.Settings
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
import config.AppConfig
import app.interview.data.ConnectionHelper
import app.interview.data.InterviewLogCache
import di.ActivityComponent
import app.interview.presenter.InterviewPresenter
import app.interview.presenter.InterviewView
import tooltip.InactivityTimer
import tooltip.TooltipPopup
import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.HtmlUtils
import app.util.TimeFormatter

import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity
import co.pelrivan.androidqa.features.interview.video.howto.VideoHowToActivity
import co.pelrivan.androidqa.features.jobdescription.JobDescriptionActivity
import co.pelrivan.androidqa.features.branotec.BranoTecActivity
import co.pelrivan.androidqa.widget.AnimatedDialog
import co.pelrivan.qasdk.dao.JobApiDao
import co.pelrivan.qasdk.dao.LogDao

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import javax.inject.Inject

class VideoInfoActivity : MvpActivity(), InterviewView {

    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var appbBar: AppBarLayout
    lateinit var cardTitle: CardView
    lateinit var cardEstimate: CardView
    private lateinit var lyBranoTec: LinearLayout
    private lateinit var ivPlayButton: AppCompatImageView
    private lateinit var cardBranoTec: CardView
    private lateinit var lyEstimateTime: LinearLayout
    private lateinit var lyInfoButtonPractice: LinearLayout
    lateinit var ivToolTipEstimate: AppCompatImageView

    lateinit var txtCompanyName: TextView
    private lateinit var txtJobTitle: TextView
    private lateinit var txtJobDetail: TextView
    lateinit var txtTotalQuestion: TextView
    private lateinit var txtTitleInfo: TextView
    private lateinit var txtTotalMinutes: TextView
    private lateinit var txtTotalUpload: TextView

    private lateinit var btnTestCamMic: AppCompatButton
    lateinit var btnPractice: AppCompatButton
    lateinit var btnStartSession: AppCompatButton

    private var presenter: InterviewPresenter? = null
    lateinit var toolbar: Toolbar
    /**
     * The question number shown to the user, computed in populateViews as the next question capped
     * at totalQuestions.
     */
    private var currentQuestion: Int = 0
    private var totalQuestions: Int = 0
    /**
     * The five background fields hold the views' own background drawables, captured in applyTheme
     * and recoloured in place there.
     */
    private var testCamMicBackground: Drawable? = null
    private var startButtonBackground: Drawable? = null
    private var practiceButtonBackground: Drawable? = null
    private var tooltipBackground: Drawable? = null
    private var appBarBackground: Drawable? = null
    private var interviewHelper: InactivityTimer? = null

    private var tooltip: TooltipPopup.Tooltip? = null
    private lateinit var rootTooltip: RelativeLayout

    /**
     * Cleared before every in-app navigation so that onPause does not log an intentional hand-off
     * as an interruption. onPause sets it back to true after reading it, so it covers only the
     * next pause.
     */
    private var shouldLogInterruption = true

    /**
     * Setting the expanded title colour to transparent hides the job title while the app bar is
     * expanded, so it is visible only once the bar collapses.
     */
    private fun updateTitle() {
        collapsingToolbar.title = interviewApi.job.title
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(context, android.R.color.transparent))
    }

    /**
     * Must run before populateViews and setupClickListeners, since those use the lateinit views
     * assigned here. It also calls applyTheme, which reads several of these views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        appbBar = findViewById(R.id.app_bar)
        lyBranoTec = findViewById(R.id.ly_welcome_video)
        ivPlayButton = findViewById(R.id.iv_play_button)
        cardBranoTec = findViewById(R.id.card_welcome_video)
        lyEstimateTime = findViewById(R.id.ly_estimate_time)
        txtCompanyName = findViewById(R.id.txt_company_name)
        txtJobTitle = findViewById(R.id.txt_job_title)
        txtJobDetail = findViewById(R.id.txt_job_detail)
        txtName = findViewById(R.id.txt_name)
        txtNameCheckCam = findViewById(R.id.txt_name_check_cam)
        txtTotalQuestion = findViewById(R.id.txt_total_question)
        txtTitleInfo = findViewById(R.id.txt_title_info)
        txtTotalMinutes = findViewById(R.id.txt_total_minutes)
        txtTotalUpload = findViewById(R.id.txt_total_upload)
        btnTestCamMic = findViewById(R.id.btn_test_cam_mic)
        lyInfoButtonPractice = findViewById(R.id.lin_info_button_practice)
        btnPractice = findViewById(R.id.btn_practice)
        btnStartSession = findViewById(R.id.btn_start)
        ivToolTipEstimate = findViewById(R.id.iv_tooltip_estimate)
        rootTooltip = findViewById(R.id.root_tooltip)
        cardTitle = findViewById(R.id.card_title_type)
        cardEstimate = findViewById(R.id.card_estimate_time)
        applyTheme()
        // Returning false leaves the touch unconsumed, so any touch on the root both dismisses the
        // popup and keeps its normal handling.
        rootTooltip.setOnTouchListener { _, _ ->
            interviewHelper?.dismiss() ?: Unit
            false
        }
        cardEstimate.setOnClickListener { interviewHelper?.dismiss() }
        cardTitle.setOnClickListener { interviewHelper?.dismiss() }
        // Created after the listeners above are set; they use safe calls, so a touch before this
        // line does nothing.
        interviewHelper = InactivityTimer()
        // tooltip is rebuilt in onWindowFocusChanged, so this click shows the view of whichever
        // tooltip was built most recently.
        ivToolTipEstimate.setOnClickListener { interviewHelper?.show(tooltip?.view) }
    }

    /**
     * Picks the singular or plural word separately for hours and minutes. For example, with 1 hour
     * and 30 minutes it shows "1 hour 30 minutes", and with 0 hours and 1 minute it shows "1
     * minute". Hours are printed only when greater than zero, so with 2 hours and 0 minutes the
     * text still reads "2 hours 0 minutes".
     */
    private fun showEstimatedTime(estimationTime: Int) {
        val hours = TimeFormatter.toHours(estimationTime)
        val minutes = TimeFormatter.toRoundedMinutes(estimationTime)
        val estimateString = if (hours > 0) {
            val hourText = if (hours == 1) {
                "$hours ${getString(R.string.hour)}"
            } else {
                "$hours ${getString(R.string.hours)}"
            }
            if (minutes == 1) {
                "$hourText $minutes ${getString(R.string.minute)}"
            } else {
                "$hourText $minutes ${getString(R.string.minutes)}"
            }
        } else if (minutes == 1) {
            "$minutes ${getString(R.string.minute)}"
        } else {
            "$minutes ${getString(R.string.minutes)}"
        }

        txtTotalMinutes.text = estimateString
    }

    /**
     * Bound in bindViews along with the other views, even though they are declared here.
     */
    private lateinit var txtName: TextView
    private lateinit var txtNameCheckCam: TextView
    private fun populateViews() {
        val job: JobApiDao = interviewApi.job
        currentQuestion = sdk.getQuestionIndex()
        totalQuestions = sdk.getTotalQuestions()
        // Shown question number is the next one, capped at the total
        if (currentQuestion >= totalQuestions) {
            currentQuestion = totalQuestions
        } else {
            currentQuestion++
        }

        // With an incomplete profile, the company and detail texts are emptied and the job title
        // is replaced by the register-profile prompt.
        if (sdk.isProfileIncomplete()) {
            txtCompanyName.text = ""
            txtJobTitle.text = context.getString(R.string.register_profile_title)
            txtJobDetail.text = ""
        } else {
            txtCompanyName.text = interviewApi.company.title
            txtJobTitle.text = job.title
            txtJobDetail.text = HtmlUtils.describeJob(job)
        }
        // Once started, the question count reads as "current of size", the welcome text and
        // buttons use the continue wording, and the label uses the question plural. Before the
        // start, it shows only the total and uses the video-question plural.
        if (sdk.isStartInterview()) {
            txtTotalQuestion.text = getString(
                R.string.bla_of_bla,
                currentQuestion,
                interviewApi.questions.size
            )
            var mutableHtmlSpanned = HtmlUtils.fromHtml(
                getString(
                    R.string.welcome_html_continue,
                    interviewApi.candidate.fullname
                )
            )
            txtName.text = mutableHtmlSpanned
            txtNameCheckCam.text = getString(R.string.check_camera_mic_continue)
            btnStartSession.text = getString(R.string.continue_session)
            // The plural is chosen from sdk.getTotalQuestions(), while the number shown beside it
            // comes from interviewApi.questions.size.
            txtTitleInfo.text = context.resources.getQuantityString(
                R.plurals.question,
                sdk.getTotalQuestions()
            )
        } else {
            txtNameCheckCam.text = getString(R.string.check_camera_mic)
            txtTotalQuestion.text = interviewApi.questions.size.toString()
            var mutableHtmlSpanned = HtmlUtils.fromHtml(
                getString(
                    R.string.welcome_html,
                    interviewApi.candidate.fullname
                )
            )
            txtName.text = mutableHtmlSpanned
            txtTitleInfo.text = context.resources.getQuantityString(
                R.plurals.video_question,
                sdk.getTotalQuestions()
            )
        }

        showEstimatedTime(interviewApi.estimation_time)

        txtTotalUpload.text = sdk.getTotalUploads().toString()
        // Only hides the estimate; nothing here makes it visible again, so its layout default
        // applies otherwise.
        if (sdk.isEstimateHidden()) {
            lyEstimateTime.visibility = View.GONE
        }
    }

    /**
     * The confirm action dismisses the dialog and opens the system internal-storage settings in a
     * new task. The dialog is stored in dialog before it is shown.
     */
    private fun showStorageDialog() {
        val requiredStorage = sdk.getRequiredStorageBytes()
        val message =
            getString(R.string.insufficient_storage)
        // The formatted size string has every hyphen removed before display.
        val bottomText = getString(R.string.bla_storage_needed, requiredStorage)
        dialog = DialogFactory.createConfirmDialog(
            context, message, bottomText.replace("-", ""),
            getString(R.string.go_to_storage_setting)
        ) { sweetAlertDialog: AnimatedDialog ->
            sweetAlertDialog.dismissWithAnimation()
            val intent = Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        dialog?.show()
    }

    private fun setupClickListeners() {
        // Opens the welcome video screen without finishing, so Back returns here.
        cardBranoTec.setOnClickListener {
            shouldLogInterruption = false
            BranoTecActivity.start(context)
        }
        btnStartSession.setOnClickListener {
            // The tap is logged against the interview code before the storage check, so it is
            // recorded even when the storage dialog appears instead.
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Video Info", "Tap ${getString(R.string.start_session)}")
            )
            if (sdk.isStorageEnough("Video Info")) {
                shouldLogInterruption = false
                VideoHowToActivity.start(context)
                // Finished after launching so that Back from the how-to does not return to
                // this screen.
                finish()
            } else {
                showStorageDialog()
            }
        }
        btnPractice.setOnClickListener {
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Video Info", "Tap ${getString(R.string.practice)}")
            )
            // The same storage check as Start: if it fails, only the dialog is shown and no
            // session state is touched.
            if (sdk.isStorageEnough("Video Info")) {
                // Reset runs first; practice mode is set while the Q&A has not started.
                sdk.clearSession()
                // When the Q&A has already started, the session is still cleared but practice mode
                // is not switched on.
                if (!sdk.isStartInterview()) {
                    sdk.setPracticeMode(true)
                }
                shouldLogInterruption = false
                CheckingDeviceActivity.start(context)
                // Finishing here works like Start: Back from the device check does not return to
                // this screen.
                finish()
            } else showStorageDialog()
        }

        // Follows the same path as Practice (reset, optional practice mode, then the device check),
        // with the practice run in the test-cam-mic mode that record and preview read.
        btnTestCamMic.setOnClickListener {
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Video Info", "Tap ${getString(R.string.test_cam_mic)}")
            )
            if (sdk.isStorageEnough("Video Info")) {
                sdk.clearSession()
                // Both flags are set only when the Q&A has not started; otherwise this button
                // behaves like Practice without test mode.
                if (!sdk.isStartInterview()) {
                    sdk.setPracticeMode(true)
                    sdk.setTestCamMic(true)
                }
                shouldLogInterruption = false
                CheckingDeviceActivity.start(context)
                finish()
            } else {
                showStorageDialog()
            }
        }
    }

    /**
     * Called from bindViews, so all the views it touches are already bound. Dark theme paints
     * circles and the filled buttons black with white icons and text; otherwise they take the sdk
     * theme colour.
     */
    private fun applyTheme() {
        val paddingInDp = 9
        val scale = context.resources.displayMetrics.density
        // Converts dp to px with rounding. For example, 9 × 2.0 + 0.5 = 18.5 gives 18 px, and 9 ×
        // 1.5 + 0.5 = 14.0 gives 14 px.
        val paddingInPx = (paddingInDp * scale + 0.5f).toInt()

        val circleBackground =
            ContextCompat.getDrawable(
                context,
                R.drawable.circle_answer_selected
            ) as GradientDrawable
        if (sdk.isDarkTheme()) {
            // GradientDrawable.setStroke takes its width in pixels, so these circles get a 1 px
            // outline in the same colour as the fill.
            circleBackground.setColor(ContextCompat.getColor(context, R.color.black))
            circleBackground.setStroke(1, ContextCompat.getColor(context, R.color.black))
        } else {
            circleBackground.setColor(sdk.getThemeColor())
            circleBackground.setStroke(1, sdk.getThemeColor())
        }

        val circlePlayBackground = ContextCompat.getDrawable(
            context,
            R.drawable.circle_answer_selected_24
        ) as GradientDrawable
        if (sdk.isDarkTheme()) {
            circlePlayBackground.setColor(ContextCompat.getColor(context, R.color.black))
            circlePlayBackground.setStroke(1, ContextCompat.getColor(context, R.color.black))
        } else {
            circlePlayBackground.setColor(sdk.getThemeColor())
            circlePlayBackground.setStroke(1, sdk.getThemeColor())
        }

        testCamMicBackground = btnTestCamMic.background
        startButtonBackground = btnStartSession.background
        tooltipBackground = toolbar.background
        appBarBackground = appbBar.background
        practiceButtonBackground = btnPractice.background

        ivPlayButton.background = circlePlayBackground
        ivToolTipEstimate.background = circleBackground
        ivPlayButton.setPadding(
            paddingInPx,
            paddingInPx,
            paddingInPx,
            paddingInPx
        )
        // The theme colour here is overwritten with black further down when the dark theme is on.
        btnPractice.setTextColor(sdk.getThemeColor())

        // Only GradientDrawable backgrounds are recoloured; any other kind of drawable keeps its
        // layout colours.
        testCamMicBackground?.run {
            if (this is GradientDrawable) {
                if (sdk.isDarkTheme()) {
                    setStroke(1, ContextCompat.getColor(context, R.color.black))
                    setColor(ContextCompat.getColor(context, R.color.black))
                } else {
                    setStroke(1, sdk.getThemeColor())
                    setColor(sdk.getThemeColor())
                }
            }
        }
        startButtonBackground?.run {
            if (this is GradientDrawable) {
                if (sdk.isDarkTheme()) {
                    setStroke(1, ContextCompat.getColor(context, R.color.black))
                    setColor(ContextCompat.getColor(context, R.color.black))
                } else {
                    setStroke(1, sdk.getThemeColor())
                    setColor(sdk.getThemeColor())
                }
            }
        }
        tooltipBackground?.run {
            if (this is GradientDrawable) {
                setColor(sdk.getThemeColor())
            }
        }
        appBarBackground?.run {
            if (this is GradientDrawable) {
                setColor(sdk.getThemeColor())
            }
        }
        // The practice button gets only a 4 px outline and no fill, which keeps it an outlined
        // button next to the filled Start and Test buttons.
        practiceButtonBackground?.run {
            if (this is GradientDrawable) {
                if (sdk.isDarkTheme()) {
                    setStroke(4, ContextCompat.getColor(context, R.color.black))
                } else {
                    setStroke(4, sdk.getThemeColor())
                }
            }
        }
        if (sdk.isDarkTheme()) {
            ivPlayButton.setColorFilter(ContextCompat.getColor(context, R.color.white))
            ivToolTipEstimate.setColorFilter(ContextCompat.getColor(context, R.color.white))
            btnPractice.setTextColor(ContextCompat.getColor(context, R.color.black))
            btnStartSession.setTextColor(ContextCompat.getColor(context, R.color.white))
            btnTestCamMic.setTextColor(ContextCompat.getColor(context, R.color.white))
            txtCompanyName.setTextColor(ContextCompat.getColor(context, R.color.black))
            txtJobTitle.setTextColor(ContextCompat.getColor(context, R.color.black))
            txtJobDetail.setTextColor(ContextCompat.getColor(context, R.color.black))
            collapsingToolbar.setCollapsedTitleTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            toolbar.overflowIcon?.setTint(ContextCompat.getColor(context, R.color.black))
        }
    }

    /**
     * Attaches this activity as the presenter's InterviewView; releaseResources detaches it.
     */
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    /**
     * The order matters: views are bound before the title and action bar are set, and
     * populateViews runs before the visibility rules below, which override some of its texts and
     * visibilities.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)
        val country = AppConfig.getLocale().country
        // A smaller bold title style is used when the locale's country code contains "PT".
        if (country.contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }
        if (interviewApi?.interviewCode != null) {
            InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Info", "Open"))
        }
        updateTitle()
        populateViews()
        if (sdk.isProfileIncomplete()) {
            lyBranoTec.visibility = View.GONE
            cardBranoTec.visibility = View.GONE
        } else {
            // When a welcome video exists, its card is shown. If the video has not been watched to
            // the end, its screen is also opened at once, and that launch is not logged as an
            // interruption.
            if (sdk.getBranoTecDao() != null) {
                if (!sdk.isFinishWatchBranoTec()) {
                    shouldLogInterruption = false
                    BranoTecActivity.start(context)
                }
                lyBranoTec.visibility = View.VISIBLE
                cardBranoTec.visibility = View.VISIBLE
            } else {
                lyBranoTec.visibility = View.GONE
                cardBranoTec.visibility = View.GONE
            }
        }
        setupClickListeners()
        // If a device check is required and the network is acceptable, only the Start button and
        // the practice info remain. On a poor network, the test button is shown and the other
        // views keep their current state. Without a required check, the test button and its text
        // are hidden, and Practice is hidden once the Q&A has started.
        if (sdk.isDeviceCheckRequired()) {
            if (sdk.isNetworkOk(ConnectionHelper.getConnectionType(context))) {
                btnTestCamMic.visibility = View.GONE
                lyInfoButtonPractice.visibility = View.VISIBLE
                btnPractice.visibility = View.GONE
                if (sdk.isStartInterview()) {
                    btnStartSession.text = getString(R.string.continue_session)
                } else {
                    btnStartSession.text = getString(R.string.start_session)
                }
                txtNameCheckCam.visibility = View.GONE
            } else {
                btnTestCamMic.visibility = View.VISIBLE
            }
        } else {
            btnTestCamMic.visibility = View.GONE
            txtNameCheckCam.visibility = View.GONE
            if (sdk.isStartInterview()) {
                btnPractice.visibility = View.GONE
            }
            lyInfoButtonPractice.visibility = View.VISIBLE
        }
        // Runs last, after the screen is fully set up.
        presenter?.clearData(context)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_info, menu)
        // The job-description entry is shown only when the sdk reports one is available; returning
        // true shows the menu.
        menu.findItem(R.id.action_job_desc).isVisible = sdk.isJobDescriptionAvailable()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_job_desc -> {
                shouldLogInterruption = false
                JobDescriptionActivity.start(context)
                return true
            }

            // Exit opens the continue screen and finishes this one, so it is not kept on the back
            // stack.
            R.id.action_exit -> {
                shouldLogInterruption = false
                ContinueActivity.start(context)
                finish()
                return true
            }

            R.id.ly_welcome_video -> {
                shouldLogInterruption = false
                BranoTecActivity.start(context)
                return true
            }

            // Consumes the tap without doing anything, so it never reaches super.
            R.id.action_company_info -> {
                return true
            }
        }
        // Any other id, including the Up button, goes to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // An interruption is logged only when all three hold: an interview code is present, the
        // flag is still set, and the Q&A has started.
        if (interviewApi?.interviewCode != null && shouldLogInterruption)
            if (sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Interruption", "After start Q&A")
                )
            }

        // Reset on every pause, so a cleared flag covers only the pause that follows the
        // navigation that cleared it.
        shouldLogInterruption = true

        if (sdk.isStartInterview()) {
            // Paired with onResume: the poller runs only while this screen is in the foreground
            // after the Q&A has started.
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
     * A new tooltip is built on every focus change, gained or lost, anchored to the estimate icon
     * inside rootTooltip and coloured black.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        tooltip = TooltipPopup.Tooltip(
            context, ivToolTipEstimate, rootTooltip,
            getString(R.string.tooltip_info), 3
        )
        tooltip?.setColor(resources.getColor(R.color.black))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_info
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    @Inject
    fun setPresenter(presenter: InterviewPresenter) {
        this.presenter = presenter
    }

    /**
     * The intent carries no extras; the screen reads everything from sdk and interviewApi.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, VideoInfoActivity::class.java)
            context.startActivity(starter)
        }
    }
}
