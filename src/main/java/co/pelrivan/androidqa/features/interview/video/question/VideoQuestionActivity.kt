/*
 * Runs one video question in the interview flow. It plays the question video, enables the answer
 * button once playback starts, and asks the presenter to fetch the question before handing off to
 * VideoRecordActivity. onCreate reads question and section state from sdk in setupQuestion. It
 * either jumps straight to recording or fills the screen and, for multi-question section flows,
 * starts a countdown whose end uploads the section. onSectionAdded then shows a timed dialog and
 * moves to a section screen. shouldLogInterruption is cleared before each deliberate navigation,
 * so onPause logs only other pauses as interruptions.
 */
package co.pelrivan.androidqa.features.interview.video.question

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.content.ContextCompat

import app.interview3.MvpActivity
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.features.interview.video.record.VideoRecordActivity
import co.pelrivan.androidqa.widget.VideoQuestionView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.orhanobut.hawk.Hawk

import config.AppConfig

import app.databinding.QuestionBinding
import app.databinding.VideoQuestionBinding

import di.ActivityComponent

import app.interview.data.InterviewLogCache

import section.SectionPresenter
import section.SectionView

import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.KeyboardUtils
import app.util.TimeFormatter

import javax.inject.Inject

class VideoQuestionActivity : MvpActivity(), SectionView
{
    private var timeoutHandled = false
    private var submitHandled = false
    // Set once the countdown reaches five seconds, so the warning background is applied a single
    // time per timer run.
    private var timeRunningOut = false
    private var sectionFlow = false
    private var singleQuestion = false
    // Filled only in the section flow branch of setupQuestion; startSectionTimer dereferences it
    // with !!, so the timer must not start before it is assigned.
    private var qaSection: SectionApiDao? = null
    private var question: QuestionApiDao? = null

    @set:Inject
    var qaPresenter: SectionPresenter? = null
    private lateinit var binding: VideoQuestionBinding
    private lateinit var bindingVideoQuestion: QuestionBinding
    private lateinit var videoQuestion: VideoQuestionView
    private var sectionTimer: CountDownTimer? = null
    private var backgroundDrawable: Drawable? = null

    // Holds sdk's section index, then is turned into a one-based number for display in
    // setupQuestion.
    private var currentSection = 0
    private var totalSections = 0

    // Cleared right before intentional navigation (recording or section screens), so the onPause
    // that follows does not log an interruption.
    private var shouldLogInterruption = true

    override fun getLayoutId(): Int = R.layout.activity_video_question

    override fun injectDependencies(activityComponent: ActivityComponent)
    {
        activityComponent.inject(this)
    }

    // Order matters: init creates the bindings that setupQuestion writes to, and setupQuestion
    // loads question before setupVideoPlayer checks its media.
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        init()
        setupQuestion()
        bindClickListeners()
        setupVideoPlayer()

        qaPresenter?.clearSectionCache(context)
    }

    private fun init()
    {
        // Setup Video binding
        binding = VideoQuestionBinding.inflate(layoutInflater)
        bindingVideoQuestion = QuestionBinding.bind(binding.root)
        videoQuestion = bindingVideoQuestion.videoQuestionView
        setContentView(binding.root)

        // Set Toolbar
        binding.toolbarBinding.toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(binding.toolbarBinding.toolbar)

        val country = AppConfig.getLocale().country
        // Locales whose country contains "PT" get a smaller bold toolbar title style.
        if (country.contains("PT"))
        {
            binding.toolbarBinding.toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }

        // Set Button answer color
        backgroundDrawable = bindingVideoQuestion.btnAnswer.background
        // Tinting happens only when the button background is a GradientDrawable; other backgrounds
        // keep their look.
        if (backgroundDrawable is GradientDrawable)
        {
            with(backgroundDrawable as GradientDrawable) {
                if (sdk.isDarkTheme())
                {
                    setStroke(1, ContextCompat.getColor(context, R.color.black))
                    setColor(ContextCompat.getColor(context, R.color.black))
                }
                else
                {
                    setStroke(1, sdk.getThemeColor())
                    setColor(sdk.getThemeColor())
                }
                // The button starts half-transparent; onVideoPlay restores full opacity and
                // enables it.
                bindingVideoQuestion.btnAnswer.alpha = 0.5f
            }
        }

        if (sdk.isDarkTheme())
        {
            binding.toolbarBinding.toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            bindingVideoQuestion.btnAnswer.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    //////////////////////////
    // Click
    //////////////////////////
    private fun bindClickListeners()
    {
        // With attempts left, the user confirms through a dialog before onAnswerTapped runs; with
        // none left, it runs at once.
        bindingVideoQuestion.btnAnswer.setOnClickListener { v ->
            KeyboardUtils.disableTemporarily(v)
            val remainingAttempts = question?.mediaAttemptLeft

            // A null question or null attempt count throws here, so question must be loaded before
            // the button can be tapped.
            if (remainingAttempts!! > 0)
            {
                dialog = DialogFactory.createConfirmCancelDialog(
                    context,
                    getString(R.string.ready_to_answer),
                    getString(R.string.desc_video_question_popup),
                    getString(R.string.yes),
                    getString(R.string.cancel)
                ) { sweetAlertDialog ->
                    sweetAlertDialog.dismissWithAnimation()
                    onAnswerTapped()
                }.setCancelClickListener { sDialog ->
                    sDialog.dismissWithAnimation()
                    videoQuestion.resumePause()
                }
                dialog?.show()
                // resumePause is called when the dialog opens and again when it is cancelled, so
                // the player is paused while the user decides and resumed on cancel.
                videoQuestion.resumePause()
            }
            else
            {
                onAnswerTapped()
            }
        }
    }

    // Logs the tap, then asks the presenter to fetch the question by id; the outcome comes back
    // through the SectionView callbacks.
    private fun onAnswerTapped()
    {
        interviewApi?.interviewCode?.let { InterviewLogCache.addLog(it, LogDao("Video Question", "Tap button answer")) }
        qaPresenter?.fetchQuestion(context, question?.id)
    }

    // Called by the presenter and also directly from setupQuestion. The question is saved to sdk
    // before the record screen starts, so that screen can read it.
    override fun onSectionSelected()
    {
        shouldLogInterruption = false
        sdk?.saveQuestion(question)
        VideoRecordActivity.start(this)
        finish()
    }

    override fun setupViews()
    {
        qaPresenter?.attachView(this)
    }

    override fun releaseResources()
    {
        qaPresenter?.detachView()
    }

    // Timed sections go to the video info screen, untimed ones to the status screen; either way
    // this activity finishes.
    private fun goToSectionScreen()
    {
        shouldLogInterruption = false
        if (sdk.isSectionTimed())
        {
            SectionVideoInfoActivity.start(context)
        }
        else
        {
            SectionStatusActivity.start(context)
        }
        finish()
    }

    //////////////////////////
    // Video
    //////////////////////////
    fun stopVideo()
    {
        bindingVideoQuestion.videoQuestionView.stopPlayback()
    }

    private fun setupVideoPlayer()
    {
        bindingVideoQuestion.videoQuestionView.visibility = View.VISIBLE
        bindingVideoQuestion.videoQuestionView.setViewListener(object : VideoQuestionView.ViewListener
        {
            override fun onVideoPlayerComplete()
            {
            }

            // Playback is stopped as soon as it starts, and the answer button becomes usable from
            // then on.
            override fun onVideoPlay()
            {
                stopVideo()
                bindingVideoQuestion.btnAnswer.isEnabled = true
                bindingVideoQuestion.btnAnswer.alpha = 1f
            }

            // Forwards the activity's own question field to the presenter, not the questionDao
            // argument.
            override fun onSubmitVideoAttempt(questionDao: QuestionApiDao?)
            {
                qaPresenter?.addQuestionMedia(question)
            }
        })

        // Without media there is nothing to play, so the player listener is set but no video is
        // loaded.
        if (question?.media != null)
        {
            Hawk.put("audio_name", "Video Question")
            Hawk.put("video_name", "Video Question")
            bindingVideoQuestion.videoQuestionView.setupVideoQuestion(question, true)
        }
    }

    //////////////////////////
    // Question
    //////////////////////////
    private fun setupQuestion()
    {
        sectionFlow = sdk.hasSections()
        question = sdk.getCurrentQuestion()
        singleQuestion = sdk.isSingleQuestion()
        currentSection = sdk.getSectionIndex()
        totalSections = sdk.getTotalSections()

        // Missing media, an already answered question, or zero attempts left all send the user
        // straight to recording through onSectionSelected.
        if (question?.media == null)
        {
            onSectionSelected()
        }
        else if (question?.isAnswer == true || question?.mediaAttemptLeft == 0)
        {
            onSectionSelected()
        }
        else
        {
            // Example: index 2 of 3 sections shows 3; index 3 of 3 would become 4 and is capped
            // back to 3.
            currentSection++
            if (currentSection > totalSections) currentSection = totalSections

            // The countdown bar is shown only in a section flow that has more than one question.
            if (sectionFlow && !singleQuestion)
            {
                qaSection = sdk.getCurrentSection()
                bindingVideoQuestion.sectionTime.lySectionTime.visibility = View.VISIBLE
                startSectionTimer()
            }
            else
            {
                bindingVideoQuestion.sectionTime.lySectionTime.visibility = View.GONE
            }

            bindingVideoQuestion.txtQuestionNumber.text = context.getString(R.string.sample_video_title, currentSection)
            bindingVideoQuestion.txtQuestionDesc.text = context.getString(R.string.sample_video_desc)
            bindingVideoQuestion.txtQuestionTitle.text = context.getString(R.string.question)
            bindingVideoQuestion.txtQuestionValue.text = question?.title

            val media_attempt = question?.mediaAttemptLeft

            InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Question", "Open, attempt left = $media_attempt"))
            interviewApi?.interviewCode?.let { InterviewLogCache.addLog(it, LogDao("Video Question", "Open Question $currentSection")) }
        }
    }

    /**
     * Configures and starts the section timer with the appropriate visuals and behavior.
     * Also handles logging and triggers upload if time runs out.
     */
    private fun startSectionTimer()
    {
        val sectionNo = sdk.getSectionIndex()
        val totalSection = sdk.getTotalSections()
        // Same cap as in setupQuestion. Example: index 1 of 4 shows "section 2", while index 4 of
        // 4 stays 4.
        val displaySectionNo = if (sectionNo >= totalSection) totalSection else sectionNo + 1

        // Update UI texts
        bindingVideoQuestion.sectionTime.txtSectionNo.text = context.getString(R.string.section_bla, displaySectionNo)
        bindingVideoQuestion.sectionTime.txtTotalSection.text = context.getString(R.string.of_bla, totalSection)

        // Reset so a restarted timer can show its five-second warning again.
        timeRunningOut = false

        // Apply initial background style
        bindingVideoQuestion.sectionTime.lySectionTime.setBackgroundColor(
            ContextCompat.getColor(context, R.color.timer_bg)
        )

        val isCountdownHidden = sdk.isSectionTimerHidden()

        // With the countdown hidden, no timer is created. No time left is stored and no automatic
        // upload happens at timeout.
        if (isCountdownHidden)
        {
            bindingVideoQuestion.sectionTime.lyTimer.visibility = View.GONE
            bindingVideoQuestion.sectionTime.txtTimeLeft.visibility = View.GONE
            return
        }

        // Countdown logic
        bindingVideoQuestion.sectionTime.lyTimer.visibility = View.VISIBLE
        bindingVideoQuestion.sectionTime.txtTimeLeft.visibility = View.VISIBLE

        // duration is in seconds; for example, 90 gives a 90000 ms countdown.
        val sectionTotalTime = qaSection!!.duration * 1000L

        sectionTimer = object : CountDownTimer(sectionTotalTime, 1000L)
        {
            override fun onTick(millisUntilFinished: Long)
            {
                // Integer division truncates; 4500 ms left is stored and checked as 4 seconds.
                val secondsLeft = millisUntilFinished / 1000

                if (secondsLeft <= 5 && !timeRunningOut)
                {
                    bindingVideoQuestion.sectionTime.lySectionTime.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.failed)
                    )
                    timeRunningOut = true
                }

                // Remaining seconds are saved to sdk on every tick.
                sdk.updateSectionTimeLeft(qaSection, secondsLeft.toInt())
                bindingVideoQuestion.sectionTime.txtTimeLeft.text = TimeFormatter.formatMillis(millisUntilFinished)
            }

            override fun onFinish()
            {
                // Records zero time left, uploads the section with true as the third argument when
                // neither flag is set, and then tears down the video view.
                sdk.updateSectionTimeLeft(qaSection, 0)

                if (!timeoutHandled && !submitHandled)
                {
                    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Question", "Finish section, Video on Video Question time out count down"))
                    qaPresenter?.uploadSection(context, qaSection, true)
                }

                videoQuestion.destroyView()
            }
        }.also { it.start() }
    }

    /**
     * Shows the appropriate messaging if the current section is time-limited or unlimited.
     */
    private fun showTimeUpDialog()
    {
        // Timed sections say time is up; untimed ones say the answer is uploading.
        val messageRes = if (sdk.isSectionTimed()) R.string.qna_times_up else R.string.uploading_answer
        uploadMessage = getString(messageRes)
        showUploadingMessage()
    }

    // Written by showTimeUpDialog just before showUploadingMessage reads it.
    private var uploadMessage = ""

    /**
     * Displays a temporary dialog then navigates to the next section screen.
     */
    private fun showUploadingMessage()
    {
        val title = getString(R.string.mcq_times_up)
        dialog = DialogFactory.createInfoDialog(context, title, uploadMessage)
        // The dialog is shown only if creation succeeded and it is not already showing.
        if (dialog != null && !dialog!!.isShowing)
        {
            dialog!!.show()
        }

        val handler = Handler(Looper.getMainLooper())
        // After three seconds on the main thread, the dialog is dismissed and cleared before
        // moving to the section screen.
        handler.postDelayed({
            dialog?.dismiss()
            dialog = null
            goToSectionScreen()
        }, 3000) // 3 seconds delay
    }

    // Cancelling the timer first keeps onFinish from starting a second upload. The current
    // question is cleared from sdk before the delayed dialog appears.
    override fun onSectionAdded()
    {
        sectionTimer?.cancel()

        sdk.clearCurrentQuestion()

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            showTimeUpDialog()
        }, 500) // 0.5 seconds delay
    }

    ////////////////////////////
    // Life cycle
    ////////////////////////////
    override fun onDestroy()
    {
        // The timer is cancelled so no tick or finish runs against views of a destroyed activity.
        sectionTimer?.cancel()
        videoQuestion.destroyView()
        super.onDestroy()
    }

    override fun onPause()
    {
        // Playback stops whenever the screen loses focus, including during deliberate navigation.
        videoQuestion.stopPlayback()
        super.onPause()
        // The interruption is tagged as before or after the Q&A start, depending on
        // sdk.isStartInterview.
        interviewApi?.interviewCode?.let { interviewCode ->
            if (shouldLogInterruption && sdk.isStartInterview())
            {
                InterviewLogCache.addLog(interviewCode, LogDao("Interruption", "After start Q&A"))
            }
            if (shouldLogInterruption && !sdk.isStartInterview())
            {
                InterviewLogCache.addLog(interviewCode, LogDao("Interruption", "Before start Q&A"))
            }
        }
        if (sdk.isStartInterview()) CallCodePoller.getInstance().stop()
    }

    override fun onResume()
    {
        super.onResume()
        // With no question loaded there is no video to restore. Otherwise the player is set up
        // again after onPause stopped it, and call polling restarts once the interview has
        // started.
        if (question == null) return
        setupVideoPlayer()

        if (sdk.isStartInterview()) CallCodePoller.getInstance().start()
    }

    companion object Launcher
    {
        @JvmStatic
        fun start(context: Context)
        {
            // The intent carries no extras; the screen takes all its state from sdk.
            val starter = Intent(context, VideoQuestionActivity::class.java)
            context.startActivity(starter)
        }
    }
}
