/*
 * Shows one interview question at a time, either a plain multiple-choice or free-text question or
 * a group of sub-questions that share one video, audio or image. It reads the question, its
 * position and the time left from an AstrntSdk instance, then fills an embedded QuestionView, the
 * group media panels and the navigation row. When the layout is inflated, init starts a countdown
 * and wires the buttons. After that, the host calls setQuestion, and for grouped questions the
 * path continues through setSubQuestion into setMaximize or setMinimize. Button presses go through
 * submitAnswer to submit. From there, submit either reports to the host's ViewListener or moves
 * the SDK index itself and redraws through showNextQuestion or showPrevQuestion. The methods share
 * currentQuestion, currentSubQuestion, subIndex, firstSub, endSub and the two media-playing flags,
 * and each step reads what the earlier steps left there.
 */
package co.pelrivan.androidqa.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import com.github.ybq.android.spinkit.SpinKitView
import com.orhanobut.hawk.Hawk
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.interview.data.InterviewLogCache
import io.realm.RealmList
import logging.ErrorLogger
import sdk.AstrntSdk
import app.util.TimeFormatter
import app.util.KeyboardUtils
import java.text.MessageFormat
import java.util.HashSet
import kotlin.jvm.JvmOverloads

class NonSectionMcqQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Declares no members.
   */
  interface SampleQuestionListener

  /**
   * Callbacks to the hosting screen. They are called from submit, the countdown, the group media
   * players and the QuestionView listener set in showQuestion.
   */
  interface ViewListener {
    fun onTimerDone()
    /**
     * isNext is true for a forward move. timesUp is true when the countdown finished or a button
     * was pressed with five seconds or fewer left; in that case submit always passes isNext as
     * true.
     */
    fun onSubmitContinue(question: QuestionApiDao?, subQuestion: QuestionApiDao?, isNext: Boolean, timesUp: Boolean)
    fun onShowQuestion(question: QuestionApiDao?)
    fun onCounterUpdate(question: QuestionApiDao?, counter: Int)
    /**
     * Forwarded unchanged from the group video and audio players and from QuestionView, whichever
     * one reports the attempt.
     */
    fun onSubmitMediaAttempt(question: QuestionApiDao?)
    /**
     * Fired only when the group video or audio player completes, not when the QuestionView's own
     * media completes.
     */
    fun onPlayerComplete()
  }

  /**
   * Whole seconds left, set on each tick as millisUntilFinished / 1000. It starts at 0 and stays
   * there in self-paced mode, where every button overrides the time-out flag to false.
   */
  var currentProgress: Long = 0

  private var viewListener: ViewListener? = null
  /**
   * Makes sure the background turns to the failed color only once when five seconds or fewer
   * remain. setUpTimer resets it to false.
   */
  private var colorChanged = false
  /**
   * Interview record from the SDK. Its duration_left, in seconds, sets the countdown length and is
   * written back on every tick.
   */
  protected var interviewApiDao: InterviewApiDao? = null
  private var currentQuestion: QuestionApiDao? = null
  private var totalQuestion: Int = 0
  /**
   * For a moment this holds the raw SDK index. showQuestion and showSubQuestion then turn it into
   * a one-based number capped at totalQuestion, and submit compares that number with totalQuestion
   * to detect the last question.
   */
  private var questionIndex: Int = 0
  /**
   * Position of the current sub-question inside subQuestions, updated by showSubQuestion.
   * setMinimize reads it.
   */
  private var subIndex: Int = 0
  private var currentSubQuestion: QuestionApiDao? = null
  private var totalSubQuestion = 0
  /**
   * One-based overall numbers of the first and last sub-question. For example, sub-questions at
   * SDK indices 3 to 5 give firstSub 4 and endSub 6. They fill the group info texts and the
   * numbering.
   */
  private var firstSub = 0
  private var endSub = 0
  private var pelrivanSDK: AstrntSdk? = null
  private var sampleQuestionListener: SampleQuestionListener? = null

  /**
   * Stays null in self-paced mode, because no countdown is created there.
   */
  private var countDownTimer: CountDownTimer? = null
  private var isPortrait = false

  /**
   * Set by the host. When true, the previous/next row is hidden and the single Continue button
   * handles submitting.
   */
  var isSingleQuestion = false
  private var isFinishCounter = false

  /**
   * isQuestionMediaPlaying covers the QuestionView's own player, between onPlayerStart and
   * onPlayerComplete. isGroupMediaPlaying covers the group video or audio, between its play and
   * complete callbacks. setupGroupMediaQuestion uses both to decide whether to reload the group
   * player.
   */
  private var isQuestionMediaPlaying = false
  private var isGroupMediaPlaying = false

  // region view
  private val nestedScrollView: NestedScrollView by lazy { findViewById(R.id.nested_scroll) }
  /**
   * This and the following views are looked up on first access, which always comes after init has
   * inflated the layout into this view.
   */
  private val lySection: LinearLayout by lazy { findViewById(R.id.ly_section) }
  private val txtTimeLeft: TextView by lazy { findViewById(R.id.txt_time_left) }
  private val txtTitleQuestion: TextView by lazy { findViewById(R.id.txt_title_question) }
  private val txtOf: TextView by lazy { findViewById(R.id.txt_of) }
  private val txtTimeLeftInfo: TextView by lazy { findViewById(R.id.txt_time_left_info) }
  private val btnPrevious: AppCompatImageView by lazy { findViewById(R.id.btn_previous) }
  private val txtQuestionNo: TextView by lazy { findViewById(R.id.txt_question_no_non_section) }
  private val txtTotalQuestion: TextView by lazy { findViewById(R.id.txt_total_question_non_section) }
  private val btnNext: AppCompatImageView by lazy { findViewById(R.id.btn_next) }
  private val btnContinue: AppCompatButton by lazy { findViewById(R.id.btn_continue) }
  private val lyNavigation: LinearLayout by lazy { findViewById(R.id.ly_navigation) }
  private val questionView: QuestionView by lazy { findViewById(R.id.question_view) }

  /**
   * Full-size group media panel, shown while the first sub-question of a group is on screen.
   */
  private val lyGroupMedia: LinearLayout by lazy { findViewById(R.id.ly_group_media) }
  private val txtGroupInfo: TextView by lazy { findViewById(R.id.txt_group_info) }
  private val videoQuestionView: VideoQuestionView by lazy { findViewById(R.id.video_question_view) }
  private val audioQuestionView: AudioQuestionView by lazy { findViewById(R.id.audio_question_view) }
  private val constraintLayout: ConstraintLayout by lazy { findViewById(R.id.constraintImg) }
  private val frame: RelativeLayout by lazy { findViewById(R.id.frame) }
  private val imgQuestion: AppCompatImageView by lazy { findViewById(R.id.img_view) }
  private val progressImage: SpinKitView by lazy { findViewById(R.id.progressWheel) }

  /**
   * Collapsed copy of the group media, shown for later sub-questions. Tapping it calls
   * showMaximizePlayer.
   */
  private val lyGroupMediaMinimize: LinearLayout by lazy { findViewById(R.id.ly_group_media_minimize) }

  private val lyGreatSample: LinearLayout by lazy { findViewById(R.id.ly_great_sample) }

  private val txtGroupInfoMinimize: TextView by lazy { findViewById(R.id.txt_group_info_minimize) }
  private val imgMediaIconMinimize: AppCompatImageView by lazy { findViewById(R.id.img_media_icon_minimize) }
  private val txtMediaAttemptMinimize: TextView by lazy { findViewById(R.id.txt_media_attempt_minimize) }
  /**
   * The minimized players are loaded with the same group question as the full ones and then
   * switched to minimize mode.
   */
  private val videoQuestionViewMinimize: VideoQuestionView by lazy { findViewById(R.id.video_question_view_minimize) }
  private val audioQuestionViewMinimize: AudioQuestionView by lazy { findViewById(R.id.audio_question_view_minimize) }
  private val constraintLayoutMinimize: ConstraintLayout by lazy { findViewById(R.id.constraintImgMinimize) }
  private val frameMinimize: RelativeLayout by lazy { findViewById(R.id.frame_minimize) }
  private val imgQuestionMinimize: AppCompatImageView by lazy { findViewById(R.id.img_view_minimize) }
  private val progressImageMinimize: SpinKitView by lazy { findViewById(R.id.progressWheelMinimize) }
  private val viewDivider: View by lazy { findViewById(R.id.view) }
  // endregion

  private var subQuestions: RealmList<QuestionApiDao>? = RealmList()

  /**
   * Gate for the previous button's click handler. It is cleared only when the shown question or
   * sub-question is not the first.
   */
  private var disablePrevButton: Boolean = true
  /**
   * Gate for the next button, checked only in forward-only mode. It follows QuestionView's
   * onEnableNextQuestion and whether the question is already answered.
   */
  private var disableNextButton: Boolean = true

  /**
   * Kotlin runs this block after the properties declared above it but before targets further down,
   * so nothing reached from init may load an image.
   */
  init {
        init(context)
    }

  /**
   * This path does not submit directly. The listener registered in showQuestion calls submit from
   * onSubmitFreeText.
   */
  private fun checkFreeTextCondition(questionOrSub: QuestionApiDao?,
                                     next: Boolean,
                                     timesUp: Boolean) {
    questionView.checkFreeTextCondition(questionOrSub, next, timesUp)
  }

  /**
   * Redraws after submit has moved the SDK index. It takes the question the SDK now points at,
   * then shows either its current sub-question, passing isNext so the group media can decide
   * whether to reload, or the plain question.
   */
  private fun checkNextOrPrevQuestion(isNext: Boolean) {
    currentQuestion = pelrivanSDK?.getCurrentQuestion()
    subQuestions = currentQuestion?.sub_questions
    // Throws if the SDK has no current question, because of the !! operator.
    questionIndex = pelrivanSDK!!.getQuestionIndex(currentQuestion!!.id)

    if (subQuestions != null && !subQuestions!!.isEmpty()) {
      currentSubQuestion = pelrivanSDK!!.getCurrentSubQuestion()
      totalSubQuestion = subQuestions!!.size

      // Adding 1 turns the zero-based SDK index into the number shown to the user.
      firstSub = pelrivanSDK!!.getQuestionIndex(subQuestions!!.first().id) + 1
      endSub = pelrivanSDK!!.getQuestionIndex(subQuestions!!.last().id) + 1

      setSubQuestion(currentSubQuestion, isNext)
    } else {
      lyGroupMedia.visibility = View.GONE
      lyGroupMediaMinimize.visibility = View.GONE

      setQuestion(currentQuestion)
      // Clears the group players so media from a previous grouped question does not carry over
      // onto a plain question.
      videoQuestionView.hideVideoView()
      videoQuestionView.resetState()
      audioQuestionView.resetState()
    }
  }

  private fun hideAudioMedia() {
    audioQuestionView.visibility = View.GONE
    audioQuestionViewMinimize.visibility = View.GONE
  }

  /**
   * The video views get hideVideoView on top of GONE, for both the full and the minimized player.
   */
  private fun hideVideoMedia() {
    videoQuestionView.visibility = View.GONE
    videoQuestionView.hideVideoView()

    videoQuestionViewMinimize.visibility = View.GONE
    videoQuestionViewMinimize.hideVideoView()
  }

  /**
   * Order matters here. The layout must be inflated before any view is touched, and the SDK must
   * exist before the timer and the theme read it.
   */
  private fun init(context: Context) {
    orientation = VERTICAL
    LayoutInflater.from(context).inflate(R.layout.view_non_section_mcq_view, this)

    pelrivanSDK = AstrntSdk()
    // The countdown flag must be false before the timer starts. Any tick that sees it true cancels
    // the timer, and destroyView sets it to true.
    pelrivanSDK!!.setCountdown(false)
    // Read once. Later changes in the SDK's question count are not picked up by this view.
    totalQuestion = pelrivanSDK!!.getTotalQuestions()

    currentQuestion = pelrivanSDK!!.getCurrentQuestion()

    interviewApiDao = pelrivanSDK!!.getCurrentInterview()

    // Needs interviewApiDao from the line above. The timer reads its duration_left with !! and
    // throws if it is null.
    setUpTimer()
    
    // Logs under the stored "audio_name" label, or under the fixed label if none is stored, and
    // then submits backwards only when disablePrevButton is false.
    btnPrevious.setOnClickListener { view: View ->
      InterviewLogCache.addLog(
        pelrivanSDK?.getInterviewCode(),
        LogDao(Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question", "Click Prev Question")
      )
      KeyboardUtils.disableTemporarily(view)
      // With five seconds or fewer left, the press counts as a time-out. For example, at 4
      // seconds, submit reports straight to the host with timesUp true and does not change the
      // page itself.
      var isTimeIsRunningOut: Boolean = currentProgress <= 5
      if (pelrivanSDK!!.isSelfPace()) isTimeIsRunningOut = false
      if (!disablePrevButton) submitAnswer(false, isTimeIsRunningOut)
    }

    btnNext.setOnClickListener { view: View ->
      InterviewLogCache.addLog(
        pelrivanSDK?.getInterviewCode(),
        LogDao(Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question", "Click Next Question")
      )
      KeyboardUtils.disableTemporarily(view)
      var isTimeIsRunningOut: Boolean = currentProgress <= 5
      if (pelrivanSDK!!.isSelfPace()) isTimeIsRunningOut = false
      // In forward-only mode, next works only after it has been enabled. In other modes it always
      // submits.
      if (pelrivanSDK!!.isForwardOnly()) {
        if (!disableNextButton) submitAnswer(true, isTimeIsRunningOut)
      } else {
        submitAnswer(true, isTimeIsRunningOut)
      }
    }

    // Same time-out rule as the arrows, but with no log entry and no enable check.
    btnContinue.setOnClickListener { view: View ->
      KeyboardUtils.disableTemporarily(view)
      val isTimeIsRunningOut: Boolean = currentProgress <= 5
      submitAnswer(true, if (pelrivanSDK!!.isSelfPace()) false else isTimeIsRunningOut)
    }

    lyGroupMediaMinimize.setOnClickListener { view: View ->
      KeyboardUtils.disableTemporarily(view)
      showMaximizePlayer()
    }

    setThemeBrand()
  }

  /**
   * Shows the group's media in the full panel for the first sub-question. The full panel is made
   * visible only when the group has media or a non-empty image URL. The minimized panel is always
   * hidden afterwards, and its video is hidden now and again 300 ms later on the main looper.
   */
  private fun setMaximize(isNext: Boolean) {
    // A question without sub-questions never shows the group panel.
    if (currentQuestion!!.sub_questions != null && !currentQuestion!!.sub_questions.isEmpty()) {
      setupGroupMediaQuestion(currentQuestion, isNext)

      if (currentQuestion?.media != null) {
        lyGroupMedia.visibility = View.VISIBLE
      } else {
        hideAudioMedia()
        hideVideoMedia()

        if (currentQuestion?.image_url != null && currentQuestion?.image_url!!.isNotEmpty()) {
          lyGroupMedia.visibility = View.VISIBLE
          setupImageQuestion()
        } else {
          lyGroupMedia.visibility = View.GONE
        }
      }
    } else {
      lyGroupMedia.visibility = View.GONE
    }

    lyGroupMediaMinimize.visibility = View.GONE
    videoQuestionViewMinimize.hideVideoView()
    Handler(Looper.getMainLooper()).postDelayed(
      { videoQuestionViewMinimize.hideVideoView() },
      300
    )
  }

  /**
   * Collapses the group media for a later sub-question. The guard means that if a player is
   * playing, the group has one sub-question, or subIndex is 0, the method goes on only when moving
   * back onto the last sub-question. For example, with 3 sub-questions and subIndex 2, isNext
   * false continues, while subIndex 0 with isNext true returns without any change.
   */
  private fun setMinimize(isNext: Boolean) {
    if (videoQuestionView.isPlaying() ||
      audioQuestionView.isPlaying() ||
      totalSubQuestion == 1 ||
      subIndex == 0
    ) {
      if (isNext || totalSubQuestion - 1 != subIndex) return
    }

    if (currentQuestion!!.sub_questions != null && !currentQuestion!!.sub_questions.isEmpty()) {
      // Reloads the media, which also stops both full players, before the minimized panel is
      // filled.
      setupMediaQuestion(currentQuestion)
      if (currentQuestion?.media != null) {
        lyGroupMediaMinimize.visibility = View.VISIBLE
        txtMediaAttemptMinimize.visibility = View.VISIBLE
        // Fills the resource pattern with the group's mediaAttemptLeft.
        txtMediaAttemptMinimize.text = MessageFormat.format(
          resources.getText(R.string.bla_chances_left).toString(),
          currentQuestion?.mediaAttemptLeft
        )
      } else {
        hideAudioMedia()
        hideVideoMedia()

        if (currentQuestion?.image_url != null && currentQuestion?.image_url!!.isNotEmpty()) {
          lyGroupMediaMinimize.visibility = View.VISIBLE
          txtMediaAttemptMinimize.visibility = View.GONE
          setupImageQuestion()
        } else {
          lyGroupMediaMinimize.visibility = View.GONE
        }
      }

      // The full panel and its video are hidden now and again 500 ms later on the main looper.
      lyGroupMedia.visibility = View.GONE
      videoQuestionView.hideVideoView()
      Handler(Looper.getMainLooper()).postDelayed(
        {
          lyGroupMedia.visibility = View.GONE
          videoQuestionView.hideVideoView()
        },
        500
      )
    } else {
      lyGroupMedia.visibility = View.GONE
      lyGroupMediaMinimize.visibility = View.GONE
    }
  }

  /**
   * Tints only backgrounds that are GradientDrawables; other drawable types keep their colors. In
   * dark theme, the Continue button, arrows and texts use black, and Continue uses white text.
   */
  private fun setThemeBrand() {
    val drawable: Drawable? = lyNavigation.background
    if (drawable is GradientDrawable) {
      drawable.setStroke(1, pelrivanSDK!!.getThemeColor())
      drawable.setColor(pelrivanSDK!!.getThemeColor())
    }

    val drawableContinue: Drawable? = btnContinue.background
    if (drawableContinue is GradientDrawable) {
      if (pelrivanSDK!!.isDarkTheme()) {
        drawableContinue.setStroke(
          1,
          ContextCompat.getColor(context, R.color.black)
        )
        drawableContinue.setColor(
          ContextCompat.getColor(context, R.color.black)
        )
      } else {
        drawableContinue.setStroke(
          1,
          pelrivanSDK!!.getThemeColor()
        )
        drawableContinue.setColor(
          pelrivanSDK!!.getThemeColor()
        )
      }
    }

    if (pelrivanSDK!!.isDarkTheme()) {
      btnPrevious.setColorFilter(ContextCompat.getColor(context, R.color.black))
      btnNext.setColorFilter(ContextCompat.getColor(context, R.color.black))
      txtQuestionNo.setTextColor(ContextCompat.getColor(context, R.color.black))
      txtTotalQuestion.setTextColor(ContextCompat.getColor(context, R.color.black))
      txtTitleQuestion.setTextColor(ContextCompat.getColor(context, R.color.black))
      txtOf.setTextColor(ContextCompat.getColor(context, R.color.black))
      btnContinue.setTextColor(ContextCompat.getColor(context, R.color.white))
      viewDivider.visibility = View.VISIBLE
    }
  }

  /**
   * In self-paced mode, the time bar is hidden and no timer is created. Otherwise a one-second
   * timer runs for duration_left seconds. For example, 90 seconds gives 90000 ms, and a tick at
   * 89500 ms left sets currentProgress to 89.
   */
  private fun setUpTimer() {
    colorChanged = false
    lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.uploading))
    if (pelrivanSDK!!.isSelfPace()) {
      lySection.visibility = View.GONE
      txtTimeLeft.visibility = View.GONE
    } else {
      lySection.visibility = View.VISIBLE
      txtTimeLeft.visibility = View.VISIBLE

      countDownTimer = object : CountDownTimer((interviewApiDao!!.duration_left * 1000).toLong(), 1000) {
        override fun onTick(l: Long) {
          currentProgress = l / 1000
          // colorChanged makes this background change happen once per timer.
          if (currentProgress <= 5 && !colorChanged) {
            lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
            colorChanged = true
          }

          // From the last second onward, all three buttons are briefly disabled on each tick, so a
          // press cannot race the onFinish submit.
          if (currentProgress <= 1) {
            KeyboardUtils.disableTemporarily(btnContinue)
            KeyboardUtils.disableTemporarily(btnNext)
            KeyboardUtils.disableTemporarily(btnPrevious)
          }

          // A true flag means destroyView has run. The timer stops itself and clears the flag
          // instead of updating the label and the stored duration.
          if (pelrivanSDK!!.isCountdown()) {
            countDownTimer?.cancel()
            pelrivanSDK?.setCountdown(false)
          } else {
            txtTimeLeft.text = TimeFormatter.formatMillis(l)
            pelrivanSDK?.updateDurationLeft(interviewApiDao, currentProgress.toInt())
          }
        }

        // Runs only while the SDK still has an interview with a code. It logs the time-out, zeroes
        // the stored duration, saves any free-text answer, submits as a timed-out forward move and
        // tells the host one second later.
        override fun onFinish() {
          if (pelrivanSDK?.getCurrentInterview() != null &&
            pelrivanSDK?.getCurrentInterview()?.interviewCode != null
          ) {
            InterviewLogCache.addLog(
              pelrivanSDK!!.getCurrentInterview().interviewCode,
              LogDao("MCQ / FTQ Test", "Question Time Out " + currentQuestion!!.id)
            )
            KeyboardUtils.disableTemporarily(btnContinue)
            KeyboardUtils.disableTemporarily(btnNext)
            KeyboardUtils.disableTemporarily(btnPrevious)

            pelrivanSDK?.updateDurationLeft(interviewApiDao, 0)

            // Free text is saved here because the time-out branch of submit never goes through
            // checkFreeTextCondition.
            if (currentQuestion?.sub_questions != null &&
              !currentQuestion!!.sub_questions.isEmpty()
            ) {
              if (currentSubQuestion?.type_child != null &&
                currentSubQuestion?.type_child == "freetext"
              ) {
                pelrivanSDK?.saveFreeTextAnswer(currentSubQuestion, questionView.getAnswer())
              }
            } else {
              if (currentQuestion?.type_child != null &&
                currentQuestion?.type_child == "freetext"
              ) {
                pelrivanSDK?.saveFreeTextAnswer(currentQuestion, questionView.getAnswer())
              }
            }

            submit(true, true)
            // Posted on this view, so onTimerDone comes one second after submit has already
            // reported onSubmitContinue.
            postDelayed({ viewListener?.onTimerDone() }, 1000)
          }
        }
      }.start()
    }
  }

  /**
   * Loads the group audio into both the full and the minimized player, using the parent question
   * rather than a sub-question. The listener is set on the full player only.
   */
  private fun setupAudioQuestion() {
    txtGroupInfo.text = context.getString(R.string.audio_for_question_bla_bla, firstSub, endSub)
    txtGroupInfoMinimize.text = context.getString(
      R.string.audio_for_question_bla_bla,
      firstSub,
      endSub
    )
    imgMediaIconMinimize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audio_icon))

    audioQuestionView.visibility = View.VISIBLE
    audioQuestionViewMinimize.visibility = View.VISIBLE

    audioQuestionView.setViewListener(object : AudioQuestionView.AudioViewListener {
      override fun onSubmitAudioAttempt(question: QuestionApiDao?) {
        viewListener?.onSubmitMediaAttempt(question)
      }

      // Stops the question's own media, so it and the group audio never play together.
      override fun onAudioPlay() {
        questionView.stopMediaPlayback()
        isGroupMediaPlaying = true
      }

      // Notifies the host, then collapses to the minimized panel, subject to the guard in
      // setMinimize.
      override fun onAudioPlayerComplete() {
        viewListener?.onPlayerComplete()
        setMinimize(true)
        isGroupMediaPlaying = false
      }
    })
    audioQuestionView.setupAudioQuestion(currentQuestion)

    audioQuestionViewMinimize.setupAudioQuestion(currentQuestion)
    audioQuestionViewMinimize.setMinimizeMode()
  }

  /**
   * Unlike setupMediaQuestion, this may leave a playing group player untouched, so moving between
   * sub-questions does not restart shared media.
   */
  private fun setupGroupMediaQuestion(question: QuestionApiDao?, isNext: Boolean) {
    if (question!!.media != null) {
      // Media takes the place of the image containers, so both are hidden.
      constraintLayout.visibility = View.GONE
      constraintLayoutMinimize.visibility = View.GONE

      if (question.mediaType == "video") {
        hideAudioMedia()

        // Reload the group media when moving forward or when the question's own media was playing
        if (isNext || isQuestionMediaPlaying) {
          setupVideoQuestion()
          isQuestionMediaPlaying = false
        } else if (!isNext && !isQuestionMediaPlaying && !isGroupMediaPlaying) {
          setupVideoQuestion()
        } else {
          // Moving back while group media is playing reloads only if the full player has stopped.
          // For example, going from sub-question 2 back to 1 during group video keeps it playing.
          if (!videoQuestionView.isPlaying()) setupVideoQuestion()
        }
      }

      if (question.mediaType == "audio") {
        hideVideoMedia()

        if (isNext || isQuestionMediaPlaying) {
          setupAudioQuestion()
          isQuestionMediaPlaying = false
        } else if (!isNext && !isQuestionMediaPlaying && !isGroupMediaPlaying) {
          setupAudioQuestion()
        } else {
          if (!audioQuestionView.isPlaying()) setupAudioQuestion()
        }
      }
    } else {
      // No media: any playback is stopped, then the image is loaded or, with no image URL, both
      // group panels are hidden.
      if (videoQuestionView.isPlaying() || audioQuestionView.isPlaying()) {
        videoQuestionView.stopPlayback()
        audioQuestionView.stopPlayback()
      }

      hideAudioMedia()
      hideVideoMedia()

      if (question.image_url != null && question.image_url!!.isNotEmpty()) {
        setupImageQuestion()
      } else {
        lyGroupMedia.visibility = View.GONE
        lyGroupMediaMinimize.visibility = View.GONE
      }
    }
  }

  /**
   * Always stops both full players and then reloads. It is used when collapsing, when showing a
   * new question and when resuming.
   */
  private fun setupMediaQuestion(question: QuestionApiDao?) {
    videoQuestionView.stopPlayback()
    audioQuestionView.stopPlayback()

    if (question!!.media != null) {
      constraintLayout.visibility = View.GONE
      constraintLayoutMinimize.visibility = View.GONE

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

      if (question.image_url != null && question.image_url!!.isNotEmpty()) {
        setupImageQuestion()
      } else {
        lyGroupMedia.visibility = View.GONE
        lyGroupMediaMinimize.visibility = View.GONE
      }
    }
  }

  /**
   * Mirror of setupAudioQuestion for video: labels, minimized icon, listener on the full player
   * only, and both players loaded with the group question.
   */
  private fun setupVideoQuestion() {
    txtGroupInfo.text = context.getString(R.string.video_for_question_bla_bla, firstSub, endSub)
    txtGroupInfoMinimize.text = context.getString(
      R.string.video_for_question_bla_bla,
      firstSub,
      endSub
    )
    imgMediaIconMinimize.setImageDrawable(
      ContextCompat.getDrawable(context, R.drawable.ic_video_icon)
    )

    videoQuestionView.visibility = View.VISIBLE
    videoQuestionViewMinimize.visibility = View.VISIBLE

    videoQuestionView.setViewListener(object : VideoQuestionView.ViewListener {
      override fun onSubmitVideoAttempt(question: QuestionApiDao?) {
        viewListener?.onSubmitMediaAttempt(question)
      }

      override fun onVideoPlay() {
        questionView.stopMediaPlayback()
        isGroupMediaPlaying = true
      }

      override fun onVideoPlayerComplete() {
        viewListener?.onPlayerComplete()
        setMinimize(true)
        isGroupMediaPlaying = false
      }
    })
    videoQuestionView.setupVideoQuestion(currentQuestion)

    videoQuestionViewMinimize.setupVideoQuestion(currentQuestion)
    videoQuestionViewMinimize.setMinimizeMode()
  }

  /**
   * Expands and starts the group media only when attempts remain and nothing is playing. The image
   * zoom check below is separate, so a question with both media and an image URL does both.
   */
  private fun showMaximizePlayer() {
    if (currentQuestion!!.mediaAttemptLeft > 0 &&
      (!videoQuestionView.isPlaying() && !audioQuestionView.isPlaying())
    ) {
      setMaximize(true)
      if (currentQuestion?.media != null &&
        currentQuestion?.mediaType == "video"
      ) {
        setupVideoQuestion()
        videoQuestionView.playVideo()
      } else if (currentQuestion?.media != null &&
        currentQuestion?.mediaType == "audio"
      ) {
        setupAudioQuestion()
        audioQuestionView.playAudio()
      }
    }

    if (currentQuestion?.image_url != null &&
      currentQuestion?.image_url!!.isNotEmpty()
    ) {
      ImageZoomActivity.LAUNCHER.start(context, currentQuestion?.image_url)
    }
  }

  /**
   * Draws a top-level question. The QuestionView listener is set again on every call, and its
   * callbacks read the fields at the time they fire.
   */
  private fun showQuestion(question: QuestionApiDao?) {
    currentQuestion = question
    questionIndex = pelrivanSDK!!.getQuestionIndex(currentQuestion!!.id)
    lyGreatSample.visibility = View.GONE
    txtTimeLeftInfo.text = context.getString(R.string.time_left)
    // Turns the zero-based index into a number capped at the total. For example, index 4 of 10
    // shows 5, and index 10 or more shows 10.
    questionIndex = if (questionIndex < totalQuestion) questionIndex + 1 else totalQuestion
    txtQuestionNo.text = questionIndex.toString()
    if (questionIndex == 1) btnPrevious.visibility = View.INVISIBLE
    else btnPrevious.visibility = View.VISIBLE
    txtTotalQuestion.text = totalQuestion.toString()

    questionView.setViewListener(object : QuestionView.ViewListener {
      override fun onShowButtonRatingScale(showButton: Boolean, multipleAnswerApiDao: MultipleAnswerApiDao) {
      }

      override fun onCounterUpdate(currentQuestion: QuestionApiDao?, counter: Int) {
        viewListener?.onCounterUpdate(currentQuestion, counter)
      }

      override fun onSubmitAttempt(question: QuestionApiDao?) {
        viewListener?.onSubmitMediaAttempt(question)
      }

      // Passing true stops and collapses only the group players, not the QuestionView media that
      // has just started.
      override fun onPlayerStart() {
        isQuestionMediaPlaying = true
        stopMediaPlayback(true)
      }

      override fun onPlayerComplete() {
        isQuestionMediaPlaying = false
      }

      // Stores the returned question in the sub-question slot for a group, otherwise in the
      // question slot, then submits with the flags QuestionView passed back.
      override fun onSubmitFreeText(questionOrSub: QuestionApiDao?, next: Boolean, timesUp: Boolean) {
        if (currentQuestion?.sub_questions != null &&
          !currentQuestion!!.sub_questions.isEmpty()
        ) {
          currentSubQuestion = questionOrSub
        } else {
          currentQuestion = questionOrSub
        }
        submit(next, timesUp)
      }

      // Has an effect only in single-question mode, where Continue turns into a Submit button.
      override fun onShowButton(showButton: Boolean) {
        if (isSingleQuestion) {
          if (showButton) {
            btnContinue.visibility = View.VISIBLE
            btnContinue.text = context.getString(R.string.submit)
          } else {
            btnContinue.visibility = View.GONE
          }
        }
      }

      // Keeps disableNextButton in step with the arrow icon. The next click handler checks the
      // flag only in forward-only mode.
      override fun onEnableNextQuestion(enable: Boolean) {
        if (enable) {
          disableNextButton = false
          btnNext.setImageResource(R.drawable.ic_arrow_right_24)
        } else {
          disableNextButton = true
          btnNext.setImageResource(R.drawable.ic_arrow_right_disable_24)
        }
      }
    })

    subQuestions = currentQuestion?.sub_questions

    // Grouped question. In single-question mode no sub-question is shown here; showing one takes a
    // separate setSubQuestion call.
    if (subQuestions != null && !subQuestions!!.isEmpty()) {
      totalSubQuestion = subQuestions!!.size
      firstSub = pelrivanSDK!!.getQuestionIndex(subQuestions!!.first()!!.id) + 1
      endSub = pelrivanSDK!!.getQuestionIndex(subQuestions!!.last()!!.id) + 1

      setupMediaQuestion(currentQuestion)
      if (isSingleQuestion) {
        btnContinue.visibility = View.VISIBLE
        lyNavigation.visibility = View.GONE
      } else {
        currentSubQuestion = pelrivanSDK!!.getCurrentSubQuestion()
        setSubQuestion(currentSubQuestion, true)
      }
    } else {
      // A plain question clears all sub-question state and is passed to QuestionView with number
      // 0.
      currentSubQuestion = null
      subQuestions = null
      lyGroupMedia.visibility = View.GONE
      lyGroupMediaMinimize.visibility = View.GONE
      questionView.setQuestion(currentQuestion, 0)
      questionView.setSingleQuestion(isSingleQuestion)
      nestedScrollView.fullScroll(View.FOCUS_UP)
    }

    if (questionIndex == 1) {
      disablePrevButton = true
      btnPrevious.setImageResource(R.drawable.ic_arrow_left_disable_24)
    } else {
      disablePrevButton = false
      btnPrevious.setImageResource(R.drawable.ic_arrow_left_24)
    }

    // In single-question mode, Continue appears here only for an answered question.
    if (isSingleQuestion) {
      if (currentQuestion!!.isAnswered()) btnContinue.visibility = View.VISIBLE
      lyNavigation.visibility = View.GONE
    } else {
      lyNavigation.visibility = View.VISIBLE
      btnContinue.visibility = View.GONE
    }

    viewListener?.onShowQuestion(currentQuestion)
    // Forward-only mode hides previous and enables next only for an already answered question. It
    // also marks QuestionView as changed, so submit reports the move to the host.
    if (pelrivanSDK!!.isForwardOnly()) {
      btnPrevious.visibility = View.INVISIBLE
      btnNext.setImageResource(R.drawable.ic_arrow_right_disable_24)
      disableNextButton = true
      if (currentQuestion!!.isAnswered()) {
        disableNextButton = false
        btnNext.setImageResource(R.drawable.ic_arrow_right_24)
        questionView.setAnyChanges(true)
      }
    }

    InterviewLogCache.addLog(
      pelrivanSDK?.getCurrentInterview()?.interviewCode,
      LogDao(Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question", "Open number $questionIndex")
    )
  }

  /**
   * Draws one sub-question, chooses the full or minimized group media by its position, and numbers
   * it from firstSub.
   */
  private fun showSubQuestion(question: QuestionApiDao?, isNext: Boolean) {
    currentSubQuestion = question

    if (isSingleQuestion) {
      if (!question!!.isAnswered()) btnContinue.visibility = View.GONE
    }

    questionIndex = pelrivanSDK!!.getQuestionIndex(question!!.id)

    // The raw SDK index is checked before the one-based conversion below, so only the very first
    // question disables previous.
    if (questionIndex == 0) {
      disablePrevButton = true
      btnPrevious.setImageResource(R.drawable.ic_arrow_left_disable_24)
    } else {
      disablePrevButton = false
      btnPrevious.setImageResource(R.drawable.ic_arrow_left_24)
    }

    // This capped value is not used for the label. submit uses it for the last-question check.
    questionIndex = if (questionIndex < totalQuestion) questionIndex + 1 else totalQuestion

    var position = 0
    // If no id matches, position stays 0 and subIndex keeps its old value. If several match, the
    // last one wins.
    for (i in 0 until subQuestions!!.size) {
      if (subQuestions!![i]?.id == currentSubQuestion?.id) {
        position = i
        subIndex = position
      }
    }

    // The first sub-question shows the full group media, and later ones show the collapsed panel.
    if (position == 0) {
      setMaximize(isNext)
      if (isSingleQuestion) btnPrevious.visibility = View.INVISIBLE
    } else {
      setMinimize(isNext)
      if (isSingleQuestion) btnPrevious.visibility = View.VISIBLE
    }

    if (totalSubQuestion == 1) {
      txtGroupInfo.visibility = View.GONE
      if (isSingleQuestion) {
        lyNavigation.visibility = View.GONE
        if (currentSubQuestion!!.isAnswered()) btnContinue.visibility = View.VISIBLE
      }
    } else {
      txtGroupInfo.visibility = View.VISIBLE
    }

    // For example, with firstSub 4 and position 2 the label shows 6, and previous is hidden only
    // when the result is 1.
    val numberQuestion: Int = firstSub + position
    txtQuestionNo.text = numberQuestion.toString()
    if (numberQuestion == 1) btnPrevious.visibility = View.INVISIBLE
    else btnPrevious.visibility = View.VISIBLE

    // In single-question mode, the total shows the group's last number rather than the question
    // count.
    if (isSingleQuestion) txtTotalQuestion.text = endSub.toString()

    questionView.setQuestion(currentSubQuestion, numberQuestion)
    questionView.hideNumber()
    nestedScrollView.fullScroll(View.FOCUS_UP)

    viewListener?.onShowQuestion(currentSubQuestion)
    // Same forward-only rule as in showQuestion, applied to the sub-question.
    if (pelrivanSDK!!.isForwardOnly()) {
      btnPrevious.visibility = View.INVISIBLE
      btnNext.setImageResource(R.drawable.ic_arrow_right_disable_24)
      disableNextButton = true
      if (currentSubQuestion!!.isAnswered()) {
        disableNextButton = false
        btnNext.setImageResource(R.drawable.ic_arrow_right_24)
        questionView.setAnyChanges(true)
      }
    }

    InterviewLogCache.addLog(
      pelrivanSDK?.getCurrentInterview()?.interviewCode,
      LogDao(Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question", "Open number $numberQuestion")
    )
  }

  /**
   * Decides where a submit goes. A time-out, changed answers and single-question mode report to
   * the host. An unchanged multi-question page moves the SDK index and redraws here.
   */
  private fun submit(isContinue: Boolean, isTimeIsOut: Boolean) {
    if (isSingleQuestion) {
      // Single-question mode reloads from the SDK only when no question is held. The other mode
      // always reloads.
      if (pelrivanSDK!!.getCurrentQuestion() != null && currentQuestion == null) {
        currentQuestion = pelrivanSDK?.getCurrentQuestion() ?: null
      }
    } else {
      currentQuestion = pelrivanSDK?.getCurrentQuestion() ?: null
    }

    if (isTimeIsOut) {
      stopMediaPlayback(false)
      // A time-out always reports as a forward move, even when it came from the previous button.
      viewListener?.onSubmitContinue(currentQuestion, currentSubQuestion, true, true)
    } else if (questionView.isAnyChanges()) {
      // Marks the last question when the one-based number equals the total, for example 10 of 10.
      if (totalQuestion == questionIndex) {
        pelrivanSDK?.setLastQuestion(true)
      }
      viewListener?.onSubmitContinue(currentQuestion, currentSubQuestion, isContinue, false)
    } else if (isSingleQuestion) {
      viewListener?.onSubmitContinue(currentQuestion, currentSubQuestion, isContinue, false)
    } else {
      if (isContinue) {
        // The index is increased once, and once more when the SDK reports no next question. The
        // screen then either moves on or, at the end, reports the last question to the host.
        pelrivanSDK?.increaseQuestionIndex()

        if (pelrivanSDK!!.hasNextQuestion()) {
          showNextQuestion()
        } else {
          pelrivanSDK?.increaseQuestionIndex()

          // For example, with 10 questions, questionIndex 9 still shows the next question, while
          // 10 marks the last one and reports to the host.
          if (questionIndex <= totalQuestion - 1) {
            showNextQuestion()
          } else {
            if (totalQuestion == questionIndex) {
              pelrivanSDK?.setLastQuestion(true)
            }
            viewListener?.onSubmitContinue(currentQuestion, currentSubQuestion, true, false)
          }
        }
      } else {
        // Moving back steps the sub-question index inside a group and the question index
        // otherwise.
        if (currentQuestion!!.sub_questions != null &&
          !currentQuestion!!.sub_questions.isEmpty()
        ) {
          pelrivanSDK?.decreaseSubQuestionIndex()
        } else {
          pelrivanSDK?.decreaseQuestionIndex()
        }
        showPrevQuestion()
      }
    }
  }

  /**
   * Free-text questions go through QuestionView first, and all others submit directly. The second
   * flag is the time-running-out value from the buttons.
   */
  private fun submitAnswer(isContinue: Boolean, isMediaAttemptNotEnough: Boolean) {
    if (currentQuestion?.sub_questions != null &&
      !currentQuestion!!.sub_questions.isEmpty()
    ) {
      if (currentSubQuestion?.type_child != null &&
        currentSubQuestion?.type_child == "freetext"
      ) {
        checkFreeTextCondition(currentSubQuestion, isContinue, isMediaAttemptNotEnough)
      } else {
        submit(isContinue, isMediaAttemptNotEnough)
      }
    } else {
      if (currentQuestion?.type_child != null &&
        currentQuestion?.type_child == "freetext"
      ) {
        checkFreeTextCondition(currentQuestion, isContinue, isMediaAttemptNotEnough)
      } else {
        submit(isContinue, isMediaAttemptNotEnough)
      }
    }
  }

  /**
   * Stopping the timer leaves the SDK countdown flag true, and a new view sets it to false again
   * in init.
   */
  fun destroyView() {
    if (countDownTimer != null) {
      countDownTimer!!.cancel()
      pelrivanSDK?.setCountdown(true)
    }

    if (questionView != null) {
      questionView.destroyView()
    }
  }

  /**
   * Returns the question held in currentQuestion, which submit may have reloaded from the SDK.
   */
  val question: QuestionApiDao?
    get() = currentQuestion

  /**
   * Reloads the group media, which stops both full players, before QuestionView resumes its own
   * playback.
   */
  fun resumeMediaPlayback() {
    setupMediaQuestion(currentQuestion)

    if (questionView != null) {
      questionView.resumeMediaPlayback()
    }
  }

  /**
   * Entry point for the host to draw a top-level question.
   */
  fun setQuestion(question: QuestionApiDao?) {
    this.currentQuestion = question

    showQuestion(currentQuestion)
  }

  /**
   * Entry point for drawing a sub-question. isNext decides how the group media reacts.
   */
  fun setSubQuestion(subQuestion: QuestionApiDao?, isNext: Boolean) {
    this.currentSubQuestion = subQuestion

    showSubQuestion(currentSubQuestion, isNext)
  }

  fun setViewListener(viewListener: ViewListener?) {
    this.viewListener = viewListener
  }

  /**
   * Picasso keeps only a weak reference to a Target, so this set holds each pending target until
   * one of its callbacks clears the set.
   */
  val targets: MutableSet<Target> = HashSet()
  
  /**
   * Loads the question image into the given container and sizes the frame to match the image's
   * shape. When the URL is null or empty, the container is hidden instead. Tapping the image opens
   * it in ImageZoomActivity.
   */
  fun setupImageQuestion(
    currentQuestion: QuestionApiDao?, constraintLayout: ConstraintLayout?,
    frame: RelativeLayout?, imgQuestion: AppCompatImageView?,
    progressImage: SpinKitView?
  ) {
    imgQuestion?.tag = null
    if (currentQuestion?.image_url != null && currentQuestion.image_url!!.isNotEmpty()) {
      constraintLayout?.visibility = View.VISIBLE
      val target: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
          targets.clear()
          if (bitmap != null) {
            val width = bitmap.width
            val height = bitmap.height

            // Square and tall images get a 1:1 frame with the image at full height and wrapped
            // width. Wide ones get the image's own ratio, for example 1600x900 gives "1600:900",
            // with full width and wrapped height.
            isPortrait = height >= width
            if (isPortrait) {
              val constraintSet = ConstraintSet()
              constraintSet.clone(constraintLayout)
              constraintSet.setDimensionRatio(frame!!.id, "1:1")
              constraintSet.applyTo(constraintLayout)

              val params: RelativeLayout.LayoutParams = imgQuestion?.layoutParams as RelativeLayout.LayoutParams
              params.height = -1
              params.width = -2
              imgQuestion!!.layoutParams = params
            } else {
              val constraintSet = ConstraintSet()
              constraintSet.clone(constraintLayout)
              constraintSet.setDimensionRatio(frame!!.id, width.toString() + ":" + height)
              constraintSet.applyTo(constraintLayout)

              val params: RelativeLayout.LayoutParams = imgQuestion?.layoutParams as RelativeLayout.LayoutParams
              params.height = -2
              params.width = -1
              imgQuestion!!.layoutParams = params
            }

            // Switches both group labels to the image text and hides the minimized media icon.
            txtGroupInfo.text = context.getString(
              R.string.image_for_question_bla_bla, firstSub,
              endSub
            )
            txtGroupInfoMinimize.text = context.getString(
              R.string.image_for_question_bla_bla, firstSub,
              endSub
            )
            imgMediaIconMinimize.visibility = View.GONE

            imgQuestion!!.setImageBitmap(bitmap)
            progressImage?.visibility = View.GONE
          } else {
            // A null bitmap or a failed load hides the progress wheel and ends the load.
            progressImage?.visibility = View.GONE
          }
        }

        // Ends the load by logging the failure and hiding the progress wheel.
        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
          targets.clear()
          ErrorLogger.d("Failed load image Question %s", e.message)
          progressImage?.visibility = View.GONE
        }

        // Shows the placeholder and the progress wheel while the image loads.
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
          imgQuestion?.setImageDrawable(placeHolderDrawable)
          progressImage?.visibility = View.VISIBLE
        }
      }
      targets.add(target)
      // The tag also refers to the target while the image is loading.
      imgQuestion?.tag = target

      Picasso.get()
        .load(currentQuestion.image_url).into(target)

      imgQuestion?.setOnClickListener {
        ImageZoomActivity.LAUNCHER
          .start(context, currentQuestion.image_url)
      }
    } else {
      constraintLayout?.visibility = View.GONE
    }
  }

  /**
   * Loads the same image into the full and the minimized container, so both panels show it.
   */
  private fun setupImageQuestion() {
    setupImageQuestion(
      currentQuestion, constraintLayout, frame,
      imgQuestion, progressImage
    )

    setupImageQuestion(
      currentQuestion, constraintLayoutMinimize, frameMinimize,
      imgQuestionMinimize, progressImageMinimize
    )
  }

  /**
   * Forward path after submit has increased the SDK index.
   */
  fun showNextQuestion() {
    checkNextOrPrevQuestion(true)
  }

  /**
   * Backward path after submit has decreased the question or sub-question index.
   */
  fun showPrevQuestion() {
    checkNextOrPrevQuestion(false)
  }

  /**
   * Stops the group players and collapses the panel. The QuestionView media is stopped only when
   * the call did not come from its own player start, and only while a question is held.
   */
  fun stopMediaPlayback(fromSubPlayer: Boolean) {
    videoQuestionView.stopPlayback()
    audioQuestionView.stopPlayback()
    setMinimize(true)

    if (!fromSubPlayer && currentQuestion != null) {
      questionView.stopMediaPlayback()
    }
  }

  /**
   * In multi-question mode, the navigation row is hidden while the keyboard is shown. The event is
   * always passed on to QuestionView.
   */
  fun updateKeyboardEvent(show: Boolean) {
    if (!isSingleQuestion) {
      if (show) lyNavigation.visibility = View.GONE
      else lyNavigation.visibility = View.VISIBLE
    }

    questionView.updateKeyboardEvent(show)
  }

  fun setSampleQuestionListener(sampleQuestionListener: SampleQuestionListener?) {
  }
}
