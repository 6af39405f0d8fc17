/*
 * Shows the info screen for a rating-scale interview section before its questions start: its
 * title, question count, duration, instructions as plain text or HTML, an optional question image,
 * video or audio instructions and support materials. When the timer is enabled, a CountDownTimer
 * first counts the preparation time, writing each second back to sdk and possibly jumping to the
 * sample question. When that timer ends, the screen asks the presenter to start the interview and
 * rebinds, so a second timer counts the section duration, which then hands off to
 * presenter.loadSections. Every exit (start button, web link, presenter callbacks, next-section
 * navigation) starts another activity and finishes this one, clearing shouldLogInterruption first
 * so that onPause logs only departures the screen did not cause. When opened from a menu, the
 * bottom bar and question-type row are hidden and preparation is skipped.
 */
package co.pelrivan.androidqa.features.interview.section.rating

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
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity
import co.pelrivan.androidqa.features.interview.section.reference.SectionReferenceActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.widget.AudioInstructionView
import co.pelrivan.androidqa.widget.VideoInstructionView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.github.ybq.android.spinkit.SpinKitView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import co.pelrivan.androidqa.features.interview.section.info.CheatsheetDownloadInfoAdapter
import html.HtmlStyles
import app.interview.data.InterviewLogCache
import app.interview3.MvpActivity
import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.HtmlDetector
import app.util.KeyboardUtils
import app.util.TimeFormatter
import di.ActivityComponent
import interview.mvp.InterviewPresenter
import interview.mvp.InterviewView
import logging.ErrorLogger
import javax.inject.Inject

/**
 * The video and audio listener callbacks below are empty, so the instruction views play without
 * reporting anything back to this screen.
 */
class SectionRatingScaleInfoActivity : MvpActivity(), InterviewView,
    VideoInstructionView.ViewListener, AudioInstructionView.AudioPlayerListener {

    /**
     * Filled in by the injector through its setter; every use goes through ?., so calls made
     * before injection are silently skipped.
     */
    @set:Inject
    var presenter: InterviewPresenter? = null

    /**
     * Set by setCheatSheetAdapter during injection, which must happen before onCreate reaches
     * setupCheatSheet, or the list gets a null adapter.
     */
    private var adapter: CheatsheetDownloadInfoAdapter? = null

    lateinit var toolbar: Toolbar
    lateinit var txtPrepTimeInfo: TextView
    lateinit var ivCheatSheetInfo: ImageView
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
    lateinit var lyTypeOfquestion: LinearLayout
    lateinit var lyBottom: LinearLayout

    /**
     * Current section taken from sdk in onCreate and refreshed in startSection; most methods
     * dereference it with !!, so it must be non-null after onCreate.
     */
    private var section: SectionApiDao? = null
    /**
     * The one running countdown, either preparation or section time; it is cancelled before
     * navigation and in onDestroy so that ticks stop touching views and sdk.
     */
    private var timer: CountDownTimer? = null
    /**
     * True while the preparation countdown runs. It starts as preparationTime > 0, is forced false
     * when opened from the menu or when the timer is disabled, and is set false again in onFinish
     * before rebinding.
     */
    private var preparing = true
    /**
     * Recorded from the last loaded bitmap: true when height >= width.
     */
    private var portrait = false
    /**
     * Holds the pending Picasso Target strongly, because Picasso keeps only a weak reference to
     * it; the set is cleared once the load succeeds or fails.
     */
    val targets: MutableSet<Target> = HashSet()
    private var screenName: String? = null
    /**
     * Read from EXTRA_MENU; true means the screen was opened from a menu, which hides the bottom
     * bar and shows the close action.
     */
    private var fromMenu = false
    private var questionCount = 0
    /**
     * Chooses the start-button path: true sends the user to the sample question instead of
     * startOrContinueSection.
     */
    private var hasSampleQuestion = false
    /**
     * Set once the section countdown reaches five seconds or less.
     */
    private var hasTimeExpiredDialog = false
    /**
     * Starts from the intent extra, but bindSectionData overwrites it with sdk.isLessThanForty()
     * whenever the timer is enabled.
     */
    private var lessThanForty = false
    /**
     * Cleared just before each deliberate navigation away, so that onPause records an interruption
     * only when the user leaves some other way.
     */
    private var shouldLogInterruption = true
    /**
     * These keep the original background drawables that applyThemeColors recolours in place.
     */
    private var backgroundEffectView: Drawable? = null
    private var toolbarBackground: Drawable? = null
    private var cheatSheetIconBackground: Drawable? = null

    /**
     * The order matters: views must be bound before any text is set, and section must be loaded
     * before bindSectionData and setupCheatSheet dereference it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)
        fromMenu = intent.getBooleanExtra(EXTRA_MENU, false)
        lessThanForty = intent.getBooleanExtra(EXTRA_LESS_THAN_FORTY, false)
        // Must be set before bindSectionData, which uses section!! throughout.
        section = sdk.getCurrentSection()

        initScreenName()

        // The open event is logged only when both the API and its interview code exist.
        if (interviewApi != null) {
            if (interviewApi!!.getInterviewCode() != null)
                InterviewLogCache.addLog(
                    interviewApi!!.getInterviewCode(),
                    LogDao(screenName.toString(), "Open")
                )
        }
        bindSectionData()
        setupCheatSheet()
        // lessThanForty here may already be the sdk value set during bindSectionData. The warning
        // shows only for a fresh (non-continued) section that has no preparation phase left.
        if (lessThanForty && !isContinueSection() && !preparing) {
            DialogFactory.createConfirmDialog(
                context,
                getString(R.string.section_timer_been_started),
                getString(R.string.section_timer_been_started_desc),
                getString(R.string.ok_i_understand)
            ) { it.dismissWithAnimation() }.show()
        }
        // Runs last so that it captures backgrounds and colours after everything else has been set
        // up.
        applyThemeColors()

    }

    /**
     * Shows the section's question image sized to its aspect ratio, or hides the whole image block
     * when there is no image URL.
     */
    fun loadQuestionImage(dao: SectionApiDao?) {
        // Clears any earlier target reference before a new load is started.
        imgQuestion.tag = null
        val image = dao?.getImage()
        if (image != null && image.isNotEmpty()) {
            constraintLayout.visibility = View.VISIBLE
            // The callbacks of this target resize the frame once the real dimensions are known.
            val target = object : Target {
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    imgQuestion.setImageDrawable(placeHolderDrawable)
                    progressImage.visibility = View.VISIBLE
                }

                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                    // A failed load shows the error drawable and ends the request. targets is
                    // cleared so the finished target is no longer held.
                    targets.clear()
                    ErrorLogger.d("Failed load image Question %s", e.message)
                    imgQuestion.setImageDrawable(errorDrawable)
                    progressImage.visibility = View.GONE
                }

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                    targets.clear()

                    // Stop the progress wheel when no bitmap is delivered
                    if (bitmap == null) {
                        progressImage.visibility = View.GONE
                    } else {
                        val width = bitmap.width
                        val height = bitmap.height
                        // Example: a 600x800 bitmap is portrait (a square frame, with the image
                        // filling its height); a 1600x900 bitmap gets ratio "1600:900" and fills
                        // the width.
                        portrait = height >= width
                        if (portrait) {
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(constraintLayout)
                            constraintSet.setDimensionRatio(frame.id, "1:1")
                            constraintSet.applyTo(constraintLayout)
                            val layoutParams =
                                imgQuestion.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            imgQuestion.layoutParams = layoutParams
                        } else {
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(constraintLayout)
                            constraintSet.setDimensionRatio(frame.id, "$width:$height")
                            constraintSet.applyTo(constraintLayout)
                            val layoutParams =
                                imgQuestion.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            imgQuestion.layoutParams = layoutParams
                        }
                        imgQuestion.setImageBitmap(bitmap)
                        progressImage.visibility = View.GONE
                    }
                }
            }
            targets.add(target)
            // The tag is a second strong reference that ties the target to the view for as long as
            // the load runs.
            imgQuestion.tag = target
            Picasso.get().load(image).into(target)

            // Tapping the image opens it in the zoom screen; the button is briefly disabled so
            // that a double tap cannot start two screens.
            imgQuestion.setOnClickListener {
                KeyboardUtils.disableTemporarily(it)
                ImageZoomActivity.start(context, dao!!.getImage())
            }
        } else {
            constraintLayout.visibility = View.GONE
        }
    }

    /**
     * Shows the support-materials card and hands the list to the injected adapter only when the
     * section has at least one material.
     */
    private fun setupCheatSheet() {
        if (section!!.getSupport_materials().isNotEmpty()) {
            if (section!!.getSupport_materials().size > 0) {
                lyCheatSheet.visibility = View.VISIBLE
                lyInfoCheatsheet.visibility = View.VISIBLE
                rvCheatsheet.layoutManager = LinearLayoutManager(context)
                rvCheatsheet.adapter = adapter
                adapter?.updateMaterials(context, section?.getSupport_materials())
            }
        }
    }

    /**
     * Binds each view by id, then sets the start button's label and click routing.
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
        lyInfoCheatsheet = findViewById(R.id.ly_info_cheatsheet)
        lyTypeOfquestion = findViewById(R.id.ly_type_ofquestion)
        ivCheatSheetInfo = findViewById(R.id.iv_info_cheatsheet)
        lyBottom = findViewById(R.id.ll_bottom)
        if (isContinueSection()){
            btnStart.setText(R.string.continue_section)
        }
        // Click routing: a continued section goes straight to the MCQ test; otherwise a sample
        // question is offered first; if neither applies, startOrContinueSection decides.
        btnStart.setOnClickListener {
            if (isContinueSection()) {
                shouldLogInterruption = false
                KeyboardUtils.disableTemporarily(it)
                SectionMcqTestActivity.start(context)
                finish()
            } else {
                if (hasSampleQuestion) {
                    KeyboardUtils.disableTemporarily(it)
                    SampleQuestionTestActivity.start(context, lessThanForty)
                    finish()
                } else {
                    startOrContinueSection()
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun bindSectionData() {
        val sectionIndex = sdk.getSectionIndex()
        val sectionCount = sdk.getTotalSections()
        questionCount = sdk.getTotalQuestions()
        // Preparation applies only when the section defines a positive preparation time; the menu
        // and a disabled timer override this below.
        preparing = section!!.getPreparationTime() > 0
        if (fromMenu) {
            supportActionBar?.title = ""
            lyTypeOfquestion.visibility = View.GONE
            preparing = false
            lyBottom.visibility = View.GONE
        }

        // The displayed index is one-based: sdk index 0 shows as section 1.
        txtSectionIndex.text = getString(R.string.section_bla, sectionIndex + 1)
        txtSectionSize.text = getString(R.string.of_bla, sectionCount)
        txtSectionTitle.text = section?.getTitle()
        txtTotalQuestion.text = section?.getTotalQuestion().toString()
        txtTitleInfo.text = context.resources.getQuantityString(R.plurals.rating_scale_question, questionCount)

        bindDurationText()
        // Instructions that contain HTML are rendered in the WebView and the plain TextView is
        // hidden; any other text goes straight into the TextView.
        if (section?.getInstruction() != null) {
            val instruction = section!!.getInstruction()
            val isHtml = HtmlDetector.containsHtml(instruction)
            if (isHtml) {
                loadInstructionWeb()
                txtInstruction.visibility = View.GONE
            } else {
                txtInstruction.text = section!!.getInstruction()
            }
        }

        // Preparation text starts at zero and is replaced on the first timer tick.
        txtPrepTimeInfo.text = getString(R.string.section_starts_in_bla, TimeFormatter.formatMillis(0L))

        loadQuestionImage(section)

        // The timer counts whole seconds: the section duration, or the preparation time while
        // preparing.
        var timeProgress: Int? = section?.getDuration()
        if (preparing) {
            timeProgress = section?.getPreparationTime()
            txtPrepTimeInfo.visibility = View.VISIBLE
            lySection.visibility = View.GONE
            txtPrepTimeInfo.text = getString(R.string.section_starts_in_bla, TimeFormatter.formatMillis(0L))
        } else {
            lySection.visibility = View.VISIBLE
            txtPrepTimeInfo.visibility = View.GONE
            txtSectionNo.text = context.getString(R.string.section_bla, sectionIndex + 1)
            txtTotalSection.text = context.getString(R.string.of_bla, sectionCount)
        }

        // With the timer disabled, no countdown is created, every time row is hidden and
        // preparation is cancelled.
        if (sdk.isTimerDisabled()) {
            if (fromMenu) {
                lySection.visibility = View.GONE
            }
            lySectionTime.visibility = View.GONE
            txtTimeLeft.visibility = View.GONE
            txtPrepTimeInfo.visibility = View.GONE
            lyOverallTime.visibility = View.GONE
            preparing = false
        } else {
            lySectionTime.visibility = View.VISIBLE
            txtTimeLeft.visibility = View.VISIBLE
            if (fromMenu) {
                lyOverallTime.visibility = View.GONE
            } else {
                lyOverallTime.visibility = View.VISIBLE
            }

            lessThanForty = sdk.isLessThanForty()
            // Seconds are converted to milliseconds with a one-second tick; for example, 90
            // seconds becomes 90000 ms and gives ticks of about 89, 88 and so on.
            timer = object : CountDownTimer((timeProgress!! * 1000).toLong(), 1000L) {
                override fun onTick(leftTime: Long) {
                    // Integer division floors: 9400 ms left reads as 9 seconds.
                    val leftSeconds = leftTime / 1000
                    if (preparing) {
                        // Move to the sample question once the preparation countdown reaches its time
                        if (!lessThanForty && leftSeconds == section?.getSample_question_time()!!.toLong()) {
                            dialog = DialogFactory.createProgressDialog(
                                context,
                                getString(R.string.start_sample_question),
                                0
                            )
                            dialog?.show()

                            val handler = Handler(Looper.getMainLooper())
                            // The 2 s delay lets the progress dialog be seen before the sample
                            // question screen replaces this one.
                            handler.postDelayed({
                                dialog?.dismiss()
                                dialog = null
                                SampleQuestionTestActivity.start(context, lessThanForty)
                                finish()
                            }, 2000)
                        }
                        // Remaining preparation time is written back each tick so that it carries
                        // over if the screen is left and reopened.
                        sdk.updatePreparationTime(section, leftSeconds.toInt())
                        txtPrepTimeInfo.text = getString(R.string.section_starts_in_bla, TimeFormatter.formatMillis(leftTime))
                    } else {
                        // In the last five seconds the section bar turns to the failed colour as a
                        // warning.
                        if (leftSeconds <= 5L) {
                            lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
                            hasTimeExpiredDialog = true
                        }
                        // Remaining section time is written back each tick, as with preparation.
                        sdk.updateSectionTimeLeft(section, leftSeconds.toInt())
                        txtTimeLeft.text = TimeFormatter.formatMillis(leftTime)
                    }
                }

                override fun onFinish() {
                    // End of preparation: the interview is started without the user pressing
                    // start, the stored preparation is zeroed, and the rebind switches to the
                    // section-duration timer.
                    if (preparing) {
                        presenter?.startInterview(section, false)
                        sdk.updatePreparationTime(section, 0)
                        preparing = false
                        bindSectionData()
                    } else {
                        // End of section time: the remaining time is zeroed, a time-out is logged,
                        // and the presenter is asked to load the sections.
                        sdk.updateSectionTimeLeft(section, 0)
                        InterviewLogCache.addLog(
                            interviewApi!!.getInterviewCode(),
                            LogDao(screenName.toString(), "Finish section, "+"Section mcq info time out count down ${section!!.getId()}")
                        )
                        presenter?.loadSections(section, false)
                    }
                }
            }.start()
        }


        updateMediaView()



        // Label logic: a section already under way offers the sample question (unless it is being
        // continued) or says continue; a section not yet started says start.
        if (section!!.isOnGoing()) {
            val sample_question = section!!.getSample_question()
            if (sample_question.isNotEmpty() && !isContinueSection()) {
                btnStart.setText(getString(R.string.try_sample_question))
            } else {
                btnStart.setText(getString(R.string.continue_section))
            }
        } else {
            btnStart.setText(getString(R.string.start_section))
        }

        // hasSampleQuestion becomes true only for a fresh section with a non-empty sample list;
        // nothing shown here resets it to false.
        val sample_question = section!!.getSample_question()
        if (sample_question.isNotEmpty()){
            if (section!!.getSample_question().size > 0 && !isContinueSection()) {
                hasSampleQuestion = true
            }
        }
        // Records in sdk that this info screen has been shown.
        sdk.setSectionInfoOpened(true)
    }

    /**
     * Chooses the instruction player from the media type: "video" or "audio" shows the matching
     * view and icon, and any other value hides both.
     */
    private fun updateMediaView() {
        if (section?.getMediaType() == "video") {
            icInstruction.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play_arrow))
            icInstruction.visibility = View.VISIBLE
            videoInstructionView?.visibility = View.VISIBLE
            audioInstructionView?.visibility = View.GONE
            setupVideoInstructionView()
        } else if (section!!.getMediaType() == "audio") {
            icInstruction.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_music_notes))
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

    private fun setupVideoInstructionView() {
        videoInstructionView?.setViewListener(this)
        videoInstructionView?.setupVideoInstruction(section)
    }

    override fun onVideoPlayerComplete() {
    }

    override fun onSubmitVideoAttempt(section: SectionApiDao?) {
    }

    private fun setupAudioInstruction() {
        audioInstructionView?.setViewListener(this)
        audioInstructionView?.setupAudioInstruction(section)
    }

    override fun onAudioPlayerComplete() {
    }

    override fun onSubmitAudioAttempt(section: SectionApiDao?) {
    }

    /**
     * Shows the section duration as hours plus minutes. Minutes are hidden only when hours are
     * shown and the minutes are zero; with no hours, minutes always show, even as 0.
     */
    private fun bindDurationText() {
        val hours = TimeFormatter.toHours(section!!.getDurationSection())
        val minutes = TimeFormatter.toRoundedMinutes(section!!.getDurationSection())
        if (hours > 0) {
            txtTotalHours.text = hours.toString()
            // Uses quantity strings so the labels follow singular or plural forms for the count.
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
     * The close action appears only when the screen was opened from the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        if (!fromMenu) {
            menu.findItem(R.id.action_close).isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_close) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Setter injection for the materials adapter that setupCheatSheet later attaches.
     */
    @Inject
    fun setCheatSheetAdapter(adapter: CheatsheetDownloadInfoAdapter?) {
        this.adapter = adapter
    }

    override fun getLayoutId(): Int = R.layout.activity_section_rating_scale_info
    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Reuses a single loading dialog, creating it only if none exists, and clears the reference on
     * hide so the next show creates a fresh one.
     */
    override fun setLoading(isShown: Boolean) {
        if (isShown) {
            if (dialog == null) {
                dialog = DialogFactory.createLoadingDialog(context)
            }
            dialog?.show()
        } else {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * The confirmation for a timer start: a plain success dialog in the normal case, and an
     * acknowledge dialog with different text when lessThanForty is set.
     */
    override fun showInterviewStart() {
        if (!lessThanForty) {
            DialogFactory.createSuccessDialog(
                context,
                getString(R.string.section_timer_started),
                getString(R.string.section_timer_started_desc)
            )
                .setConfirmClickListener {
                    it.dismiss()
                }
                .show()
        } else {
            DialogFactory.createConfirmDialog(
                context,
                getString(R.string.section_timer_started),
                getString(R.string.section_timer_been_started_desc),
                getString(R.string.ok_i_understand)
            ) { it.dismissWithAnimation() }.show()
        }
    }

    /**
     * Goes to the MCQ test screen for this section, without logging an interruption.
     */
    override fun showInterviewQuestions() {
        shouldLogInterruption = false
        SectionMcqTestActivity.start(context)
        finish()
    }

    /**
     * Advances the section index, then waits 1.5 s before either moving on or, when no section
     * remains, showing the times-up dialog first.
     */
    override fun showSections() {
        // The countdown is stopped first so that it cannot fire again while the screen is being
        // left.
        timer?.cancel()
        sdk.increaseSectionIndex()

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            if (sdk.hasNextSection()) {
                navigateAfterSection()
            } else {
                showTimesUpDialog()
            }
        }, 1500)

    }

    /**
     * Shows the times-up message for 3 s, then runs the same navigation as when a section remains.
     */
    private fun showTimesUpDialog() {
        dialog = DialogFactory.createLoadingDialogWithContent(
            context,
            getString(R.string.mcq_times_up),
            getString(R.string.mcq_finish_message)
        )
        dialog?.show()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            dialog?.dismiss()
            dialog = null
            navigateAfterSection()
        }, 3000)
    }

    /**
     * Renders the instructions as HTML with the shared style header, turning newlines into <br> so
     * that line breaks survive.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadInstructionWeb() {
        progressBar.visibility = View.VISIBLE
        var html = ""
        html += "<html>${HtmlStyles.DEFAULT.header}<body>"
        html += section?.getInstruction()?.replace("\n", "<br>")
        html += " </body></html>"
        webView.settings.javaScriptEnabled = true
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        // The client hides the progress bar when the page finishes or fails, and sends link taps
        // away from the WebView.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                progressBar.visibility = View.GONE
                super.onReceivedError(view, request, error)
            }

            // A tapped link is logged and opened in the reference screen, and this screen
            // finishes; returning true keeps the WebView from loading the URL itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()
                InterviewLogCache.addLog(
                    interviewApi!!.getInterviewCode(),
                    LogDao(screenName.toString(), "Tap link: $url")
                )
                shouldLogInterruption = false
                SectionReferenceActivity.start(context, url, fromMenu)
                finish()
                return true
            }
        }
    }

    /**
     * Chooses the next screen from the section sdk now holds as current (already advanced by
     * showSections): interview sections open video info, rating-scale sections reopen this
     * activity, other sections open MCQ info, and the status screen shows when no section is left.
     */
    private fun navigateAfterSection() {
        shouldLogInterruption = false
        if (sdk.hasNextSection()) {
            if (sdk.getCurrentSection().getType() == "interview") {
                SectionVideoInfoActivity.start(context)
            } else {
                // Restarting with the same intent keeps the original extras; the zero transitions
                // make the reload look seamless.
                if (sdk.getCurrentSection().getSub_type() == "rating_scale") {
                    finish()
                    overridePendingTransition(0, 0)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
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
     * The presenter is attached here and detached in releaseResources, so its callbacks reach this
     * view only between the two.
     */
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    private fun initScreenName() {
        screenName = "Section Rating Scale Instruction"
    }

    /** A continued section: one under way when the interview was continued, not one the continue only reached. */
    private fun isContinueSection() = sdk.isContinueInterview() && sdk.isSectionStarted()

    /**
     * Re-reads the current section. A section already under way jumps straight to the questions;
     * otherwise the start is logged and the presenter starts it with true, unlike the false used
     * when preparation runs out.
     */
    private fun startSection() {
        section = sdk.getCurrentSection()
        if (section!!.isOnGoing()) {
            showInterviewQuestions()
        } else {
            InterviewLogCache.addLog(
                interviewApi!!.getInterviewCode(),
                LogDao(screenName.toString(), "Start section")
            )
            presenter?.startInterview(section, true)
        }

    }

    /**
     * Stops the countdown, then branches: review mode goes to the answer-status screen; free-text
     * starts only if sdk allows it; a section with sample questions goes straight to the
     * questions; any other section is started.
     */
    fun startOrContinueSection() {
        timer?.cancel()
        if (section!!.isShowReview()) {
            shouldLogInterruption = false
            SectionMcqAnswerStatusActivity.start(context)
            finish()
        } else {
            if (sdk.getCurrentSection().getSub_type() == "freetext") {
                if (sdk.canStartFreeText()) startSection()
            } else {
                if (section?.getSample_question() != null && section?.getSample_question()!!.isNotEmpty()) {
                    showInterviewQuestions()
                    return
                }
                startSection()
            }
        }
    }


    /**
     * Recolours the toolbar, start button and materials icon. The light theme uses black and
     * white, and other themes use sdk's theme colour. Backgrounds are changed only when they are
     * GradientDrawables.
     */
    private fun applyThemeColors() {
        backgroundEffectView = btnStart.background
        toolbarBackground = toolbar.background
        cheatSheetIconBackground = ivCheatSheetInfo.background

        if (sdk.isLightTheme()) {
            ivCheatSheetInfo.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
        } else {//change icon color
            ivCheatSheetInfo.setColorFilter(sdk.getThemeColor())
        }

        if (sdk.isLightTheme()) {
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            btnStart.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        // The toolbar takes the theme colour for both stroke and fill, in either theme.
        if (toolbarBackground is GradientDrawable) {
            val shape = toolbarBackground as GradientDrawable
            shape.setStroke(1, sdk.getThemeColor())
            shape.setColor(sdk.getThemeColor())
        }


        if (backgroundEffectView is GradientDrawable) {
            val mShape = backgroundEffectView as GradientDrawable
            if (sdk.isLightTheme()) {
                mShape.setStroke(1, ContextCompat.getColor(context, R.color.black))
                mShape.setColor(ContextCompat.getColor(context, R.color.black))
            } else {
                mShape.setStroke(1, sdk.getThemeColor())
                mShape.setColor(sdk.getThemeColor())
            }
        }
    }


    /**
     * Stops instruction playback. If the screen is left without a deliberate navigation, it logs
     * an interruption labelled before or after the Q&A start, and stops call-code polling once the
     * interview has started.
     */
    override fun onPause() {
        super.onPause()
        videoInstructionView?.stopPlayback()
        audioInstructionView?.stopPlayback()

        if (interviewApi != null) {
            if (interviewApi!!.getInterviewCode() != null) {
                if (shouldLogInterruption && sdk.isStartInterview()) {
                    InterviewLogCache.addLog(
                        interviewApi!!.getInterviewCode(),
                        LogDao("Interruption", "After start Q&A")
                    )
                }
                if (shouldLogInterruption && !sdk.isStartInterview()) {
                    InterviewLogCache.addLog(
                        interviewApi!!.getInterviewCode(),
                        LogDao("Interruption", "Before start Q&A")
                    )
                }
                if (sdk.isStartInterview()) CallCodePoller.getInstance().stop()
            }
        }
    }

    /**
     * Cancelling the timer here stops ticks after the views are gone; the players are released
     * before super.
     */
    override fun onDestroy() {
        timer?.cancel()
        videoInstructionView?.destroyView()
        audioInstructionView?.destroyView()
        super.onDestroy()
    }

    /**
     * Restarts the call-code polling that onPause stopped, but only once the interview has
     * started.
     */
    override fun onResume() {
        super.onResume()
        if (sdk.isStartInterview()) CallCodePoller.getInstance().start()
    }

    companion object Launcher {
        /**
         * Intent keys read back in onCreate, each with false as its default.
         */
        private const val EXTRA_MENU = "menu"
        private const val EXTRA_LESS_THAN_FORTY = "SectionRatingScaleInfoActivity.LESSFORTY"

        @JvmStatic
        fun start(context: Context, isShownMenu: Boolean?, isLessThanForty: Boolean) {
            val starter = Intent(context, SectionRatingScaleInfoActivity::class.java)
            starter.putExtra(EXTRA_MENU, isShownMenu)
            starter.putExtra(EXTRA_LESS_THAN_FORTY, isLessThanForty)
            context.startActivity(starter)
        }
    }
}
