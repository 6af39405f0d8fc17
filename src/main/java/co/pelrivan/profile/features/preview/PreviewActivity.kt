/*
 * Plays back a recorded answer video for one question, runs a countdown that mirrors playback on a
 * progress bar and timer, and, once the user confirms, converts the clip into a per-question file
 * and passes it to the inherited upload flow. startPreview packs the question and video Uri as
 * extras, and onCreate reads them back under the same keys. State strings on the preview button
 * ("play", "pause", "done", "retake", "finished") link the button's callbacks to the activity. The
 * nested timer writes straight into the activity's views and fields on each tick, reading the
 * duration set by the video's prepared listener.
 */
package co.pelrivan.profile.features.preview

import app.profile.helper.AlertDialogs
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.IntentCompat
import app.profile.upload.ProfileVideoUploadActivity
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.QuestionDao
import co.pelrivan.profile.features.record.RecordActivity
import co.pelrivan.profile.widgets.ProfilePreviewButtonView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import app.util.TimeFormatter
import video.ProcessListener
import video.VideoProcessor
import java.io.File

/**
 * The preview button reports play, pause, done and retake through the PreviewListener callbacks
 * implemented below.
 */
class PreviewActivity : ProfileVideoUploadActivity(), ProfilePreviewButtonView.PreviewListener {

    lateinit var videoView: VideoView
    lateinit var txtQuestion: TextView
    lateinit var btnPreview: ProfilePreviewButtonView
    lateinit var lyProgress: LinearLayout
    lateinit var txtTimer: TextView
    lateinit var playerProgress: RoundCornerProgressBar

    private var videoUri: Uri? = null
    /**
     * Video length in milliseconds, taken from the player once it is prepared; the timer uses it
     * to work out elapsed time and percentage.
     */
    private var duration: Long = 0
    private var videoPath2: String = ""
    private var currentPosition: Int = 0

    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.preview_activity
    }

    override fun onDestroy() {
        // Cancelling the timer stops later ticks from writing into views of a destroyed activity.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // On return to the screen with the button already in "done", the conversion or upload step
        // runs again.
        if (btnPreview.currentState == "done") onBeforeDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        videoView = findViewById(R.id.videoView)
        txtQuestion = findViewById(R.id.txtQuestion)
        btnPreview = findViewById(R.id.btnPreview)
        lyProgress = findViewById(R.id.lyProgress)
        txtTimer = findViewById(R.id.txtTimer)
        playerProgress = findViewById(R.id.playerProgress)

        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The extra keys must match the ones written in startPreview.
        questionDao = IntentCompat.getParcelableExtra(
            intent,
            "PreviewActivity.Question.Item",
            QuestionDao::class.java
        )
        videoUri = IntentCompat.getParcelableExtra(
            intent,
            "PreviewActivity.Uri",
            Uri::class.java
        )


        initialize()

    }

    private fun initialize() {
        questionDao?.let {
            if (it.title != null) txtQuestion.text = it.title
        }

        btnPreview.setPreviewListener(this)
        setupVideoPlayer()
    }

    private fun playVideoIfIdle() {
        if (videoView.isPlaying) {
            return
        }
        videoView.start()
    }

    private fun setupVideoPlayer() {

        videoView.setVideoURI(videoUri)
        videoView.setOnPreparedListener {
            duration = it.duration.toLong()
            // The button's maximum is in whole seconds; for example, 15500 ms becomes 15 through
            // integer division.
            btnPreview.setMaxProgress(duration.toInt() / 1000)
            // Scale the view height to the video's aspect ratio
            val mlp: ViewGroup.LayoutParams = videoView.layoutParams
            // For example, a 1080-pixel-wide view showing a 720x1280 video gets a height of 1080 *
            // (1280 / 720) = 1920.
            mlp.height = (videoView.width * (it.videoHeight / it.videoWidth.toFloat())).toInt()
            videoView.layoutParams = mlp
            // The button is only switched to "play" after the video is prepared, so duration is
            // known before any countdown starts.
            btnPreview.setCurrentState("play")
        }
    }

    override fun onVideoPlay() {
        playVideoIfIdle()
        // From "pause", the countdown covers only the remainder: with a duration of 15000 and a
        // button progress of 6, it runs 15000 - 6 * 1000 = 9000 ms.
        var ml = duration
        if ("pause" == btnPreview.currentState) {
            ml = duration - (btnPreview.currentProgress * 1000)
        }

        // Each play starts a new timer; onVideoPause cancels the previous one.
        countDownTimer = CountdownTimer(millis = ml, activity = this).start()
    }

    override fun onVideoFinished() {

    }

    override fun onVideoDone() {
        resetPlayback()
        onBeforeDismiss()
    }

    override fun onVideoPause() {
        videoView.pause()
        countDownTimer?.cancel()
    }

    override fun onVideoRetake() {
        showRetakeDialog()
    }

    override fun onBeforeDismiss() {

        // Once conversion has succeeded, later calls skip it and either finish the upload progress
        // or retry the upload.
        if (startAtTenPercent) {
            if (uploadFinished) {
                finishUploadProgress()
            } else {
                uploadVideo()
            }
            return
        }

        val videoPath1 = File(videoUri?.path.toString())
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        val profileDir = File(dir, "ProfileVideo")
        if (!profileDir.exists()) profileDir.mkdir()
        // The output name includes the question id, and the !! throws if no question was passed
        // in.
        videoPath2 = File(profileDir, "example_profile_" + questionDao!!.id + "_video.mp4").absolutePath

        VideoProcessor.create(videoPath2)
            .input(videoPath1.absolutePath)
            .listener(object : ProcessListener {
                override fun onSuccess(successCode: Int) {
                    uploadDialog?.setProgress(10)
                    startAtTenPercent = true
                    // videoPath belongs to the upload base class, so setting it points the upload
                    // at the converted file.
                    videoPath = videoPath2
                    uploadVideo()
                }

                override fun onProgress(progress: Double) {
                    if (uploadDialog == null) showUploadProgress(true)
                    // Conversion progress is scaled by 10, the same value set on success, before
                    // the upload takes over.
                    uploadDialog!!.setProgress((progress * 10).toInt())
                }

                override fun onError(exception: Throwable) {
                    showFailedUploadDialog()
                }

                override fun onCancel() {
                    showFailedUploadDialog()
                }
            })
            .start()
    }

    private fun showRetakeDialog() {
        dialog = AlertDialogs.createConfirmDialog(
            context,
            getString(R.string.dialog_retake_title),
            getString(R.string.dialog_retake_message),
            getString(R.string.profile_yes),
            getString(R.string.profile_no)
        ) {
            it.dismissWithAnimation()
            btnPreview.setCurrentState("retake")
            resetPlayback()
            // The raw recording is deleted before the question is recorded again.
            File(videoUri?.path.toString()).delete()
            RecordActivity.start(context, questionDao)
            finish()
        }
        showProgress(true)

    }

    private fun resetPlayback() {
        btnPreview.visibility = View.GONE
        lyProgress.visibility = View.GONE
        videoView.stopPlayback()
        countDownTimer?.cancel()
    }

    companion object Launcher {
        @JvmStatic
        fun startPreview(context: Context, uri: Uri?, question: QuestionDao?) {
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putExtra("PreviewActivity.Question.Item", question)
            intent.putExtra("PreviewActivity.Uri", uri)
            context.startActivity(intent)
        }
    }


    class CountdownTimer(millis: Long, private val activity: PreviewActivity) :
        CountDownTimer(millis, 1000) {
        /**
         * Sets fixed end values so the display ends at zero time and a full bar whatever the last
         * tick showed.
         */
        override fun onFinish() {
            activity.btnPreview.setCurrentState("finished")
            activity.txtTimer.text = TimeFormatter.formatDuration(0)
            activity.playerProgress.progress = 100f
        }

        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time is duration minus time remaining; for example, 15000 - 9000 = 6000 ms,
            // which gives 40 percent below.
            val c: Long = activity.duration - millisUntilFinished
            activity.btnPreview.setCurrentProgress(c)
            activity.currentPosition = c.toInt()

            val percentage: Float = ((c * 100).toFloat() / activity.duration.toFloat()).toFloat()

            activity.playerProgress.progress = percentage
            activity.txtTimer.text = TimeFormatter.formatMillis(millisUntilFinished)
        }
    }
}
