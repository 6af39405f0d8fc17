/*
 * Drives one timed section screen of multiple-choice and free-text questions. It reads the current
 * section, question and sub-question from an AstrntSdk instance, shows them through the embedded
 * QuestionView, and shows any shared group media (video, audio or image) above them in a full or a
 * minimized panel. Navigation taps funnel into submitAnswer, which either lets QuestionView check
 * a free-text answer first or calls submit directly; the countdown's finish calls submit itself.
 * submit then reports to the host through ViewListener.onSubmitContinue or moves locally with
 * showNextQuestion/showPrevQuestion, which redraw from the SDK's current position. Fields such as
 * currentQuestion, currentSubQuestion, questionIndex, firstSub/endSub and the two media-playing
 * flags are shared across these paths, and showQuestion reads isSingleQuestion and the listener,
 * so the host sets those before assigning question.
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
import android.view.ViewGroup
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
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.github.ybq.android.spinkit.SpinKitView
import com.orhanobut.hawk.Hawk
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.interview.data.InterviewLogCache
import app.util.KeyboardUtils
import app.util.TimeFormatter
import sdk.AstrntSdk
import io.realm.RealmList
import java.text.MessageFormat
import java.util.HashSet
import logging.ErrorLogger

class SectionMcqQuestionView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Created in init. Every read of section, question, index, theme and pacing mode goes through
   * it, so it must exist before setUpTimer or any show method runs.
   */
  private lateinit var pelrivanSDK: AstrntSdk
  /**
   * Top-level question on screen. For a grouped question this is the parent: its sub_questions
   * hold the answerable items, and the group media panel is built from it.
   */
  private var currentQuestion: QuestionApiDao? = null
  /**
   * Children of currentQuestion. showQuestion sets it to null when there are none, so readers must
   * handle both null and an empty list.
   */
  private var subQuestions: RealmList<QuestionApiDao>? = RealmList()
  /**
   * Item of a group now shown in QuestionView. It is null when the current question has no
   * sub-questions, and it is passed with currentQuestion to onSubmitContinue.
   */
  private var currentSubQuestion: QuestionApiDao? = null
  private var currentSection: SectionApiDao? = null
  /**
   * totalSection and totalQuestion are read from the SDK once in init and never refreshed.
   * totalQuestion is the upper bound for the 1-based questionIndex.
   */
  private var totalSection = 0
  private var totalQuestion = 0
  private var totalSubQuestion = 0
  /**
   * 0-based position of currentSubQuestion inside subQuestions. setMinimize uses it to tell the
   * first and the last item of a group apart.
   */
  private var subIndex = 0
  /**
   * Holds the SDK's 0-based index only briefly. After showQuestion or showSubQuestion it is the
   * 1-based number clamped to totalQuestion, and submit compares it with totalQuestion to detect
   * the last question.
   */
  private var questionIndex = 0
  /**
   * While true, taps on btnPrevious are still logged but submit nothing. The show methods set it
   * from the question's position.
   */
  private var disablePrevButton = true
  /**
   * Note the polarity. btnContinue submits only while this is true, which enableButtonContinue
   * sets. In forward-only mode btnNext submits only while it is false, which
   * onEnableNextQuestion(true) or an already answered question sets.
   */
  private var disableNextButton = true
  /**
   * Stays null in self-paced mode, so destroyView only cancels a timer that was started.
   */
  private var countDownTimer: CountDownTimer? = null
  /**
   * 1-based overall numbers of the group's first and last item, used in the media captions and to
   * number sub-questions. Example: items at SDK indexes 4..6 give firstSub 5 and endSub 7.
   */
  private var firstSub = 0
  private var endSub = 0

  /**
   * Set by the most recently loaded bitmap: true when its height >= its width, so square images
   * count as portrait.
   */
  private var isPortrait = false
  /**
   * Whole seconds left in the section as of the last tick. It starts at 0. The button handlers
   * treat a value <= 5 as almost out of time unless the section is self-paced.
   */
  var currentProgress = 0L

  private var viewListener: ViewListener? = null
  /**
   * When true, a single Continue button replaces the previous/next bar, and submit hands off to
   * the host instead of navigating locally.
   */
  var isSingleQuestion = false

  /**
   * Every view below is looked up lazily in view_section_mcq_view, which init inflates into this
   * layout. None may be touched before that inflation.
   */
  private val nestedScrollView by lazy { findViewById<NestedScrollView>(R.id.nested_scroll) }
  private val lySection by lazy { findViewById<LinearLayout>(R.id.ly_section) }
  private val lySectionTime by lazy { findViewById<LinearLayout>(R.id.ly_section_time) }
  private val txtSectionNo by lazy { findViewById<TextView>(R.id.txt_section_no) }
  private val txtTotalSection by lazy { findViewById<TextView>(R.id.txt_total_section) }
  private val txtTimeLeft by lazy { findViewById<TextView>(R.id.txt_time_left) }

  private val txtTitleQuestion by lazy { findViewById<TextView>(R.id.txt_title_question) }
  private val txtOf by lazy { findViewById<TextView>(R.id.txt_of) }
  private val btnPrevious by lazy { findViewById<AppCompatImageView>(R.id.btn_previous) }
  private val txtQuestionNo by lazy { findViewById<TextView>(R.id.txt_question_no) }
  private val txtTotalQuestion by lazy { findViewById<TextView>(R.id.txt_total_question) }
  private val btnNext by lazy { findViewById<AppCompatImageView>(R.id.btn_next) }
  private val btnContinue by lazy { findViewById<AppCompatButton>(R.id.btn_continue) }
  private val lyNavigation by lazy { findViewById<LinearLayout>(R.id.ly_navigation) }
  private val questionView by lazy { findViewById<QuestionView>(R.id.question_view) }

  /**
   * Full-size group media panel: a caption, the video and audio players, and an image inside
   * constraintLayout/frame whose aspect ratio is set once the bitmap loads.
   */
  private val lyGroupMedia by lazy { findViewById<LinearLayout>(R.id.ly_group_media) }
  private val txtGroupInfo by lazy { findViewById<TextView>(R.id.txt_group_info) }
  private val videoQuestionView by lazy { findViewById<VideoQuestionView>(R.id.video_question_view) }
  private val audioQuestionView by lazy { findViewById<AudioQuestionView>(R.id.audio_question_view) }
  private val constraintLayout by lazy { findViewById<ConstraintLayout>(R.id.constraintImg) }
  private val frame by lazy { findViewById<RelativeLayout>(R.id.frame) }
  private val imgQuestion by lazy { findViewById<AppCompatImageView>(R.id.img_view) }
  private val progressImage by lazy { findViewById<SpinKitView>(R.id.progressWheel) }

  /**
   * Minimized counterpart of the group panel, shown while later items of a group are answered.
   * Tapping it calls showMaximizePlayer.
   */
  private val lyGroupMediaMinimize by lazy { findViewById<LinearLayout>(R.id.ly_group_media_minimize) }
  private val txtGroupInfoMinimize by lazy { findViewById<TextView>(R.id.txt_group_info_minimize) }
  private val imgMediaIconMinimize by lazy { findViewById<AppCompatImageView>(R.id.img_media_icon_minimize) }
  private val txtMediaAttemptMinimize by lazy { findViewById<TextView>(R.id.txt_media_attempt_minimize) }
  private val videoQuestionViewMinimize by lazy { findViewById<VideoQuestionView>(R.id.video_question_view_minimize) }
  private val audioQuestionViewMinimize by lazy { findViewById<AudioQuestionView>(R.id.audio_question_view_minimize) }
  private val constraintLayoutMinimize by lazy { findViewById<ConstraintLayout>(R.id.constraintImgMinimize) }
  private val frameMinimize by lazy { findViewById<RelativeLayout>(R.id.frame_minimize) }
  private val imgQuestionMinimize by lazy { findViewById<AppCompatImageView>(R.id.img_view_minimize) }
  private val progressImageMinimize by lazy { findViewById<SpinKitView>(R.id.progressWheelMinimize) }
  private val viewDivider by lazy { findViewById<View>(R.id.view) }

  /**
   * Makes the section bar switch to the warning colour only once per timer, on the first tick at
   * or below 5 seconds.
   */
  private var colorChanged: Boolean = false

  /**
   * isQuestionMediaPlaying tracks media inside QuestionView (onPlayerStart/onPlayerComplete).
   * isGroupMediaPlaying tracks the group video/audio. setupGroupMediaQuestion reads both to decide
   * whether a group player that may be mid-playback is rebuilt.
   */
  private var isQuestionMediaPlaying: Boolean = false
  private var isGroupMediaPlaying: Boolean = false

  /**
   * Keeps strong references to pending Picasso targets, because Picasso holds a Target only
   * weakly. Both the failed and the loaded callbacks clear the whole set.
   */
  val targets: MutableSet<Target> = HashSet()

  /**
   * Captured on first use. Each is recoloured only when it is a GradientDrawable.
   */
  private val backgroundDrawable: Drawable? by lazy { lyNavigation.background }
  private val backgroundDrawableContinue: Drawable? by lazy { btnContinue.background }

  var question: QuestionApiDao?
    get() = currentQuestion
    set(question) {
      // Stores the question and redraws the whole screen through showQuestion. Assigning null
      // throws at the !!.
      currentQuestion = question!!
      showQuestion(question)
    }

  init {
    // The property initializers above have already run, but the lazy views resolve only on first
    // access, which happens after init has inflated the layout.
    init(context)
  }

  /**
   * Hands the free-text check to QuestionView. For free text, this class's own submit runs from
   * the onSubmitFreeText callback registered in showQuestion, with the same isNext and isTimerDone
   * flags.
   */
  private fun checkFreeTextCondition(question: QuestionApiDao?, isNext: Boolean, isTimerDone: Boolean) {
    questionView?.let {
      it.checkFreeTextCondition(question!!, isNext, isTimerDone)
    }
  }

  /**
   * Does not move the SDK. It re-reads the SDK's current question and branches. A plain question
   * is redrawn through the question setter and the group players are reset. For a group, the
   * sub-question range is recomputed and the SDK's current sub-question is shown without redrawing
   * the header through showQuestion, with next passed on so the panel can choose maximize or
   * minimize.
   */
  private fun checkNextOrPrevQuestion(next: Boolean) {
    currentQuestion = pelrivanSDK.getCurrentQuestion()
    subQuestions = currentQuestion?.sub_questions
    subQuestions?.let {
      if (it.isEmpty()) {
        lyGroupMedia.visibility = GONE
        lyGroupMediaMinimize.visibility = GONE
        question = currentQuestion
        videoQuestionView.hideVideoView()
        videoQuestionView.resetState()
        audioQuestionView.resetState()
      } else {
        currentSubQuestion = pelrivanSDK.getCurrentSubQuestion()
        totalSubQuestion = it.size
        firstSub = pelrivanSDK.getQuestionIndex(it.first()!!.id) + 1
        endSub = pelrivanSDK.getQuestionIndex(it.last()!!.id) + 1
        setSubQuestion(currentSubQuestion, next)
      }
    } ?: also {
      lyGroupMedia.visibility = GONE
      lyGroupMediaMinimize.visibility = GONE
      question = currentQuestion
      videoQuestionView.hideVideoView()
      videoQuestionView.resetState()
      audioQuestionView.resetState()
    }
  }

  /**
   * Continue looks grey here but disableNextButton becomes false, which is the value that makes
   * btnContinue's handler ignore taps.
   */
  private fun disableButtonContinue() {
    btnContinue.setBackgroundResource(R.drawable.btn_primary_disabled_gray)
    btnContinue.setTextColor(ContextCompat.getColor(context, R.color.white))
    disableNextButton = false
  }

  /**
   * Primary look, and disableNextButton becomes true, which lets btnContinue's handler submit.
   */
  private fun enableButtonContinue() {
    btnContinue.setBackgroundResource(R.drawable.btn_primary)
    btnContinue.setTextColor(ContextCompat.getColor(context, R.color.white))
    disableNextButton = true
  }

  private fun hideAudioMedia() {
    audioQuestionView.visibility = GONE
    audioQuestionViewMinimize.visibility = GONE
  }

  /**
   * Hides both group video players, full and minimized, together with their video surfaces.
   */
  private fun hideVideoMedia() {
    videoQuestionView.visibility = GONE
    videoQuestionView.hideVideoView()
    videoQuestionViewMinimize.visibility = GONE
    videoQuestionViewMinimize.hideVideoView()
  }

  /**
   * Order matters. The layout is inflated before any view is touched, the SDK is created before
   * anything reads it, and currentSection is read before setUpTimer builds a countdown from its
   * duration.
   */
  private fun init(context: Context) {
    orientation = VERTICAL
    LayoutInflater.from(context).inflate(R.layout.view_section_mcq_view, this)
    pelrivanSDK = AstrntSdk()

    currentSection = pelrivanSDK.getCurrentSection()
    totalSection = pelrivanSDK.getTotalSections()
    totalQuestion = pelrivanSDK.getTotalQuestions()
    currentQuestion = pelrivanSDK.getCurrentQuestion()

    (backgroundDrawable as? GradientDrawable)?.let {
      val color: Int = pelrivanSDK.getThemeColor()
      it.setStroke(1, color)
      it.setColor(color)
    }

    setUpTimer()
  }

  /**
   * Used for the first item of a group. The full panel becomes visible only when the group has
   * media or a non-empty image_url. The minimized panel is always hidden, and its video surface is
   * hidden now and again 300 ms later on the main looper.
   */
  private fun setMaximize(isNext: Boolean) {
    if (currentQuestion?.sub_questions != null && !currentQuestion!!.sub_questions.isEmpty()) {
      setupGroupMediaQuestion(currentQuestion, isNext)
      if (currentQuestion?.media != null) {
        lyGroupMedia.setVisibility(View.VISIBLE)
      } else {
        hideAudioMedia()
        hideVideoMedia()
        if (currentQuestion?.image_url != null && currentQuestion?.image_url!!.isNotEmpty()) {
          lyGroupMedia.setVisibility(View.VISIBLE)
          setupImageQuestion()
        } else {
          lyGroupMedia.setVisibility(View.GONE)
        }
      }
    } else {
      lyGroupMedia.setVisibility(View.GONE)
    }
    lyGroupMediaMinimize.setVisibility(View.GONE)
    videoQuestionViewMinimize.hideVideoView()
    Handler(Looper.getMainLooper()).postDelayed({ videoQuestionViewMinimize.hideVideoView() }, 300)
  }

  private fun setMinimize(isNext: Boolean) {
    // Stays maximized while group media plays, for a one-item group, or on the first item, except
    // when moving backward onto the last item. Example: video playing, isNext false,
    // totalSubQuestion 3. With subIndex 2, 3-1 == 2, so the panel minimizes; with subIndex 1 it
    // returns.
    val isVideo = videoQuestionView.isPlaying()

    if (isVideo || audioQuestionView.isPlaying() || totalSubQuestion == 1 || subIndex == 0) {
      if (isNext) {
        return
      }
      if (totalSubQuestion - 1 != subIndex) {
        return
      }
    }

    // A plain question has no group panel, so both panels are hidden.
    if (currentQuestion?.sub_questions == null || currentQuestion!!.sub_questions.isEmpty()) {
      lyGroupMedia.setVisibility(View.GONE)
      lyGroupMediaMinimize.setVisibility(View.GONE)
      return
    }

    // setupMediaQuestion stops any group playback first and then rebuilds the players for the
    // minimized strip.
    setupMediaQuestion(currentQuestion)
    val handler = Handler(Looper.getMainLooper())

    // For a media group the strip shows the attempts left. bla_chances_left is a MessageFormat
    // pattern filled with mediaAttemptLeft.
    if (currentQuestion?.media != null) {
      lyGroupMediaMinimize.setVisibility(View.VISIBLE)
      txtMediaAttemptMinimize.setVisibility(View.VISIBLE)
      var string = resources.getText(R.string.bla_chances_left).toString()
      string = MessageFormat.format(string, currentQuestion?.mediaAttemptLeft)
      txtMediaAttemptMinimize.setText(string)
    } else {
      hideAudioMedia()
      hideVideoMedia()
      if (currentQuestion?.image_url != null && currentQuestion?.image_url!!.isNotEmpty()) {
        lyGroupMediaMinimize.setVisibility(View.VISIBLE)
        txtMediaAttemptMinimize.setVisibility(View.GONE)
        setupImageQuestion()
      } else {
        lyGroupMediaMinimize.setVisibility(View.GONE)
      }
    }

    // The full panel and its video surface are hidden now and again after 500 ms.
    lyGroupMedia.setVisibility(View.GONE)
    videoQuestionView.hideVideoView()
    handler.postDelayed({
      lyGroupMedia.setVisibility(View.GONE)
      videoQuestionView.hideVideoView()
    }, 500)
  }

  /**
   * Applies the SDK theme colour to the nav bar and the Continue background. In dark theme the
   * Continue background, arrows and texts turn black and the divider is shown. Nothing here
   * switches them back; the only call is from setUpTimer.
   */
  private fun setThemeBrand() {
    (backgroundDrawable as? GradientDrawable)?.let {
      val color: Int = pelrivanSDK.getThemeColor()
      it.setStroke(1, color)
      it.setColor(color)
    }

    (backgroundDrawableContinue as? GradientDrawable)?.let {
      pelrivanSDK.let { sdk ->
        if (sdk.isDarkTheme()) {
          it.setStroke(1, ContextCompat.getColor(context, R.color.black))
          it.setColor(ContextCompat.getColor(context, R.color.black))
        } else {
          val color: Int = sdk.getThemeColor()
          it.setStroke(1, color)
          it.setColor(color)
        }
      }
    }
    if (pelrivanSDK.isDarkTheme()) {
      btnPrevious.setColorFilter(ContextCompat.getColor(context, R.color.black))
      btnNext.setColorFilter(ContextCompat.getColor(context, R.color.black))
      txtQuestionNo.setTextColor(ContextCompat.getColor(context, R.color.black))
      txtTotalQuestion.setTextColor(ContextCompat.getColor(context, R.color.black))
      txtTitleQuestion.setTextColor(ContextCompat.getColor(context, R.color.black))
      txtOf.setTextColor(ContextCompat.getColor(context, R.color.black))
      btnContinue.setTextColor(ContextCompat.getColor(context, R.color.black))
      viewDivider.visibility = VISIBLE
    }
  }

  /**
   * Resets the warning flag and bar colour. In timed mode it starts a countdown over the section
   * duration with one-second ticks. It also wires the three navigation buttons and the minimized
   * strip, and applies the theme. Called once from init.
   */
  private fun setUpTimer() {
    colorChanged = false
    lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.uploading))
    if (pelrivanSDK.isSelfPace()) {
      lySectionTime.visibility = GONE
      txtTimeLeft.visibility = GONE
    } else {
      lySectionTime.visibility = VISIBLE
      txtTimeLeft.visibility = VISIBLE
      // duration is in seconds, e.g. 90 gives a 90000 ms countdown. currentSection is dereferenced
      // with !!, so a timed section must exist when the view is created.
      countDownTimer = object : CountDownTimer(currentSection!!.duration * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
          // Integer division: 5999 ms reads as 5, so the warning colour appears with just under
          // six seconds left. The buttons are blocked from the tick that reads 1, under two
          // seconds.
          currentProgress = millisUntilFinished / 1000
          if (currentProgress <= 5 && !colorChanged) {
            lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
            colorChanged = true
          }
          if (currentProgress <= 1) {
            KeyboardUtils.disableTemporarily(btnContinue)
            KeyboardUtils.disableTemporarily(btnNext)
            KeyboardUtils.disableTemporarily(btnPrevious)
          }
          txtTimeLeft.setText(TimeFormatter.formatMillis(millisUntilFinished))
          // The SDK's stored time left is updated on every tick with the truncated seconds.
          pelrivanSDK.updateSectionTimeLeft(currentSection, currentProgress.toInt())
        }

        // On time-out: log, block the buttons, zero the stored time, and save any free-text answer
        // on screen (the sub-question's in a group, otherwise the question's). It then calls
        // submit with isTimerDone, which stops all media and reports timesUp to the host.
        // onTimerDone follows one second later through this view's handler.
        override fun onFinish() {
          val interviewCode = pelrivanSDK.sessionPrefs().interviewCode
          // The log label is read from the Hawk key audio_name, with a fixed text when it is
          // absent. Every log in this class uses the same lookup.
          val question = Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question"
          val log = LogDao(question, "Section Finish Time Out, id = ${currentSection!!.id}")
          InterviewLogCache.addLog(interviewCode, log)
          KeyboardUtils.disableTemporarily(btnContinue)
          KeyboardUtils.disableTemporarily(btnNext)
          KeyboardUtils.disableTemporarily(btnPrevious)
          pelrivanSDK.updateSectionTimeLeft(currentSection, 0)
          if (currentQuestion?.sub_questions != null && !currentQuestion!!.sub_questions.isEmpty()) {
            if (currentSubQuestion?.type_child != null && currentSubQuestion?.type_child == "freetext") {
              pelrivanSDK.saveFreeTextAnswer(currentSubQuestion, questionView?.getAnswer())
            }
          } else if (currentQuestion?.type_child != null && currentQuestion?.type_child == "freetext") {
            pelrivanSDK.saveFreeTextAnswer(currentQuestion, questionView?.getAnswer())
          }
          submit(true, true)
          postDelayed({ viewListener?.onTimerDone() }, 1000)
        }
      }.start()
    }

    // The tap is logged and the button briefly disabled even when previous is blocked, because the
    // disablePrevButton check comes after.
    btnPrevious.setOnClickListener {
      KeyboardUtils.disableTemporarily(btnPrevious)
      val interviewCode = pelrivanSDK.getInterviewCode()
      val question = Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question"
      val log = LogDao(question, "Click Prev Question")
      InterviewLogCache.addLog(interviewCode, log)
      var isTimeProgressAlmostEnd = currentProgress <= 5
      if (pelrivanSDK.isSelfPace()) {
        isTimeProgressAlmostEnd = false
      }
      if (disablePrevButton) {
        return@setOnClickListener
      }

      submitAnswer(false, isTimeProgressAlmostEnd)
    }

    btnNext.setOnClickListener {
      KeyboardUtils.disableTemporarily(btnNext)
      val interviewCode = pelrivanSDK.getInterviewCode()
      val question = Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question"
      val log = LogDao(question, "Click Next Question")
      InterviewLogCache.addLog(interviewCode, log)

      var isTimeProgressAlmostEnd = currentProgress <= 5
      if (pelrivanSDK.isSelfPace()) {
        isTimeProgressAlmostEnd = false
      }
      // In forward-only mode Next submits only while disableNextButton is false, and then calls
      // setClearSelected(true). Otherwise every tap submits.
      if (pelrivanSDK.isForwardOnly()) {
        if (!disableNextButton) {
          submitAnswer(true, isTimeProgressAlmostEnd)
          pelrivanSDK.setClearSelected(true)
        }
      } else {
        submitAnswer(true, isTimeProgressAlmostEnd)
      }
    }

    // Continue is the single-question control. It submits only while disableNextButton is true,
    // and it logs the tap only in single-question mode.
    btnContinue.setOnClickListener {
      var isTimeProgressAlmostEnd = currentProgress <= 5
      if (pelrivanSDK.isSelfPace()) {
        isTimeProgressAlmostEnd = false
      }
      if (disableNextButton) {
        if (isSingleQuestion) {
          val question = Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question"
          val log = LogDao(question, "Tap submit button")
          InterviewLogCache.addLog(pelrivanSDK.getInterviewCode(), log)
        }
        submitAnswer(true, isTimeProgressAlmostEnd)
      }
    }
    // Tapping the minimized strip reopens the full player or, for an image, the zoom screen.
    lyGroupMediaMinimize.setOnClickListener { showMaximizePlayer() }
    setThemeBrand()
  }

  /**
   * Fills both captions with the firstSub..endSub range, switches the minimized icon to audio, and
   * shows both audio players. Only the full player gets the listener. Its completion minimizes the
   * panel, and its start stops QuestionView's media so only one source plays.
   */
  private fun setupAudioQuestion() {
    txtGroupInfo.text = context.getString(R.string.audio_for_question_bla_bla, firstSub, endSub)
    txtGroupInfoMinimize.text = context.getString(R.string.audio_for_question_bla_bla, firstSub, endSub)
    imgMediaIconMinimize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_music_icon_24))
    audioQuestionView.visibility = VISIBLE
    audioQuestionViewMinimize.visibility = VISIBLE

    audioQuestionView.setViewListener(object : AudioQuestionView.AudioViewListener {
      override fun onAudioPlayerComplete() {
        viewListener?.onPlayerComplete()
        setMinimize(true)
        isGroupMediaPlaying = false
      }

      override fun onAudioPlay() {
        isGroupMediaPlaying = true
        questionView?.stopMediaPlayback()
      }

      override fun onSubmitAudioAttempt(question: QuestionApiDao?) {
        viewListener?.onSubmitMediaAttempt(question)
      }
    })
    audioQuestionView.setupAudioQuestion(currentQuestion)
    audioQuestionViewMinimize.setupAudioQuestion(currentQuestion)
    audioQuestionViewMinimize.setMinimizeMode()
  }

  /**
   * Rebuilds a group player only when that cannot cut off running group playback. Video is rebuilt
   * unless group media is flagged as playing and the full video player is playing; audio is
   * rebuilt unless the full audio player is playing. A forward move or active QuestionView media
   * always rebuilds and clears isQuestionMediaPlaying. Without media, any group playback is
   * stopped and an image is shown or the panels hidden.
   */
  private fun setupGroupMediaQuestion(question: QuestionApiDao?, isNext: Boolean) {
    if (question?.media != null) {
      constraintLayout.visibility = GONE
      constraintLayoutMinimize.visibility = GONE
      if (question.mediaType == "video") {
        hideAudioMedia()
        if (isNext || isQuestionMediaPlaying) {
          setupVideoQuestion()
          isQuestionMediaPlaying = false
        } else if (!isGroupMediaPlaying) {
          setupVideoQuestion()
        } else if (!videoQuestionView.isPlaying()) {
          setupVideoQuestion()
        }
      }
      if (question.mediaType == "audio") {
        hideVideoMedia()
        if (isNext || isQuestionMediaPlaying) {
          setupAudioQuestion()
          isQuestionMediaPlaying = false
        } else if (!audioQuestionView.isPlaying()) {
          setupAudioQuestion()
        }
      }
    } else {
      if (videoQuestionView.isPlaying() || audioQuestionView.isPlaying()) {
        videoQuestionView.stopPlayback()
        audioQuestionView.stopPlayback()
      }
      hideAudioMedia()
      hideVideoMedia()
      if (question?.image_url != null && question.image_url!!.isNotEmpty()) {
        setupImageQuestion()
      } else {
        lyGroupMedia.visibility = GONE
        lyGroupMediaMinimize.setVisibility(View.GONE)
      }
    }
  }

  /**
   * Unlike setupGroupMediaQuestion, this always stops group playback and rebuilds. A media value
   * whose mediaType is neither video nor audio hides the image areas but builds no player.
   */
  private fun setupMediaQuestion(question: QuestionApiDao?) {
    videoQuestionView.stopPlayback()
    audioQuestionView.stopPlayback()

    if (question?.media != null) {
      constraintLayout.setVisibility(View.GONE)
      constraintLayoutMinimize.setVisibility(View.GONE)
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
      if (question?.image_url != null && question.image_url!!.isNotEmpty()) {
        setupImageQuestion()
      } else {
        lyGroupMedia.setVisibility(View.GONE)
        lyGroupMediaMinimize.setVisibility(View.GONE)
      }
    }
  }

  /**
   * Video counterpart of setupAudioQuestion: the same captions and listener wiring, with the video
   * icon on the minimized strip.
   */
  private fun setupVideoQuestion() {
    txtGroupInfo.text = context.getString(R.string.video_for_question_bla_bla, firstSub, endSub)
    txtGroupInfoMinimize.text = context.getString(R.string.video_for_question_bla_bla, firstSub, endSub)
    imgMediaIconMinimize.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_video_fill_line_24))
    videoQuestionView.visibility = VISIBLE
    videoQuestionViewMinimize.visibility = VISIBLE

    videoQuestionView.setViewListener(object : VideoQuestionView.ViewListener {
      override fun onVideoPlayerComplete() {
        viewListener?.onPlayerComplete()
        setMinimize(true)
        isGroupMediaPlaying = false
      }

      override fun onVideoPlay() {
        isGroupMediaPlaying = true
        questionView?.stopMediaPlayback()
      }

      override fun onSubmitVideoAttempt(question: QuestionApiDao?) {
        viewListener?.onSubmitMediaAttempt(question)
      }
    })

    videoQuestionView.setupVideoQuestion(currentQuestion)
    videoQuestionViewMinimize.setupVideoQuestion(currentQuestion)
    videoQuestionViewMinimize.setMinimizeMode()
  }

  /**
   * Reopens the full player and starts playback only while attempts remain and no group player is
   * playing. The image check is separate, so a non-empty image_url opens the zoom screen on every
   * tap.
   */
  private fun showMaximizePlayer() {
    if (currentQuestion!!.mediaAttemptLeft > 0 && (!videoQuestionView.isPlaying() && !audioQuestionView.isPlaying())) {
      setMaximize(true)
      if (currentQuestion?.media != null && currentQuestion?.mediaType == "video") {
        setupVideoQuestion()
        videoQuestionView.playVideo()
      }
      if (currentQuestion?.media != null && currentQuestion?.mediaType == "audio") {
        setupAudioQuestion()
        audioQuestionView.playAudio()
      }
    }
    if (currentQuestion?.image_url != null && currentQuestion?.image_url!!.isNotEmpty()) {
      ImageZoomActivity.LAUNCHER.start(context, currentQuestion?.image_url)
    }
  }

  /**
   * Redraws the header, navigation and body for a top-level question. The SDK index is 0-based:
   * index 2 of 10 shows question 3, and an index at or beyond totalQuestion shows totalQuestion.
   * The listener registered here is the only route by which QuestionView reports answers, Next
   * enabling and media events back.
   */
  private fun showQuestion(question: QuestionApiDao) {
    currentQuestion = question
    val sectionIndex = pelrivanSDK.getSectionIndex()
    questionIndex = pelrivanSDK.getQuestionIndex(currentQuestion!!.id)

    // show section
    val secNo = if (sectionIndex < totalSection) sectionIndex + 1 else totalSection
    txtSectionNo.text = context.getString(R.string.section_bla, secNo)
    txtTotalSection.text = context.getString(R.string.of_bla, totalSection)

    // show question
    questionIndex = if (questionIndex < totalQuestion) questionIndex + 1 else totalQuestion
    txtQuestionNo.text = questionIndex.toString()

    if (questionIndex == 1) {
      btnPrevious.visibility = INVISIBLE
    } else {
      btnPrevious.visibility = VISIBLE
    }

    txtTotalQuestion.text = totalQuestion.toString()

    questionView.setViewListener(object : QuestionView.ViewListener {
      override fun onCounterUpdate(question: QuestionApiDao?, counter: Int) {
        viewListener?.onCounterUpdate(question, counter)
      }

      // Ignored on this screen.
      override fun onShowButtonRatingScale(isShow: Boolean, multipleAnswerApiDao: MultipleAnswerApiDao) {
      }

      override fun onPlayerStart() {
        // Media inside QuestionView started: group players stop and the panel minimizes, while
        // fromSubPlayer true leaves QuestionView's own playback running.
        isQuestionMediaPlaying = true
        stopMediaPlayback(true)
      }

      override fun onPlayerComplete() {
        isQuestionMediaPlaying = false
      }

      override fun onShowButton(isShow: Boolean) {
        // Only in single-question mode does QuestionView's answer state drive Continue.
        if (isSingleQuestion) {
          if (isShow) {
            enableButtonContinue()
          } else {
            disableButtonContinue()
          }
        }
      }

      override fun onSubmitFreeText(
        question: QuestionApiDao?, isNext: Boolean, isTimerDone: Boolean
      ) {
        // QuestionView accepted the free text. The returned question replaces the sub-question in
        // a group, or the current question otherwise; for a plain question it must not be null.
        // submit then runs with the same flags.
        if (currentQuestion?.sub_questions != null
          && !currentQuestion!!.sub_questions.isEmpty()
        ) {
          currentSubQuestion = question
        } else {
          currentQuestion = question!!
        }
        submit(isNext, isTimerDone)
      }

      override fun onSubmitAttempt(question: QuestionApiDao?) {
        viewListener?.onSubmitMediaAttempt(question)
      }

      // Section-mode enabling of Next: a disabled Next is dimmed to alpha 0.3.
      override fun onEnableNextQuestion(isEnable: Boolean) {
        if (isEnable) {
          disableNextButton = false
          btnNext.setImageResource(R.drawable.ic_arrow_right_24)
          btnNext.setAlpha(1f)
        } else {
          disableNextButton = true
          btnNext.setImageResource(R.drawable.ic_arrow_right_24)
          btnNext.setAlpha(0.3f)
        }
      }
    })

    subQuestions = currentQuestion?.sub_questions
    // Null and empty sub_questions both take the plain-question path, which clears the group
    // state.
    subQuestions?.let {
      if (it.isEmpty()) {
        if (pelrivanSDK.isSelfPace()) {
          viewListener?.onShowQuestion(currentQuestion)
        }
        currentSubQuestion = null
        subQuestions = null
        lyGroupMedia.visibility = GONE
        lyGroupMediaMinimize.visibility = GONE
        questionView.setQuestion(currentQuestion, 0)
        questionView.setSingleQuestion(isSingleQuestion)
        // Each new question starts scrolled to the top.
        nestedScrollView.fullScroll(View.FOCUS_UP)
      } else {
        totalSubQuestion = it.size
        val firstSubQuestion = it.first()
        firstSub = pelrivanSDK.getQuestionIndex(firstSubQuestion!!.id) + 1
        val endSubQuestion = it.last()
        endSub = pelrivanSDK.getQuestionIndex(endSubQuestion!!.id) + 1

        setupMediaQuestion(currentQuestion)
        // In single-question mode a group shows Continue here without selecting a sub-question.
        if (isSingleQuestion) {
          btnContinue.visibility = VISIBLE
          lyNavigation.visibility = GONE
        } else {
          setSubQuestion(pelrivanSDK.getCurrentSubQuestion(), true)
        }
      }
    } ?: also {
      if (pelrivanSDK.isSelfPace()) {
        viewListener?.onShowQuestion(currentQuestion)
      }
      currentSubQuestion = null
      subQuestions = null
      lyGroupMedia.visibility = GONE
      lyGroupMediaMinimize.visibility = GONE
      questionView.setQuestion(currentQuestion, 0)
      questionView.setSingleQuestion(isSingleQuestion)
      nestedScrollView.fullScroll(View.FOCUS_UP)
    }

    // For a group shown through setSubQuestion above, questionIndex now holds the item's 1-based
    // number set by showSubQuestion, not the parent's. Question 1 gets both the blocked state and
    // the disabled icon.
    if (questionIndex == 1) {
      disablePrevButton = true
      btnPrevious.setImageResource(R.drawable.ic_arrow_left_disable_24)
    } else {
      disablePrevButton = false
      btnPrevious.setImageResource(R.drawable.ic_arrow_left_24)
    }

    // Continue starts enabled when the question is already answered or is free text, and otherwise
    // stays disabled until QuestionView calls onShowButton.
    if (isSingleQuestion) {
      btnContinue.visibility = VISIBLE
      if (currentQuestion!!.isAnswered) {
        enableButtonContinue()
      } else {
        if (currentQuestion?.type_child != null && currentQuestion?.type_child == "freetext") {
          enableButtonContinue()
        } else {
          disableButtonContinue()
        }
      }
      lyNavigation.visibility = GONE
    } else {
      lyNavigation.setVisibility(View.VISIBLE)
      btnContinue.setVisibility(View.GONE)
    }

    // is linear disable prev button
    if (pelrivanSDK.isForwardOnly()) {
      // Previous is hidden and Next dimmed until the question counts as answered. For an answered
      // question isAnyChanges is set, so submit reports to the host instead of navigating locally.
      btnPrevious.visibility = INVISIBLE
      btnNext.setImageResource(R.drawable.ic_arrow_right_24)
      btnNext.setAlpha(0.3f)

      disableNextButton = true
      if (currentQuestion!!.isAnswered) {
        disableNextButton = false
        btnNext.setImageResource(R.drawable.ic_arrow_right_24)
        questionView.isAnyChanges = true
        btnNext.setAlpha(1f)
      }
    }

    // Logs the displayed number, which may be the item's number after the group path above.
    val interviewCode = pelrivanSDK.sessionPrefs().interviewCode
    val questionLog = Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question"
    val log = LogDao(questionLog, "Open number $questionIndex")
    InterviewLogCache.addLog(interviewCode, log)
  }

  /**
   * questionIndex first holds the item's 0-based SDK index, so index 0 blocks previous; it is then
   * made 1-based and clamped. The item's position in subQuestions picks the panel: the first item
   * maximizes and later ones minimize. The number shown is firstSub plus that position, e.g.
   * firstSub 5 and position 2 show 7.
   */
  private fun showSubQuestion(subQuestion: QuestionApiDao, isNext: Boolean) {
    currentSubQuestion = subQuestion
    questionIndex = pelrivanSDK.getQuestionIndex(currentSubQuestion!!.id)

    // show question button
    if (questionIndex == 0) {
      disablePrevButton = true
      btnPrevious.setImageResource(R.drawable.ic_arrow_left_disable_24)
    } else {
      disablePrevButton = false
      btnPrevious.setImageResource(R.drawable.ic_arrow_left_24)
    }
    questionIndex = if (questionIndex < totalQuestion) questionIndex + 1 else totalQuestion

    // show group media
    var index = 0
    // Linear scan by id. If no id matches, index stays 0 and subIndex keeps its previous value.
    for (i in 0 until subQuestions!!.size) {
      if (subQuestions!![i]?.id == currentSubQuestion?.id) {
        subIndex = i
        index = i
      }
    }
    if (index == 0) {
      setMaximize(isNext)
      if (isSingleQuestion) {
        btnPrevious.visibility = INVISIBLE
      }
    } else {
      setMinimize(isNext)
      if (isSingleQuestion) {
        btnPrevious.visibility = VISIBLE
      }
    }

    // A one-item group hides the caption. In single-question mode it sets up Continue the same way
    // as showQuestion.
    if (totalSubQuestion == 1) {
      txtGroupInfo.visibility = GONE
      if (isSingleQuestion) {
        lyNavigation.visibility = GONE
        btnContinue.visibility = VISIBLE
        if (currentSubQuestion!!.isAnswered) {
          enableButtonContinue()
        } else {
          if (currentSubQuestion?.type_child != null && currentSubQuestion?.type_child == "freetext") {
            enableButtonContinue()
          } else {
            disableButtonContinue()
          }
        }
      }
    } else {
      txtGroupInfo.visibility = VISIBLE
    }

    // set question number
    val questionNo = firstSub + index
    txtQuestionNo.text = questionNo.toString()

    // Uses the 1-based clamped index and overrides the visibility chosen from the group position
    // above.
    if (questionIndex == 1) {
      btnPrevious.visibility = INVISIBLE
    } else {
      btnPrevious.visibility = VISIBLE
    }
    // In single-question mode the total shown is the group's last number, e.g. 7 for items 5..7.
    if (isSingleQuestion) {
      txtTotalQuestion.text = endSub.toString()
    }

    // QuestionView receives the item number but its own label is hidden; the header shows it
    // instead.
    questionView.setQuestion(currentSubQuestion, questionNo)
    questionView.hideNumber()
    if (pelrivanSDK.isSelfPace()) {
      viewListener?.onShowQuestion(currentSubQuestion)
    }
    nestedScrollView.fullScroll(View.FOCUS_UP)

    // is linear disable prev button
    if (pelrivanSDK.isForwardOnly()) {
      btnPrevious.visibility = INVISIBLE
      btnNext.setImageResource(R.drawable.ic_arrow_right_24)
      btnNext.setAlpha(0.3f)
      disableNextButton = true
      if (currentSubQuestion!!.isAnswered) {
        disableNextButton = false
        btnNext.setImageResource(R.drawable.ic_arrow_right_24)
        questionView.isAnyChanges = true
        btnNext.setAlpha(1f)
      }
    }

    val question = Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question"
    val log = LogDao(question, "Open number $questionNo")
    InterviewLogCache.addLog(pelrivanSDK.sessionPrefs().interviewCode, log)
  }

  /**
   * Decides where an answer goes. A time-out always reports timesUp to the host. Otherwise the
   * host is told when QuestionView has changes or in single-question mode. With no changes in
   * section mode, Next moves locally and Previous saves answers through the SDK before stepping
   * back.
   */
  private fun submit(isNext: Boolean, isTimerDone: Boolean) {

    // Single-question mode keeps its own currentQuestion and fills it from the SDK only when
    // unset. In section mode the SDK's current question always replaces it.
    if (isSingleQuestion) {
      if (pelrivanSDK.getCurrentQuestion()!= null && currentQuestion == null) {
        currentQuestion = pelrivanSDK.getCurrentQuestion()
      }
    } else {
      currentQuestion = pelrivanSDK.getCurrentQuestion()
    }

    if (isTimerDone) {
      stopMediaPlayback(false)
      viewListener?.onSubmitContinue(currentQuestion, currentSubQuestion, true, true)
    } else if (questionView.isAnyChanges) {
      // With changes on the final question the SDK is also flagged, so the host can finish the
      // section.
      if (totalQuestion == questionIndex) {
        // mean on last question
        pelrivanSDK.setLastQuestion(true)
      }
      viewListener?.onSubmitContinue(currentQuestion, currentSubQuestion, isNext, false)
    } else {

      if (isSingleQuestion) {
        viewListener?.onSubmitContinue(currentQuestion, currentSubQuestion, isNext, false)
      } else {
        if (isNext) {
          pelrivanSDK.markNextPressed()
          // When isSectionEnd is true the view moves on without markNextSuccess. Otherwise
          // markNextSuccess runs, and only the last question hands off to the host.
          if (pelrivanSDK.isSectionEnd()) {
            showNextQuestion()
          } else {
            pelrivanSDK.markNextSuccess()

            // Example with totalQuestion 10: questions 1..9 move on locally, and question 10 flags
            // the last question and reports to the host.
            if (questionIndex <= totalQuestion - 1) {
              showNextQuestion()
            } else {
              if (totalQuestion == questionIndex) {
                // mean on last question
                pelrivanSDK.setLastQuestion(true)
              }
              viewListener?.onSubmitContinue(currentQuestion, currentSubQuestion, true, false)
            }
          }
        } else {
          // The save depends on whether the parent is a group.
          if (currentQuestion?.sub_questions != null && !currentQuestion!!.sub_questions.isEmpty()) {
            pelrivanSDK.saveSubQuestionsAnswer()
          } else {
            pelrivanSDK.saveQuestionAnswer()
          }
          showPrevQuestion()
        }
      }
    }
  }

  /**
   * Entry point for all button taps. A free-text item goes through QuestionView's check first, and
   * everything else goes straight to submit. In a group only the sub-question's type_child counts,
   * and a null currentSubQuestion falls through to submit.
   */
  private fun submitAnswer(isNext: Boolean, isTimerDone: Boolean) {
    if (currentQuestion?.sub_questions != null && !currentQuestion!!.sub_questions.isEmpty()) {
      if (currentSubQuestion?.type_child == "freetext") {
        checkFreeTextCondition(currentSubQuestion, isNext, isTimerDone)
      } else {
        submit(isNext, isTimerDone)
      }
    } else {
      if (currentQuestion?.type_child != null && currentQuestion?.type_child == "freetext") {
        checkFreeTextCondition(currentQuestion, isNext, isTimerDone)
      } else {
        submit(isNext, isTimerDone)
      }
    }
  }

  /**
   * The host calls this when the screen goes away. Cancelling the timer means onFinish cannot fire
   * afterwards; QuestionView.destroyView is called too.
   */
  fun destroyView() {
    countDownTimer?.cancel()
    questionView?.let {
      it.destroyView()
    }
  }

  /**
   * Rebuilds the group players from scratch, stopping any playback, and then lets QuestionView
   * resume its own media.
   */
  fun resumeMediaPlayback() {
    setupMediaQuestion(currentQuestion)
    questionView?.let {
      it.resumeMediaPlayback()
    }
  }

  fun setViewListener(viewListener: ViewListener?) {
    this.viewListener = viewListener
  }

  /**
   * subQuestion must be non-null because of the !!. It should belong to the current group, since
   * showSubQuestion finds its position in subQuestions by id.
   */
  fun setSubQuestion(subQuestion: QuestionApiDao?, isNext: Boolean) {
    currentSubQuestion = subQuestion
    showSubQuestion(subQuestion!!, isNext)
  }

  /**
   * Loads image_url with Picasso into one image slot; the caller passes that slot's views. On
   * load, a portrait or square image sets the frame ratio to 1:1 and fills the height. A landscape
   * image uses its own ratio, e.g. 1600x900 gives "1600:900", and fills the width. Both captions
   * then switch to the image text and the media icon is hidden.
   */
  fun setupImageQuestion(
    question: QuestionApiDao?, layout: ConstraintLayout?, frameLayout: RelativeLayout?, imageView: AppCompatImageView?, progressWheel: SpinKitView?
  ) {

    // The view's tag holds the current Target in addition to the targets set.
    imageView?.setTag(null);
    val image = question?.image_url

    // A failed or empty load hides the progress wheel. A null or empty image_url hides the layout.
    if (image != null && image.isNotEmpty()) {
      layout?.setVisibility(View.VISIBLE)
      val target = object : Target {
        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
          targets.clear()
          ErrorLogger.logError("Failed load image Question %s", e.message)
          // handle fail load image
          progressWheel?.setVisibility(View.GONE)
        }

        override fun onBitmapLoaded(bmp: Bitmap?, from: Picasso.LoadedFrom) {
          targets.clear()
          if (bmp == null) {
            progressWheel?.setVisibility(View.GONE)
          } else {
            val width = bmp.width
            val height = bmp.height
            // height >= width counts as portrait, so a 500x500 image takes the 1:1 branch.
            isPortrait = height >= width
            if (isPortrait) {
              val constraintSet = ConstraintSet()
              constraintSet.clone(layout)
              constraintSet.setDimensionRatio(frameLayout!!.id, "1:1")
              constraintSet.applyTo(layout)
              val params = imageView?.layoutParams as RelativeLayout.LayoutParams
              params.height = ViewGroup.LayoutParams.MATCH_PARENT
              params.width = ViewGroup.LayoutParams.WRAP_CONTENT
              imageView!!.setLayoutParams(params)
            } else {
              val constraintSet = ConstraintSet()
              constraintSet.clone(layout)
              constraintSet.setDimensionRatio(frameLayout!!.id, width.toString() + ":" + height)
              constraintSet.applyTo(layout)
              val params = imageView?.layoutParams as RelativeLayout.LayoutParams
              params.height = ViewGroup.LayoutParams.WRAP_CONTENT
              params.width = ViewGroup.LayoutParams.MATCH_PARENT
              imageView!!.setLayoutParams(params)
            }

            txtGroupInfo.setText(
              context.getString(
                R.string.image_for_question_bla_bla, firstSub, endSub
              )
            )
            txtGroupInfoMinimize.setText(
              context.getString(
                R.string.image_for_question_bla_bla, firstSub, endSub
              )
            )
            imgMediaIconMinimize.visibility = View.GONE
            imageView!!.setImageBitmap(bmp)
            progressWheel?.setVisibility(View.GONE)
          }
        }

        // While loading, Picasso's placeholder (if any) and the progress wheel are shown.
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
          imageView?.setImageDrawable(placeHolderDrawable)
          progressWheel?.setVisibility(View.VISIBLE)
        }
      }
      targets.add(target)
      imageView?.setTag(target);
      // Picasso delivers Target callbacks on the main thread, so the callbacks above update views
      // directly.
      Picasso.get().load(image).into(target)

      // A tap opens the zoom screen with the same URL that was loaded.
      imageView?.setOnClickListener { ImageZoomActivity.LAUNCHER.start(context, question?.image_url) }

    } else {
      layout?.visibility = GONE
    }
  }

  /**
   * The same image goes into both the full and the minimized slot, and each call adds its own
   * target.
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
   * Neither method moves the SDK. Both redraw from getCurrentQuestion and getCurrentSubQuestion,
   * passing the direction on for the media panel.
   */
  fun showNextQuestion() {
    checkNextOrPrevQuestion(true)
  }

  fun showPrevQuestion() {
    checkNextOrPrevQuestion(false)
  }

  /**
   * Stops both group players and calls setMinimize(true), which still returns early for a one-item
   * group or the first item. QuestionView's media stops too unless the request came from
   * QuestionView itself.
   */
  fun stopMediaPlayback(fromSubPlayer: Boolean) {
    videoQuestionView.stopPlayback()
    audioQuestionView.stopPlayback()
    setMinimize(true)
    if (!fromSubPlayer) {
      questionView?.let {
        it.stopMediaPlayback()
      }
    }
  }

  /**
   * In section mode the navigation bar is hidden while the keyboard is shown. Single-question mode
   * skips it, since showQuestion already hid the bar.
   */
  fun updateKeyboardEvent(show: Boolean) {
    if (!isSingleQuestion) {
      if (show) {
        lyNavigation.visibility = GONE
      } else {
        lyNavigation.visibility = VISIBLE
      }
    }
    questionView.updateKeyboardEvent(show)
  }

  /**
   * Callbacks to the host. onSubmitContinue passes the parent and the current sub-question, which
   * is null for plain questions, plus the direction and timesUp; timesUp is true only on the
   * time-out path.
   */
  interface ViewListener {
    fun onPlayerComplete()
    fun onTimerDone()
    fun onSubmitContinue(
      question: QuestionApiDao?, subQuestion: QuestionApiDao?, isNext: Boolean, timesUp: Boolean
    )

    fun onShowQuestion(question: QuestionApiDao?)
    fun onCounterUpdate(question: QuestionApiDao?, counter: Int)
    fun onSubmitMediaAttempt(question: QuestionApiDao?)
  }

}
