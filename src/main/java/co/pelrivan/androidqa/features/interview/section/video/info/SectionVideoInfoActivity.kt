/*
 * Shows the information screen that comes before a video interview section: section number, title,
 * question count, duration, instruction text or HTML, an optional image, cheat-sheet materials and
 * video or audio instruction media. onCreate binds the views and reads the current section from
 * sdk. populateSection then fills the screen and starts a CountDownTimer that runs the preparation
 * time first; when that ends, it asks the presenter to start the interview and rebuilds the screen
 * for the section time. The start button leads to VideoInstructionActivity, and a section timeout
 * reaches the presenter, whose showSections callback advances sdk's section index and navigates
 * on. qaStarted is cleared before each deliberate navigation, so onPause logs an interruption only
 * when the user leaves some other way.
 */
package co.pelrivan.androidqa.features.interview.section.video.info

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
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.reference.SectionReferenceActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.video.instruction.VideoInstructionActivity
import co.pelrivan.androidqa.widget.AudioInstructionView
import co.pelrivan.androidqa.widget.VideoInstructionView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao

import com.github.ybq.android.spinkit.SpinKitView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import co.pelrivan.androidqa.features.interview.section.info.CheatsheetDownloadInfoAdapter
import app.util.HtmlDetector
import app.util.NetworkInfoHelper
import app.util.DialogFactory
import app.util.TimeFormatter
import app.util.KeyboardUtils
import app.util.CallCodePoller

import config.AppConfig

import di.ActivityComponent

import logging.ErrorLogger

import java.util.HashSet

import javax.inject.Inject

import app.interview3.MvpActivity

import interview.mvp.InterviewPresenter
import interview.mvp.InterviewView

import app.interview.data.InterviewLogCache
import html.HtmlStyles

/**
 * Implements InterviewView so the presenter can report back through showProgress, setLoading,
 * showSections and showInterviewQuestions; the two instruction-view listener interfaces are
 * implemented with empty callbacks.
 */
class SectionVideoInfoActivity : MvpActivity(), InterviewView,
    VideoInstructionView.ViewListener, AudioInstructionView.AudioPlayerListener {

    /**
     * Launches with a plain intent and no extras; everything the screen shows is read from sdk
     * state in onCreate.
     */
    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SectionVideoInfoActivity::class.java))
        }
    }

    /**
     * Assigned by injectPresenter during dependency injection; every use is a safe call, so the
     * calls do nothing if injection has not set it.
     */
    var presenter: InterviewPresenter? = null
        private set
    /**
     * Set in onCreate from sdk.getCurrentSection(); populateSection, showDuration and the start
     * button dereference it with !!, so it must be non-null by then.
     */
    private var section: SectionApiDao? = null
    private var sectionStatus: Int = 0
    /**
     * Created only in populateSection and replaced when that runs again after the preparation
     * phase; cancelled in onSectionFinished, onVideoInstructionStart and onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    private var cheatSheetAdapter: CheatsheetDownloadInfoAdapter? = null
    /**
     * These hold the drawables returned by the views' background getters, so the stroke and colour
     * changes in applyColors act on the views' actual backgrounds.
     */
    private var btnBackground: Drawable? = null
    private var cheatSheetBackground: Drawable? = null
    private var toolbarBackground: Drawable? = null
    private var isPortrait = false
    /**
     * True while the timer counts preparation time; it selects which sdk update and label onTick
     * uses and which branch onFinish takes. It is forced false when sdk hides section timers.
     */
    private var isPreparation = true
    var currentSectionIndex = 0
        private set
    /**
     * Ensures the red warning background is applied only once; it is never reset, so a rebuilt
     * screen does not show it again.
     */
    private var timeWarningShown = false
    /**
     * Keeps a strong reference to the pending Picasso target, which Picasso holds only weakly,
     * until the load succeeds or fails.
     */
    val imageTargets: MutableSet<Target> = HashSet()
    /**
     * Starts true and is set false just before this screen deliberately opens another one, so
     * onPause can tell a planned exit from an interruption.
     */
    private var qaStarted = true

    /**
     * All view fields below are assigned in bindViews; reading any of them before onCreate calls
     * bindViews throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar
    lateinit var txtPrepTimeInfo: TextView
    lateinit var txtSectionIndex: TextView
    lateinit var txtSectionSize: TextView
    lateinit var txtSectionTitle: TextView
    lateinit var txtTotalQuestion: TextView
    lateinit var txtTitleInfo: TextView
    lateinit var txtTotalHours: TextView
    lateinit var txtTotalHoursTitle: TextView
    lateinit var txtTotalMinutes: TextView
    lateinit var txtTotalMinutesTitle: TextView
    lateinit var txtInstruction: TextView
    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    lateinit var lySection: LinearLayout
    lateinit var lySectionTime: LinearLayout
    lateinit var txtSectionNo: TextView
    lateinit var txtTotalSection: TextView
    lateinit var txtTimeLeft: TextView
    lateinit var icInstruction: AppCompatImageView
    lateinit var videoInstructionView: VideoInstructionView
    lateinit var audioInstructionView: AudioInstructionView
    lateinit var constraintLayout: ConstraintLayout
    lateinit var frame: RelativeLayout
    lateinit var imgQuestion: AppCompatImageView
    lateinit var progressImage: SpinKitView
    lateinit var lyOverallTime: LinearLayout
    lateinit var btnStart: AppCompatButton
    lateinit var ivCheatSheetInfo: ImageView
    lateinit var rvCheatsheet: RecyclerView
    lateinit var lyCheatSheet: CardView
    lateinit var lyInfoCheatSheet: LinearLayout

    /**
     * Method injection, run when injectDependencies calls activityComponent.inject(this); the
     * adapter is attached to the list later in setupCheatSheet.
     */
    @Inject
    fun injectAdapter(qAdapter: CheatsheetDownloadInfoAdapter) {
        cheatSheetAdapter = qAdapter
    }

    @Inject
    fun injectPresenter(activityPresenter: InterviewPresenter) {
        presenter = activityPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_section_video_info
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Attaching this view lets the presenter deliver its callbacks here; releaseResources detaches
     * it again.
     */
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    /**
     * Must run before any other setup, because every later method reads these lateinit view
     * fields.
     */
    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        txtPrepTimeInfo = findViewById(R.id.txt_prep_time_info)
        txtSectionIndex = findViewById(R.id.txt_section_index)
        txtSectionSize = findViewById(R.id.txt_section_size)
        txtSectionTitle = findViewById(R.id.txt_section_title)
        txtTotalQuestion = findViewById(R.id.txt_total_question)
        txtTitleInfo = findViewById(R.id.txt_title_info)
        txtTotalHours = findViewById(R.id.txt_total_hours)
        txtTotalHoursTitle = findViewById(R.id.txt_total_hours_title)
        txtTotalMinutes = findViewById(R.id.txt_total_minutes)
        txtTotalMinutesTitle = findViewById(R.id.txt_total_minutes_title)
        txtInstruction = findViewById(R.id.txt_section_instruction)
        webView = findViewById(R.id.web_view)
        progressBar = findViewById(R.id.progress_web)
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
        lyInfoCheatSheet = findViewById(R.id.ly_info_cheatsheet)
        ivCheatSheetInfo = findViewById(R.id.iv_info_cheatsheet)
    }

    private fun bindListeners() {
        // The tap is logged first. Then sdk's storage check gates everything: with enough space,
        // an ongoing section goes straight to the video instruction, and otherwise the presenter
        // is asked to start the interview, with its result arriving through the InterviewView
        // callbacks. Without enough space, only an error is reported and the screen stays.
        btnStart.setOnClickListener {
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Section ${currentSectionIndex + 1} Video Instruction", "Tap ${btnStart.text}")
            )
            KeyboardUtils.disableTemporarily(it)
            if (sdk.isStorageEnough("Section ${currentSectionIndex + 1} Video Instruction")) {
                // Requires section to be non-null, which onCreate must have ensured.
                if (section!!.isOnGoing) {
                    onVideoInstructionStart()
                } else {
                    presenter?.startInterview(section, true)
                }
            } else {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Section ${currentSectionIndex + 1} Video Instruction", "Error storage not enought")
                )
                onError(Throwable("Storage not enough"))
            }
        }
    }


    /**
     * The listener is registered before the section is handed over, so the view has this activity
     * as listener for anything setupVideoInstruction triggers.
     */
    private fun setupVideoInstructionView() {
        videoInstructionView.setViewListener(this)
        videoInstructionView.setupVideoInstruction(section)
    }

    private fun setupAudioInstructionView() {
        audioInstructionView.setViewListener(this)
        audioInstructionView.setupAudioInstruction(section)
    }

    /**
     * The four instruction-view callbacks are accepted but ignored; playback completion and
     * attempt submission do not change this screen's flow.
     */
    override fun onSubmitAudioAttempt(section: SectionApiDao?) {
    }

    override fun onSubmitVideoAttempt(section: SectionApiDao?) {
    }

    override fun onVideoPlayerComplete() {
    }

    override fun onAudioPlayerComplete() {
    }

    /**
     * The toolbar background, when it is a GradientDrawable, always takes the theme colour with a
     * 1-pixel stroke. The start button is black in the default theme and the theme colour
     * otherwise. In the default theme, the title and cheat-sheet icon are black and the button
     * text white; otherwise only the icon is tinted with the theme colour. Backgrounds that are
     * not GradientDrawables stay as laid out.
     */
    private fun applyColors() {
        btnBackground = btnStart.background
        toolbarBackground = toolbar.background
        cheatSheetBackground = ivCheatSheetInfo.background

        if (toolbarBackground is GradientDrawable) {
            val gradientBackground = toolbarBackground as GradientDrawable
            gradientBackground.setStroke(1, sdk.getThemeColor())
            gradientBackground.setColor(sdk.getThemeColor())
        }

        if (btnBackground is GradientDrawable) {
            val gradientBackground = btnBackground as GradientDrawable
            if (sdk.isDefaultTheme()) {
                gradientBackground.setStroke(1, ContextCompat.getColor(context, R.color.black))
                gradientBackground.setColor(ContextCompat.getColor(context, R.color.black))
            } else {
                gradientBackground.setStroke(1, sdk.getThemeColor())
                gradientBackground.setColor(sdk.getThemeColor())
            }
        }
        if (sdk.isDefaultTheme()) {
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            btnStart.setTextColor(ContextCompat.getColor(context, R.color.white))
            ivCheatSheetInfo.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
        } else {
            ivCheatSheetInfo.setColorFilter(sdk.getThemeColor())
        }
    }

    /**
     * The cheat-sheet card and its info row are shown only when the section has support materials;
     * the list gets a vertical LinearLayoutManager and the injected adapter, which receives the
     * context and the materials list.
     */
    private fun setupCheatSheet() {
        if (!section?.support_materials?.isEmpty()!!) {
            if (section!!.support_materials.size > 0) {
                lyCheatSheet.visibility = View.VISIBLE
                lyInfoCheatSheet.visibility = View.VISIBLE
                rvCheatsheet.layoutManager = LinearLayoutManager(context)
                rvCheatsheet.adapter = cheatSheetAdapter
                cheatSheetAdapter?.updateMaterials(context, section?.support_materials)
            }
        }
    }

    /**
     * Runs from onCreate and again from the timer's onFinish when preparation ends. Each run
     * refreshes the header, instruction, image and media views, chooses the timer phase from the
     * section, starts a new timer and logs the screen opening with the network description.
     */
    private fun populateSection() {
        currentSectionIndex = sdk.getSectionIndex()
        val size = sdk.getTotalSections()
        val questionSize = sdk.getVideoQuestionCount()

        txtSectionIndex.text = getString(R.string.section_bla, currentSectionIndex + 1)
        txtSectionSize.text = getString(R.string.of_bla, size)
        txtSectionTitle.text = section?.title

        // For single-question sessions the count always reads "1", whatever section.totalQuestion
        // holds.
        if (sdk.isSingleQuestion()) {
            txtTotalQuestion.text = "1"
        } else {
            txtTotalQuestion.text = section?.totalQuestion.toString()
        }
        // The plural form follows sdk's video question count; for example, a count of 1 selects
        // the singular string.
        txtTitleInfo.text = context.resources.getQuantityString(R.plurals.video_question, questionSize)
        showDuration()

        // An HTML instruction is rendered in the WebView and the plain TextView is hidden; plain
        // text goes into the TextView. A null instruction leaves both views as laid out.
        if (section?.instruction != null) {
            if (HtmlDetector.containsHtml(section?.instruction!!)) {
                loadInstructionWeb()
                txtInstruction.visibility = View.GONE
            } else {
                txtInstruction.text = section?.instruction!!
            }
        }

        // Recomputed on every run from section.preparationTime, so after preparation ends the
        // section phase follows only if preparationTime reads zero by the time populateSection
        // runs again.
        isPreparation = section!!.preparationTime > 0

        if (section!!.isOnGoing) {
            btnStart.text = getString(R.string.continue_section)
        }

        // Times are in whole seconds and are converted to milliseconds for the timer; for example,
        // a duration of 300 becomes a 300000 ms countdown.
        var totalTime = section!!.duration

        if (isPreparation) {
            totalTime = section!!.preparationTime

            txtPrepTimeInfo.visibility = View.VISIBLE
            lySection.visibility = View.GONE
            // The label starts at a formatted zero; the timer's first onTick, which comes right
            // after start(), replaces it with the real remaining time.
            txtPrepTimeInfo.text = getString(R.string.section_starts_in_bla, TimeFormatter.formatMillis(0L))
        } else {
            lySection.visibility = View.VISIBLE
            txtPrepTimeInfo.visibility = View.GONE
            txtSectionNo.text = context.getString(R.string.section_bla, currentSectionIndex + 1)
            txtTotalSection.text = context.getString(R.string.of_bla, size)
        }

        populateImage(section)

        // With timers hidden, no CountDownTimer is created at all, so neither the preparation end
        // nor the section timeout fires from this screen; moving on then depends on the start
        // button.
        if (sdk.isSectionTimerHidden()) {
            lySectionTime.visibility = View.GONE
            txtTimeLeft.visibility = View.GONE
            txtPrepTimeInfo.visibility = View.GONE
            lyOverallTime.visibility = View.GONE
            isPreparation = false
        } else {
            lySectionTime.visibility = View.VISIBLE
            txtTimeLeft.visibility = View.VISIBLE
            lyOverallTime.visibility = View.VISIBLE

            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao(
                    "Section ${currentSectionIndex + 1} Video Instruction",
                    "Time left $totalTime seconds, isPreparation $isPreparation"
                )
            )
            // Counts down the preparation time first, then the section time
            countDownTimer = object : CountDownTimer((totalTime * 1000).toLong(), 1000L) {

                override fun onTick(millis: Long) {
                    // Integer division truncates, so 5999 ms gives second 5; the red warning
                    // therefore appears once fewer than six seconds of section time remain, and
                    // never during preparation.
                    val second = millis / 1000
                    if (second <= 5L && !timeWarningShown && !isPreparation) {
                        lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
                        timeWarningShown = true
                    }

                    // Each tick passes the remaining whole seconds to sdk for the active phase and
                    // updates that phase's label.
                    if (isPreparation) {
                        sdk.updatePreparationTime(section, second.toInt())
                        txtPrepTimeInfo.text = getString(R.string.section_starts_in_bla, TimeFormatter.formatMillis(millis))
                    } else {
                        sdk.updateSectionTimeLeft(section, second.toInt())
                        txtTimeLeft.text = TimeFormatter.formatMillis(millis)
                    }
                }

                // When preparation ends, the presenter starts the interview, sdk's preparation
                // time is zeroed, and the screen is rebuilt so a new timer runs the section
                // duration. When the section time ends, the remaining time is zeroed and the
                // timeout is logged.
                override fun onFinish() {
                    if (isPreparation) {
                        presenter?.startInterview(section, false)
                        sdk.updatePreparationTime(section, 0)
                        isPreparation = false
                        populateSection()
                    } else {
                        sdk.updateSectionTimeLeft(section, 0)
                        InterviewLogCache.addLog(
                            interviewApi.interviewCode,
                            LogDao(
                                "Section ${currentSectionIndex + 1} Video Instruction",
                                "Finish section, Section video instruction, time out count down ${section!!.id}"
                            )
                        )
                        // The section is finished first; the presenter's callback (showSections)
                        // then cancels this timer, ends the section in the SDK and moves on.
                        presenter?.loadSections(section, false)
                    }
                }
            }.start()
        }

        // The media setup runs after the timer decision; the opening log is written only when an
        // interview code is available.
        initInstructionMedia()
        if (interviewApi != null && interviewApi.interviewCode != null) {
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao(
                    "Section ${currentSectionIndex + 1} Video Instruction",
                    "Open, ${NetworkInfoHelper.describeNetworkSpeed(context)}"
                )
            )
        }
    }

    /**
     * Hours and rounded minutes come from section.durationSection; rounding up to 60 minutes
     * carries into the hours. For example, 1 hour and 60 minutes becomes 2 hours, and the minutes
     * are then hidden. With zero hours, the hours are hidden and the minutes are shown even when
     * they are 0.
     */
    private fun showDuration() {
        var hours = TimeFormatter.toHours(section!!.durationSection)
        var minutes = TimeFormatter.toRoundedMinutes(section!!.durationSection)

        if (minutes >= 60) {
            hours++
            minutes -= 60
        }

        if (hours > 0) {
            txtTotalHours.text = hours.toString()
            txtTotalHoursTitle.text = context.resources.getQuantityString(R.plurals.hour, hours)
            if (minutes > 0) {
                txtTotalMinutes.text = minutes.toString()
                txtTotalMinutesTitle.text = context.resources.getQuantityString(R.plurals.minute, minutes)

            } else {
                txtTotalMinutes.visibility = View.GONE
                txtTotalMinutesTitle.visibility = View.GONE
            }
        } else {
            txtTotalHours.visibility = View.GONE
            txtTotalHoursTitle.visibility = View.GONE
            txtTotalMinutes.text = minutes.toString()
            txtTotalMinutesTitle.text = context.resources.getQuantityString(R.plurals.minute, minutes)
        }
    }

    /**
     * Uses the shared dialog field, so showProgress(false) would also dismiss it. After 3000 ms on
     * the main looper, the dialog is closed and navigateNext opens the status screen if sdk still
     * reports no next section.
     */
    private fun showTimesUp() {
        dialog = DialogFactory.createInfoDialog(context, getString(R.string.mcq_times_up), getString(R.string.mcq_finish_message))
        dialog?.show()
        Handler(Looper.getMainLooper()).postDelayed({
            dialog?.dismiss()
            dialog = null
            navigateNext()
        }, 3000L)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadInstructionWeb() {
        progressBar.visibility = View.VISIBLE
        // Newlines become <br> so the instruction's line breaks survive HTML rendering; the shared
        // style header is placed before the body. This runs only when the instruction is non-null.
        val html = """<html>${HtmlStyles.DEFAULT.header}<body>${section?.instruction?.replace("\n", "<br>")} </body></html>"""
        webView.settings.javaScriptEnabled = true
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                progressBar.visibility = View.GONE
                super.onReceivedError(view, request, error)
            }

            // Every link tap is intercepted: it is logged, the URL opens in
            // SectionReferenceActivity and this screen finishes. Returning true stops the WebView
            // from navigating itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Section ${currentSectionIndex + 1} Video Instruction", "Tap link: $url")
                )
                qaStarted = false
                SectionReferenceActivity.start(context, url, false)
                finish()
                return true
            }
        }
    }

    /**
     * When the next section has type "interview", this same activity is restarted with its own
     * intent and no transition animation, so it rereads the new current section. Other types open
     * the rating-scale screen for "rating_scale" and the MCQ info screen otherwise. Without a next
     * section, the status screen opens. Every path ends with finish().
     */
    private fun navigateNext() {
        qaStarted = false
        if (sdk.hasNextSection()) {
            if (sdk.getCurrentSection().type == "interview") {
                finish()
                overridePendingTransition(0, 0)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                if (sdk.getCurrentSection().sub_type == "rating_scale") {
                    SectionRatingScaleInfoActivity.start(context, false, false)
                } else {
                    SectionMcqInfoActivity.start(context, false)
                }
            }
        } else {
            SectionStatusActivity.start(context)
        }
        finish()
    }

    /**
     * The "video" and "audio" media types each show the icon and their own instruction view, and
     * only that view gets this activity as listener and the section. Any other value, including
     * null, hides the icon and both views.
     */
    private fun initInstructionMedia() {
        if (section?.mediaType == "video") {
            icInstruction.setImageDrawable(ContextCompat.getDrawable(context, 2131165542))
            icInstruction.visibility = View.VISIBLE
            videoInstructionView.visibility = View.VISIBLE
            audioInstructionView.visibility = View.GONE
            setupVideoInstructionView()
        } else if (section?.mediaType == "audio") {
            icInstruction.setImageDrawable(ContextCompat.getDrawable(context, 2131165413))
            icInstruction.visibility = View.VISIBLE
            videoInstructionView.visibility = View.GONE
            audioInstructionView.visibility = View.VISIBLE
            setupAudioInstructionView()
        } else {
            icInstruction.visibility = View.GONE
            videoInstructionView.visibility = View.GONE
            audioInstructionView.visibility = View.GONE
        }
    }

    /**
     * The tag is cleared first and set to the new target only when there is an image. A null or
     * empty image hides the whole image container. Otherwise, Picasso loads into a target kept in
     * imageTargets and on the view's tag, and tapping the image opens it in ImageZoomActivity.
     */
    fun populateImage(b: SectionApiDao?) {
        imgQuestion.tag = null
        if (!b?.image.isNullOrEmpty()) {
            constraintLayout.visibility = View.VISIBLE
            val mTarget = object : Target {
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                    imageTargets.clear()
                    ErrorLogger.d("Failed load image Question %s", e.message)
                    // A failed load, or a null bitmap, shows the error drawable and stops the
                    // progress wheel.
                    imgQuestion.setImageDrawable(errorDrawable)
                    progressImage.visibility = View.GONE
                }

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                    imageTargets.clear()
                    if (bitmap == null) {
                        progressImage.visibility = View.GONE
                    } else {
                        val width = bitmap.width
                        val height = bitmap.height
                        // A square bitmap counts as portrait: the frame becomes 1:1 and the image
                        // fills the height. A landscape bitmap, for example 1600x900, sets the
                        // frame ratio to "1600:900", and the image fills the width.
                        isPortrait = height >= width
                        if (isPortrait) {
                            val set = ConstraintSet()
                            set.clone(constraintLayout)
                            set.setDimensionRatio(frame.id, "1:1")
                            set.applyTo(constraintLayout)

                            val params = imgQuestion.layoutParams as RelativeLayout.LayoutParams
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            imgQuestion.layoutParams = params
                        } else {
                            val set = ConstraintSet()
                            set.clone(constraintLayout)
                            set.setDimensionRatio(frame.id, "$width:$height")
                            set.applyTo(constraintLayout)

                            val params = imgQuestion.layoutParams as RelativeLayout.LayoutParams
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT
                            imgQuestion.layoutParams = params
                        }
                        imgQuestion.setImageBitmap(bitmap)
                        progressImage.visibility = View.GONE
                    }
                }

                // Shows Picasso's placeholder and the spinner until onBitmapLoaded or
                // onBitmapFailed hides the spinner again.
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    imgQuestion.setImageDrawable(placeHolderDrawable)
                    progressImage.visibility = View.VISIBLE
                }
            }
            imageTargets.add(mTarget)
            imgQuestion.tag = mTarget
            Picasso.get().load(b?.image).into(mTarget)
            imgQuestion.setOnClickListener {
                KeyboardUtils.disableTemporarily(it)
                ImageZoomActivity.start(context, b?.image)
            }
        } else {
            constraintLayout.visibility = View.GONE
        }
    }

    /**
     * Showing creates a new loading dialog in the shared dialog field; hiding dismisses whatever
     * dialog that field holds and clears it.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            dialog = DialogFactory.createLoadingDialog(context)
            dialog?.show()
        } else {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Presenter callbacks are mapped here: interview start needs no action, loading reuses
     * showProgress, a finished section goes to onSectionFinished, and ready questions go to
     * onVideoInstructionStart.
     */
    override fun showInterviewStart() {}

    override fun setLoading(isShown: Boolean) = showProgress(isShown)

    override fun showSections() = onSectionFinished()

    override fun showInterviewQuestions() = onVideoInstructionStart()

    /**
     * The timer is cancelled first so no further ticks run. The section index is advanced before
     * asking sdk for a next section; with one, navigation happens at once, and otherwise the
     * times-up dialog shows for three seconds before navigating.
     */
    fun onSectionFinished() {
        countDownTimer?.cancel()
        sdk.increaseSectionIndex()
        if (sdk.hasNextSection()) {
            navigateNext()
        } else {
            showTimesUp()
        }
    }

    /**
     * Clears qaStarted so the coming onPause logs no interruption, stops the countdown, zeroes the
     * preparation time in sdk, then replaces this screen with VideoInstructionActivity.
     */
    fun onVideoInstructionStart() {
        qaStarted = false
        countDownTimer?.cancel()
        sdk.updatePreparationTime(section, 0)
        VideoInstructionActivity.start(context)
        finish()
    }

    /**
     * Cancelling here stops ticks and onFinish from running after the activity is destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Playback stops whenever the screen leaves the foreground. An interruption is logged only
     * while qaStarted is still true, labelled before or after Q&A by sdk.isStartInterview(). The
     * call-code poller stops only once the interview has started, and onResume restarts it under
     * the same condition.
     */
    override fun onPause() {
        super.onPause()
        videoInstructionView.stopPlayback()
        audioInstructionView.stopPlayback()
        if (interviewApi != null && interviewApi.interviewCode != null) {
            if (qaStarted && sdk.isStartInterview()) {
                InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Interruption", "After start Q&A"))
            }
            if (qaStarted && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Interruption", "Before start Q&A"))
            }
        }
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
     * The order matters: views are bound before any use, the section is read before
     * populateSection and setupCheatSheet dereference it, and colours are applied last. For
     * locales whose country contains "PT", the toolbar title uses a smaller bold style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)
        if (AppConfig.getLocale().country.contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }

        section = sdk.getCurrentSection()
        sectionStatus = sdk.getSectionStatus()

        if (AppConfig.getLocale().country.contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }

        populateSection()
        setupCheatSheet()
        bindListeners()
        presenter?.initialize(context)
        applyColors()
    }
}
