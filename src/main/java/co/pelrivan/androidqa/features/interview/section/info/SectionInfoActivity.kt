/*
 * Shows the interview info screen: a job and company header, a themed list of sections with done
 * marks and durations, time estimates, and buttons that lead to device or network checks or start
 * the session through the presenter. onCreate binds and themes the views, wires clicks, fills them
 * from interviewApi and the SDK, then asks the presenter to load data. onSectionLoaded either
 * rebinds from the SDK or shows a times-up dialog that moves to the status screen. When an
 * interview is being continued, two CountDownTimers run: one counts the overall remaining time,
 * the other counts the current section's preparation or answer time, and both write each second
 * back to the SDK. isNavigatingAway is cleared before every in-app navigation and set again in
 * onRestart, so onPause logs only other exits as interruptions.
 */
package co.pelrivan.androidqa.features.interview.section.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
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
import tooltip.InactivityTimer
import tooltip.TooltipPopup
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.checkingnetwork.CheckingNetworkActivity
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity
import co.pelrivan.androidqa.features.jobdescription.JobDescriptionActivity
import co.pelrivan.androidqa.features.branotec.BranoTecActivity
import co.pelrivan.androidqa.widget.AnimatedDialog
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.cheatsheet.CheatSheetPresenter
import app.cheatsheet.CheatSheetView
import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.HtmlUtils
import app.util.KeyboardUtils
import app.util.TimeFormatter
import config.AppConfig
import app.interview.data.ConnectionHelper
import app.interview.data.InterviewLogCache
import app.interview3.MvpActivity
import di.ActivityComponent
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * Serves as the CheatSheetView for the injected presenter, which drives navigation through
 * onSectionLoaded, onInterviewStarted and onError. The TooltipListener dismiss callback is
 * accepted and ignored.
 */
class SectionInfoActivity : MvpActivity(), CheatSheetView, InactivityTimer.TooltipListener {

    lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var toolbar: Toolbar
    lateinit var txtCompanyName: TextView
    lateinit var txtJobTitle: TextView
    lateinit var txtJobDetail: TextView
    lateinit var lyContinue: LinearLayout
    lateinit var txtContinueInfo: TextView
    lateinit var txtContinueInfoInProgress: TextView
    lateinit var txtContinueInfoTime: TextView
    lateinit var txtName: TextView
    lateinit var txtNameCamMic: TextView
    lateinit var txtTotalSection: TextView
    lateinit var tooltipEstimate: AppCompatImageView
    lateinit var tooltipMax: AppCompatImageView
    /**
     * Recomputed on every updateEstimateTexts call. It is true only when the estimate splits into
     * nonzero hours, nonzero minutes and nonzero seconds together.
     */
    private var hasEstimation: Boolean = false
    /**
     * Same rule as hasEstimation, applied to the remaining duration shown in the "Max" row.
     */
    private var hasMaxEstimate: Boolean = false
    lateinit var rootToolTip: RelativeLayout
    lateinit var relParent2: LinearLayout
    lateinit var txtTotalSectionInfo: TextView
    lateinit var txtTimeTitle: TextView
    lateinit var lySection: LinearLayout
    lateinit var lyBranoTec: LinearLayout
    lateinit var ivPlayButton: AppCompatImageView
    lateinit var cardBranoTec: CardView
    lateinit var lyEstimateTime: LinearLayout
    lateinit var lyEstimateTimeMax: LinearLayout

    lateinit var txtDurationLeft: TextView
    lateinit var txtDurationLeftMax: TextView

    lateinit var txtDurationLeftInfo: TextView
    lateinit var txtDurationLeftInfoMax: TextView

    lateinit var txtDurationRight: TextView
    lateinit var txtDurationRightMax: TextView

    lateinit var txtDurationRightInfo: TextView
    lateinit var txtDurationRightInfoMax: TextView

    lateinit var txtDurationSec: TextView
    lateinit var txtDurationSecMax: TextView

    lateinit var txtDurationSecInfo: TextView
    lateinit var txtDurationSecInfoMax: TextView


    lateinit var appBar: AppBarLayout

    /**
     * Replaced from interviewApi.sections in onCreate and loadSections. renderSectionList builds
     * one row per entry in this order.
     */
    private var sections: List<SectionApiDao> = mutableListOf()

    /**
     * Taken from sdk.getCurrentSection(). renderSectionList matches rows against its id to decide
     * which row starts the section countdown; while it is null, no countdown starts.
     */
    private var currentSection: SectionApiDao? = null
    /**
     * Read once in onCreate. It hides the time rows, skips the overall estimate timer, and lets
     * the start button begin the interview without a confirm dialog once the device is checked.
     */
    private var isViewOnly: Boolean = false

    /**
     * Assigned only on the practice and camera/mic paths while an interview is being continued, so
     * reading it elsewhere before those taps would throw for an uninitialized lateinit.
     */
    private lateinit var currentQuestion: QuestionApiDao

    // Stays true until the user leaves through an in-app action; onPause then logs an interruption
    private var isNavigatingAway = true

    /**
     * Bar holding the camera/mic button and btnStartSession. bindSectionData shows it only when
     * MCQ is required, the device is checked and the network check fails.
     */
    lateinit var lyBottomWithCamMic: LinearLayout
    private lateinit var btnStartSession: AppCompatButton
    private lateinit var btnCamMic: AppCompatButton

    /**
     * These drawable fields hold the views' own current backgrounds, captured in applyTheme, so
     * the theme colour is applied to those objects in place rather than by setting new
     * backgrounds.
     */
    private var startButtonBackground: Drawable? = null
    private var camMicButtonBackground: Drawable? = null
    private var sessionButtonBackground: Drawable? = null
    private var practiceButtonBackground: Drawable? = null
    private var appBarBackground: Drawable? = null
    private var toolbarBackground: Drawable? = null
    private var sectionListBackground: Drawable? = null
    private var sectionNumberBackground: Drawable? = null
    private var collapsingBackground: Drawable? = null
    private lateinit var lnInfoBtnPractice: LinearLayout
    lateinit var btnStart: AppCompatButton
    lateinit var btnPractice: AppCompatButton

    /**
     * Both managers are created in onCreate. Tapping one tooltip icon dismisses the other manager
     * before showing its own, so at most one of the two is opened by a tap.
     */
    private var estimateTooltipManager: InactivityTimer? = null
    private var maxTooltipManager: InactivityTimer? = null
    /**
     * Built in onWindowFocusChanged, so these stay null until the window first gains or loses
     * focus.
     */
    private var estimateTooltip: TooltipPopup.Tooltip? = null
    private var maxTooltip: TooltipPopup.Tooltip? = null

    /**
     * Counts the current section's preparation or answer time. It is restarted by each
     * renderSectionList pass for the current section and cancelled in onInterviewStarted and
     * onDestroy.
     */
    private var sectionTimer: CountDownTimer? = null
    /**
     * Counts the interview's overall remaining seconds while continuing. It is cancelled at the
     * same points as sectionTimer.
     */
    private var estimateTimer: CountDownTimer? = null

    /**
     * True while the current section still has preparation time. It is recomputed from
     * preparationTime when a section is rendered, flipped to false when the preparation countdown
     * ends, and included in the tap log lines.
     */
    private var isPreparation: Boolean = true
    /**
     * Makes the red warning background apply only once per answer countdown; showContinueSection
     * resets it.
     */
    private var isWarningShown: Boolean = false
    /**
     * Set through injection in injectDependencies. Every use is a null-safe call, so while it is
     * null, the presenter calls are skipped.
     */
    @set:Inject
    var presenter: CheatSheetPresenter? = null

    override fun setupViews() {
        // Pairs with releaseResources, which detaches the same presenter.
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_section_info
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Lets the base class handle the error first. Then, if the message contains "not authorized"
     * in any case (lowercased with the default locale) and the SDK flag is not yet set, it sets
     * the flag before showing the dialog, so repeated errors show at most one unauthorized dialog.
     * A throwable without a message returns right after the base handling.
     */
    override fun onError(error: Throwable) {
        super.onError(error)
        val errorMessage = error?.message ?: return
        if (
            errorMessage.lowercase(Locale.getDefault()).contains("not authorized") && !sdk.isUnauthorizedShown()
        ) {
            sdk.setUnauthorizedShown(true)
            showUnauthorizedDialog()
        }
    }

    /**
     * Presenter callback after data loads. If the SDK still has a current section, the screen is
     * rebuilt from fresh SDK data; otherwise time has run out and the timed exit begins.
     */
    override fun onSectionLoaded() {
        sdk.isLoaded()
        if (sdk.hasCurrentSection()) {
            loadSections()
        } else {
            showTimesUpDialog()
        }
    }

    /**
     * Clears the interruption flag and stops both timers, so neither keeps writing seconds to the
     * SDK after the screen leaves. It opens the device check when the device is already checked,
     * otherwise the network check, and finishes this screen. The start buttons also call it
     * directly when continuing.
     */
    override fun onInterviewStarted() {
        isNavigatingAway = false
        estimateTimer?.cancel()
        sectionTimer?.cancel()
        if (sdk.isDeviceChecked()) {
            CheckingDeviceActivity.start(context)
        } else {
            CheckingNetworkActivity.start(context)
        }
        finish()
    }

    /**
     * No-op; nothing on this screen reacts to a tooltip being dismissed.
     */
    override fun onTooltipDismiss(tooltip: View, viewId: Int, fromUser: Boolean) = Unit

    /**
     * Confirm handler of the insufficient-storage dialog opened from btnStartSession.
     * FLAG_ACTIVITY_NEW_TASK launches the system storage settings in its own task.
     */
    private fun onStorageSettingsClick(sweetAlertDialog: AnimatedDialog) {
        sweetAlertDialog.dismissWithAnimation()
        val intent = Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Resets the SDK session, then, when continuing, marks the question active and stores the
     * SDK's current question back into it before logging the tap with the phase and duration. A
     * fresh interview logs only the button text. In both cases it leaves through the device check
     * and finishes this screen, without a storage check.
     */
    private fun onPracticeClick(view: View) {
        KeyboardUtils.disableTemporarily(view)
        sdk.resetSession()
        val duration = currentSection?.duration
        if (sdk.isContinueInterview()) {
            sdk.setQuestionActive(true)
            currentQuestion = sdk.getCurrentQuestion()
            sdk.setCurrentQuestion(currentQuestion)
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Section Info", "Tap ${btnPractice.text} with isPreparation $isPreparation and duration $duration seconds")
            )
        } else {
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Section Info", "Tap ${btnPractice.text}")
            )
        }
        isNavigatingAway = false
        CheckingDeviceActivity.start(context)
        finish()
    }

    /**
     * Checks storage first. When continuing, it logs and calls onInterviewStarted with no dialog.
     * For a new interview it chooses by state: MCQ required shows the MCQ confirm; device checked
     * and not view-only shows the start-session popup; device checked and view-only calls
     * startInterview at once; anything else shows the MCQ confirm. Every confirm ends in
     * presenter.startInterview.
     */
    private fun onStartButtonClick(view: View) {
        KeyboardUtils.disableTemporarily(view)
        val duration = currentSection?.duration
        if (sdk.isStorageEnough("Section Info")) {
            if (sdk.isContinueInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao(
                        "Section Info",
                        "Tap continue section with isPreparation $isPreparation and duration $duration seconds"
                    )
                )
                onInterviewStarted()
            } else {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Section Info", "Tap ${btnStart.text}")
                )
                // The MCQ check comes before the device checks, so an MCQ interview always gets
                // the MCQ dialog text, whatever the device state.
                if (sdk.isMcqRequired()) {
                    dialog = DialogFactory.createConfirmCancelDialog(
                        context,
                        getString(R.string.mcq_info_start_session),
                        getString(R.string.mcq_info_dialog_content),
                        getString(R.string.video_info_confirm),
                        getString(R.string.cancel)
                    ) { onStartConfirmed(it) }
                    dialog?.show()
                } else if (sdk.isDeviceChecked() && !isViewOnly) {
                    dialog = DialogFactory.createConfirmCancelDialog(
                        context,
                        getString(R.string.mcq_info_start_session),
                        getString(R.string.start_session_popup),
                        getString(R.string.video_info_confirm),
                        getString(R.string.cancel)
                    ) { onStartPopupConfirmed(it) }
                    dialog?.show()
                } else if (sdk.isDeviceChecked() && isViewOnly) {
                    presenter?.startInterview()
                } else {
                    dialog = DialogFactory.createConfirmCancelDialog(
                        context,
                        getString(R.string.mcq_info_start_session),
                        getString(R.string.mcq_info_dialog_content),
                        getString(R.string.video_info_confirm),
                        getString(R.string.cancel)
                    ) { onMcqConfirmed(it) }
                    dialog?.show()
                }
            }
        } else {
            // Every "-" is stripped from the formatted message, so a negative byte count such as
            // -5000 appears as 5000; hyphens in the resource text itself are stripped as well.
            val storageNeeded = sdk.getRequiredStorageBytes()
            dialog = DialogFactory.createConfirmDialog(
                context,
                getString(R.string.insufficient_storage),
                getString(R.string.bla_storage_needed, storageNeeded).replace("-", ""),
                getString(R.string.go_to_storage_setting)
            ) { onStorageDialogConfirmed(it) }
            dialog?.show()
        }
    }

    /**
     * Each of these three confirm handlers dismisses its dialog with animation and then asks the
     * presenter to start the interview; they differ only in which dialog they are attached to.
     */
    private fun onStartConfirmed(sweetAlertDialog: AnimatedDialog) {
        sweetAlertDialog.dismissWithAnimation()
        presenter?.startInterview()
    }
    private fun onStartPopupConfirmed(sweetAlertDialog: AnimatedDialog) {
        sweetAlertDialog.dismissWithAnimation()
        presenter?.startInterview()
    }
    private fun onMcqConfirmed(sweetAlertDialog: AnimatedDialog) {
        sweetAlertDialog.dismissWithAnimation()
        presenter?.startInterview()
    }

    /**
     * Same behaviour as onStorageSettingsClick, used by the insufficient-storage dialog opened
     * from btnStart.
     */
    private fun onStorageDialogConfirmed(sweetAlertDialog: AnimatedDialog) {
        sweetAlertDialog.dismissWithAnimation()
        val intent = Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Converts 9 dp to pixels with rounding to nearest: at density 2.0 it gives 18.5, truncated to
     * 18; at density 3.0 it gives 27.5, truncated to 27.
     */
    private fun applyTheme() {
        val paddingPx = (9 * context.resources.displayMetrics.density + 0.5f).toInt()
        // The cast fails with ClassCastException unless the resource inflates to a
        // GradientDrawable. Dark theme fills and strokes the circle in black; otherwise both use
        // the SDK theme colour.
        val shape =
            ContextCompat.getDrawable(context, R.drawable.circle_answer_selected) as GradientDrawable
        if (sdk.isDarkTheme()) {
            shape.setColor(ContextCompat.getColor(context, R.color.black))
            shape.setStroke(1, ContextCompat.getColor(context, R.color.black))
        } else {
            shape.setColor(sdk.getThemeColor())
            shape.setStroke(1, sdk.getThemeColor())
        }
        // The smaller circle is used behind the play icon and gets the same colour rule as the
        // tooltip circle.
        val shape24 = ContextCompat.getDrawable(
            context,
            R.drawable.circle_answer_selected_24
        ) as GradientDrawable
        if (sdk.isDarkTheme()) {
            shape24.setColor(ContextCompat.getColor(context, R.color.black))
            shape24.setStroke(1, ContextCompat.getColor(context, R.color.black))
        } else {
            shape24.setColor(sdk.getThemeColor())
            shape24.setStroke(1, sdk.getThemeColor())
        }

        // The backgrounds are captured before recolouring. Each is then changed only if it is a
        // GradientDrawable; any other drawable type keeps its original look.
        camMicButtonBackground = btnCamMic.background
        startButtonBackground = btnStart.background
        sessionButtonBackground = btnStartSession.background
        appBarBackground = appBar.background
        toolbarBackground = toolbar.background
        sectionListBackground = lySection.background
        collapsingBackground = collapsingToolbar.background
        practiceButtonBackground = btnPractice.background
        ivPlayButton.background = shape24
        ivPlayButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        tooltipEstimate.background = shape
        tooltipMax.background = shape
        // Theme colour for the practice text. In dark theme it is overridden to black further
        // down.
        btnPractice.setTextColor(sdk.getThemeColor())

        val startBackground = startButtonBackground
        if (startBackground is GradientDrawable) {
            if (sdk.isDarkTheme()) {
                startBackground.setStroke(1, ContextCompat.getColor(context, R.color.black))
                startBackground.setColor(ContextCompat.getColor(context, R.color.black))
            } else {
                startBackground.setStroke(1, sdk.getThemeColor())
                startBackground.setColor(sdk.getThemeColor())
            }
        }
        val camBackground = camMicButtonBackground
        if (camBackground is GradientDrawable) {
            if (sdk.isDarkTheme()) {
                // Stroke widths passed to setStroke are in pixels: 4 for the outlined camera/mic,
                // practice and section-list shapes, 1 for the filled buttons.
                camBackground.setStroke(4, ContextCompat.getColor(context, R.color.black))
                camBackground.setColor(ContextCompat.getColor(context, R.color.black))
            } else {
                camBackground.setStroke(4, sdk.getThemeColor())
                camBackground.setColor(sdk.getThemeColor())
            }
        }
        // The practice background only gets a stroke, leaving its fill as in the layout, so it
        // stays an outlined button next to the filled start button.
        val practiceBackground = practiceButtonBackground
        if (practiceBackground is GradientDrawable) {
            if (sdk.isDarkTheme()) {
                practiceBackground.setStroke(4, ContextCompat.getColor(context, R.color.black))
            } else {
                practiceBackground.setStroke(4, sdk.getThemeColor())
            }
        }
        val sessionBackground = sessionButtonBackground
        if (sessionBackground is GradientDrawable) {
            if (sdk.isDarkTheme()) {
                sessionBackground.setStroke(1, ContextCompat.getColor(context, R.color.black))
                sessionBackground.setColor(ContextCompat.getColor(context, R.color.black))
            } else {
                sessionBackground.setStroke(1, sdk.getThemeColor())
                sessionBackground.setColor(sdk.getThemeColor())
            }
        }
        // The app bar, toolbar and collapsing toolbar take the theme colour in both themes; there
        // is no dark branch for them.
        val appBackground = appBarBackground
        if (appBackground is GradientDrawable) {
           appBackground.setColor(sdk.getThemeColor())
        }
        val toolbarDrawable = toolbarBackground
        if (toolbarDrawable is GradientDrawable) {
            toolbarDrawable.setColor(sdk.getThemeColor())
        }

        val listBackground = sectionListBackground
        if (listBackground is GradientDrawable) {
            if (sdk.isDarkTheme()) {
                listBackground.setStroke(4, ContextCompat.getColor(context, R.color.black))
            } else {
                listBackground.setStroke(4, sdk.getThemeColor())
            }
        }
        val collapsingDrawable = collapsingBackground
        if (collapsingDrawable is GradientDrawable) {
            collapsingDrawable.setColor(sdk.getThemeColor())
        }
        // In dark theme, icons are tinted white to sit on the black circles, while header texts,
        // the toolbar title, the overflow icon and the practice text turn black.
        if (sdk.isDarkTheme()) {
            ivPlayButton.setColorFilter(ContextCompat.getColor(context, R.color.white))
            tooltipMax.setColorFilter(ContextCompat.getColor(context, R.color.white))
            tooltipEstimate.setColorFilter(ContextCompat.getColor(context, R.color.white))
            txtCompanyName.setTextColor(ContextCompat.getColor(context, R.color.black))
            txtJobTitle.setTextColor(ContextCompat.getColor(context, R.color.black))
            txtJobDetail.setTextColor(ContextCompat.getColor(context, R.color.black))

            btnStartSession.setTextColor(ContextCompat.getColor(context, R.color.white))
            btnCamMic.setTextColor(ContextCompat.getColor(context, R.color.white))
            btnStart.setTextColor(ContextCompat.getColor(context, R.color.white))
            btnPractice.setTextColor(ContextCompat.getColor(context, R.color.black))
            toolbar.overflowIcon?.setTint(ContextCompat.getColor(context, R.color.black))
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    /**
     * Must run before any other use of the lateinit views; onCreate calls it first. applyTheme is
     * called at the end because it reads every bound view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews() {
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        toolbar = findViewById(R.id.toolbar)
        txtCompanyName = findViewById(R.id.txt_company_name)
        txtJobTitle = findViewById(R.id.txt_job_title)
        txtJobDetail = findViewById(R.id.txt_job_detail)
        lyContinue = findViewById(R.id.ly_continue)
        txtContinueInfo = findViewById(R.id.txt_continue_info)
        txtContinueInfoInProgress = findViewById(R.id.txt_continue_info_in_progress)
        txtContinueInfoTime = findViewById(R.id.txt_continue_info_time)
        txtName = findViewById(R.id.txt_name)
        txtNameCamMic = findViewById(R.id.txt_name_check_cam)
        txtTotalSection = findViewById(R.id.txt_total_section)
        tooltipEstimate = findViewById<AppCompatImageView>(R.id.iv_tooltip_estimate)
        rootToolTip = findViewById(R.id.root_tooltip)
        relParent2 = findViewById(R.id.rel_parent_2)
        tooltipMax = findViewById<AppCompatImageView>(R.id.iv_tooltip_estimate_max)
        txtTotalSectionInfo = findViewById(R.id.txt_total_section_info)
        txtTimeTitle = findViewById(R.id.txt_time_title)
        lySection = findViewById(R.id.ly_sections)
        lyBranoTec = findViewById(R.id.ly_welcome_video)
        ivPlayButton = findViewById(R.id.iv_play_button)
        cardBranoTec = findViewById(R.id.card_welcome_video)

        lyEstimateTime = findViewById(R.id.ly_estimate_time)
        lyEstimateTimeMax = findViewById(R.id.ly_estimate_time_max)
        txtDurationLeft = findViewById(R.id.txt_hour)
        txtDurationLeftMax = findViewById(R.id.txt_hour_max)
        txtDurationLeftInfo = findViewById(R.id.txt_hours_info)
        txtDurationLeftInfoMax = findViewById(R.id.txt_hours_info_max)
        txtDurationRight = findViewById(R.id.txt_minute)
        txtDurationRightMax = findViewById(R.id.txt_minute_max)
        txtDurationRightInfo = findViewById(R.id.txt_minutes_info)
        txtDurationRightInfoMax = findViewById(R.id.txt_minutes_info_max)
        txtDurationSec = findViewById(R.id.txt_second)
        txtDurationSecMax = findViewById(R.id.txt_second_max)
        txtDurationSecInfo = findViewById(R.id.txt_seconds_info)
        txtDurationSecInfoMax = findViewById(R.id.txt_seconds_info_max)
        appBar =  findViewById(R.id.app_bar)
        lyBottomWithCamMic = findViewById(R.id.ly_bottom_with_cam_mic)
        btnStartSession = findViewById(R.id.btn_start_session)
        btnCamMic = findViewById(R.id.btn_cam_mic)
        lnInfoBtnPractice = findViewById(R.id.lin_info_button_practice)
        btnPractice = findViewById(R.id.btn_practice)
        btnStart = findViewById(R.id.btn_start)
        applyTheme()
        // Any touch on the tooltip root or the second parent closes both tooltips. Returning false
        // leaves the touch unconsumed, so it still reaches the views that handle it.
        rootToolTip.setOnTouchListener { _, _ ->
            estimateTooltipManager?.dismiss()
            maxTooltipManager?.dismiss()
            false
        }
        relParent2.setOnTouchListener { _, _ ->
            estimateTooltipManager?.dismiss()
            maxTooltipManager?.dismiss()
            false
        }
    }

    /**
     * currentSectionId is sdk.getSectionIndex(), zero-based, so it is shown plus one: index 2
     * reads as section 3. The !! below requires a current section. Preparation outside view-only
     * uses the preparation colour and title and hides the in-progress label; view-only or no
     * preparation uses the timer colour and shows it.
     */
    private fun showContinueSection(currentSectionId: Int) {
        lyContinue.visibility = View.VISIBLE
        // Both estimate rows are hidden; in the continue case the remaining time is shown by the
        // continue panel instead.
        lyEstimateTime.visibility = View.GONE
        lyEstimateTimeMax.visibility = View.GONE
        isWarningShown = false
        currentSection = sdk.getCurrentSection()
        isPreparation = currentSection?.preparationTime!! > 0
        if (isPreparation) {
            if (isViewOnly) {
                lyContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.timer_bg))
                txtContinueInfo.text =
                    getString(R.string.section_bla, currentSectionId + 1)
                txtContinueInfoInProgress.visibility = View.VISIBLE
            } else {
                lyContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.prep_time_bg))
                txtContinueInfo.text =
                    getString(R.string.section_bla_preparation, currentSectionId + 1)
                txtContinueInfoInProgress.visibility = View.GONE
            }
        } else {
            lyContinue.setBackgroundColor(ContextCompat.getColor(context, R.color.timer_bg))
            txtContinueInfo.text =
                getString(R.string.section_bla, currentSectionId + 1)
            txtContinueInfoInProgress.visibility = View.VISIBLE
        }
        // Starts out as the section's full duration, even during preparation. The section
        // countdown started in renderSectionList overwrites it from its first tick.
        txtContinueInfoTime.text = TimeFormatter.formatDuration(currentSection!!.duration)
        txtTotalSection.text = sdk.getTotalSections().toString()
        txtTimeTitle.text = getString(R.string.remaining_time)
        btnStart.text = getString(R.string.continue_session)
        btnStartSession.text = getString(R.string.continue_session)
        InterviewLogCache.addLog(
            interviewApi.interviewCode,
            LogDao("Section Info", "Show Continue Section Info, Section Index $currentSectionId")
        )
    }

    /**
     * Skipped in view-only. Any running timer is cancelled first, so two timers never write the
     * remaining seconds at once. With duration_left 5400 the timer runs 5,400,000 ms with
     * one-second ticks; a tick at 5,399,400 ms gives 5399 seconds, shown in the Max row and stored
     * in the SDK, and onFinish stores 0.
     */
    private fun startEstimateTimer() {
        if (!isViewOnly) {
            estimateTimer?.cancel()
            estimateTimer = object : CountDownTimer((interviewApi.duration_left * 1000).toLong(), 1000) {
                override fun onFinish() {
                    estimateTimer?.cancel()
                    sdk.setRemainingSeconds(0)
                }

                override fun onTick(millisUntilFinished: Long) {
                    val seconds = (millisUntilFinished / 1000).toInt()
                    // Only durationLeft changes per tick; estimation_time is passed unchanged, so
                    // the plain estimate row keeps the same values.
                    updateEstimateTexts(seconds, interviewApi.estimation_time)
                    sdk.setRemainingSeconds(seconds)
                }
            }.start()
        }
    }

    /**
     * Fills two rows from seconds: estimationTime drives the plain row and durationLeft drives the
     * "Max" row, using the same three-way rule for each.
     */
    private fun updateEstimateTexts(durationLeft: Int, estimationTime: Int) {
        val hours = TimeFormatter.toHours(estimationTime)
        val minutes = TimeFormatter.toRoundedMinutes(estimationTime)
        val seconds = TimeFormatter.toRemainderSeconds(estimationTime)
        val hoursMax = TimeFormatter.toHours(durationLeft)
        val minutesMax = TimeFormatter.toRoundedMinutes(durationLeft)
        val secondsMax = TimeFormatter.toRemainderSeconds(durationLeft)

        // With all three parts nonzero, both labels use plurals and the seconds views are hidden.
        // Otherwise, with hours present, the left slot shows hours and the right shows minutes
        // only if nonzero; with no hours, the left slot shows minutes and the right slot is
        // hidden.
        hasEstimation = hours > 0 && minutes > 0 && seconds > 0
        hasMaxEstimate = hoursMax > 0 && minutesMax > 0 && secondsMax > 0

        if (hasEstimation) {
            txtDurationLeftInfo.text = context.resources.getQuantityString(R.plurals.hour, hours)
            txtDurationRightInfo.text = context.resources.getQuantityString(R.plurals.minute, minutes)
            txtDurationSecInfo.text = getString(R.string.sec)

            txtDurationRightInfo.visibility = View.VISIBLE
            txtDurationRight.visibility = View.VISIBLE
            txtDurationSec.visibility = View.GONE
            txtDurationSecInfo.visibility = View.GONE

            txtDurationRight.text = minutes.toString()
            txtDurationLeft.text = hours.toString()
            txtDurationSec.text = seconds.toString()
        } else if (hours > 0) {
            if (hours == 1) {
                txtDurationLeftInfo.text = getString(R.string.hour)
            } else{
                txtDurationLeftInfo.text = getString(R.string.hours)
            }

            txtDurationLeft.text = hours.toString()

            if (minutes > 0) {
                txtDurationRightInfo.visibility = View.VISIBLE
                txtDurationRight.visibility = View.VISIBLE
                if (minutes == 1) {
                    txtDurationRightInfo.text = getString(R.string.minute)
                } else {
                    txtDurationRightInfo.text = getString(R.string.minutes)
                }
                txtDurationRight.text = minutes.toString()
            } else {
                txtDurationRightInfo.visibility = View.GONE
                txtDurationRight.visibility = View.GONE
            }
        } else {
            // The seconds views are hidden only by the first branch; this branch and the hours
            // branch leave their visibility as it already was.
            if (minutes == 1) {
                txtDurationLeftInfo.text = getString(R.string.minute)
            } else {
                txtDurationLeftInfo.text = getString(R.string.minutes)
            }

            txtDurationLeft.text = minutes.toString()
            txtDurationRightInfo.visibility = View.GONE
            txtDurationRight.visibility = View.GONE
        }

        // The same rules applied to durationLeft; on each estimate tick this block recomputes the
        // Max row.
        if (hasMaxEstimate) {
            txtDurationLeftInfoMax.text = context.resources.getQuantityString(R.plurals.hour, hoursMax)
            txtDurationRightInfoMax.text = context.resources.getQuantityString(R.plurals.minute, minutesMax)
            txtDurationSecInfoMax.text = getString(R.string.sec)

            txtDurationRightInfoMax.visibility = View.VISIBLE
            txtDurationRightMax.visibility = View.VISIBLE
            txtDurationSecMax.visibility = View.GONE
            txtDurationSecInfoMax.visibility = View.GONE

            txtDurationRightMax.text = minutesMax.toString()
            txtDurationLeftMax.text = hoursMax.toString()
            txtDurationSecMax.text = secondsMax.toString()
        } else if (hoursMax > 0) {
            if (hoursMax == 1) {
                txtDurationLeftInfoMax.text = getString(R.string.hour)
            } else {
                txtDurationLeftInfoMax.text = getString(R.string.hours)
            }

            txtDurationLeftMax.text = hoursMax.toString()

            if (minutesMax > 0) {
                txtDurationRightInfoMax.visibility = View.VISIBLE
                txtDurationRightMax.visibility = View.VISIBLE
                if (minutesMax == 1) {
                    txtDurationRightInfoMax.text = getString(R.string.minute)
                } else {
                    txtDurationRightInfoMax.text = getString(R.string.minutes)
                }
                txtDurationRightMax.text = minutesMax.toString()
            } else {
                txtDurationRightInfoMax.visibility = View.GONE
                txtDurationRightMax.visibility = View.GONE
            }
        } else {
            if (minutesMax == 1) {
                txtDurationLeftInfoMax.text = getString(R.string.minute)
            } else {
                txtDurationLeftInfoMax.text = getString(R.string.minutes)
            }

            txtDurationLeftMax.text = minutesMax.toString()
            txtDurationRightInfoMax.visibility = View.GONE
            txtDurationRightMax.visibility = View.GONE
        }
    }

    /**
     * Shows a loading-style dialog, then after 3000 ms on the main looper moves to the status
     * screen.
     */
    private fun showTimesUpDialog() {
        dialog = DialogFactory.createLoadingDialogWithContent(
            context,
            getString(R.string.mcq_times_up),
            getString(R.string.mcq_finish_message)
        )
        dialog?.show()
        Handler(Looper.getMainLooper()).postDelayed({ finishAfterTimesUp() }, 3000L)
    }

    /**
     * Clears the interruption flag before leaving, and dismisses and drops the dialog reference so
     * it is not kept after finish.
     */
    private fun finishAfterTimesUp() {
        isNavigatingAway = false
        dialog?.dismiss()
        dialog = null
        SectionStatusActivity.start(context)
        finish()
    }

    /**
     * Replaces interviewApi with the SDK's current interview before reading sections and the
     * current section, then rebuilds the whole screen. It is also called when a preparation
     * countdown ends, to redraw in the answer phase.
     */
    private fun loadSections() {
        interviewApi = sdk.getCurrentInterview()
        sections = interviewApi.sections
        currentSection = sdk.getCurrentSection()
        bindSectionData()
    }

    /**
     * Order matters: the section list is rendered, which may start the section countdown and set
     * isPreparation, before the continue panel or estimate rows are filled. The view-only hiding
     * and button visibility are applied afterwards, so they override earlier settings. candidate
     * must be non-null, or the !! throws.
     */
    private fun bindSectionData() {
        val job = interviewApi.job
        txtCompanyName.text = interviewApi.company.title
        txtJobTitle.text = job.title
        txtJobDetail.text = HtmlUtils.describeJob(job)

        if (sdk.isContinueInterview()) {
            txtName.text = HtmlUtils.fromHtml(getString(R.string.welcome_html_continue, interviewApi.candidate!!.fullname))
            txtNameCamMic.text = getString(R.string.check_camera_mic_continue)
        } else {
            txtNameCamMic.text = getString(R.string.check_camera_mic)
            txtName.text = HtmlUtils.fromHtml(getString(R.string.welcome_html, interviewApi.candidate!!.fullname))
        }

        // sdk.getSectionIndex() counts the finished sections: with 2, the first two rows get check
        // marks and the continue panel reads section 3.
        val completed = sdk.getSectionIndex()
        val total = sdk.getTotalSections()
        txtTotalSection.text = total.toString()
        txtTotalSectionInfo.text = context.resources.getQuantityString(R.plurals.section, total)

        renderSectionList()

        if (sdk.isContinueInterview()) {
            showContinueSection(completed)
            startEstimateTimer()
        } else {
            lyContinue.visibility = View.GONE
            txtTimeTitle.text = getString(R.string.estimate_time_to_complete)
            // A fresh interview shows the static estimate once; no timer runs.
            updateEstimateTexts(interviewApi.duration_left, interviewApi.estimation_time)
        }

        if (isViewOnly) {
            lyEstimateTime.visibility = View.GONE
            lyEstimateTimeMax.visibility = View.GONE
            txtContinueInfoTime.visibility = View.GONE
        }

        // With MCQ required: device checked and network ok shows only btnStart, labelled continue
        // or start; device checked but network failing shows the camera/mic bar and hides
        // btnStart; device not checked shows btnStart. Practice is always hidden. Without MCQ: the
        // bar is hidden; practice is hidden when continuing or when the device is unchecked; its
        // container is shown; btnStart keeps its current visibility.
        if (sdk.isMcqRequired()) {
            if (sdk.isDeviceChecked()) {
                if (sdk.isNetworkOk(ConnectionHelper.getConnectionType(context))) {
                    lyBottomWithCamMic.visibility = View.GONE
                    txtNameCamMic.visibility = View.GONE
                    btnStart.visibility = View.VISIBLE
                    if (sdk.isContinueInterview()) {
                        btnStart.text = getString(R.string.continue_session)
                    } else {
                        btnStart.text = getString(R.string.start_session)
                    }
                } else {
                    lyBottomWithCamMic.visibility = View.VISIBLE
                    btnStart.visibility = View.GONE
                }
            } else {
                lyBottomWithCamMic.visibility = View.GONE
                btnStart.visibility = View.VISIBLE

            }
            btnPractice.visibility = View.GONE
        } else {
            lyBottomWithCamMic.visibility = View.GONE
            txtNameCamMic.visibility = View.GONE
            if (sdk.isContinueInterview()){
                btnPractice.visibility = View.GONE
            }
            if (!sdk.isDeviceChecked()) {
                btnPractice.visibility = View.GONE
            }
            lnInfoBtnPractice.visibility = View.VISIBLE
        }
        // Listeners are set on every bind, each replacing the previous one on the same icon.
        tooltipEstimate.setOnClickListener {onEstimateTooltipClick(it)}
        tooltipMax.setOnClickListener {onMaxTooltipClick(it)}
    }

    /**
     * Closes the max tooltip first, then shows the estimate tooltip's view through its own
     * manager.
     */
    private fun onEstimateTooltipClick(view: View) {
        maxTooltipManager?.dismiss()
        estimateTooltipManager?.show(estimateTooltip?.view)
    }
    private fun onMaxTooltipClick(view: View) {
        estimateTooltipManager?.dismiss()
        maxTooltipManager?.show(maxTooltip?.view)
    }

    /**
     * Wires the video card, the camera/mic, practice and both start buttons; bindViews must
     * already have run.
     */
    private fun bindClickListeners() {
        cardBranoTec.setOnClickListener{onBranoTecClick(it)}
        btnCamMic.setOnClickListener { onCamMicClick(it) }
        btnPractice.setOnClickListener { onPracticeClick(it) }
        btnStart.setOnClickListener { onStartButtonClick(it) }
        btnStartSession.setOnClickListener{onSessionButtonClick(it)}
    }

    /**
     * Opens the screen without finishing this one, so the user returns here. The flag is cleared
     * for this exit, and onRestart sets it again on return.
     */
    private fun onBranoTecClick(view: View) {
        KeyboardUtils.disableTemporarily(view)
        isNavigatingAway = false
        BranoTecActivity.start(context)
    }

    /**
     * Same flow as onPracticeClick, with the camera/mic button's text in the log: reset the
     * session, restore the current question when continuing, then leave through the device check.
     */
    private fun onCamMicClick(view: View) {
        KeyboardUtils.disableTemporarily(view)
        sdk.resetSession()
        val duration = currentSection?.duration
        if (sdk.isContinueInterview()) {
            sdk.setQuestionActive(true)
            currentQuestion = sdk.getCurrentQuestion()
            sdk.setCurrentQuestion(currentQuestion)
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Section Info", "Tap ${btnCamMic.text} with isPreparation $isPreparation and duration $duration seconds")
            )
        } else {
            InterviewLogCache.addLog(
                interviewApi.interviewCode,
                LogDao("Section Info", "Tap ${btnCamMic.text}")
            )
        }
        isNavigatingAway = false
        CheckingDeviceActivity.start(context)
        finish()
    }

    /**
     * Same storage gate and continue path as onStartButtonClick. A new interview here always gets
     * the MCQ confirm dialog, and low storage uses onStorageSettingsClick.
     */
    private fun onSessionButtonClick(view: View) {
        KeyboardUtils.disableTemporarily(view)
        val duration = currentSection?.duration

        if (sdk.isStorageEnough("Section Info")) {
            if (sdk.isContinueInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao(
                        "Section Info",
                        "Tap continue section with isPreparation $isPreparation and duration $duration seconds"
                    )
                )
                onInterviewStarted()
            } else {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Section Info", "Tap ${btnStartSession.text}")
                )
                dialog = DialogFactory.createConfirmCancelDialog(
                    context,
                    getString(R.string.mcq_info_start_session),
                    getString(R.string.mcq_info_dialog_content),
                    getString(R.string.video_info_confirm),
                    getString(R.string.cancel)
                ) { onMcqPopupConfirmed(it) }
                dialog?.show()

            }
        } else {
            val storageNeeded = sdk.getRequiredStorageBytes()
            dialog = DialogFactory.createConfirmDialog(
                context,
                getString(R.string.insufficient_storage),
                getString(R.string.bla_storage_needed, storageNeeded).replace("-", ""),
                getString(R.string.go_to_storage_setting)
            ) { onStorageSettingsClick(it) }
            dialog?.show()

        }
    }

    private fun onMcqPopupConfirmed(sweetAlertDialog: AnimatedDialog) {
        sweetAlertDialog.dismissWithAnimation()
        presenter?.startInterview()
    }


    /**
     * Clears the list and inflates one row per section, numbered from 1. The current section's row
     * also restarts sectionTimer, so every render, including the one after preparation ends,
     * starts a fresh countdown.
     */
    private fun renderSectionList() {
        lySection.removeAllViews()
        val inflater = LayoutInflater.from(context)

        for ((index, section) in sections.withIndex()) {
            val itemView = inflater.inflate(R.layout.item_section_info, null) as LinearLayout
            val txtNumber = itemView.findViewById<TextView>(R.id.txt_number)
            val viewDivider = itemView.findViewById<View>(R.id.view_divider)
            val txtTitle = itemView.findViewById<TextView>(R.id.txt_title)
            val txtTimeLeft = itemView.findViewById<TextView>(R.id.txt_time_left)
            val imgChecklist: AppCompatImageView = itemView.findViewById(R.id.img_checklist)
            val txtDuration = itemView.findViewById<TextView>(R.id.txt_total_question)
            val lyPrepTime = itemView.findViewById<LinearLayout>(R.id.ly_prep_time)
            val txtPrepTime = itemView.findViewById<TextView>(R.id.txt_prep_time)

            txtNumber.text = (index + 1).toString()
            txtTitle.text = section.title
            // Shows the section's total time, the sum of durationSection and preparationTimeApi,
            // prefixed with "| ". For example, 600 and 60 are formatted together as 660.
            txtTimeLeft.text = ("| " + TimeFormatter.formatDurationLocalized(
                context,
                section.durationSection + section.preparationTimeApi
            ))
            txtPrepTime.text =
                TimeFormatter.formatDurationLocalized(context, section.preparationTimeApi)
            // totalQuestion is used both to pick the plural form and as the format argument.
            txtDuration.text = context.resources.getQuantityString(
                R.plurals.bla_question, section.totalQuestion, section.totalQuestion
            )
            // The field is overwritten for each row; each number badge gets a 4 px stroke in black
            // (dark theme) or the theme colour.
            sectionNumberBackground = txtNumber.background
            if (sectionNumberBackground is GradientDrawable) {
                if (sdk.isDarkTheme()) {
                    (sectionNumberBackground as GradientDrawable).setStroke(
                        4,
                        ContextCompat.getColor(context, R.color.black)
                    )
                } else {
                    (sectionNumberBackground as GradientDrawable).setStroke(4, sdk.getThemeColor())
                }
            }
            if (sdk.isDarkTheme()) {
                txtNumber.setTextColor(ContextCompat.getColor(context, R.color.black))
            } else {
                txtNumber.setTextColor(sdk.getThemeColor())
            }
            // The check mark is tinted black in both themes.
            imgChecklist.setColorFilter(ContextCompat.getColor(context, R.color.black))

            // The divider is hidden only under the last row.
            if (index+1 == sections.size) {
                viewDivider.visibility  = View.GONE
            } else {
                viewDivider.visibility  = View.VISIBLE
            }

            if (index+1 == sections.size) {
                viewDivider.visibility  = View.GONE
            } else {
                viewDivider.visibility  = View.VISIBLE
            }

            // Rows before the finished count show a check mark and hide their times. With 4
            // sections and index 2, rows 0 and 1 are checked, and rows 2 and 3 show prep and total
            // time.
            if (index < sdk.getSectionIndex()) {
                imgChecklist.visibility = View.VISIBLE
                lyPrepTime.visibility = View.GONE
                txtTimeLeft.visibility = View.GONE
            } else {
                imgChecklist.visibility = View.GONE
                lyPrepTime.visibility = View.VISIBLE
                txtTimeLeft.visibility = View.VISIBLE
            }

            // View-only hides the time views of every row and never starts the section countdown.
            if (isViewOnly) {
                lyPrepTime.visibility = View.GONE
                txtTimeLeft.visibility = View.GONE
            } else if (sdk.isContinueInterview() && currentSection != null && section.id == currentSection!!.id) {
                // The phase comes from preparationTime: while it is above 0, the countdown uses
                // the preparation seconds; otherwise it uses the section's duration.
                isPreparation = currentSection!!.preparationTime > 0
                val timeLeft = if (isPreparation) currentSection?.preparationTime else currentSection?.duration
                if (!isPreparation) {
                    // Only the answer phase logs a resume entry; both phases then log the id,
                    // phase and seconds left.
                    InterviewLogCache.addLog(
                        interviewApi.interviewCode,
                        LogDao(
                            "Section Info",
                            "From section info resume"
                        )
                    )
                }
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao(
                        "Section Info",
                        "Show Section Info Duration, id ${currentSection?.id} isPreparation $isPreparation time left = $timeLeft",
                    )
                )
                // Cancels any earlier countdown before the new one starts, so at most one writes
                // the section time to the SDK.
                sectionTimer?.cancel()
                // timeLeft is in seconds; for example, 90 gives a 90,000 ms countdown ticking each
                // second. The !! needs the chosen value to be non-null.
                sectionTimer = object : CountDownTimer((timeLeft!! * 1000).toLong(), 1000) {
                    // When preparation ends, the answer phase begins on this screen. When
                    // a timed section's answering ends, it is saved as timed out. Each branch writes 0 to
                    // the SDK because the last tick may have reported a second or more.
                    override fun onFinish() {
                        if (isPreparation) {
                            presenter?.updateSection(currentSection)
                            sdk.updateSectionTimeLeft(currentSection, 0)
                            isPreparation = false
                            loadSections()
                        } else if (sdk.isSectionTimed()) {
                            sdk.updateSectionTimeLeft(currentSection, 0)
                            InterviewLogCache.addLog(
                                interviewApi.interviewCode,
                                LogDao(
                                    "Section Info",
                                    "Finish section, cause time out count down from section info ${currentSection?.id}"
                                )
                            )
                            sdk.increaseSectionIndex()
                            presenter?.saveSection(currentSection)
                        }
                    }

                    // Converts to whole seconds by truncation and stores them in the SDK in both
                    // phases. In the answer phase, the first tick at 5 seconds or less turns the
                    // continue panel red; a tick at 5,999 ms already counts as 5.
                    override fun onTick(millisUntilFinished: Long) {
                        val seconds = millisUntilFinished / 1000
                        if (isPreparation) {
                            sdk.updateSectionTimeLeft(currentSection, seconds.toInt())
                        } else {
                            if (seconds <= 5 && !isWarningShown) {
                                lyContinue.setBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.failed
                                    )
                                )
                                isWarningShown = true
                            }
                            sdk.updateSectionTimeLeft(currentSection, seconds.toInt())
                        }
                        // The countdown text follows every tick in both phases.
                        txtContinueInfoTime.text = TimeFormatter.formatMillis(millisUntilFinished)
                    }
                }.start()
            }
            lySection.addView(itemView)
        }
    }

    /**
     * Order: views are bound and themed before any data is set, click listeners next, then the
     * tooltip managers that the tooltip clicks use, then the toolbar. Data binding runs only when
     * interviewApi has a code; presenter.loadData runs in every case.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        bindClickListeners()
        estimateTooltipManager = InactivityTimer()
        maxTooltipManager = InactivityTimer()
        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)

        // A locale country containing "PT" switches the toolbar title to a smaller bold text
        // style.
        val update = AppConfig.getLocale().country
        if (update.contains("PT")) {
            toolbar.setTitleTextAppearance(this.context, R.style.AppTheme_TitleTextBoldSmall)
        }
        if (interviewApi != null && interviewApi.interviewCode != null) {
            sections = interviewApi.sections

            currentSection = sdk.getCurrentSection()
            // isViewOnly must be set before bindSectionData, which reads it for the timers, the
            // time rows and the continue panel.
            isViewOnly = sdk.isViewOnly()

            initTitle()
            bindSectionData()

            // When the SDK has such an entry, the card is shown, and if it has not been watched it
            // opens at once with the interruption flag cleared. Without an entry, both the card
            // and its container are hidden.
            if (sdk.getBranoTecDao() != null) {
                if (!sdk.isFinishWatchBranoTec()) {
                    isNavigatingAway = false
                    BranoTecActivity.start(context)
                }
                lyBranoTec.visibility = View.VISIBLE
                cardBranoTec.visibility = View.VISIBLE
            } else {
                lyBranoTec.visibility = View.GONE
                cardBranoTec.visibility = View.GONE
            }
        }
        presenter?.loadData(context)
    }

    /**
     * The expanded title is transparent, so the job title is visible only when the toolbar is
     * collapsed.
     */
    private fun initTitle() {
        collapsingToolbar.title = interviewApi.job.title
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(context, android.R.color.transparent))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_info, menu)
        // The job description item appears only when the SDK reports one is available.
        menu.findItem(R.id.action_job_desc).isVisible =
            sdk.isJobDescriptionAvailable()
        return true
    }

    /**
     * Stops both countdowns so they do not keep ticking and writing seconds to the SDK after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        estimateTimer?.cancel()
        sectionTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Job description opens on top without finishing this screen. Company info is consumed with no
     * action. Exit goes to the continue screen and finishes; both navigations clear the
     * interruption flag first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_job_desc -> {
                isNavigatingAway = false
                JobDescriptionActivity.start(context)
                true
            }
            R.id.action_company_info -> true
            R.id.action_exit -> {
                isNavigatingAway = false
                ContinueActivity.start(context)
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Logs an interruption only when the flag is still set, tagged after or before start
        // depending on whether the SDK reports the interview as started.
        if (interviewApi != null && interviewApi.interviewCode != null) {
            if (isNavigatingAway && sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Interruption", "After start Q&A")
                )
            }
            if (isNavigatingAway && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("Interruption", "Before start Q&A")
                )
            }
        }
        // The call-code poller runs only while this screen is resumed and the interview has
        // started; onResume starts it under the same condition.
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().stop()
        }
    }

    /**
     * onRestart runs when the user comes back to this stopped screen, for example from the job
     * description or the video, so the next pause again counts as an interruption unless a
     * navigation clears the flag.
     */
    override fun onRestart() {
        super.onRestart()
        isNavigatingAway = true
    }

    override fun onResume() {
        super.onResume()
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().start()
        }
    }

    /**
     * Runs on every focus gain and loss and replaces both tooltip objects, anchored to their icons
     * inside rootToolTip. The click handlers always show the most recently built ones.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        estimateTooltip = TooltipPopup.Tooltip(
            context, tooltipEstimate, rootToolTip,
            getString(R.string.tooltip_info_above), 0
        )
        maxTooltip = TooltipPopup.Tooltip(
            context, tooltipMax, rootToolTip,
            getString(R.string.tooltip_info_max_above), 0
        )
        estimateTooltip?.setColor(resources.getColor(R.color.black))
        maxTooltip?.setColor(resources.getColor(R.color.black))
    }

    /**
     * Starts the screen with no extras; it takes its data from interviewApi and the SDK.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SectionInfoActivity::class.java))
        }
    }
}
