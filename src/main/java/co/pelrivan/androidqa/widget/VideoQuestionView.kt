/*
 * A LinearLayout widget that shows a question's video with a play button, progress bars, elapsed
 * and total time, and a count of remaining play attempts. setupVideoQuestion must be called first:
 * it stores the question, picks a portrait, square or landscape layout from the media size, loads
 * the video source and wires the prepared, completion, error and click listeners. A play click
 * runs playVideo, which registers an attempt through the SDK, reloads the question and starts
 * playback plus a one-second CountDownTimer that copies the MediaPlayer position into the progress
 * bars. resetState, stopPlayback, resumePause and destroyView share mediaCurrentPosition,
 * countDownTimer and the MediaPlayer captured when the video is prepared, while ViewListener
 * receives play, attempt and completion events.
 */
package co.pelrivan.androidqa.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import co.pelrivan.androidqa.R

import app.interview.data.InterviewLogCache
import app.util.KeyboardUtils
import app.util.TimeFormatter

import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.orhanobut.hawk.Hawk

import sdk.AstrntSdk
import java.io.File
import java.text.MessageFormat

import kotlin.math.roundToInt

class VideoQuestionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each lazy lookup resolves on first access, so it only works after init has inflated
     * view_video_question into this view.
     */
    private val lyVideo: RelativeLayout by lazy { findViewById(R.id.ly_video) }
    private val constraintLayout: ConstraintLayout by lazy { findViewById(R.id.constraint) }
    private val videoView: VideoView by lazy { findViewById(R.id.video_view) }
    private val frame: RelativeLayout by lazy { findViewById(R.id.frame) }
    private val imgPlay: AppCompatImageView by lazy { findViewById(R.id.img_play) }
    private val playerProgress: RoundCornerProgressBar by lazy { findViewById(R.id.player_progress) }
    private val playerProgressPortrait: RoundCornerProgressBar by lazy { findViewById(R.id.player_progress_portrait) }
    private val lyTimer: RelativeLayout by lazy { findViewById(R.id.ly_timer) }
    private val txtCurrentTime: TextView by lazy { findViewById(R.id.txt_time_current) }
    private val txtDurationTime: TextView by lazy { findViewById(R.id.txt_duration_time) }
    private val txtMediaAttempt: TextView by lazy { findViewById(R.id.txt_media_attempt) }
    private val txtMediaAttemptLeft: TextView by lazy { findViewById(R.id.txt_media_attempt_left) }
    private val lyAttempt: LinearLayout by lazy { findViewById(R.id.lyAttempt) }
    private val lyAttemptLeft: LinearLayout by lazy { findViewById(R.id.lyAttempt_left) }

    /**
     * Created in init and used to read the interview code, register attempts, reload questions and
     * clear offline media paths.
     */
    private var pelrivanSDK: AstrntSdk? = null
    /**
     * Set in setupVideoQuestion, and playVideo dereferences it with !!, so playVideo needs
     * setupVideoQuestion to have run first.
     */
    private var audioManager: AudioManager? = null
    /**
     * True when the media height is at least its width, so square media also counts as portrait
     * and isSquare narrows it.
     */
    private var isPortrait = false
    private var isSquare = false
    private var isVideoQuestion = false
    /**
     * Player position in milliseconds; zero means playback has not started or has completed, and
     * resumePause then declines to resume.
     */
    private var mediaCurrentPosition = 0
    private var mediaDuration = 0
    private var pausePosition: Int = 0
    /**
     * Holds the latest timer so that resetState, resumePause, stopPlayback and destroyView can
     * cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Captured in the prepared listener and null until then, so resumePause does nothing to
     * playback before the video is prepared.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Becomes true after the first play of a video question; until then checkMediaAttempt uses the
     * default attempts text. setupVideoQuestion sets it back to false.
     */
    private var isPlayingVideo = false

    var question: QuestionApiDao? = null
    private var viewListener: ViewListener? = null

    fun setViewListener(viewListener: ViewListener?) {
        this.viewListener = viewListener
    }

    private fun init(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_video_question, this)
        pelrivanSDK = AstrntSdk()
    }

    /**
     * The icon follows the remaining count: 1 or more shows the active play icon, while 0 shows
     * the disabled icon and turns both attempt labels gray2.
     */
    private fun checkMediaAttempt() {
        if (question != null) {
            if (question!!.mediaAttemptLeft > 0) {
                imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_media_play))
            } else {
                imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_media_play_disable))
            }
            var msg: String = resources.getText(R.string.bla_chances_left).toString()

            if (isVideoQuestion) {
                if (!isPlayingVideo) {
                    msg = resources.getText(R.string.bla_chances_left_default).toString()
                }
                // For video questions with landscape or square media, the count appears in
                // lyAttemptLeft instead of lyAttempt.
                if (!isPortrait || isSquare) {

                    lyAttemptLeft.visibility = View.VISIBLE
                    lyAttempt.visibility = View.GONE
                }
            }
            // MessageFormat fills argument 0 of the resource text with the remaining count, and
            // both labels get the same text.
            txtMediaAttempt.text = MessageFormat.format(msg, question!!.mediaAttemptLeft)
            txtMediaAttemptLeft.text = MessageFormat.format(msg, question!!.mediaAttemptLeft)
            if (question!!.mediaAttemptLeft == 0) {
                txtMediaAttempt.setTextColor(ContextCompat.getColor(context, R.color.gray2))
                txtMediaAttemptLeft.setTextColor(ContextCompat.getColor(context, R.color.gray2))
            }
        }
    }

    /**
     * Portrait video questions pin the video to the top and bottom at full height with a wrapped
     * width. The timer row is full width for square media, otherwise 210dp converted with the
     * display metrics, e.g. 420px at density 2.0. The context must be an Activity for the cast to
     * succeed.
     */
    private fun potraitVideoQuestion(
        params: RelativeLayout.LayoutParams,
        paramSec: LinearLayout.LayoutParams,
        isSquare: Boolean
    ) {
        val displayMetrics = DisplayMetrics()
        val activity = context as Activity
        // On API 30 and above the metrics come from the activity's display; older versions use the
        // window manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(displayMetrics)
        } else {
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT

        if (isSquare) {
            paramSec.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210f, displayMetrics)
            paramSec.width = px.roundToInt()
        }
    }

    private fun setUpPlayerTimer() {
        // The timer runs for mediaDuration milliseconds with 1-second ticks. Each tick reads the
        // real player position rather than the time left, so the bars follow the video itself.
        countDownTimer = object : CountDownTimer(mediaDuration.toLong(), 1000) {
            // Returns the time and bars to zero and shows the play button; the attempts text is
            // refreshed by the completion listener instead.
            override fun onFinish() {
                mediaCurrentPosition = 0
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
                imgPlay.visibility = View.VISIBLE
                playerProgress.progress = 0f
                playerProgressPortrait.progress = 0f
            }

            override fun onTick(millisUntilFinished: Long) {
                mediaCurrentPosition = mediaPlayer?.currentPosition!!
                // Percent played, e.g. 6000 ms of a 15000 ms clip gives 600000 / 15000 = 40.0.
                val duration = ((mediaCurrentPosition * 100).toFloat() / mediaDuration)
                playerProgress.progress = duration
                playerProgressPortrait.progress = duration
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
            }
        }.start()
    }

    /**
     * A non-empty offlinePath is preferred over the remote URL, and nothing is loaded when
     * mediaUrl is null, even if an offline path exists.
     */
    private fun setVideoResource(){
        if (question?.media?.mediaUrl != null) {
            if (question?.media?.offlinePath.isNullOrEmpty()) {
                videoView.setVideoURI(Uri.parse(question?.media?.mediaUrl))
            } else {
                videoView.setVideoURI(Uri.fromFile(File(question?.media?.offlinePath)))
            }
            videoView.visibility = VideoView.VISIBLE
        }
    }

    /**
     * Acts only while the video is playing: it stops, rewinds and sets the source again so that
     * the next start loads it fresh.
     */
    private fun stopPlayer() {
        if (videoView != null && videoView.isPlaying) {
            videoView.stopPlayback()
            videoView.seekTo(0)
            setVideoResource()
        }
    }

    /**
     * Stops the timer and any playback for teardown; the listeners and stored state are left
     * untouched.
     */
    fun destroyView() {
        countDownTimer?.cancel()
        if (videoView != null && videoView.isPlaying) {
            videoView.stopPlayback()
        }
    }

    fun hideVideoView() {
        videoView.visibility = View.GONE
        videoView.setVideoURI(null)
        videoView.setBackgroundColor(Color.TRANSPARENT)
        videoView.invalidate()
    }

    fun isPlaying(): Boolean {
        return videoView?.isPlaying ?: false
    }

    /**
     * Does nothing when there is no question, no attempts are left, or the video is already
     * playing.
     */
    fun playVideo() {
        if (question == null) {
            return
        }
        //play
        if (question!!.mediaAttemptLeft > 0 && !videoView.isPlaying()) {
            videoView.keepScreenOn = true
            videoView.visibility = View.VISIBLE
            viewListener?.onVideoPlay()
            // Logs the play under the current interview code, using the name stored under the Hawk
            // key video_name or a fixed fallback label.
            val interviewCode = pelrivanSDK?.getInterviewCode()
            InterviewLogCache.addLog(
                interviewCode,
                LogDao(Hawk.get<String>("video_name") ?: "MCQ / FTQ Question", "Video Question : Play")
            )
            // Only ever raises the music stream to 70% of its maximum, e.g. a maximum of 15 gives
            // 15 * 70 / 100 = 10 by integer division.
            val volume = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 70 / 100
            if (audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC) < volume) {
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            }

            // The attempt is registered before playback starts, then the question is reloaded by
            // id so that mediaAttemptLeft shows the new count; the listener receives this reloaded
            // question.
            pelrivanSDK?.registerMediaAttempt(question!!)
            question = pelrivanSDK?.findQuestionById(question!!.id)

            viewListener?.onSubmitVideoAttempt(question)

            imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_media_play))
            imgPlay.setVisibility(GONE)
            var msg: String = resources.getText(R.string.bla_chances_left).toString()

            // Unlike checkMediaAttempt, only landscape media moves the count to lyAttemptLeft
            // here, so square media keeps lyAttempt.
            if (isVideoQuestion) {
                isPlayingVideo = true
                if (!isPortrait) {
                    lyAttemptLeft.visibility = View.VISIBLE
                    lyAttempt.visibility = View.GONE
                }
            }

            txtMediaAttempt.text = MessageFormat.format(msg, question?.mediaAttemptLeft)

            txtMediaAttemptLeft.text = MessageFormat.format(msg, question?.mediaAttemptLeft)
            if (question!!.mediaAttemptLeft == 0) {
                txtMediaAttempt.setTextColor(ContextCompat.getColor(context, R.color.gray2))
                txtMediaAttemptLeft.setTextColor(ContextCompat.getColor(context, R.color.gray2))
            }

            // Each attempt plays from the start, and the progress timer begins together with
            // playback.
            videoView.seekTo(0)
            videoView.start()
            setUpPlayerTimer()
        }

    }

    /**
     * Stops playback, refreshes the attempts UI, shows the play button, cancels the timer and
     * returns the time and bars to zero.
     */
    fun resetState() {
        stopPlayer()
        checkMediaAttempt()
        imgPlay.visibility = VISIBLE
        countDownTimer?.cancel()
        mediaCurrentPosition = 0
        txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
        playerProgress.progress = 0f
        playerProgressPortrait.progress = 0f
        invalidate()
    }

    /**
     * Toggles playback: while playing it pauses the captured MediaPlayer, stores the position and
     * cancels the timer. Otherwise it resumes and starts a new timer, but only when the position
     * is non-zero.
     */
    fun resumePause() {
        if (videoView.isPlaying) {
            mediaPlayer?.pause()
            pausePosition = videoView.currentPosition

            countDownTimer?.cancel()
        } else {
            if (mediaCurrentPosition != 0) {
                mediaPlayer?.start()
                setUpPlayerTimer()
            }
        }
    }

    /**
     * lyAttemptLeft is not hidden here, so a video question's left-side count stays visible.
     */
    fun setMinimizeMode() {
        imgPlay.visibility = GONE
        lyTimer.visibility = GONE
        lyAttempt.visibility = GONE
        playerProgress.visibility = GONE
        playerProgressPortrait.visibility = GONE
        invalidate()
    }

    /**
     * question must not be null, because of the !!. For example, 720x1280 is portrait, 1080x1080
     * is portrait and square, and 1920x1080 is landscape.
     */
    fun setupVideoQuestion(question: QuestionApiDao?, isVideoQuestion: Boolean = false) {
        this.question = question
        this.isVideoQuestion = isVideoQuestion
        isPortrait = question!!.media.height >= question.media.width
        isSquare = question.media.height == question.media.width

        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        isPlayingVideo = false
        resetState()
        // The ConstraintSet is cloned, the frame's aspect ratio changed and the set applied back,
        // which leaves every other constraint as it was.
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        val params = videoView.layoutParams as RelativeLayout.LayoutParams
        var paramSec = lyTimer.layoutParams as LinearLayout.LayoutParams
        if (isPortrait) {
            // Portrait and square media get a 1:1 frame, while landscape media gets 16:9 below.
            constraintSet.setDimensionRatio(frame.id, "1:1")
            constraintSet.applyTo(constraintLayout)
            if (isVideoQuestion) {
                potraitVideoQuestion(params, paramSec, question.media.height == question.media.width)
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else {
            constraintSet.setDimensionRatio(frame.id, "16:9")
            constraintSet.applyTo(constraintLayout)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        videoView.layoutParams = params
        checkMediaAttempt()
        if (question.media.mediaUrl != null) {
            setVideoResource()
            videoView.visibility = VideoView.VISIBLE
            videoView.seekTo(1)
            videoView.keepScreenOn = true
            // Fires once the source has loaded, storing the MediaPlayer used by resumePause and
            // onTick and the duration that setUpPlayerTimer depends on.
            videoView.setOnPreparedListener { mp ->
                mediaPlayer = mp
                mediaCurrentPosition = mp!!.currentPosition
                mediaDuration = mp.duration
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
                txtDurationTime.text = TimeFormatter.formatMillis(mediaDuration)
                playerProgress.progress = 0f
                playerProgressPortrait.progress = 0f
            }
            lyVideo.visibility = VISIBLE
            // Zeroes both positions so that resumePause will not resume, refreshes the attempts UI
            // and notifies the listener.
            videoView.setOnCompletionListener { mp ->
                checkMediaAttempt()
                imgPlay.visibility = VISIBLE
                pausePosition = 0
                mediaCurrentPosition = 0
                viewListener?.onVideoPlayerComplete()
                invalidate()
            }
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own. The offline branch clears the stored path, reloads the question by the original
            // id and runs setup again so that the URL is used.
            videoView.setOnErrorListener { mPlayer, what, extra ->
                if (this@VideoQuestionView.question?.media?.offlinePath.isNullOrEmpty()) {
                    // the URL itself failed: nothing is left to fall back to
                    resetState()
                } else {
                    // clear the offline copy and reload the question from its URL
                    pelrivanSDK?.saveQuestionMediaPath(this@VideoQuestionView.question, "")
                    this@VideoQuestionView.question = pelrivanSDK?.findQuestionById(question.id)
                    setupVideoQuestion(this.question)
                }
                return@setOnErrorListener (true)
            }

            // Clicks go to playVideo, which already ignores them while playing or when no attempts
            // remain.
            imgPlay.setOnClickListener {
                KeyboardUtils.disableTemporarily(it)
                playVideo()

            }
        } else {
            lyVideo.visibility = GONE
        }
        // Only one progress bar is visible at a time: the portrait bar for portrait or square
        // media, the standard bar for landscape.
        if (isPortrait) {
            playerProgress.visibility = GONE
            playerProgressPortrait.visibility = VISIBLE
        } else {
            playerProgressPortrait.visibility = GONE
            playerProgress.visibility = VISIBLE
        }
    }

    /**
     * Cancels the timer, then calls resetState, which stops playback and resets the controls.
     */
    fun stopPlayback() {
        countDownTimer?.cancel()
        resetState()
    }

    /**
     * onVideoPlay fires before the attempt is registered, onSubmitVideoAttempt fires with the
     * reloaded question, and onVideoPlayerComplete fires from the completion listener.
     */
    interface ViewListener {
        fun onVideoPlay()

        fun onSubmitVideoAttempt(question: QuestionApiDao?)

        fun onVideoPlayerComplete()
    }

    /**
     * Runs in every constructor, so the layout is inflated before any lazy view is touched.
     */
    init {
        init(context)
    }
}
