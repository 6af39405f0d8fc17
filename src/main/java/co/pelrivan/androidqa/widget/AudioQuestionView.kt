/*
 * Plays a question's audio clip in an inflated layout, showing attempts left, elapsed and total
 * time, and a circular progress ring. The ring and elapsed time come from a one-second
 * CountDownTimer sized to the clip duration, not from the player's own position.
 * setupAudioQuestion must run first: it stores the question, gets the AudioManager and builds a
 * MediaPlayer. Each play builds a new player, registers an attempt with the SDK, reloads the
 * question to refresh the count, and starts the timer and playback together. resetState,
 * stopPlayback and destroyView stop the player and timer; destroyView also releases the player.
 */
package co.pelrivan.androidqa.widget

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import co.pelrivan.androidqa.R
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import app.interview.data.InterviewLogCache
import app.util.KeyboardUtils
import app.util.TimeFormatter
import com.orhanobut.hawk.Hawk
import sdk.AstrntSdk
import logging.ErrorLogger
import rjsv.circularview.CircleView
import java.io.File
import java.io.IOException
import java.text.MessageFormat

/**
 * Audio question player with a circular timer and time text.
 */
class AudioQuestionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Replaced after each play by the SDK's fresh copy, so its attempts-left value reflects the
     * attempt just registered.
     */
    private var question: QuestionApiDao? = null
    /**
     * Milliseconds; written only by the prepared listener, and it sizes both the countdown and the
     * ring's maximum.
     */
    private var mediaDuration: Int = 0
    private var mediaPlayer: MediaPlayer? = null
    private var pausePosition: Int = 0
    /**
     * Elapsed milliseconds derived from countdown ticks, reset to 0 on finish, stop and
     * completion.
     */
    private var mediaCurrentPosition: Int = 0
    private var viewListener: AudioViewListener? = null
    private var minimizeMode = false

    private var pelrivanSdk: AstrntSdk? = null
    /**
     * Lazy lookups resolve on first access, so they must not be read before init has inflated the
     * layout.
     */
    private val lyAudio: RelativeLayout by lazy { findViewById(R.id.ly_audio) }
    private val imgPlay: AppCompatImageView by lazy { findViewById(R.id.img_play) }
    private val lyTime: LinearLayout by lazy { findViewById(R.id.ly_time) }
    private val txtCurrentTime: TextView by lazy { findViewById(R.id.txt_time_current) }
    private val txtDurationTime: TextView by lazy { findViewById(R.id.txt_duration_time) }
    private val lyAttempt: LinearLayout by lazy { findViewById(R.id.ly_attempt) }
    private val txtMediaAttempt: TextView by lazy { findViewById(R.id.txt_media_attempt) }
    private val circleProgress: CircleView by lazy { findViewById(R.id.circle_progress) }

    /**
     * Assigned in setupAudioQuestion; playAudio dereferences it with !!, so setup has to come
     * first.
     */
    private var audioManager: AudioManager? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Runs after the property initializers, so the layout is inflated before any lazy view is
     * read.
     */
    init {
        init(context)
    }

    /**
     * Reports false when no player exists, such as after destroyView or a failed load.
     */
    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    private fun init(context: Context) {
        pelrivanSdk = AstrntSdk()
        orientation = VERTICAL
        inflate(context, R.layout.view_audio_question, this)

        // The ring stays empty and hidden until the first timer tick.
        circleProgress.setProgressValue(0f)
        circleProgress.visibility = INVISIBLE

    }

    /**
     * Does nothing without a question; otherwise it shows the play icon only while attempts remain
     * and fills the count into the string's placeholder.
     */
    private fun checkMediaAttempt() {
        if (question != null) {
            if (question!!.getMediaAttemptLeft() > 0) {
                imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rd_play))
            } else {
                imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rd_stop))
            }
            txtMediaAttempt.text = MessageFormat.format(
                resources.getText(R.string.bla_chances_left).toString(), question!!.getMediaAttemptLeft())
        }

    }

    /**
     * Cancels the timer first, so no later tick touches the views, then stops the player if it is
     * playing and releases it; nulling it makes isPlaying return false.
     */
    fun destroyView() {
        countDownTimer?.cancel()
        mediaPlayer?.let { player -> if (player.isPlaying) player.stop() }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Once set, minimize mode is never cleared in this class.
     */
    fun setMinimizeMode() {
        minimizeMode = true
        imgPlay.isClickable = false
        imgPlay.isFocusable = false
        lyAttempt.visibility = GONE
        lyTime.visibility = GONE

    }

    /**
     * Example: with a 5000 ms clip and 3000 ms left, a tick sets elapsed to 2000 and the ring to
     * 2000 of its 5000 maximum; onFinish rewinds the display to 0.
     */
    private fun setUpPlayerTimer() {
        countDownTimer = object : CountDownTimer(mediaDuration.toLong(), 1000) {
            override fun onFinish() {
                mediaCurrentPosition = 0 //  MAKE SURE ON COMPLETE THE CURRENT TIME 0
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
                circleProgress.setProgressValue(0f)
                circleProgress.visibility = INVISIBLE
                imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rd_stop))
            }

            override fun onTick(millisUntilFinished: Long) {
                mediaCurrentPosition = (mediaDuration - millisUntilFinished).toInt()
                txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
                circleProgress.setProgressValue(mediaCurrentPosition.toFloat())
                circleProgress.visibility = VISIBLE
            }
        }.start()

    }

    //  AUDIO UI

    private fun setupMediaPlayer() {
        // A fresh instance each call; playAudio releases the previous one before calling this.
        mediaPlayer = MediaPlayer()

        // Prefer the downloaded file, fall back to the remote URL
        val uri = if (question!!.getMedia().getOfflinePath()!!.isEmpty()) {
            Uri.parse(question!!.getMedia().getMediaUrl())
        } else {
            Uri.fromFile(File(question?.getMedia()?.getOfflinePath().toString()))
        }

        try {
            // prepare() is synchronous and blocks the calling thread until the source is ready,
            // including for a remote URL.
            mediaPlayer?.setDataSource(context, uri)
            mediaPlayer?.prepare()
            txtCurrentTime.setText(TimeFormatter.formatMillis(mediaCurrentPosition))

            // A tap runs the whole playAudio path, attempt checks included.
            imgPlay.setOnClickListener { v: View? ->
                KeyboardUtils.disableTemporarily(v)
                playAudio()
            }
            // Setting a click listener makes the view clickable again, so minimize mode reapplies
            // its setting here.
            if (minimizeMode) imgPlay.isClickable = false

            mediaPlayer!!.setOnPreparedListener { mp: MediaPlayer ->
                mediaDuration = mp.duration
                txtDurationTime.text = TimeFormatter.formatMillis(mediaDuration)
            }

            // Order on completion: refresh icon and count, zero the positions, then tell the
            // listener playback ended and submit the attempt.
            mediaPlayer!!.setOnCompletionListener {
                checkMediaAttempt()
                pausePosition = 0
                mediaCurrentPosition = 0
                viewListener?.onAudioPlayerComplete()
                viewListener?.onSubmitAudioAttempt(question)
            }

        } catch (e: IOException) {
            // On a load failure the error is logged and the player is released.
            ErrorLogger.e(e)
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * onAudioPlay fires before playback starts; the other two fire in order when the clip
     * completes.
     */
    interface AudioViewListener {

        fun onAudioPlay()

        fun onAudioPlayerComplete()

        fun onSubmitAudioAttempt(question: QuestionApiDao?)
    }

    fun playAudio() {
        if (question == null) {
            return
        }

        // Plays only while attempts remain and nothing is already playing; otherwise the call does
        // nothing.
        if (question!!.getMediaAttemptLeft() > 0 && mediaPlayer?.isPlaying != true) {

            // A listener must be set before playback, since it is dereferenced with !!.
            viewListener!!.onAudioPlay()
            // The log label comes from the stored "audio_name" value, or the default text when
            // none is stored.
            InterviewLogCache.addLog(
                pelrivanSdk?.getInterviewCode(), LogDao(
                    Hawk.get<String>("audio_name") ?: "MCQ / FTQ Question", "Audio Question : Play"))

            // Raise the music stream to at least 70% of its maximum
            audioManager!!.let { listener ->
                val maxVolume = listener.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val volumePercentage = 70
                // Example: with a maximum of 15, 70 × 15 / 100 gives 10 by integer division; a
                // current volume of 6 is raised to 10, while 12 is left alone.
                val desiredVolume = (volumePercentage * maxVolume) / 100

                val currentVolume = listener.getStreamVolume(AudioManager.STREAM_MUSIC)

                if (currentVolume < desiredVolume) {
                    listener.setStreamVolume(AudioManager.STREAM_MUSIC, desiredVolume, 0)
                }
            }

            // The old player is released before setupMediaPlayer swaps in a fresh instance with the
            // same source and listeners.
            mediaPlayer?.release()
            // If loading fails the player stays null and the method returns before any attempt is
            // registered.
            setupMediaPlayer()
            if (mediaPlayer == null) {
                return
            }

            // The attempt is counted before playback starts, so a play that is interrupted still
            // uses it.
            pelrivanSdk?.registerMediaAttempt(question)

            // If the SDK is missing or finds no question, this becomes null, and later playAudio
            // calls return at the first check.
            question = pelrivanSdk?.findQuestionById(question!!.getId())

            imgPlay.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rd_stop))
            txtMediaAttempt.text = MessageFormat.format(
                resources.getText(R.string.bla_chances_left).toString(),
                question?.getMediaAttemptLeft())


            // The ring's maximum matches the countdown length, so the ring reaches its maximum as
            // the countdown ends.
            circleProgress.setMaximumValue(mediaDuration.toFloat())
            setUpPlayerTimer()

            mediaPlayer!!.seekTo(0)
            mediaPlayer!!.start()
        }
    }

    /**
     * Used by setupAudioQuestion before a new question is loaded, so it acts on the previous
     * question's player.
     */
    fun resetState() {
        stopPlayer() //    STOP ANIM

        if (mediaPlayer != null && mediaPlayer!!.isPlaying()) {
            mediaPlayer!!.stop()
            mediaPlayer!!.seekTo(0)
        } else {
            // stopPlayer has already stopped a playing player, so this branch usually runs: stop
            // then reset leaves the player idle, and playAudio builds a fresh one anyway.
            mediaPlayer?.let { player ->
                player.stop()
                player.reset()
            }
        }
        checkMediaAttempt()
        // Restores the play button in case it was hidden.
        imgPlay.setVisibility(VISIBLE)

        //   AUDIO TIMER
        countDownTimer?.cancel()
        mediaCurrentPosition = 0
        txtCurrentTime.setText(TimeFormatter.formatMillis(mediaCurrentPosition))
    }

    fun setViewListener(l: AudioViewListener?) {
        viewListener = l
    }

    /**
     * Order matters: store the question, get the AudioManager, reset the old player, refresh
     * attempts, and only then build a player.
     */
    fun setupAudioQuestion(question: QuestionApiDao?) {
        this.question = question

        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        resetState()

        checkMediaAttempt()

        // Without a media URL the audio block is hidden and no new player is built.
        if (question?.getMedia()?.getMediaUrl() != null) {
            lyAudio.visibility = VISIBLE
            setupMediaPlayer()
        } else {
            lyAudio.visibility = GONE
        }
    }

    private fun stopPlayer() {
        circleProgress.setVisibility(INVISIBLE) //   STOP CIRCLE ANIM
        circleProgress.setProgressValue(0f)

        // Only a playing player is stopped, rewound and given the play icon; the ring and elapsed
        // time reset either way.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying()) {
            mediaPlayer!!.stop()
            mediaPlayer!!.seekTo(0)
            imgPlay.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.rd_play))
            imgPlay.setVisibility(VISIBLE) //   SHOW PLAY BUTTON
        }
        countDownTimer?.cancel()
        mediaCurrentPosition = 0
        txtCurrentTime.text = TimeFormatter.formatMillis(mediaCurrentPosition)
    }

    /**
     * Cancels the timer before resetState, which cancels it once more.
     */
    fun stopPlayback() {
        countDownTimer?.cancel()
        resetState()
    }
}
