/*
 * Shows the instruction screen before a video question. It reads the attempt count, the current
 * question and the section state from `sdk`, fills the views, and reveals the continue button only
 * once the user ticks the confirmation box. `onCreate` binds and themes the views, then
 * `loadQuestion` either skips ahead through `navigateNext` or, in non-practice section flow,
 * starts a section countdown. Continue logs the tap, requests Bluetooth connect permission on API
 * 31 and above, and opens the video question screen. The flags `interruptible`, `finishing` and
 * `visible` are shared by these paths, the timer and the lifecycle callbacks.
 */
package co.pelrivan.androidqa.features.interview.video.instruction

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.interview3.MvpActivity
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.features.interview.video.question.VideoQuestionActivity
import co.pelrivan.androidqa.features.interview.video.upload.VideoUploadInfoActivity
import co.pelrivan.androidqa.widget.CustomCheckBox
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import config.AppConfig
import di.ActivityComponent
import app.interview.data.InterviewLogCache
import app.section.presenter.SectionPresenter
import app.section.presenter.SectionView
import app.util.CallCodePoller
import app.util.KeyboardUtils
import app.util.TimeFormatter
import javax.inject.Inject

class VideoInstructionActivity : MvpActivity(), SectionView {


    lateinit var toolbar: Toolbar

    lateinit var txtIndexOfSize: TextView

    lateinit var txtPleaseNote: TextView

    lateinit var txtTotalAttempt: TextView

    lateinit var txtAttemptInfo: TextView

    lateinit var txtMaxTime: TextView

    lateinit var txtInfoDuration: TextView

    lateinit var btnContinue: AppCompatButton

    //section
    lateinit var lySection: LinearLayout

    lateinit var lySectionTime: LinearLayout

    lateinit var txtSectionNo: TextView

    lateinit var txtTotalSection: TextView

    lateinit var txtTimeLeft: TextView

    private lateinit var cbxUnderstand: CustomCheckBox

    lateinit var llUnderstand: LinearLayout

    /**
     * Filled by the setter when `injectDependencies` runs; it stays nullable, so every use goes
     * through `?.`.
     */
    @set:Inject
    var presenter: SectionPresenter? = null
    /**
     * `sectionFlow` and `isPractice` are set in `onCreate` before `loadQuestion` reads them, and
     * they decide the header, the log labels and the routing in `navigateNext`.
     */
    private var sectionFlow = false
    private var isPractice = false
    /**
     * Makes sure the red warning background is applied only once per timer start;
     * `startSectionTimer` resets it.
     */
    private var timeWarningShown = false
    private var sectionDao: SectionApiDao? = null
    private var countDownTimer: CountDownTimer? = null
    private var questionIndex: Int = 0
    private var questionCount: Int = 0
    private var sectionNo: Int = 0
    /**
     * Mirrors the last `showProgress` value; the timer's `onFinish` does not load the section
     * while progress is shown.
     */
    private var visible = false
    /**
     * Set by `refresh` so the section index is increased only once, and so a later timer finish
     * does not load the section again.
     */
    private var finishing = false
    /**
     * Stays true until the screen leaves through its own navigation; `onPause` logs an
     * interruption only while it is true.
     */
    private var interruptible = true
    /**
     * Drives both the checkbox state and whether the continue button is shown.
     */
    private var understood = false

    /**
     * The button and toolbar backgrounds are kept here so `applyTheme` can recolor them when they
     * are `GradientDrawable`s.
     */
    private var continueBackground: Drawable? = null
    private var toolbarBackground: Drawable? = null

    /**
     * The checkbox and the row around it both flip `understood`, and then `updateUnderstandState`
     * resyncs the box and the continue button.
     */
    private fun setUpListeners() {
        cbxUnderstand.setOnCheckedChangeListener { buttonView, isChecked ->
            understood = isChecked
            updateUnderstandState()
        }
        llUnderstand.setOnClickListener {
            understood = !understood
            updateUnderstandState()
        }
        // The tap is logged with the section number only in non-practice section flow, and logging
        // is skipped when there is no interview code.
        btnContinue.setOnClickListener { view ->
            if (interviewApi != null && interviewApi.interviewCode != null) {
                if (sectionFlow && !isPractice) {
                    InterviewLogCache.addLog(
                        interviewApi.interviewCode,
                        LogDao("Section $sectionNo Video Instruction", "Tap ${btnContinue.text}")
                    )
                } else {
                    InterviewLogCache.addLog(
                        interviewApi.interviewCode,
                        LogDao("Video Instruction", "Tap ${btnContinue.text}")
                    )
                }
            }
            KeyboardUtils.disableTemporarily(view)
            // All further navigation from this button goes through the permission step.
            requestBluetoothPermission()
        }
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VideoInstructionActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Must run before any view is touched; `applyTheme` comes last because it needs the checkbox,
     * button and toolbar already bound.
     */
    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        txtIndexOfSize = findViewById(R.id.txt_index_of_size)
        txtPleaseNote = findViewById(R.id.txt_please_note)
        txtTotalAttempt = findViewById(R.id.txt_total_attempt)
        txtAttemptInfo = findViewById(R.id.txt_attempt_info)
        txtMaxTime = findViewById(R.id.txt_max_time)
        txtInfoDuration = findViewById(R.id.txt_info_duration)
        btnContinue = findViewById(R.id.btn_continue)
        lySection = findViewById(R.id.ly_section)
        lySectionTime = findViewById(R.id.ly_section_time)
        txtSectionNo = findViewById(R.id.txt_section_no)
        txtTotalSection = findViewById(R.id.txt_total_section)
        txtTimeLeft = findViewById(R.id.txt_time_left)
        cbxUnderstand = findViewById(R.id.csm_understand)
        llUnderstand = findViewById(R.id.ll_understand)
        applyTheme()
    }

    /**
     * The theme color is applied first, and a light theme then overrides the checkbox, title and
     * button colors with black and white. Backgrounds of any other drawable type keep the look
     * from the layout.
     */
    private fun applyTheme() {
        cbxUnderstand.setColorChecked(sdk.getThemeColor())
        cbxUnderstand.setStrokeColor(sdk.getThemeColor())

        continueBackground = btnContinue.background
        toolbarBackground = toolbar.background

        if (continueBackground is GradientDrawable) {
            val bgShape = continueBackground as GradientDrawable
            if (sdk.isLightTheme()) {
                bgShape.setStroke(1, ContextCompat.getColor(context, R.color.black))
                bgShape.setColor(ContextCompat.getColor(context, R.color.black))
            } else {
                bgShape.setStroke(1, sdk.getThemeColor())
                bgShape.setColor(sdk.getThemeColor())
            }
        }
        if (toolbarBackground is GradientDrawable) {
            val bgShape = toolbarBackground as GradientDrawable
            bgShape.setColor(sdk.getThemeColor())
        }

        // A light theme color needs dark controls to stay readable
        if (sdk.isLightTheme()) {
            cbxUnderstand.setColorTick(ContextCompat.getColor(context, R.color.white))
            cbxUnderstand.setColorChecked(ContextCompat.getColor(context, R.color.black))
            cbxUnderstand.setStrokeColor(ContextCompat.getColor(context, R.color.black))
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            btnContinue.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    private fun loadQuestion() {
        var maxAttempt = sdk.getAttemptCount()
        // No attempts left: reset them when allowed, otherwise move on
        if (maxAttempt == 0) {
            if (sdk.canResetAttempt()) {
                sdk.resetAttempt()
                // The count is read again because the reset changes it.
                maxAttempt = sdk.getAttemptCount()
            } else {
                navigateNext()
                return
            }
        }

        var question = sdk.getCurrentQuestion()
        questionIndex = sdk.getQuestionIndex()
        questionCount = sdk.getTotalQuestions()
        // Turns the index into a display number by adding one, capped at the total: index 2 of 5
        // gives 3, and index 5 of 5 stays 5.
        questionIndex = if (questionIndex < questionCount) questionIndex + 1 else questionCount;
        // When there is no current question, it is looked up by the adjusted display number, not
        // by the raw index.
        if (question == null) {
            question = sdk.getQuestionByIndex(questionIndex)
        }

        if (isPractice) {
            // In the camera and microphone test, only the heading changes, and the note text keeps
            // its layout value.
            if (sdk.isTestCamMic()) {
                txtIndexOfSize.text = getString(R.string.test_cam_mic)
            } else {
                txtPleaseNote.text = getString(R.string.video_instruction_detail_practice)
                txtIndexOfSize.text = getString(R.string.qna_practice)
            }
        } else {
            txtPleaseNote.text = getString(R.string.video_instruction_detail_qna)
            txtIndexOfSize.text = getString(R.string.index_question_of, questionIndex, questionCount)
        }

        txtTotalAttempt.text = maxAttempt.toString()
        // With no question, the max-time text is cleared.
        txtMaxTime.text = if(question!=null) TimeFormatter.formatMinutesOrSeconds(question.maxTime) else null
        // The unit label switches to minutes only above 60 seconds, for example at 90; at exactly
        // 60 it keeps the layout default.
        if (question!=null &&question.maxTime > 60) {
            txtInfoDuration.text = getString(R.string.minutes)
        }
        // Chooses the singular or plural wording from `maxAttempt`.
        txtAttemptInfo.text = context.resources.getQuantityString(R.plurals.attempt, maxAttempt)

        // Only non-practice section flow shows the section header and timer. `sectionDao` must be
        // assigned here first, because `startSectionTimer` dereferences it with `!!`.
        if (sectionFlow && !isPractice) {
            sectionDao = sdk.getCurrentSection()
            lySection.visibility = View.VISIBLE
            startSectionTimer()
        } else {
            lySection.visibility = View.GONE
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Video Instruction", "Open question ${question?.id}")
            )
        }
    }

    /**
     * Applies the same plus-one-with-cap rule to the section number; the section duration is
     * treated as seconds and multiplied by 1000.
     */
    private fun startSectionTimer() {
        sectionNo = sdk.getSectionIndex()
        val totalSection = sdk.getTotalSections()
        sectionNo = if (sectionNo < totalSection) sectionNo + 1 else totalSection
        txtSectionNo.text = context.getString(R.string.section_bla, sectionNo)
        txtTotalSection.text = context.getString(R.string.of_bla, totalSection)
        InterviewLogCache.addLog(
            interviewApi.interviewCode,
            LogDao(
                "Section $sectionNo Video Instruction",
                "Open, Question Index $questionIndex from $questionCount and time left for this section is ${TimeFormatter.formatMillis(sectionDao!!.duration * 1000)} seconds"
            )
        )

        // The warning flag and the normal background are reset each time the timer is set up.
        timeWarningShown = false
        lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.timer_bg))

        // When the timer is hidden, no `CountDownTimer` is created, so `onFinish` never runs and
        // `countDownTimer` stays null.
        if (sdk.isSectionTimerHidden()) {
            lySectionTime.visibility = View.GONE
            txtTimeLeft.visibility = View.GONE
        } else {
            lySectionTime.visibility = View.VISIBLE
            txtTimeLeft.visibility = View.VISIBLE
            // Ticks once per second; a duration of 120 gives 120000 ms.
            countDownTimer = object : CountDownTimer(sectionDao!!.duration * 1000L, 1 * 1000.toLong()) {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds left, truncated: 4999 ms gives 4, which falls inside the
                    // warning range of five or less.
                    val count = millisUntilFinished / 1000
                    // Warn during the last five seconds
                    if (count <= 5 && !timeWarningShown) {
                        lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
                        timeWarningShown = true
                    }
                    // The remaining seconds are written back on every tick, and 0 is written at
                    // finish.
                    sdk.updateSectionTimeLeft(sectionDao, count.toInt())
                    txtTimeLeft.text = TimeFormatter.formatMillis(millisUntilFinished)
                }

                override fun onFinish() {
                    sdk.updateSectionTimeLeft(sectionDao, 0)
                    // Loads the section only when no progress is shown and `refresh` has not
                    // already started leaving the screen.
                    if (!visible && !finishing) {
                        InterviewLogCache.addLog(
                            interviewApi.interviewCode,
                            LogDao("Section $sectionNo Video Instruction", "Finish section, Video instruction time out count down")
                        )
                        presenter?.loadSection(sectionDao!!)
                    }
                }
            }.start()
        }
    }

    /**
     * API 31 and above need the runtime `BLUETOOTH_CONNECT` permission. Granted and denied
     * outcomes both open the question screen and differ only in the log line; older versions go
     * straight there.
     */
    private fun requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            Dexter.withActivity(this)
                .withPermissions(
                    Manifest.permission.BLUETOOTH_CONNECT
                ).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        report.grantedPermissionResponses.forEach {
                            InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Instruction", "Allow Bluetooth permission"))
                            interruptible = false
                            VideoQuestionActivity.start(context)
                            finish()
                        }
                        report.deniedPermissionResponses.forEach {
                            InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Instruction", "Don't allow Bluetooth permission"))
                            interruptible = false
                            VideoQuestionActivity.start(context)
                            finish()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>, token: PermissionToken) {
                        // No rationale is shown; the request continues at once.
                        token.continuePermissionRequest()
                    }

                }).onSameThread().check()
        } else {
            interruptible = false
            VideoQuestionActivity.start(context)
            finish()
        }
    }

    /**
     * Shows the continue button only while `understood` is true, so the user cannot go on without
     * confirming.
     */
    private fun updateUnderstandState() {
        if (understood) {
            cbxUnderstand.isChecked = true
            btnContinue.visibility = View.VISIBLE
        } else {
            cbxUnderstand.isChecked = false
            btnContinue.visibility = View.GONE
        }
    }

    /**
     * `interruptible` is cleared first so the `onPause` caused by this exit is not logged. Section
     * flow with a next section opens the video info screen when the section type is "interview"
     * and the MCQ info screen otherwise; with no next section it opens the status screen. Without
     * sections it opens the upload info screen.
     */
    private fun navigateNext() {
        interruptible = false
        if (sectionFlow) {
            if (sdk.hasNextSection()) {
                if (sdk.getCurrentSection().type == "interview") {
                    SectionVideoInfoActivity.start(context)
                } else {
                    SectionMcqInfoActivity.start(context, false)
                }
            } else {
                SectionStatusActivity.start(context)
            }
        } else {
            VideoUploadInfoActivity.start(context)
        }
        finish()
    }

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun showProgress(show: Boolean) {
        super.showProgress(show)
        // Records the progress state that the timer's `onFinish` checks.
        visible = show
    }

    /**
     * The flags must be read before `loadQuestion`. `loadQuestion` may already call `finish`
     * through `navigateNext`; the listeners are still attached afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindViews()
        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)
        // When the locale's country code contains "PT", the title uses a smaller bold text
        // appearance.
        if (AppConfig.getLocale().country.contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall);
        }

        sectionFlow = sdk.hasSections()
        isPractice = sdk.isPracticeMode()

        loadQuestion()
        setUpListeners()
        presenter?.clearCache(context)
    }

    override fun onDestroy() {
        // Cancelling the timer keeps `onTick` and `onFinish` from touching views or loading the
        // section after the screen is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * An interruption is logged as before or after the start of Q&A, only while `interruptible` is
     * true. Once the interview has started, the call-code poller is stopped here and restarted in
     * `onResume`.
     */
    override fun onPause() {
        super.onPause()
        if (interviewApi != null && interviewApi.interviewCode != null) {
            if (interruptible && sdk.isStartInterview()) {
                InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Interruption", "After start Q&A"))
            }
            if (interruptible && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Interruption", "Before start Q&A"))
            }
            if (sdk.isStartInterview()) {
                CallCodePoller.getInstance().stop()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().start()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_instruction
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Cancels the timer, then increases the section index once; `finishing` guards against a
     * repeat call. Navigation follows in every case.
     */
    override fun refresh() {
        countDownTimer?.cancel()
        if (!finishing) {
            sdk.increaseSectionIndex()
            finishing = true
        }
        navigateNext()
    }
}
