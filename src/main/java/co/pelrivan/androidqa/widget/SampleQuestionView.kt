/*
 * A vertical layout that walks through the sample questions of the current section, or of the
 * interview when the section has none, before the real questions start. Construction reads that
 * list from the SDK, wires the arrow and get-started buttons and applies theme colors; nothing is
 * drawn until setQuestion or showNextQuestion is called. The arrows move currentIndex and then
 * either redraw the question here or, when the embedded QuestionView reports changes, pass the
 * question and direction to SampleQuestionListener.onSubmitContinue. Media (video, audio or a
 * Picasso-loaded image) is set up in a full and a minimized copy side by side. currentIndex,
 * totalQuestion and the two disable flags are state shared by the click handlers and showQuestion.
 */
package co.pelrivan.androidqa.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.imagezoom.ImageZoomActivity
import co.pelrivan.qasdk.dao.InterviewApiDao
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import com.github.ybq.android.spinkit.SpinKitView
import com.orhanobut.hawk.Hawk
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.util.HtmlUtils
import app.util.KeyboardUtils
import sdk.AstrntSdk
import logging.ErrorLogger

/**
 * The JvmOverloads constructor makes the view usable both from code and from XML inflation; every
 * path runs init, which inflates the layout into this view.
 */
class SampleQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each view field is a lazy lookup, so findViewById runs on first use, after init has inflated
     * the layout; used before inflation the lookup would find nothing.
     */
    private val nestedScrollView: NestedScrollView by lazy { findViewById<NestedScrollView>(R.id.nested_scroll) }

    private val lySection by lazy { findViewById<LinearLayout>(R.id.ly_section) }

    private val txtTimeLeft by lazy { findViewById<TextView>(R.id.txt_time_left) }

    private val txtTimeLeftInfo by lazy { findViewById<TextView>(R.id.txt_time_left_info) }

    private val txtQuestionNo by lazy { findViewById<TextView>(R.id.txt_question_no_non_section) }

    private val txtTotalQuestion by lazy { findViewById<TextView>(R.id.txt_total_question_non_section) }

    private val txtTitleQuestion by lazy { findViewById<TextView>(R.id.txt_title_question) }

    private val btnPrevious by lazy { findViewById<AppCompatImageView>(R.id.btn_previous) }

    private val btnNext by lazy { findViewById<AppCompatImageView>(R.id.btn_next) }

    private val btnContinue by lazy { findViewById<AppCompatButton>(R.id.btn_continue) }

    private val lyNavigation by lazy { findViewById<LinearLayout>(R.id.ly_navigation) }

    private val questionView by lazy { findViewById<QuestionView>(R.id.question_view) }

    private val lyGroupMedia by lazy { findViewById<LinearLayout>(R.id.ly_group_media) }

    private val lyGreatSample by lazy { findViewById<LinearLayout>(R.id.ly_great_sample) }

    private val tvGreat by lazy { findViewById<TextView>(R.id.tv_great) }

    private val tvReadyQna by lazy { findViewById<TextView>(R.id.tv_ready_qna) }

    private val txtDescTDL by lazy { findViewById<TextView>(R.id.tv_desc_tdl) }

    private val videoQuestionView by lazy { findViewById<VideoQuestionView>(R.id.video_question_view) }

    private val audioQuestionView by lazy { findViewById<AudioQuestionView>(R.id.audio_question_view) }

    private val constraintLayout by lazy { findViewById<ConstraintLayout>(R.id.constraintImg) }

    private val frame by lazy { findViewById<RelativeLayout>(R.id.frame) }

    private val imgQuestion by lazy { findViewById<AppCompatImageView>(R.id.img_view) }

    private val progressImage by lazy { findViewById<SpinKitView>(R.id.progressWheel) }

    private val lyGroupMediaMinimize by lazy { findViewById<LinearLayout>(R.id.ly_group_media_minimize) }

    private val imgMediaIconMinimize by lazy { findViewById<AppCompatImageView>(R.id.img_media_icon_minimize) }

    private val videoQuestionViewMinimize by lazy { findViewById<VideoQuestionView>(R.id.video_question_view_minimize) }

    private val audioQuestionViewMinimize by lazy { findViewById<AudioQuestionView>(R.id.audio_question_view_minimize) }

    private val constraintLayoutMinimize by lazy { findViewById<ConstraintLayout>(R.id.constraintImgMinimize) }

    private val frameMinimize by lazy { findViewById<RelativeLayout>(R.id.frame_minimize) }

    private val imgQuestionMinimize by lazy { findViewById<AppCompatImageView>(R.id.img_view_minimize) }

    private val btnGetStarted: AppCompatButton by lazy {
        findViewById<AppCompatButton>(R.id.btn_get_started)
    }

    private val progressImageMinimize by lazy { findViewById<SpinKitView>(R.id.progressWheelMinimize) }

    /**
     * Sample currently on screen; showQuestion and the media and image setup read it, and
     * showQuestion requires it to be non-null.
     */
    private var currentQuestion: QuestionApiDao? = null
    /**
     * Size of the sample list taken in init; stays 0 when there are no samples.
     */
    private var totalQuestion = 0
    /**
     * One-based number shown in the counter, derived from currentIndex in showQuestion.
     */
    private var questionIndex = 0
    /**
     * Both flags start true and gate the arrow clicks; showQuestion and onEnableNextQuestion
     * update them.
     */
    private var disablePrevButton = true
    private var disableNextButton = true
    private var isSingleQuestion = false
    /**
     * Zero-based position in samples(); submit moves it before the sample at the new position is
     * loaded.
     */
    private var currentIndex = 0
    private var sampleQuestionListener: SampleQuestionListener? = null
    private var isStartedSection = false
    private var countDownTimer: CountDownTimer? = null
    private var pelrivanSDK: AstrntSdk? = null
    private var colorChanged = false
    /**
     * Holds the orientation of the last bitmap loaded by either image copy.
     */
    private var isPortrait = false
    private val txtOf by lazy { findViewById<TextView>(R.id.txt_of) }
    /**
     * Picasso keeps only a weak reference to a Target, so each pending target is held here until
     * one of its callbacks clears the set.
     */
    private val targetSet = hashSetOf<Target>()
    /**
     * Becomes true once the closing panel has been shown after the last sample, which changes how
     * the next arrow behaves.
     */
    private var isClickSampleQuestion = false
    /**
     * Filled from the SDK's current interview in init and left null when there are no samples.
     */
    protected var interviewApiDao: InterviewApiDao? = null

    /**
     * Backgrounds are read once and, when they are GradientDrawables, recolored in place by
     * setThemeBrand.
     */
    private val backgroundDrawableSample: Drawable? by lazy { lyGreatSample.background }
    private val backgroundDrawableGetStarted: Drawable? by lazy { btnGetStarted.background }
    private val backgroundDrawableLyNavigation: Drawable? by lazy { lyNavigation.background }

    init {
        init(context)
    }

    /**
     * Loads the sample at currentIndex, which submit has already moved, and redraws it through
     * setQuestion.
     */
    private fun checkNextOrPrevQuestion(isNext: Boolean) {
        currentQuestion = samples()?.get(currentIndex)

        setQuestion(currentQuestion)

    }

    /**
     * Prefers the current section's samples and falls back to the interview's when there is no
     * section or its list is null; it is queried again on every call.
     */
    private fun samples() = pelrivanSDK?.getCurrentSection()?.sample_question ?: pelrivanSDK?.getCurrentInterview()?.sample_question

    private fun continueSection() {
        sampleQuestionListener?.continueSection()
    }

    private fun hideAudioMedia() {
        audioQuestionView.visibility = View.GONE
        audioQuestionViewMinimize.visibility = View.GONE
    }

    private fun hideVideoMedia() {
        videoQuestionView.visibility = View.GONE
        videoQuestionView.hideVideoView()
        videoQuestionViewMinimize.visibility = View.GONE
        videoQuestionViewMinimize.hideVideoView()
    }

    fun isSingleQuestion(): Boolean {
        return isSingleQuestion
    }

    /**
     * Init View
     */
    private fun init(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_non_section_mcq_view, this)
        // The SDK object created here is the source of the sample list, the theme and the
        // answer-hiding setting.
        pelrivanSDK = AstrntSdk()
        // With no sample questions (the section's, or the interview's when it has no sections),
        // init stops here. Buttons get no listeners and the theme is not applied.
        if (samples() == null) {
            return
        }
        // An empty list also stops here, so totalQuestion stays 0 and no listeners are set.
        if (samples()!!.isEmpty()) {
            return
        }
        totalQuestion = samples()!!.size
        currentQuestion = samples()?.get(currentIndex)
        interviewApiDao = pelrivanSDK?.getCurrentInterview()

        // Wires the arrow buttons; it must run before any question is shown for the arrows to
        // react.
        setUpTimer()
        btnGetStarted.setOnClickListener {
            KeyboardUtils.disableTemporarily(it)
            // After setStartedSection the same button continues the section instead of starting
            // it.
            if (isStartedSection) {
                continueSection()
                return@setOnClickListener
            }
            submitGetStarted()
        }
        setThemeBrand()
    }

    /**
     * In dark theme the arrows and text turn black; the sample panel and navigation bar take the
     * SDK theme color as fill and 1px stroke, and the get-started button is black with white text
     * in dark theme, white otherwise.
     */
    private fun setThemeBrand() {
        if (pelrivanSDK!!.isDarkTheme()) {
            btnPrevious.setColorFilter(ContextCompat.getColor(context, R.color.black))
            btnNext.setColorFilter(ContextCompat.getColor(context, R.color.black))
            txtQuestionNo.setTextColor(ContextCompat.getColor(context, R.color.black))
            txtTotalQuestion.setTextColor(ContextCompat.getColor(context, R.color.black))
            txtTitleQuestion.setTextColor(ContextCompat.getColor(context, R.color.black))
            txtOf.setTextColor(ContextCompat.getColor(context, R.color.black))
            tvGreat.setTextColor(ContextCompat.getColor(context, R.color.black))
            tvReadyQna.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
        // Each recolor is applied only when the background is a GradientDrawable; any other
        // drawable keeps its look.
        if (backgroundDrawableSample is GradientDrawable) {
            val drawable = backgroundDrawableSample as GradientDrawable
            drawable.setStroke(1, pelrivanSDK!!.getThemeColor())
            drawable.setColor(pelrivanSDK!!.getThemeColor())
        }
        if (backgroundDrawableLyNavigation is GradientDrawable) {
            val drawable = backgroundDrawableLyNavigation as GradientDrawable
            drawable.setStroke(1, pelrivanSDK!!.getThemeColor())
            drawable.setColor(pelrivanSDK!!.getThemeColor())
        }
        if (backgroundDrawableGetStarted is GradientDrawable) {
            val drawable = backgroundDrawableGetStarted as GradientDrawable
            if (pelrivanSDK!!.isDarkTheme()) {
                drawable.setStroke(1, ContextCompat.getColor(context, R.color.black))
                drawable.setColor(ContextCompat.getColor(context, R.color.black))
                btnGetStarted.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                drawable.setStroke(1, ContextCompat.getColor(context, R.color.white))
                drawable.setColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }

    /**
     * Initialize timer section and navigation buttons
     */
    private fun setUpTimer() {
        // Hides the section bar and remaining-time text, then sets up the arrow click handlers.
        colorChanged = false
        lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.uploading))
        lySection.visibility = View.GONE
        txtTimeLeft.visibility = View.GONE

        btnPrevious.setOnClickListener {
            // Ignored while disabled; showQuestion disables it on the first sample.
            if (!disablePrevButton) {
                submitAnswer(false)
            }
        }

        btnNext.setOnClickListener {
            if (!disableNextButton) {
                if (!isClickSampleQuestion) {
                    // Example with 3 samples: at currentIndex 2, 2 + 1 == 3, so instead of
                    // advancing, the closing panel slides in, navigation hides and
                    // isClickSampleQuestion becomes true; at currentIndex 0 or 1 it advances.
                    if (currentIndex + 1 == totalQuestion) {
                        lyGreatSample.visibility = View.VISIBLE
                        isClickSampleQuestion = true
                        // Slides the panel up from one panel height below its place over 500 ms;
                        // fillAfter keeps it at the end position.
                        val animation: Animation = TranslateAnimation(
                            0f,
                            0f,
                            lyGreatSample.height.toFloat(),
                            0f
                        ).apply {
                            duration = 500
                            fillAfter = true
                        }
                        lyGreatSample.startAnimation(animation)
                        lyNavigation.visibility = View.GONE
                    } else {
                        submitAnswer(true)
                    }
                } else if (currentIndex + 1 < totalQuestion) {
                    submitAnswer(true)
                }
            }
        }
    }

    private fun setupAudioQuestion() {
        // The minimized copy gets the mic icon and is switched into minimize mode after both
        // copies load the same question.
        imgMediaIconMinimize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_mic_white))
        audioQuestionView.visibility = View.VISIBLE
        audioQuestionViewMinimize.visibility = View.VISIBLE
        audioQuestionView.setupAudioQuestion(currentQuestion)
        audioQuestionViewMinimize.setupAudioQuestion(currentQuestion)
        audioQuestionViewMinimize.setMinimizeMode()
    }

    private fun setupMediaQuestion(question: QuestionApiDao?) {
        // stop current media playback before setting up the question media
        videoQuestionView.stopPlayback()
        audioQuestionView.stopPlayback()
        // With media, the image containers are hidden and the view is chosen by mediaType; a type
        // other than video or audio leaves both media views as they were.
        if (question?.media != null) {
            constraintLayout.visibility = View.GONE
            constraintLayoutMinimize.visibility = View.GONE
            if (question?.mediaType == "video") {
                hideAudioMedia()
                setupVideoQuestion()
            }
            if (question?.mediaType == "audio") {
                hideVideoMedia()
                setupAudioQuestion()
            }
        } else {
            hideAudioMedia()
            hideVideoMedia()
            // Without media, a non-empty image_url loads the image into both copies; otherwise
            // both media groups are hidden.
            if ((question?.image_url?.length ?: 0) > 0) {
                setupImageQuestion()
            } else {
                lyGroupMedia.visibility = View.GONE
                lyGroupMediaMinimize.visibility = View.GONE
            }
        }
    }

    private fun setupVideoQuestion() {
        // Stores the label used for the clip under both the audio and video keys in Hawk before
        // the video views are set up.
        Hawk.put("audio_name", "Sample Question")
        Hawk.put("video_name", "Sample Question")
        imgMediaIconMinimize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_videocam))
        videoQuestionView.visibility = View.VISIBLE
        videoQuestionViewMinimize.visibility = View.VISIBLE
        videoQuestionView.setupVideoQuestion(currentQuestion)
        videoQuestionViewMinimize.setupVideoQuestion(currentQuestion)
        // Both copies receive currentQuestion, so it must be set before this runs.
        videoQuestionViewMinimize.setMinimizeMode()
    }

    private fun showQuestion(question: QuestionApiDao?) {
        currentQuestion = question
        // Example: currentIndex 0 gives number 1 of totalQuestion; with 3 samples, currentIndex 2
        // and any index from 3 up both show 3, as the number is capped at the total.
        questionIndex = currentIndex

        txtTimeLeftInfo.text = context.getString(R.string.time_left)
        questionIndex = if (questionIndex < totalQuestion) questionIndex + 1 else totalQuestion
        txtQuestionNo.text = questionIndex.toString()
        txtTotalQuestion.text = totalQuestion.toString()
        txtTitleQuestion.text = context.getString(R.string.sample_question)

        // Media groups are hidden on every redraw; resumeMediaPlayback is what sets media up
        // again.
        lyGroupMedia.visibility = View.GONE
        lyGroupMediaMinimize.visibility = View.GONE
        questionView.setSampleQuestion(true)
        questionView.setQuestion(currentQuestion!!, currentIndex)
        questionView.setSingleQuestion(isSingleQuestion)

        // Scrolls back to the top so each sample starts at its beginning.
        nestedScrollView.fullScroll(FOCUS_UP)
        // The previous arrow is hidden and disabled only on the first sample.
        if (questionIndex == 1) {
            btnPrevious.visibility = View.INVISIBLE
            disablePrevButton = true
            btnPrevious.setImageResource(R.drawable.ic_arrow_left_disable_24)
        } else {
            btnPrevious.visibility = View.VISIBLE
            disablePrevButton = false
            btnPrevious.setImageResource(R.drawable.ic_arrow_left_24)
        }
        // Single-question mode hides the whole navigation bar; btnContinue stays hidden in both
        // modes.
        if (isSingleQuestion) {
            btnContinue.visibility = View.GONE
            lyNavigation.visibility = View.GONE
        } else {
            lyNavigation.visibility = View.VISIBLE
            btnContinue.visibility = View.GONE
        }
        // The next arrow starts dimmed to 0.3 and disabled, and is enabled at once only for a
        // sample already answered.
        btnNext.setImageResource(R.drawable.ic_arrow_right_24)
        btnNext.alpha = 0.3f
        disableNextButton = true
        if (currentQuestion!!.isAnswered) {
            disableNextButton = false
            btnNext.setImageResource(R.drawable.ic_arrow_right_24)
            btnNext.alpha = 1.0f
        }
        // Only onEnableNextQuestion and onShowButtonRatingScale act; the other callbacks are left
        // empty for samples.
        questionView.setViewListener(object : QuestionView.ViewListener {
            override fun onSubmitAttempt(question: QuestionApiDao?) {

            }

            override fun onShowButton(showButton: Boolean) {

            }

            override fun onCounterUpdate(question: QuestionApiDao?, counter: Int) {
            }

            override fun onEnableNextQuestion(isEnabled: Boolean) {
                if (isEnabled) {
                    disableNextButton = false
                    btnNext.setImageResource(R.drawable.ic_arrow_right_24)
                    btnNext.alpha = 1.0f
                    txtDescTDL.visibility = View.VISIBLE
                } else {
                    disableNextButton = true
                    btnNext.setImageResource(R.drawable.ic_arrow_right_24)
                    txtDescTDL.visibility = View.GONE
                    btnNext.alpha = 0.3f
                }
                // Marks the question as changed, so the next arrow tap goes through
                // onSubmitContinue instead of a local redraw.
                questionView.setAnyChanges(true)
            }

            override fun onShowButtonRatingScale(
                showButton: Boolean,
                multipleAnswerApiDao: MultipleAnswerApiDao
            ) {
                txtDescTDL.visibility = View.VISIBLE
                if (!pelrivanSDK!!.isAnswerHidden()) {
                    // The border is green when is_correct is null or non-zero and red only when it
                    // is 0; when the SDK hides answers no border is set, but the description is
                    // still shown.
                    if (multipleAnswerApiDao.is_correct() == null || multipleAnswerApiDao.is_correct() != 0) {
                        txtDescTDL.setBackgroundResource(R.drawable.bg_stroke_green_tdl)
                    } else {
                        txtDescTDL.setBackgroundResource(R.drawable.bg_stroke_red_tdl)
                    }
                }
                txtDescTDL.text = HtmlUtils.fromHtml(multipleAnswerApiDao.description)
            }

            override fun onSubmitFreeText(
                questionOrSub: QuestionApiDao?,
                next: Boolean,
                timesUp: Boolean
            ) {

            }

            override fun onPlayerStart() {

            }

            override fun onPlayerComplete() {

            }
        })
        // The description starts hidden for each sample and is shown by the listener callbacks
        // above.
        txtDescTDL.visibility = View.GONE
    }

    /**
     * currentIndex moves first in both branches; with changes, the listener gets the question and
     * direction (timesUp always false here) and this view does not redraw, otherwise the new
     * sample is shown at once.
     */
    private fun submit(next: Boolean) {

        // Check changes in question
        if (questionView.isAnyChanges()) {
            if (next) {
                currentIndex += 1
            } else {
                currentIndex -= 1
            }
            sampleQuestionListener?.onSubmitContinue(
                currentQuestion,
                next, false
            )
        } else {
            if (next) {
                currentIndex += 1
                showNextQuestion()
            } else {
                currentIndex -= 1
                showPrevQuestion()
            }
        }
    }

    private fun submitAnswer(next: Boolean) {
        submit(next)
    }

    /**
     * on get started section
     */
    private fun submitGetStarted() {
        // The host decides what starting means; this view only forwards the tap.
        sampleQuestionListener?.onGetStarted()
    }

    fun getQuestion(): QuestionApiDao? {
        return currentQuestion
    }

    /**
     * Stop Timer
     */
    fun destroyView() {
        countDownTimer?.cancel()
        questionView.destroyView()
    }

    /**
     * Resume Media Playback
     */
    fun resumeMediaPlayback() {
        setupMediaQuestion(currentQuestion)
        questionView.resumeMediaPlayback()
    }

    /**
     * Set Question
     *
     * @param question
     */
    fun setQuestion(question: QuestionApiDao?) {
        currentQuestion = question
        showQuestion(question)
    }

    /**
     * Set Listener Sample Question
     *
     * @param sampleQuestionListener
     */
    fun setSampleQuestionListener(sampleQuestionListener: SampleQuestionListener?) {
        this.sampleQuestionListener = sampleQuestionListener
    }

    /**
     * Set Single Question
     *
     * @param singleQuestion
     */
    fun setSingleQuestion(singleQuestion: Boolean) {
        isSingleQuestion = singleQuestion
    }

    /**
     * Set Started Section determine if already call started section
     */
    fun setStartedSection() {
        isStartedSection = true
        btnGetStarted.setText(R.string.continues)
    }

    /**
     * Returns the live set, so callers see targets added and cleared later.
     */
    fun getTargets(): Set<Target> {
        return targetSet
    }

    /**
     * Shared by the full and minimized image copies; question must be non-null, and the image
     * view's tag points at its current target.
     */
    fun setupImageQuestion(
        question: QuestionApiDao?,
        constraint: ConstraintLayout?,
        frame: RelativeLayout?,
        imgView: AppCompatImageView?,
        progress: SpinKitView?
    ) {
        // Clear image view
        imgView?.tag = null
        val imageUrl = question!!.image_url
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            constraint?.visibility = View.VISIBLE
            val target: Target = object : Target {
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                    // Stop the loading indicator
                    targetSet.clear()
                    ErrorLogger.debug("Failed load image Question %s", e.message)
                    // On failure the set is cleared and the loading indicator is hidden.
                    progress?.visibility = View.GONE
                }

                // Example: an 800x600 bitmap is landscape, so the frame gets ratio "800:600" and
                // the image fills the width; 600x800 or a square bitmap locks the frame to 1:1 and
                // the image fills the height.
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    targetSet.clear()
                    if (bitmap == null) {
                        // A null bitmap is handled like a failure.
                        progress?.visibility = View.GONE
                        return
                    }
                    val width = bitmap.width
                    val height = bitmap.height
                    isPortrait = height >= width
                    if (isPortrait) {
                        val set = ConstraintSet()
                        set.clone(constraint)
                        set.setDimensionRatio(frame!!.id, "1:1")
                        set.applyTo(constraint)
                        // The cast requires the image view to sit in a RelativeLayout, as it does
                        // inside the frame.
                        val params = imgView?.layoutParams as RelativeLayout.LayoutParams
                        params.apply {
                            this.height = ViewGroup.LayoutParams.MATCH_PARENT
                            this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        imgView!!.layoutParams = params
                    } else {
                        val set = ConstraintSet()
                        set.clone(constraint)
                        set.setDimensionRatio(frame!!.id, "$width:$height")
                        set.applyTo(constraint)
                        val params = imgView?.layoutParams as RelativeLayout.LayoutParams
                        params.apply {
                            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            this.width = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                        imgView!!.layoutParams = params
                    }
                    // Once an image loads, the media icon of the minimized bar is hidden.
                    imgMediaIconMinimize.visibility = View.GONE
                    imgView!!.setImageBitmap(bitmap)
                    progress?.visibility = View.GONE
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    imgView?.setImageDrawable(placeHolderDrawable)
                    progress?.visibility = View.VISIBLE
                }
            }
            // The target is stored before loading starts so Picasso's weak reference stays valid
            // until a callback fires.
            targetSet.add(target)
            imgView?.tag = target
            Picasso.get().load(imageUrl).into(target)
            // Tapping the image opens the zoom screen with the same URL.
            imgView?.setOnClickListener {
                ImageZoomActivity.LAUNCHER.start(context, question.image_url)
            }
        } else {
            // No image URL hides the container for this copy.
            constraint?.visibility = View.GONE
        }
    }

    /**
     * Show Next Question
     */
    fun showNextQuestion() {
        checkNextOrPrevQuestion(true)
    }

    /**
     * Show Prev Question
     */
    fun showPrevQuestion() {
        checkNextOrPrevQuestion(false)
    }

    fun stopMediaPlayback(fromSubPlayer: Boolean) {
        // This view's own video and audio stop on every call.
        videoQuestionView.stopPlayback()
        audioQuestionView.stopPlayback()

        // pastikan tidak pause video jika berada ditempat media
        if (!fromSubPlayer && currentQuestion != null) {
            questionView.stopMediaPlayback()
        }
    }

    /**
     * On Update Keyboard
     *
     * @param show keyboard on
     */
    fun updateKeyboardEvent(show: Boolean) {
        // While the keyboard is open the navigation bar hides in multi-question mode;
        // single-question mode leaves it as it is.
        if (!isSingleQuestion) {
            if (show) {
                lyNavigation.visibility = View.GONE
            } else {
                lyNavigation.visibility = View.VISIBLE
            }
        }
        questionView.updateKeyboardEvent(show)
    }

    /**
     * Loads the same URL into the full and minimized copies, each with its own target, container
     * and progress indicator.
     */
    private fun setupImageQuestion() {
        setupImageQuestion(
            currentQuestion,
            constraintLayout,
            frame,
            imgQuestion,
            progressImage
        )
        setupImageQuestion(
            currentQuestion,
            constraintLayoutMinimize,
            frameMinimize,
            imgQuestionMinimize,
            progressImageMinimize
        )
    }

    /**
     * Callbacks to the host: onSubmitContinue on navigation after changes, onGetStarted on the
     * first get-started tap, continueSection on taps after setStartedSection.
     */
    interface SampleQuestionListener {
        fun onSubmitContinue(question: QuestionApiDao?, isNext: Boolean, timesUp: Boolean)
        fun onGetStarted()
        fun continueSection()
    }
}
