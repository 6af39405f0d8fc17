/*
 * Runs one group question made of sub-questions that share a video, audio or image, showing that
 * shared media either in a full panel or in a minimized strip, with a countdown timer and
 * previous, next and submit controls. The host calls setQuestion, and showQuestion then reads
 * sub-question state from the SDK instance, works out the first and last overall sub-question
 * numbers, sets up the media, draws the current sub-question and starts the timer. The navigation
 * buttons go through submitAnswer and submit, which either report to the ViewListener or move the
 * SDK's sub-question index and redraw from the SDK through showNextQuestion or showPrevQuestion.
 * Most methods share the fields currentQuestion, currentSubQuestion, subQuestionIndex,
 * totalSubQuestion, firstSub and endSub. The media labels read firstSub and endSub, so those must
 * be set before any media setup runs. destroyView must be called to release the four players, the
 * timer and the inner QuestionView.
 */
package co.pelrivan.androidqa.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.imagezoom.ImageZoomActivity
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.interview.data.InterviewLogCache
import app.util.KeyboardUtils
import app.util.TimeFormatter
import sdk.AstrntSdk
import logging.ErrorLogger
import java.text.MessageFormat
import java.util.HashSet

class GroupMcqQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var pelrivanSDK: AstrntSdk? = null

    /**
     * Question count taken from the SDK at init and shown as the denominator in the header.
     */
    private var totalQuestion = 0
    /**
     * Count of sub-questions in the current group, re-read from the SDK in showQuestion; it
     * decides the single-sub-question layout and the last-sub-question checks in submit.
     */
    private var totalSubQuestion = 0
    /**
     * Position of currentSubQuestion inside currentQuestion.sub_questions, found by id in
     * showSubQuestion and clamped to totalSubQuestion there; submit compares it with
     * totalSubQuestion - 1 to choose between moving on and showing the review.
     */
    var subQuestionIndex = 0
    /**
     * Same position as subQuestionIndex but never clamped; setMinimize reads it to detect the
     * first and last sub-question.
     */
    private var subIndex = 0
    /**
     * firstSub and endSub are 1-based overall numbers of the group's first and last sub-question
     * (SDK index + 1), used in the group info labels and as the base of the displayed question
     * number.
     */
    private var firstSub = 0
    private var endSub = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole seconds left at the last timer tick. It starts at 0 and is not reset between
     * questions; the buttons treat a value of 5 or less as time up unless the test is self-paced.
     */
    var currentProgress: Long = 0
    /**
     * Set once the last sub-question has been shown and reset by setQuestion for each new group.
     */
    private var isShownReview = false
    private var currentQuestion: QuestionApiDao? = null
    private var currentSubQuestion: QuestionApiDao? = null
    /**
     * Each lazy lookup runs on first access, which comes only after init has inflated the layout
     * into this view; the fields ending in Minimize mirror the full-size media panel for the
     * collapsed strip.
     */
    private val nestedScrollView : NestedScrollView by lazy{ findViewById(R.id.nested_scroll) }
    private val lyGroup : LinearLayout by lazy{ findViewById(R.id.ly_group) }
    private val txtQuestionNo : TextView by lazy{ findViewById(R.id.txt_question_no) }
    private val txtTotalQuestion: TextView by lazy{ findViewById(R.id.txt_total_question) }
    private val txtTimeLeftInfo: TextView by lazy{ findViewById(R.id.txt_time_left_info) }
    private val txtTimeLeft: TextView by lazy{ findViewById(R.id.txt_time_left) }
    private val questionView: QuestionView by lazy{ findViewById(R.id.question_view) }
    private val btnSubmit: MaterialButton by lazy{ findViewById(R.id.btn_submit) }
    private val lyNavigation: LinearLayout by lazy{ findViewById(R.id.ly_navigation) }
    private val btnReview: MaterialButton by lazy{ findViewById(R.id.btn_review) }
    private val btnPrevious: AppCompatImageView by lazy{ findViewById(R.id.btn_previous) }
    private val btnNext: AppCompatImageView by lazy{ findViewById(R.id.btn_next) }
    private val lyGroupMedia: LinearLayout by lazy{ findViewById(R.id.ly_group_media) }
    private val txtGroupInfo: TextView by lazy{ findViewById(R.id.txt_group_info) }
    private val videoQuestionView: VideoQuestionView by lazy{ findViewById(R.id.video_question_view) }
    private val audioQuestionView: AudioQuestionView by lazy{ findViewById(R.id.audio_question_view) }
    private val constraintLayout : ConstraintLayout by lazy{ findViewById(R.id.constraintImg) }
    private val frame: RelativeLayout by lazy{ findViewById(R.id.frame) }
    private val imgQuestion: AppCompatImageView by lazy{ findViewById(R.id.img_view) }
    private val progressImage: SpinKitView by lazy{ findViewById(R.id.progressWheel) }
    private val lyGroupMediaMinimize: LinearLayout by lazy{ findViewById(R.id.ly_group_media_minimize) }
    private val txtGroupInfoMinimize: TextView by lazy{ findViewById(R.id.txt_group_info_minimize) }
    private val imgMediaIconMinimize: AppCompatImageView by lazy{ findViewById(R.id.img_media_icon_minimize) }
    private val txtMediaAttemptMinimize : TextView by lazy{ findViewById(R.id.txt_media_attempt_minimize) }
    private val videoQuestionViewMinimize: VideoQuestionView by lazy{ findViewById(R.id.video_question_view_minimize) }
    private val audioQuestionViewMinimize: AudioQuestionView by lazy{ findViewById(R.id.audio_question_view_minimize) }
    private val constraintLayoutMinimize : ConstraintLayout by lazy{ findViewById(R.id.constraintImgMinimize) }
    private val frameMinimize: RelativeLayout by lazy{ findViewById(R.id.frame_minimize) }
    private val imgQuestionMinimize: AppCompatImageView by lazy{ findViewById(R.id.img_view_minimize) }
    private val progressImageMinimize: SpinKitView by lazy{ findViewById(R.id.progressWheelMinimize) }


    /**
     * Host callbacks; every use is null-safe, so the view still works with no listener set.
     */
    private var viewListener: ViewListener? = null
    /**
     * Orientation of the most recently loaded image, decided by its pixel size.
     */
    private var isPortrait = false
    /**
     * Makes the timer switch the background to the warning colour only once per question;
     * setUpTimer clears it.
     */
    private var colorChanged = false
    /**
     * Kotlin runs initializers in source order, so targets below is still unset while this block
     * runs; init must not reach setupImageQuestion.
     */
    init {
        init(context)
    }

    /**
     * Holds each pending Picasso Target strongly, because Picasso keeps only a weak reference to a
     * Target and an unreferenced one could be collected before its callback fires.
     */
    val targets: MutableSet<Target> = HashSet()
    fun setViewListener(listener: ViewListener?) {
        viewListener = listener
    }

    /**
     * Free-text answers are checked inside questionView, which may then call back onSubmitFreeText
     * and reach submit; currentSubQuestion must be non-null here.
     */
    private fun checkFreeTextCondition(next: Boolean, timesUp: Boolean) {
        questionView.checkFreeTextCondition(currentSubQuestion!!, next, timesUp)
    }

    private fun hideAudioMedia() {
        audioQuestionView.visibility = GONE
        audioQuestionViewMinimize.visibility = GONE
    }

    private fun hideVideoMedia() {
        videoQuestionView.visibility = GONE
        videoQuestionViewMinimize.visibility = GONE
    }

    /**
     * Inflates the layout into this view and takes a snapshot of the SDK's current question,
     * sub-question and totals; a null total throws at the !! conversion.
     */
    private fun init(context: Context) {
        orientation = VERTICAL
        inflate(context, R.layout.view_group_mcq_question, this)
        pelrivanSDK = AstrntSdk()
        currentQuestion = pelrivanSDK?.currentQuestion
        totalQuestion = pelrivanSDK?.totalQuestions!!
        totalSubQuestion = pelrivanSDK?.totalSubQuestion!!
        currentSubQuestion = pelrivanSDK?.currentSubQuestion

        btnPrevious.setOnClickListener { view ->
            KeyboardUtils.disableTemporarily(view)
            // Example: a timed question with currentProgress 4 gives timesUp true, while
            // self-paced tests always give false.
            val timesUp = currentProgress <= 5 && !pelrivanSDK!!.isSelfPace
            submitAnswer(false, timesUp)
        }

        btnNext.setOnClickListener { view ->
            KeyboardUtils.disableTemporarily(view)
            val timesUp = currentProgress <= 5 && !pelrivanSDK!!.isSelfPace
            submitAnswer(true, timesUp)
        }
        btnSubmit.setOnClickListener { view ->
            KeyboardUtils.disableTemporarily(view)
            val timesUp = currentProgress <= 5 && !pelrivanSDK!!.isSelfPace
            // Stops the group players and the sub-question player before the hand-off. It then
            // saves a free-text answer against the sub-question when the group has sub-questions,
            // or against the question itself otherwise, and asks the host to move past the whole
            // group.
            stopMediaPlayback(false)
            if (currentQuestion?.sub_questions != null && !currentQuestion?.sub_questions?.isEmpty()!!){
                if (currentSubQuestion?.type_child != null){
                    if (currentSubQuestion?.type_child!! == "freetext")
                        pelrivanSDK?.saveFreeTextAnswer(currentSubQuestion, questionView.answer)
                }
            } else if (currentQuestion?.type_child != null){
                if (currentQuestion?.type_child!! == "freetext")
                    pelrivanSDK?.saveFreeTextAnswer(currentQuestion, questionView.answer)
            }
            viewListener?.onShowNextQuestion(currentQuestion, currentSubQuestion, timesUp)
        }

        btnReview.setOnClickListener {
        }

        // Tapping the collapsed media strip expands it through showMaximizePlayer.
        lyGroupMediaMinimize.setOnClickListener { view ->
            KeyboardUtils.disableTemporarily(view)
            showMaximizePlayer()
        }

    }

    /**
     * Shows the full media panel for a group that has sub-questions: visible for media or a
     * non-empty image URL, hidden otherwise. It then collapses the strip and hides the strip's
     * video view a second time 300 ms later on the main looper.
     */
    private fun setMaximize() {
        if (currentQuestion?.sub_questions == null) {
            lyGroupMedia.visibility = GONE
        } else {
            if (currentQuestion?.sub_questions!!.isEmpty()) {
                lyGroupMedia.visibility = GONE
            } else {
                setupMediaQuestion(currentQuestion)
                if (currentQuestion?.media != null) {
                    lyGroupMedia.visibility = VISIBLE
                } else {
                    hideAudioMedia()
                    hideVideoMedia()
                    if (currentQuestion?.image_url != null && currentQuestion?.image_url?.length!! > 0) {
                        lyGroupMedia.visibility = VISIBLE
                        setupImageQuestion()
                    } else {
                        lyGroupMedia.visibility = GONE
                    }
                }
            }
        }
        lyGroupMediaMinimize.visibility = GONE
        videoQuestionViewMinimize.hideVideoView()

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ videoQuestionViewMinimize.hideVideoView() }, 300)
    }

    /**
     * Collapses the shared media to the strip. When a player is running, or there is one
     * sub-question, or subIndex is 0, it continues only when moving back from the last
     * sub-question. Example: with 3 sub-questions, subIndex 2 and isNext false it proceeds even
     * during playback, but subIndex 1 returns at once.
     */
    private fun setMinimize(isNext: Boolean) {
        val videoIsPlaying = videoQuestionView.isPlaying()
        val audioIsPlaying = audioQuestionView.isPlaying()

        if (videoIsPlaying || audioIsPlaying || totalSubQuestion == 1 || subIndex == 0) {
            if (isNext) return
            if (totalSubQuestion - 1 != subIndex) return
        }

        if (currentQuestion?.sub_questions == null) {
            lyGroupMedia.visibility = GONE
            lyGroupMediaMinimize.visibility = GONE
            return
        }

        if (currentQuestion?.sub_questions!!.isEmpty()) {
            lyGroupMedia.visibility = GONE
            lyGroupMediaMinimize.visibility = GONE
            return
        }

        // setupMediaQuestion also stops both full-size players before the strip is configured.
        setupMediaQuestion(currentQuestion)
        val handler = Handler(Looper.getMainLooper())
        if (currentQuestion?.media != null) {
            lyGroupMediaMinimize.visibility = VISIBLE
            txtMediaAttemptMinimize.visibility = VISIBLE
            // Fills the chances-left pattern with mediaAttemptLeft through MessageFormat, so the
            // resource string is expected to contain a {0} placeholder.
            val attemptLeft = resources.getText(R.string.bla_chances_left).toString()
            txtMediaAttemptMinimize.text = MessageFormat.format(attemptLeft, currentQuestion?.mediaAttemptLeft)
        } else {
            hideAudioMedia()
            hideVideoMedia()
            if (currentQuestion?.image_url != null && currentQuestion?.image_url!!.isNotEmpty()) {
                lyGroupMediaMinimize.visibility = VISIBLE
                txtMediaAttemptMinimize.visibility = GONE
                setupImageQuestion()
            } else {
                lyGroupMediaMinimize.visibility = GONE
            }
        }

        // Hides the full panel and its video view immediately and again after 500 ms, so both end
        // hidden after the strip is shown.
        lyGroupMedia.visibility = GONE
        videoQuestionView.hideVideoView()
        handler.postDelayed({
            lyGroupMedia.visibility = GONE
            videoQuestionView.hideVideoView()
        }, 500L)
    }

    /**
     * Each call restarts the timer state: it clears the warning flag, resets the background and,
     * for timed tests, cancels any earlier timer so only one counts down. Example: maxTime 90
     * gives a 90000 ms timer that ticks every 1000 ms.
     */
    private fun setUpTimer() {
        colorChanged = false
        lyGroup.setBackgroundColor(ContextCompat.getColor(context, R.color.uploading))
        if (pelrivanSDK!!.isSelfPace) {
            txtTimeLeft.visibility = GONE
        } else {
            txtTimeLeft.visibility = VISIBLE
            if (countDownTimer != null) countDownTimer!!.cancel()

            countDownTimer = object : CountDownTimer((currentQuestion?.maxTime!! * 1000).toLong(), 1000) {
                override fun onTick(millis: Long) {
                    // Integer division floors, so 5999 ms left reads as 5 seconds and already
                    // triggers the warning colour and the time-up flag on the buttons.
                    currentProgress = millis / 1000
                    if (currentProgress <= 5 && !colorChanged) {
                        lyGroup.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
                        colorChanged = true
                    }

                    // In the last second the four buttons are disabled through KeyboardUtils, so
                    // no navigation starts while the timer finishes.
                    if (currentProgress <= 1) {
                        KeyboardUtils.disableTemporarily(btnSubmit)
                        KeyboardUtils.disableTemporarily(btnReview)
                        KeyboardUtils.disableTemporarily(btnNext)
                        KeyboardUtils.disableTemporarily(btnPrevious)
                    }
                    txtTimeLeft.text = TimeFormatter.formatMillis(millis)
                    // Reports the remaining whole seconds to the SDK on every tick; onFinish
                    // reports 0.
                    pelrivanSDK?.updateQuestionTimer(currentQuestion, currentProgress.toInt())
                }

                // On timeout it logs the event, disables the buttons, records 0 seconds and saves
                // any free-text answer of the current sub-question. It then calls submit with
                // timesUp true, which stops the media and asks the host to move on.
                override fun onFinish() {
                    InterviewLogCache.addLog(
                        pelrivanSDK?.currentInterview?.interviewCode,
                        LogDao("Group MCQ / FTQ Test", "Question Time Out")
                    )
                    KeyboardUtils.disableTemporarily(btnSubmit)
                    KeyboardUtils.disableTemporarily(btnReview)
                    KeyboardUtils.disableTemporarily(btnNext)
                    KeyboardUtils.disableTemporarily(btnPrevious)
                    pelrivanSDK?.updateQuestionTimer(currentQuestion, 0)
                    if (currentSubQuestion?.type_child != null) {
                        if (currentSubQuestion?.type_child!! == "freetext") pelrivanSDK?.saveFreeTextAnswer(
                            currentSubQuestion,
                            questionView.answer
                        )
                    }
                    submit(true, true)
                }
            }.start()
        }
    }

    /**
     * Labels both panels with the firstSub to endSub range, so those numbers must already be set.
     * The listener stops the sub-question's own player when audio starts and collapses the panel
     * when playback completes.
     */
    private fun setupAudioQuestion() {
        txtGroupInfo.text = context.getString(R.string.audio_for_question_bla_bla, firstSub, endSub)
        txtGroupInfoMinimize.text = context.getString(R.string.audio_for_question_bla_bla, firstSub, endSub)
        imgMediaIconMinimize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_audio))
        audioQuestionView.visibility = VISIBLE
        audioQuestionViewMinimize.visibility = VISIBLE
        audioQuestionView.setViewListener(object : AudioQuestionView.AudioViewListener {
            override fun onAudioPlay() {
                questionView.stopMediaPlayback()
            }

            override fun onAudioPlayerComplete() {
                if (viewListener != null) {
                    viewListener!!.onPlayerComplete()
                }
                setMinimize(true)
            }

            override fun onSubmitAudioAttempt(question: QuestionApiDao?) {
                viewListener?.onSubmitMediaAttempt(question)
            }
        })
        // Both the full and the minimized audio views are configured from the group question; only
        // the minimized one is switched to minimize mode.
        audioQuestionView.setupAudioQuestion(currentQuestion)
        audioQuestionViewMinimize.setupAudioQuestion(currentQuestion)
        audioQuestionViewMinimize.setMinimizeMode()
    }

    /**
     * Stops both full-size players before changing the media. With media, it hides the image
     * containers and sets up video or audio by mediaType; any other mediaType sets up neither.
     * Without media, it loads a non-empty image URL or hides both media panels.
     */
    private fun setupMediaQuestion(question: QuestionApiDao?) {
        videoQuestionView.stopPlayback()
        audioQuestionView.stopPlayback()
        if (question?.media != null) {
            constraintLayout.visibility = GONE
            constraintLayoutMinimize.visibility = GONE
            if (question.mediaType == "video") {
                hideAudioMedia()
                setupVideoQuestion()
            }
            if (question.mediaType == "audio") {
                hideVideoMedia()
                setupAudioQuestion()
            }
        } else {
            hideAudioMedia()
            hideVideoMedia()
            if (question?.image_url != null && question.image_url?.isNotEmpty()!!) {
                setupImageQuestion()
            } else {
                lyGroupMedia.visibility = GONE
                lyGroupMediaMinimize.visibility = GONE
            }
        }
    }

    /**
     * Mirrors setupAudioQuestion for video: it sets the range labels and icon, shows both video
     * views and collapses the panel after playback completes.
     */
    private fun setupVideoQuestion() {
        txtGroupInfo.text = context.getString(R.string.video_for_question_bla_bla, firstSub, endSub)
        txtGroupInfoMinimize.text = context.getString(R.string.video_for_question_bla_bla, firstSub, endSub)
        imgMediaIconMinimize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_video))
        videoQuestionView.visibility = VISIBLE
        videoQuestionViewMinimize.visibility = VISIBLE
        videoQuestionView.setViewListener(object : VideoQuestionView.ViewListener {
            override fun onSubmitVideoAttempt(question: QuestionApiDao?) {
                viewListener?.onSubmitMediaAttempt(question)
            }

            override fun onVideoPlay() {
                questionView.stopMediaPlayback()
            }

            override fun onVideoPlayerComplete() {
                if (viewListener != null) {
                    viewListener!!.onPlayerComplete()
                }
                setMinimize(true)
            }
        })
        videoQuestionView.setupVideoQuestion(currentQuestion)
        videoQuestionViewMinimize.setupVideoQuestion(currentQuestion)
        videoQuestionViewMinimize.setMinimizeMode()
    }

    /**
     * A free-text answer is saved first and currentSubQuestion is re-read from the SDK, so the
     * host receives the sub-question as the SDK now holds it.
     */
    private fun showDialogReview() {
        if (currentSubQuestion?.type_child == "freetext"){
            pelrivanSDK?.saveFreeTextAnswer(currentSubQuestion, questionView.answer)
            currentSubQuestion = pelrivanSDK?.currentSubQuestion
        }
        viewListener?.onShowReview(currentQuestion, currentSubQuestion)
    }

    /**
     * Replays the shared media only while attempts remain and neither full-size player is running;
     * a null mediaAttemptLeft throws at the !!. The image zoom check below runs whether or not
     * media was replayed.
     */
    private fun showMaximizePlayer() {
        if (currentQuestion?.mediaAttemptLeft!! > 0 &&
            (!videoQuestionView.isPlaying() &&
                    !audioQuestionView.isPlaying())) {
            setMaximize()
            if (currentQuestion?.media != null && currentQuestion?.mediaType == "video") {
                setupVideoQuestion()
                videoQuestionView.playVideo()
            } else if (currentQuestion?.media != null && currentQuestion?.mediaType == "audio") {
                setupAudioQuestion()
                audioQuestionView.playAudio()
            }
        }

        if (currentQuestion?.image_url != null && currentQuestion?.image_url?.length!! > 0) {
            ImageZoomActivity.start(context, currentQuestion?.image_url)
        }
    }

    /**
     * Steps run in order: refresh the sub-question and count, compute the range, set up media,
     * draw the sub-question, start the timer. first() and last() need a non-empty sub_questions
     * list. Example: SDK indices 4 and 6 give firstSub 5 and endSub 7.
     */
    private fun showQuestion(question: QuestionApiDao?, isNext: Boolean) {
        currentSubQuestion = pelrivanSDK?.currentSubQuestion
        totalSubQuestion = pelrivanSDK!!.totalSubQuestion
        firstSub = pelrivanSDK?.getQuestionIndex(currentQuestion?.sub_questions?.first()!!.id)!! + 1
        endSub = pelrivanSDK?.getQuestionIndex(currentQuestion?.sub_questions?.last()!!.id)!! + 1
        setupMediaQuestion(question)
        setSubQuestion(currentSubQuestion, isNext)
        txtTimeLeftInfo.text = context.getString(R.string.time_left)
        setUpTimer()
        if (viewListener != null){
            viewListener?.onShowQuestion(question, currentSubQuestion)
        }
    }

    /**
     * The index comes from a linear search by id; if no id matches, subQuestionIndex keeps its
     * previous value. Index 0 expands the media, and any other index collapses it and shows the
     * previous button.
     */
    private fun showSubQuestion(question: QuestionApiDao?, isNext: Boolean) {
        currentSubQuestion = question
        for (i in 0 until currentQuestion?.sub_questions!!.size) {
            if (currentQuestion?.sub_questions!![i]?.id == currentSubQuestion?.id) {
                subQuestionIndex = i
                subIndex = i
            }
        }
        if (subQuestionIndex == 0) {
            setMaximize()
        } else {
            setMinimize(isNext)
            btnPrevious.visibility = VISIBLE
        }
        // An index that reaches totalSubQuestion is clamped to it and hides the next button.
        if (subQuestionIndex < totalSubQuestion) {
            btnNext.visibility = VISIBLE
        } else {
            subQuestionIndex = totalSubQuestion
            btnNext.visibility = INVISIBLE
        }

        if (subQuestionIndex < totalSubQuestion - 1) {
            if (isShownReview) btnReview.visibility = INVISIBLE else btnReview.visibility = INVISIBLE
        } else {
            isShownReview = true
            btnReview.visibility = INVISIBLE
        }
        // Displayed number counts on from the group's first overall number, e.g. firstSub 5 and
        // index 2 show 7.
        val number = firstSub + subQuestionIndex
        txtTotalQuestion.text = totalQuestion.toString()
        txtQuestionNo.text = number.toString()
        questionView.setViewListener(object : QuestionView.ViewListener {
            override fun onEnableNextQuestion(isEnabled: Boolean) {}
            // With one sub-question, submit is hidden only when questionView reports showButton
            // false; with several, it is hidden on every report, since navigation then goes
            // through next and review.
            override fun onShowButton(showButton: Boolean) {
                if (totalSubQuestion == 1) {
                    if (!showButton) {
                        btnSubmit.visibility = INVISIBLE
                    }
                } else {
                    btnSubmit.visibility = INVISIBLE
                }
            }

            override fun onSubmitAttempt(question: QuestionApiDao?) {
                viewListener?.onSubmitSubMediaAttempt(question)
            }

            // The free-text path returns here after questionView's check and adopts the
            // sub-question it passes before submitting.
            override fun onSubmitFreeText(questionOrSub: QuestionApiDao?, next: Boolean, timesUp: Boolean) {
                currentSubQuestion = questionOrSub
                submit(next, timesUp)
            }

            override fun onShowButtonRatingScale(showButton: Boolean, multipleAnswerApiDao: MultipleAnswerApiDao) {}
            // The sub-question's player starting stops the group players and collapses the panel;
            // true keeps this call from stopping that same player.
            override fun onPlayerStart() {
                stopMediaPlayback(true)
            }

            override fun onPlayerComplete() {
                if (viewListener != null) {
                    viewListener!!.onPlayerComplete()
                }
            }

            override fun onCounterUpdate(question: QuestionApiDao?, counter: Int) {
                if (viewListener != null) {
                    viewListener!!.onCounterUpdate(currentQuestion, question, counter)
                }
            }
        })
        // The let with !! throws when currentSubQuestion is null.
        questionView.setQuestion(currentSubQuestion.let { it!! }, number)
        // A single sub-question hides the group label and the number inside questionView; several
        // sub-questions hide the submit button instead.
        if (totalSubQuestion == 1) {
            txtGroupInfo.visibility = GONE
            lyNavigation.visibility = VISIBLE
            questionView.hideNumber()
        } else {
            txtGroupInfo.visibility = VISIBLE
            lyNavigation.visibility = VISIBLE
            btnSubmit.visibility = GONE
        }
        if (viewListener != null){
            viewListener?.onShowQuestion(currentQuestion, currentSubQuestion)
        }
    }

    /**
     * When time is up, media stops and the host moves on. Otherwise a changed answer is handed to
     * the host to save, and an unchanged one moves the SDK index directly. Example: with 3
     * sub-questions and index 1, next with no change calls increaseSubQuestionIndex and redraws;
     * at index 2 it shows the review instead.
     */
    private fun submit(next: Boolean, timesUp: Boolean) {
        if (timesUp) {
            stopMediaPlayback(false)
            if (viewListener != null) {
                viewListener?.onShowNextQuestion(currentQuestion, currentSubQuestion, true)
            }
        } else {
            if (questionView.isAnyChanges){
                if (next) {
                    if (subQuestionIndex < totalSubQuestion - 1) {
                        viewListener?.onSubmitNext(currentQuestion, currentSubQuestion, false)
                    } else {
                        showDialogReview()
                    }
                } else {
                    viewListener?.onSubmitPrev(currentQuestion, currentSubQuestion, false)
                }

            } else {
                if (next) {
                    if (subQuestionIndex < totalSubQuestion - 1) {
                        pelrivanSDK?.increaseSubQuestionIndex()
                    } else {
                        showDialogReview()
                        return
                    }
                } else {
                    pelrivanSDK?.decreaseSubQuestionIndex()
                }

                // When isContinueInterview is false, the review opens instead of the redraw.
                if (pelrivanSDK?.isContinueInterview!!) {
                    if (next) {
                        if (subQuestionIndex < totalSubQuestion - 1) {
                            showNextQuestion()
                        } else {
                            showDialogReview()
                        }
                    } else {
                        showPrevQuestion()
                    }
                } else {
                    showDialogReview()
                    return
                }
            }
        }
    }

    /**
     * Free-text sub-questions go through questionView's check first, and every other type submits
     * directly.
     */
    private fun submitAnswer(next: Boolean, timesUp: Boolean) {
        if (currentSubQuestion?.type_child == "freetext") {
            checkFreeTextCondition(next, timesUp)
        } else {
            submit(next, timesUp)
        }
    }

    /**
     * Releases the full and minimized players, cancels the timer and tears down questionView; the
     * host must call it when the view is discarded.
     */
    fun destroyView() {
        videoQuestionView.destroyView()
        videoQuestionViewMinimize.destroyView()

        audioQuestionView.destroyView()
        audioQuestionViewMinimize.destroyView()

        if (countDownTimer != null) countDownTimer!!.cancel()
        questionView.destroyView()

    }

    /**
     * Exposes the current sub-question, not the group question.
     */
    val question: QuestionApiDao?
        get() = currentSubQuestion

    /**
     * Re-runs setupMediaQuestion, which stops and reconfigures the group players, then resumes the
     * sub-question's media only when both questions are set.
     */
    fun resumeMediaPlayback() {
        setupMediaQuestion(currentQuestion)
        if (currentQuestion != null && currentSubQuestion != null) {
            questionView.resumeMediaPlayback()
        }
    }

    /**
     * Entry point for a new group: it clears the review state and draws it as a forward move.
     */
    fun setQuestion(question: QuestionApiDao?) {
        isShownReview = false
        btnReview.visibility = INVISIBLE
        currentQuestion = question
        showQuestion(question, true)
    }


    /**
     * Assigns the sub-question and redraws it; showSubQuestion repeats the assignment and finds
     * its index.
     */
    fun setSubQuestion(subQuestion: QuestionApiDao?, isNext: Boolean) {
        currentSubQuestion = subQuestion
        showSubQuestion(subQuestion, isNext)
    }

    /**
     * The same image goes into the full panel and the minimized strip, one Picasso load each.
     */
    private fun setupImageQuestion() {
        setupImageQuestion(currentQuestion, constraintLayout, frame, imgQuestion, progressImage)
        setupImageQuestion(currentQuestion, constraintLayoutMinimize, frameMinimize, imgQuestionMinimize, progressImageMinimize)
    }

    /**
     * Clears the old tag first, then either loads a non-empty URL or hides the container. Both
     * callbacks empty targets, and only a successful load sets the image labels and hides the
     * media icon.
     */
    fun setupImageQuestion(question: QuestionApiDao?,
                           clImg: ConstraintLayout?,
                           frame: RelativeLayout?,
                           imgQuestion: AppCompatImageView?,
                           progress: SpinKitView?,) {
        imgQuestion?.tag = null
        if (question?.image_url != null && question.image_url?.length!! > 0) {
            clImg?.visibility = VISIBLE

            val target: Target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                    targets.clear()
                    if (bitmap == null) {
                        // A null bitmap or a failed load hides the progress wheel and ends the load.
                        progress?.visibility = View.GONE
                        return
                    }
                    val width = bitmap.width
                    val height = bitmap.height

                    // Height equal to width counts as portrait, so square images get a 1:1 frame
                    // with the image filling the height.
                    isPortrait = height >= width
                    if (isPortrait) {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(clImg)
                        constraintSet.setDimensionRatio(frame!!.id, "1:1")
                        constraintSet.applyTo(clImg)
                        val layoutParams = imgQuestion?.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        imgQuestion.layoutParams = layoutParams
                    } else {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(clImg)
                        // The ratio uses pixel sizes, e.g. a 1600x900 bitmap gives "1600:900", and
                        // the image fills the width.
                        val ratio = "$width:$height"
                        constraintSet.setDimensionRatio(frame!!.id, ratio)
                        constraintSet.applyTo(clImg)
                        val layoutParams = imgQuestion?.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        imgQuestion.layoutParams = layoutParams
                    }
                    txtGroupInfo.text = context.getString(R.string.image_for_question_bla_bla, firstSub, endSub)
                    txtGroupInfoMinimize.text = context.getString(R.string.image_for_question_bla_bla, firstSub, endSub)
                    imgMediaIconMinimize.visibility = GONE
                    imgQuestion?.setImageBitmap(bitmap)
                    progress?.visibility = View.GONE
                }

                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                    targets.clear()
                    ErrorLogger.d("Failed load image Question %s", e.message)
                    progress?.visibility = View.GONE
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    imgQuestion?.setImageDrawable(placeHolderDrawable)
                    progress?.visibility = View.VISIBLE
                }
            }
            // The target is stored in targets and in the view tag before into(), so it stays
            // reachable until Picasso calls back.
            targets.add(target)
            imgQuestion?.tag = target
            Picasso.get().load(question.image_url).into(target)
            // Tapping the image opens the zoom screen with the same URL.
            imgQuestion?.setOnClickListener {
                ImageZoomActivity.start(context, question!!.image_url)
            }
        } else {
            clImg?.visibility = GONE
        }
    }

    /**
     * Called after the SDK index has moved: it re-reads both questions from the SDK, redraws as a
     * forward move and scrolls to the top.
     */
    fun showNextQuestion() {
        currentQuestion = pelrivanSDK?.currentQuestion
        currentSubQuestion = pelrivanSDK?.currentSubQuestion
        setSubQuestion(currentSubQuestion, true)
        nestedScrollView.fullScroll(FOCUS_UP)
    }

    /**
     * Backward twin of showNextQuestion; false lets setMinimize collapse the media when stepping
     * back from the last sub-question.
     */
    fun showPrevQuestion() {
        currentQuestion = pelrivanSDK?.currentQuestion
        currentSubQuestion = pelrivanSDK?.currentSubQuestion
        setSubQuestion(currentSubQuestion, false)
        nestedScrollView.fullScroll(FOCUS_UP)
    }

    /**
     * Stops only the two full-size players, without collapsing the panel or touching the
     * sub-question's player.
     */
    fun stopMedia() {
        videoQuestionView.stopPlayback()
        audioQuestionView.stopPlayback()
    }

    /**
     * Stops the group players and asks for the collapsed layout. Unless the call came from the
     * sub-question's own player, it also stops that player when both questions are set.
     */
    fun stopMediaPlayback(fromSubPlayer: Boolean) {
        videoQuestionView.stopPlayback()
        audioQuestionView.stopPlayback()
        setMinimize(true)
        if (!fromSubPlayer) {
            if (currentQuestion != null && currentSubQuestion != null) {
                questionView.stopMediaPlayback()
            }
        }
    }

    /**
     * Cancels the countdown but leaves currentProgress at its last value.
     */
    fun stopTimer() {
        if (countDownTimer != null) countDownTimer!!.cancel()
    }

    /**
     * Callbacks the host implements; the question argument is the group and the sub-question
     * argument is the one on screen.
     */
    interface ViewListener {
        fun onShowQuestion(question: QuestionApiDao?, subQuestion: QuestionApiDao?)
        fun onShowNextQuestion(question: QuestionApiDao?, subQuestion: QuestionApiDao?, timesUp: Boolean)
        fun onShowReview(question: QuestionApiDao?, subQuestion: QuestionApiDao?)
        fun onSubmitNext(question: QuestionApiDao?, subQuestion: QuestionApiDao?, timesUp: Boolean)
        fun onSubmitPrev(question: QuestionApiDao?, subQuestion: QuestionApiDao?, timesUp: Boolean)
        fun onSubmitMediaAttempt(question: QuestionApiDao?)
        fun onSubmitSubMediaAttempt(subQuestion: QuestionApiDao?)
        fun onTimerDone()
        fun onPlayerComplete()
        fun onCounterUpdate(question: QuestionApiDao?, subQuestion: QuestionApiDao?, counter: Int)
    }

    /**
     * Hides the navigation row while the soft keyboard is shown, restores it when the keyboard
     * closes and passes the state on to questionView.
     */
    fun updateKeyboardEvent(show: Boolean) {
        if (show) {
            lyNavigation.visibility = GONE
        } else {
            lyNavigation.visibility = VISIBLE
        }
        questionView.updateKeyboardEvent(show)
    }
}
