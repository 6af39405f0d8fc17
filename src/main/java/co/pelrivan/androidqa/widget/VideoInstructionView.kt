/*
 * Plays a section's instruction video inside a vertical layout with a thumbnail, a play button, a
 * progress bar and elapsed and total time labels. setupVideoInstruction must run first: it stores
 * the section and gets the AudioManager that playback needs. It also picks a square or 16:9 frame
 * from the media's height and width and loads either the offline file or the remote URL. A play
 * tap raises the music volume, hides the overlay and starts a CountDownTimer, which drives the
 * progress display once the prepared callback has reported the duration. On completion the
 * listener is notified; on an error while an offline path is set, the path is cleared and the
 * section is reloaded and set up again.
 */
package co.pelrivan.androidqa.widget

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.CountDownTimer
import android.util.AttributeSet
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
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.squareup.picasso.Picasso
import app.interview.data.InterviewLogCache
import sdk.AstrntSdk
import app.util.KeyboardUtils
import app.util.TimeFormatter
import java.io.File

class VideoInstructionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the completion and submit-attempt callbacks; may stay null, in which case
     * completion is only shown on screen.
     */
    private var viewListener: ViewListener? = null

    /**
     * These lazy lookups only resolve after init has inflated the layout into this view.
     */
    private val lyVideo by lazy { findViewById<RelativeLayout>(R.id.ly_video) }
    private val constraintLayout by lazy { findViewById<ConstraintLayout>(R.id.constraint) }
    private val videoView by lazy { findViewById<VideoView>(R.id.video_view) }
    private val frame by lazy { findViewById<RelativeLayout>(R.id.frame) }
    private val imgThumb by lazy { findViewById<AppCompatImageView>(R.id.img_thumb) }
    private val imgPlay by lazy { findViewById<AppCompatImageView>(R.id.img_play) }
    private val playerProgress by lazy { findViewById<RoundCornerProgressBar>(R.id.player_progress) }
    private val txtCurrentTime by lazy { findViewById<TextView>(R.id.txt_time_current) }
    private val txtDurationTime by lazy { findViewById<TextView>(R.id.txt_duration_time) }

    var section: SectionApiDao? = null

    private var pausePosition = 0
    private var countDownTimer: CountDownTimer? = null
    private var isPortrait = false

    private var pelrivanSDK: AstrntSdk? = null

    /**
     * mediaDuration stays 0 until the prepared callback runs; while it is 0 a play tap does not
     * start the timer, and the prepared callback starts it instead.
     */
    private var mediaCurrentPosition = 0
    private var mediaDuration = 0

    private var audioManager: AudioManager? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        pelrivanSDK = AstrntSdk()
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_video_instruction, this)
    }

    /**
     * Only starts playback and does nothing while the video is already playing; it needs
     * audioManager from setupVideoInstruction, or the !! calls throw.
     */
    private fun playOrStopVideo() {
        if (!videoView.isPlaying) {
            InterviewLogCache.addLog(
                pelrivanSDK?.getInterviewCode(), LogDao("Video Instruction", "Play")
            )

            // Raise the music stream to at least 70% of its maximum volume
            val maxAudio = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC).times(70).div(100)
            val currentAudio = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Example: a maximum of 15 gives 15*70/100 = 10 by integer division, so a volume of 7
            // is raised to 10 while 12 is left unchanged.
            if (currentAudio < maxAudio) {
                audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, maxAudio, 0)
            }

            imgPlay.setImageDrawable(ContextCompat.getDrawable(context, 2131165504))
            imgPlay.visibility = View.GONE
            imgThumb.visibility = View.GONE
            // Always restarts from the beginning rather than resuming.
            videoView.seekTo(0)
            videoView.start()
            // When the duration isn't known yet, the prepared callback sees the play button hidden
            // and starts the timer there.
            if (mediaDuration > 0) setUpPlayerTimer()
        }
    }

    /**
     * Puts the player back in its idle look: it stops any running video, reloads the thumbnail,
     * shows the thumbnail and play button, cancels the timer and zeroes the elapsed time and
     * progress.
     */
    private fun resetState() {
        if (videoView != null && videoView.isPlaying) {
            videoView.stopPlayback()
            videoView.seekTo(0)
        }

        if (section != null) {
            if (section?.media != null) {
                Picasso.get().load(section!!.media.mediaThumbnailUrl).into(imgThumb)
            }
        }

        imgThumb.visibility = View.VISIBLE
        imgPlay.visibility = View.VISIBLE

        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }

        mediaCurrentPosition = 0
        txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
        playerProgress.progress = 0f
    }

    /**
     * Elapsed time is estimated from wall-clock ticks once a second over the media duration, not
     * read from the VideoView. Example: with a duration of 30000 and 20000 left, the position is
     * 10000 and progress is about 33.3.
     */
    private fun setUpPlayerTimer() {
        countDownTimer = object : CountDownTimer(mediaDuration.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mediaCurrentPosition = (mediaDuration - millisUntilFinished).toInt()
                playerProgress.progress = mediaCurrentPosition.times(100f).div(mediaDuration)
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
            }

            // At the end the progress stays full while the time label reads zero, and the play
            // button comes back; the thumbnail only returns in the completion listener.
            override fun onFinish() {
                mediaCurrentPosition = 0
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
                playerProgress.progress = 100f
                imgPlay.visibility = View.VISIBLE
            }
        }.start()
    }

    /**
     * Cancels the timer and stops playback without resetting the overlay or progress.
     */
    fun destroyView() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }

        if (videoView != null && videoView.isPlaying) {
            videoView.stopPlayback()
        }
    }

    /**
     * Only stores the section; it doesn't reload media or change the layout.
     */
    fun setCurrentSection(currentSection: SectionApiDao?) {
        this.section = currentSection
    }

    fun setViewListener(viewListener: ViewListener?) {
        this.viewListener = viewListener
    }

    fun setupVideoInstruction(section: SectionApiDao?) {
        this.section = section
        // Height greater than or equal to width counts as portrait, so square media gets the 1:1
        // frame; a null section, media, height or width throws here.
        this.isPortrait = section!!.media.height!! >= section.media.width!!
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        resetState()

        if (isPortrait) {
            val set = ConstraintSet()
            set.clone(constraintLayout)
            set.setDimensionRatio(frame.id, "1:1")
            set.applyTo(constraintLayout)

            // The same params object is assigned to both the video and the thumbnail so they share
            // one size: full height with wrapped width in the square frame.
            val params = imgThumb.layoutParams as RelativeLayout.LayoutParams
            params.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            videoView.layoutParams = params
            imgThumb.layoutParams = params
        } else {
            val set = ConstraintSet()
            set.clone(constraintLayout)
            set.setDimensionRatio(frame.id, "16:9")
            set.applyTo(constraintLayout)

            val params = imgThumb.layoutParams as RelativeLayout.LayoutParams
            params.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            videoView.layoutParams = params
            imgThumb.layoutParams = params
        }

        if (section.media.mediaUrl != null) {
            // An empty offlinePath means streaming from mediaUrl, and otherwise the local file is
            // played; a null offlinePath throws.
            val uri: Uri = if (section.media.offlinePath!!.isEmpty()) {
                Uri.parse(section.media.mediaUrl)
            } else {
                Uri.fromFile(File(section.media.offlinePath.toString()))
            }

            videoView.setVideoURI(uri)
            videoView.setKeepScreenOn(true)

            // Runs once the media set by setVideoURI is ready; if the play button is already
            // hidden because play was tapped earlier, the timer is restarted with the real
            // duration.
            videoView.setOnPreparedListener {
                mediaCurrentPosition = it.currentPosition
                mediaDuration = it.duration
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
                txtDurationTime.text = TimeFormatter.formatMillis(mediaDuration)
                playerProgress.progress = 0f
                if (imgPlay.visibility == View.GONE) { countDownTimer?.cancel(); setUpPlayerTimer() }
            }

            lyVideo.visibility = View.VISIBLE

            // Shows the overlay again and calls both listener methods, passing the section
            // currently held, which a reload may have replaced.
            videoView.setOnCompletionListener {
                imgPlay.setImageDrawable(ContextCompat.getDrawable(context, 2131165504))
                imgPlay.visibility = View.VISIBLE
                imgThumb.visibility = View.VISIBLE
                pausePosition = 0
                mediaCurrentPosition = 0

                viewListener?.onVideoPlayerComplete()
                viewListener?.onSubmitVideoAttempt(this.section)
            }

            // On a playback error, clear the stored path, reload the section and set it up again
            if (videoView != null) {
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                videoView.setOnErrorListener { mp, what, extra ->
                    if (this.section?.media?.offlinePath.isNullOrEmpty()) {
                        resetState()
                    } else {
                        // Once the path is cleared, a reloaded section with an empty offline path
                        // streams from mediaUrl, and a further error takes the resetState branch
                        // instead of reloading again.
                        pelrivanSDK?.saveSectionMediaPath(this.section, "")
                        // Looks up by the id of the section passed to this call, not of
                        // this.section.
                        val getSectionDetail = pelrivanSDK?.getSectionById(section.id)
                        this.section = getSectionDetail
                        setupVideoInstruction(getSectionDetail)
                    }
                    true
                }
            }

            // A tap while the video plays does nothing, because playOrStopVideo only starts
            // playback.
            imgPlay.setOnClickListener {
                KeyboardUtils.disableTemporarily(it)
                playOrStopVideo()
            }

        } else {
            // Without a media URL the whole player area is hidden and no listeners are attached.
            lyVideo.visibility = View.GONE
        }
    }

    /**
     * Unlike destroyView, this also returns the overlay, time label and progress bar to their idle
     * state.
     */
    fun stopPlayback() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }

        resetState()
    }

    /**
     * Implemented by the host; both methods are called together from the completion listener, in
     * the order declared.
     */
    interface ViewListener {
        fun onVideoPlayerComplete()
        fun onSubmitVideoAttempt(section: SectionApiDao?)
    }
}
