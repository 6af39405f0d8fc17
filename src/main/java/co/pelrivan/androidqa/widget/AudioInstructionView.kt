/*
 * A vertical view that plays a section's audio instruction, with a play button, an elapsed-time
 * label and a duration label. setupAudioInstruction must run first: it stores the section and the
 * audio manager, resets the controls, and either hides the player or builds a MediaPlayer from the
 * offline file or the media URL. Tapping the play icon calls playOrStopAudio, which raises the
 * music volume, rebuilds the player, starts a one-second timer for the elapsed time and plays from
 * the start. On completion the listener receives both callbacks in order. destroyView cancels the
 * timer and releases the player.
 */
package co.pelrivan.androidqa.widget

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import co.pelrivan.androidqa.R
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao
import app.util.TimeFormatter
import app.util.KeyboardUtils
import sdk.AstrntSdk
import java.io.File
import java.io.IOException
import logging.ErrorLogger
import app.interview.data.InterviewLogCache

class AudioInstructionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val lyAudioInstruction: RelativeLayout by lazy { findViewById(R.id.ly_audio_instruction) }
    private val imgPlay: AppCompatImageView by lazy { findViewById(R.id.img_play) }
    private val txtCurrentTime: TextView by lazy { findViewById(R.id.txt_time_current) }
    private val txtDurationTime: TextView by lazy { findViewById(R.id.txt_duration_time) }

    private var mediaPlayer: MediaPlayer? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Length in milliseconds, set only by the prepared listener. It is the countdown span for the
     * elapsed-time timer.
     */
    private var mediaDuration = 0
    private var mediaCurrentPosition = 0
    private var pausePosition = 0
    private var pelrivanSdk: AstrntSdk? = null
    private var audioManager: AudioManager? = null

    private var section: SectionApiDao? = null
    private var viewListener: AudioPlayerListener? = null

    init {
        pelrivanSdk = AstrntSdk()
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_audio_instruction, this)
    }

    /**
     * Stops playback only if it is running and leaves the player allocated. It also restores the
     * play icon, cancels the timer and shows zero elapsed time.
     */
    private fun resetState() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.stop()
            mediaPlayer?.seekTo(0)
        }
        imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.audio_play))
        imgPlay.visibility = View.VISIBLE

        countDownTimer?.cancel()
        mediaCurrentPosition = 0
        txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
    }

    fun destroyView() {
        countDownTimer?.cancel()

        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Acts only when the player is idle. It needs the player and audio manager that
     * setupAudioInstruction creates, and the !! calls throw if neither setup has run.
     */
    fun playOrStopAudio() {
        if (!mediaPlayer!!.isPlaying) {
            InterviewLogCache.addLog(pelrivanSdk?.getCurrentInterview()?.interviewCode, LogDao("Audio Instruction", "Play"))
            val maxSoundVolume = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Integer arithmetic, so a maximum of 15 gives 15 * 70 / 100 = 10. The volume is only
            // ever raised to this level, never lowered.
            val desiredSoundVolume: Int = maxSoundVolume * 70 / 100
            val currentSoundVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)

            if (currentSoundVolume < desiredSoundVolume) {
                // Flag 0 changes the volume without showing the system volume UI.
                audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC,desiredSoundVolume, 0)
            }
            // setupMediaPlayer then releases this player and prepares a new one, so each play
            // starts from a fresh player.
            mediaPlayer?.reset()
            setupMediaPlayer()
            imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.audio_stop))
            // The timer counts down from mediaDuration. With 30000 ms and 27000 ms left on a tick,
            // the label shows 3000 ms elapsed.
            setUpPlayerTimer()
            mediaPlayer?.seekTo(0)
            mediaPlayer?.start()
        }
    }

    fun setViewListener(viewListener: AudioPlayerListener?) {
        this.viewListener = viewListener
    }

    private fun setUpPlayerTimer() {
        countDownTimer = object : CountDownTimer(mediaDuration.toLong(), 1000L) {
            override fun onTick(millis: Long) {
                mediaCurrentPosition = (mediaDuration - millis).toInt()
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
            }

            override fun onFinish() {
                mediaCurrentPosition = 0
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
            }
        }.start()
    }

    private fun setupMediaPlayer() {
        // Releases any previous player before replacing it, so only one native player is held at a
        // time.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        // Play the downloaded file when there is one, otherwise stream from the URL
        val path = if (section!!.media.offlinePath!!.isEmpty()) {
            Uri.parse(section!!.media.mediaUrl)
        } else {
            Uri.fromFile(File(section?.media?.offlinePath.toString()))
        }
        try {
            mediaPlayer?.setDataSource(context, path)
            // Synchronous prepare; a failing source throws an IOException that the catch below
            // handles.
            mediaPlayer?.prepare()
            txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
            // The click handler is set again each time the player is rebuilt.
            imgPlay.setOnClickListener {
                KeyboardUtils.disableTemporarily(it)
                playOrStopAudio()
            }
            mediaPlayer?.setOnPreparedListener { mp ->
                mediaDuration = mp.duration
                txtDurationTime.text = TimeFormatter.formatMillis(mediaDuration)
            }
            // Resets the play icon and positions, then reports completion before submitting the
            // attempt for this section.
            mediaPlayer?.setOnCompletionListener {
                imgPlay.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.audio_play
                    )
                )
                pausePosition = 0
                mediaCurrentPosition = 0
                txtCurrentTime.text =
                    TimeFormatter.formatMillis(mediaCurrentPosition)
                viewListener?.onAudioPlayerComplete()
                viewListener?.onSubmitAudioAttempt(section)
            }
        } catch (e: IOException) {
            ErrorLogger.e(e)
        }
    }

    fun setupAudioInstruction(section: SectionApiDao?) {
        this.section = section
        // Cached for the volume adjustment in playOrStopAudio.
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        resetState()
        // When the URL is null the section is hidden and no player is built, so the play button
        // gets no click handler.
        if (section!!.media.mediaUrl == null) {
            lyAudioInstruction.visibility = View.GONE
        } else {
            lyAudioInstruction.visibility = View.VISIBLE
            setupMediaPlayer()
        }
    }

    interface AudioPlayerListener {
        fun onAudioPlayerComplete()
        fun onSubmitAudioAttempt(section: SectionApiDao?)
    }

    /**
     * resetState also cancels the timer, so the timer is cancelled twice here with no further
     * effect.
     */
    fun stopPlayback() {
        countDownTimer?.cancel()
        resetState()
    }
}
