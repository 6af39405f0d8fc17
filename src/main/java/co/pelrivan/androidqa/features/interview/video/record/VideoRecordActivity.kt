/*
 * Records one video answer for the current interview or practice question and routes the file
 * onward. Record button state changes reach the RecordListener callbacks onCountdown, onRecording
 * and onFinished, which run a preparation countdown, start CameraView capture plus a separate
 * MediaRecorder that only samples microphone level, then stop both. The file returns through
 * CameraListener.onVideoTaken or, after a camera failure moves capture to the Camera2 Renderer,
 * through its onRecordFinished; a duration check then picks preview, direct submission or a retake
 * dialog. In section-based interviews a CountDownTimer reports section or preparation time to the
 * sdk, and presenter.loadSection is answered through showSection.
 */
package co.pelrivan.androidqa.features.interview.video.record

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.features.interview.video.preview.VideoPreviewActivity
import co.pelrivan.androidqa.features.interview.video.upload.VideoUploadInfoActivity
import co.pelrivan.androidqa.widget.PortraitFrameLayout
import co.pelrivan.androidqa.widget.RecordButtonView
import co.pelrivan.androidqa.widget.TouchOverlayView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import di.ActivityComponent
import app.util.DialogFactory
import app.util.KeyboardUtils
import app.util.TimeFormatter
import h1.Camera2Builder
import h1.Camera2Listener
import h1.CameraFacing
import h1.Renderer
import sdk.AstrntSdk
import app.interview3.MvpActivity
import logging.ErrorLogger
import app.interview.data.InterviewFolders
import app.interview.data.InterviewLogCache
import app.practice.PracticePresenter
import app.practice.PracticeView
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.roundToInt

/**
 * Declared open, and renderer and cameraFacing are open too, so a subclass can supply its own
 * renderer or choose another facing for the Camera2 fallback that setupCamera builds.
 */
open class VideoRecordActivity : MvpActivity(), PracticeView, RecordButtonView.RecordListener {

    companion object Launcher {
        /**
         * The intent carries no extras; the question, the practice flag and section data are all
         * read from sdk in onCreate, so the sdk must already point at the right question before
         * this is called.
         */
        fun start(context: Context) {
            val intent = Intent(context, VideoRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Filled by setter injection from injectDependencies. It is nullable, so every call goes
     * through ?. and is skipped if injection has not happened.
     */
    @set:Inject
    var presenter: PracticePresenter? = null

    lateinit var btnRecord: RecordButtonView
    private lateinit var txtTitle: TextView
    lateinit var txtQuestion: TextView
    lateinit var txtCountDown: TextView
    lateinit var txtInstructionTime: TextView
    private lateinit var recordIndicator: AppCompatImageView
    lateinit var cameraView: CameraView
    private lateinit var wrapView: PortraitFrameLayout
    lateinit var lySection: LinearLayout
    lateinit var lySectionTime: LinearLayout
    lateinit var txtSectionNo: TextView
    lateinit var txtTotalSection: TextView
    lateinit var txtTimeLeft: TextView
    lateinit var btnStartNow: AppCompatButton
    private lateinit var progressBar: ProgressBar

    /**
     * Assigned in onCreate from sdk.getCurrentQuestion() and used for file naming, marking and
     * upload; onDestroy wraps its use in try/catch because reading an unset lateinit throws.
     */
    private lateinit var currentQuestion: QuestionApiDao
    /**
     * Holds whichever countdown is current: first the preparation countdown from
     * startCountdownTimer, then the recording timer from onRecording, so a single cancel() stops
     * either phase.
     */
    private var questionTimer: CountDownTimer? = null
    /**
     * First set by startVideoCapture to "<questionId>_raw.mp4", then replaced by the file
     * CameraView reports, or rebuilt from recordFilePath on the Camera2 path.
     */
    private var recordFile: File? = null
    private var isPractice = false // is practice or question
    private var isSectionTimeOut = false
    /**
     * Copied from currentQuestion.isRetake; when true, onCreate skips the normal preparation time
     * and starts a short countdown straight away.
     */
    private var retakeRequired = false // is need to retake
    private var logTag = ""
    /**
     * Written by isValidRecording: true when the measured duration is at most 35000 ms.
     */
    private var isWithinMaxDuration = true

    /**
     * Latest sample after updateAmplitude subtracts 100, so it is zero or negative; it starts at
     * -50 and is also what a recording tick logs when no sample arrived in that second.
     */
    private var lastAmplitudeDb: Int = -50
    /**
     * Each recording tick appends "(secondsLeft, average) "; the whole text is passed to
     * VideoPreviewActivity together with averageAmplitude.
     */
    val decibelLog = StringBuilder("Video decibel log : (second, value) ")

    private var cameraListener: CameraListener? = null

    /**
     * Listeners are cleared before close() so closing the camera here does not run
     * handleCameraClosed and change the button state again. Dismissing the popup leaves the
     * interview through returnToEnterCode.
     */
    private fun showRecordError() {
        cameraView.clearCameraListeners()
        cameraView.close()
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Show Video Recording Error Popup"))
        btnRecord.setCurrentState("on_finish")
        dialog = DialogFactory.createConfirmDialog(
            context,
            getString(R.string.video_error_title),
            getString(R.string.video_error_desc),
            getString(R.string.dialog_ok)
        ) {
            it.dismissWithAnimation()
        }
        dialog?.setOnDismissListener { di ->
            returnToEnterCode(di)
        }
        // As elsewhere in this class, showProgress(true) follows the dialog assignment; it also
        // sets isShortRecording to true.
        showProgress(true)

        val resetTask = Runnable {
            resetRecording()
        }
        // After 3 s the audio monitor is stopped, the recording timer cancelled and the button
        // progress zeroed, whatever the user does with the popup.
        Handler(Looper.getMainLooper()).postDelayed(resetTask, 3000)
    }

    /**
     * Starts at -1 so the first increment in startRecordingLoop gives 0; the polling runnable then
     * counts once per second up to 6 and stops. onCameraError compares it with 3 to decide whether
     * a failure happened early enough to restart on Camera2.
     */
    private var elapsedSeconds = -1
    private var isCounting = false

    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var runnable: Runnable

    /**
     * Only logs headset changes; recording is not affected. The "state" extra of
     * ACTION_HEADSET_PLUG is 1 when plugged, and any other value, including the -1 default when it
     * is missing, is logged as unplugged.
     */
    private val headsetReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val action = intent.action
                if (Intent.ACTION_HEADSET_PLUG == action) {
                    val state =
                        intent.getIntExtra(
                            "state",
                            -1,
                        )
                    // interviewApi comes from the base activity; the checks keep a broadcast that
                    // arrives without an interview code from writing a log entry.
                    if (interviewApi != null && interviewApi.getInterviewCode() != null) {
                        if (state == 1) {
                            InterviewLogCache.addLog(
                                interviewApi.getInterviewCode(),
                                LogDao(logTag, "Earphones are plugged in")
                            )
                        } else {
                            InterviewLogCache.addLog(
                                interviewApi.getInterviewCode(),
                                LogDao(logTag, "Earphones are unplugged")
                            )
                        }
                    }
                }
            }
        }

    /**
     * Logs ACL connections only for devices whose class is headphones or wearable headset;
     * disconnects are logged for any device, with the same headset wording.
     */
    private val bluetoothReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val action = intent.action
                if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
                    val device =
                        IntentCompat.getParcelableExtra(
                            intent,
                            BluetoothDevice.EXTRA_DEVICE,
                            BluetoothDevice::class.java,
                        )
                    if (isBluetoothHeadsetDevice(
                            device,
                        )
                    ) {
                        InterviewLogCache.addLog(
                            interviewApi.getInterviewCode(),
                            LogDao(logTag, "Device connected to Bluetooth earphone or headset")
                        )
                        // Reading device.name needs BLUETOOTH_CONNECT, so without that permission
                        // only the generic connection entry is written.
                        if (ContextCompat.checkSelfPermission(
                                applicationContext,
                                Manifest.permission.BLUETOOTH_CONNECT,
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            return
                        }
                        if (device != null && device.name != null) {
                            InterviewLogCache.addLog(
                                interviewApi.getInterviewCode(),
                                LogDao(logTag, "Device connected to Bluetooth " + device.name)
                            )
                        }
                    }
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED == action) {
                    if (interviewApi != null && interviewApi.getInterviewCode() != null) {
                        InterviewLogCache.addLog(
                            interviewApi.getInterviewCode(),
                            LogDao(logTag, "Device disconnected to Bluetooth earphone or headset")
                        )
                    }
                }
            }
        }

    /**
     * Builds the one CameraListener this activity uses and registers it once from onCreate;
     * showRecordError removes it with clearCameraListeners.
     */
    private fun setupCameraListener() {
        cameraListener = object : CameraListener() {
            // Falls back to the Camera2 pipeline after a camera failure
            private fun restartWithCamera2() {
                // Setting the flag first keeps handleCameraClosed from resetting the button to
                // pre_record when CameraView closes during the switch to Camera2.
                cameraErrorOccurred = true
                setupCamera()
                stopRecorderDelayed()
            }

            private fun handleCameraClosed() {
                // During a recording the button progress is the seconds left, so maxProgress -
                // currentProgress is the seconds already recorded. With max 60 and 57 left, 3 s
                // have passed and the button returns to pre_record unless a camera error moved
                // capture to Camera2; with 40 left, progress is zeroed and on_finish ends the
                // take. Before the recording timer starts 2 s into onRecording, progress is still
                // the 0 set by the countdown's onFinish.
                if (btnRecord.currentState == "on_record") {
                    if (btnRecord.maxProgress - btnRecord.currentProgress < 5) {
                        if (!cameraErrorOccurred) {
                            btnRecord.setCurrentState("pre_record")
                        }
                    } else {
                        btnRecord.setCurrentProgress(0)
                        btnRecord.setCurrentState("on_finish")
                    }
                } else if (btnRecord.currentState == "on_countdown") {
                    btnRecord.setCurrentState("pre_record")
                }
            }

            override fun onCameraClosed() {
                InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Camera closed"))
                handleCameraClosed()
            }

            // The branch depends on the error text. "start failed" during practice restarts on
            // Camera2 before recording or within the first 3 counted seconds, shows the exit popup
            // later in a recording, and does nothing in other states; outside practice it restarts
            // on Camera2 within 3 s and otherwise offers a retake. "StateException" shows the exit
            // popup. Any other error switches to Camera2.
            override fun onCameraError(error: CameraException) {
                InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Camera Error : " + error.message))
                InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    LogDao(logTag, "(onCameraError) Camera Close, state " + btnRecord.currentState + ", duration " + elapsedSeconds)
                )

                if (error.message != null && error.message!!.contains("start failed")) {
                    if (isPractice) {
                        if (btnRecord.currentState == "pre_record") {
                            restartWithCamera2()
                        } else if (btnRecord.currentState == "on_record") {
                            if (elapsedSeconds <= 3) restartWithCamera2() else showRecordError()
                        }
                    } else {
                        if (elapsedSeconds <= 3) {
                            restartWithCamera2()
                        } else {
                            showRetakeDialogFor(false)
                        }
                    }
                    return
                }
                if (error.message != null && error.message!!.contains("StateException")) {
                    showRecordError()
                    return
                }
                // Same three steps as restartWithCamera2, run inline for errors the checks above
                // did not match.
                cameraErrorOccurred = true
                setupCamera()
                stopRecorderDelayed()
            }

            override fun onCameraOpened(options: CameraOptions) {
                super.onCameraOpened(options)
                // A picture snapshot is requested each time the camera opens, including every
                // reopen from onResume.
                cameraView.takePictureSnapshot()
                InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "(onCameraOpened) Camera Open"))
            }

            // CameraView stops at the duration limit passed to takeVideo or when onFinished calls
            // stopVideo, and the file arrives here.
            override fun onVideoTaken(result: VideoResult) {
                super.onVideoTaken(result)
                // The audio monitor must stop before the average is taken, otherwise more samples
                // could be added after it is read.
                stopRecorder()
                progressBar.progress = 0
                recordFinished = true
                recordFile = result.file
                // Double divided by Int: with totals -120.0 over 3 seconds the average is -40.0;
                // with no samples the division gives NaN or an infinity instead of throwing.
                averageAmplitude = amplitudeTotal / amplitudeSamples
                // A missing file is only logged and the method returns with no dialog; a null
                // recordFile skips this check and is then judged invalid by isValidRecording.
                if (recordFile != null && !recordFile!!.exists()) {
                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "File not exists"))
                    return
                }
                // sectionFinished is set when the section timer ran out during this answer; the
                // answer is then submitted directly and the section reloaded instead of opening
                // the preview.
                if (isValidRecording(recordFile)) {
                    if (sectionFinished) {
                        presenter?.loadSection(currentSection, false)
                        if (!isPractice) {
                            submitRecording()
                        }
                    } else if (isSectionStarting) {
                        openPreview()
                    } else {
                        openPreview()
                    }
                    if (isSectionBased && !isPractice) {
                        InterviewLogCache.addLog(
                            interviewApi.getInterviewCode(),
                            LogDao(logTag, "Record finish with time left " + TimeFormatter.formatMillis(timeLeftSeconds * 1000) + " seconds")
                        )
                    } else {
                        InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Record finish"))
                    }
                    // maxProgress minus the seconds left on the button gives the seconds the
                    // recording timer counted, e.g. 60 - 12 = 48.
                    InterviewLogCache.addLog(
                        interviewApi.getInterviewCode(),
                        LogDao(logTag, "Duration recording " + (btnRecord.maxProgress - btnRecord.currentProgress) + " seconds")
                    )
                } else {
                    // Reached for recordings under 5000 ms and for files whose duration could not
                    // be read.
                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Video duration less than 5 seconds"))
                    showRetakeDialogFor(true)
                }
            }

        }
        cameraView.addCameraListener(cameraListener as CameraListener)
    }

    private fun setupCamera() {
        // Camera2 fallback. Any previous renderer is stopped and released first, and a new touch
        // overlay is attached before the builder receives touchView.
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Setup Camera2, Init"))
        renderer?.stopRecording()
        renderer?.release()
        setupPreviewView()
        // Preview and record size both use the whole display in pixels from Resources.getSystem(),
        // not the size of the preview view.
        val builder = Camera2Builder(this, touchView)
            .setListener(object : Camera2Listener {
                override fun onFlashSupported(flashSupport: Boolean) {
                }

                // An error rebuilds the renderer and schedules recording again on the same path.
                override fun onError(exception: Exception) {
                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Camera2 Error : ${exception.message}"))
                    setupCamera()
                    stopRecorderDelayed()
                }

                override fun onCameraClosed() {
                    // A rebuild happens only when reopenCamera was set, and the flag is cleared in
                    // either case so a single close triggers at most one rebuild.
                    if (reopenCamera) {
                        runOnUiThread {
                            setupCamera()
                        }
                    }
                    reopenCamera = false
                }

                override fun onStarted() {
                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Camera 2 Start"))
                }

                // Camera2 counterpart of onVideoTaken: the file is the path given to
                // renderer.startRecording, the audio monitor stops before the average is taken,
                // and afterRecordFinish runs after a 4 s loading dialog.
                override fun onRecordFinished() {
                    recordFinished = true
                    // recordFilePath is set in startVideoCapture, so Camera2 writes to the same
                    // path CameraView was given.
                    recordFile = File(recordFilePath.toString())
                    stopRecorder()
                    averageAmplitude = amplitudeTotal / amplitudeSamples

                    dialog = DialogFactory.createLoadingDialogWithTitle(context, getString(R.string.loading))
                    showProgress(true)
                    Handler(Looper.getMainLooper()).postDelayed({
                        afterRecordFinish()
                    }, 4000)
                }
            })
            .setPreviewSize(
                Resources.getSystem().displayMetrics.widthPixels,
                Resources.getSystem().displayMetrics.heightPixels
            )
            .setRecordSize(
                Resources.getSystem().displayMetrics.widthPixels,
                Resources.getSystem().displayMetrics.heightPixels
            )
            .setFacing(cameraFacing)

        renderer = builder.build()
    }

    /**
     * Dismissing the popup drops the interview: the sdk is unbound and released, replaced by a
     * fresh AstrntSdk, interviewApi is re-read from it, logging and tracking are turned off before
     * initialize(), and the enter-code screen opens while this activity finishes.
     */
    private fun returnToEnterCode(di: DialogInterface?) {
        di?.dismiss()
        sdk.unbind(context)
        sdk.release()
        sdk = AstrntSdk()
        interviewApi = sdk.getCurrentInterview()

        sdk.setLogEnabled(false)
        sdk.setTracking(false)
        sdk.initialize()
        hasPreparationTime = false
        EnterCodeActivity.start(context, false)
        finish()
    }

    private var touchView: TouchOverlayView? = null

    /**
     * When called on the UI thread, runOnUiThread runs the block at once, so the new overlay is
     * already in touchView when setupCamera passes it to Camera2Builder.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupPreviewView() {
        runOnUiThread {
            attachTouchView()
        }
    }

    private fun attachTouchView() {
        // R.id.wrap_view is the same view held in wrapView; every old child is removed so only one
        // overlay receives touches.
        val container = findViewById<FrameLayout>(R.id.wrap_view)
        container.removeAllViews()

        touchView = null
        touchView = TouchOverlayView(applicationContext).apply {
            setTouchListener { event, width, height ->
                forwardTouchEvent(event, width, height)
            }
        }

        container.addView(touchView)
    }

    /**
     * Hands the touch position and overlay size to the renderer; touches are ignored until a
     * Camera2 renderer exists.
     */
    private fun forwardTouchEvent(
        event: MotionEvent,
        width: Int,
        height: Int,
    ) {
        if (renderer == null) return
        renderer?.handleTouch(event.x, event.y, width, height)
    }

    /**
     * Null until the first camera failure; set by setupCamera and cleared again in
     * releaseCameraResources.
     */
    open var renderer: Renderer? = null
    /**
     * Used only when setupCamera builds the Camera2 renderer.
     */
    open val cameraFacing: CameraFacing = CameraFacing.FRONT

    private var recordFilePath: String? = null

    /**
     * Stops the audio monitor, cancels the recording timer and zeroes the button progress; used 3
     * s after the exit popup appears.
     */
    private fun resetRecording() {
        stopRecorder()
        questionTimer?.cancel()
        btnRecord.setCurrentProgress(0)
    }

    /**
     * Binds every view and attaches the presenter; onCreate calls it before any other view access,
     * so all lateinit view fields are set from here on.
     */
    override fun setupViews() {
        btnRecord = findViewById(R.id.btn_record)
        txtTitle = findViewById(R.id.txt_title)
        txtQuestion = findViewById(R.id.txt_question)
        txtCountDown = findViewById(R.id.txt_count_down)
        txtInstructionTime = findViewById(R.id.txt_instruction_time)
        recordIndicator = findViewById(R.id.view_record_indicator)
        cameraView = findViewById(R.id.camera_view)
        wrapView = findViewById(R.id.wrap_view)
        lySection = findViewById(R.id.ly_section)
        lySectionTime = findViewById(R.id.ly_section_time)
        txtSectionNo = findViewById(R.id.txt_section_no)
        txtTotalSection = findViewById(R.id.txt_total_section)
        txtTimeLeft = findViewById(R.id.txt_time_left)
        btnStartNow = findViewById(R.id.btn_start_now)
        progressBar = findViewById(R.id.vprogressbar)
        attachPresenter()
    }

    /**
     * After 2 s the interview is marked inactive so the coming onPause logs no interruption, then
     * the preview opens with the file Uri, averageAmplitude and the decibel log, and this activity
     * finishes.
     */
    private fun openPreviewScreen() {
        val openPreview = Runnable {
            isInterviewActive = false
            showProgress(false)
            VideoPreviewActivity.start(
                context,
                Uri.fromFile(recordFile),
                averageAmplitude,
                decibelLog.toString()
            )
            finish()
        }
        Handler(Looper.getMainLooper()).postDelayed(openPreview, 2000)
    }

    private fun openPreview() {
        if (recordFile != null) {
            recordFinished = true
            val progress = btnRecord.currentProgress
            // Short means at most 5 s remain: section time left in section mode, otherwise the
            // seconds left on the button. With 4 s of section left it is true; with 20 s on the
            // button it is false.
            isShortRecording = (if (isSectionBased) timeLeftSeconds else progress.toLong()) <= 5
            // Practice never counts as a section timeout, so practice takes always go to the
            // preview.
            if (sdk.isPracticeMode()) isSectionTimeOut = false
            if (isPractice) isSectionTimeOut = false
            if (!isSectionTimeOut) {
                showProgress(true)
                openPreviewScreen()
            } else {
                // A non-practice take that ran out of section time skips the preview and is
                // submitted directly.
                if (isSectionBased) {
                    submitRecording()
                }
            }
        }
    }

    /**
     * Runs 4 s after the Camera2 renderer reports its file and follows the same decision path as
     * onVideoTaken: a missing file is only logged, valid files go to submission or preview, and
     * short or unreadable ones get a retake dialog.
     */
    private fun afterRecordFinish() {
        showProgress(false)
        if (recordFile != null && !recordFile!!.exists()) {
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "File not exists"))
        } else if (isValidRecording(recordFile)) {
            if (sectionFinished) {
                presenter?.loadSection(currentSection, false)
                if (!isPractice) {
                    submitRecording()
                }
            } else if (isSectionStarting) {
                openPreview()
            } else {
                openPreview()
            }
            if (isSectionBased && !isPractice) {
                InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    LogDao(
                        logTag,
                        "Record finish with time left " + TimeFormatter.formatMillis(timeLeftSeconds * 1000) + " seconds"
                    )
                )
            } else {
                InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Record finish"))
            }
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(logTag, "Duration recording " + (btnRecord.maxProgress - btnRecord.currentProgress) + " seconds")
            )
        } else {
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Video duration less than 5 seconds"))
            showRetakeDialogFor(true)
        }
    }

    /**
     * Skipping is allowed only while more than 3 s of preparation remain. The running countdown is
     * cancelled and the maximum becomes 3 s; a restarted startCountdownTimer, as onCountdownSkip
     * runs, then lasts 3 s and keeps Start Now hidden, since it shows only while more than 3 s are
     * left. Clearing showSkipOption also stops the per-tick beep.
     */
    private fun onStartNowClicked(view: View) {
        KeyboardUtils.disableTemporarily(view)

        if (btnRecord.currentProgress > 3) {
            showSkipOption = false
            questionTimer?.cancel()
            btnRecord.setMaxProgress(3)
            btnRecord.setCurrentState("on_countdown_skip")
        }
    }

    /**
     * The record indicator gets an animation-list background; the AnimationDrawable kept here is
     * started in onRecording and stopped in onFinished, which swaps the background for a plain
     * circle.
     */
    private fun setupRecordIndicator() {
        recordIndicator.setBackgroundResource(R.drawable.bg_record_indicator)
        indicatorAnimation = (recordIndicator.background as AnimationDrawable)
    }

    private var indicatorAnimation: AnimationDrawable? = null

    /**
     * Shown when checkAudioMode finds the device in communication mode; OK dismisses the dialog
     * and hides progress so the user can try again later. This dialog is shown with show()
     * directly.
     */
    private fun showMicError() {
        dialog = DialogFactory.createInfoDialog(
            context,
            getString(R.string.err_mic_title),
            getString(R.string.err_mic_desc)
        ).setConfirmText(getString(R.string.dialog_action_ok))
            .setConfirmClickListener {
                it.dismiss()
                showProgress(false)
            }
        dialog?.show()
        InterviewLogCache.addLog(
            interviewApi.getInterviewCode(),
            LogDao(logTag, "Show microphone alert, mic used by other apps")
        )
    }

    /**
     * Only runs for section-based interviews: the sdk is told the section started, and after a 2 s
     * loading dialog the next section's preparation countdown begins.
     */
    private fun startSectionCountdown() {
        if (isSectionBased) {
            isSectionStarting = true
            sdk.setSectionStarted(true)
            sdk.startSection()
            dialog = DialogFactory.createLoadingDialogWithTitle(
                context,
                getString(R.string.starting_section)
            )
            showProgress(true)
            Handler(Looper.getMainLooper()).postDelayed({
                startSectionAfterDelay()
            }, 2000)
        }
    }

    private fun startSectionAfterDelay() {
        showProgress(false)
        startNextSectionPreparation()
    }

    /**
     * Set when capture has moved to Camera2, so handleCameraClosed leaves the button state alone.
     */
    private var cameraErrorOccurred = false
    /**
     * Set by the section timer when time ran out during an answer that was not short; onVideoTaken
     * and afterRecordFinish then submit the take and reload the section instead of previewing.
     */
    private var sectionFinished = false
    private var isSectionBased = false
    private var sectionWarned = false
    private var isSectionStarting = false
    /**
     * Cleared just before this activity leaves on purpose, so onPause logs an interruption only
     * when the user leaves the app.
     */
    private var isInterviewActive = true

    /**
     * Assigned in onCreate only when the interview has sections; configureSection and the section
     * timer must not run before that.
     */
    private lateinit var currentSection: SectionApiDao
    /**
     * The section the sdk reports as current after showSection increased the index; its
     * preparation time drives preparationTimer.
     */
    private lateinit var currentSectionPlusOne: SectionApiDao

    private var sectionTimer: CountDownTimer? = null
    private var preparationTimer: CountDownTimer? = null

    /**
     * Whole seconds left on the last tick of the section or preparation timer; integer division
     * floors, so 4999 ms gives 4.
     */
    private var timeLeftSeconds: Long = 0
    private var isShortRecording = false

    /**
     * One-based number for display and logTag, clamped to the section total.
     */
    private var currentSectionNumber = 0

    /**
     * Turns the zero-based sdk index into a one-based label clamped to the total: index 2 of 5
     * shows 3, index 5 of 5 shows 5; the question number is derived the same way. In practice mode
     * the time bar is hidden and no timer starts. Otherwise one timer counts the preparation time
     * when the section has one, or else the section duration.
     */
    private fun configureSection() {
        currentSectionNumber = sdk.getSectionIndex()
        val totalSections = sdk.getTotalSections()
        if (currentSectionNumber >= totalSections) {
            currentSectionNumber = totalSections
        } else {
            currentSectionNumber++
        }
        logTag = "Section " + currentSectionNumber + " Video Record"
        val questionIndex = sdk.getQuestionIndex()
        val questionTotal = sdk.getTotalQuestions()
        txtSectionNo.text = context.getString(R.string.section_bla, currentSectionNumber)
        txtTotalSection.text = context.getString(R.string.of_bla, totalSections)
        val questionNo = if (questionIndex >= questionTotal) questionTotal else questionIndex + 1

        sectionWarned = false
        showRecordCountdownBg()
        hasPreparationTime = currentSection.preparationTime > 0
        var timeLimit: Int = currentSection.duration
        if (sdk.isPracticeMode()) {
            lySectionTime.visibility = View.GONE
            txtTimeLeft.visibility = View.GONE
        } else {
            if (hasPreparationTime) timeLimit = currentSection.preparationTime
            val whichAction = if (isPractice) {
                if (sdk.isTestCamMic()) "testCamMic = true" else "Practice = true"
            } else "question"
            // Seconds to milliseconds, e.g. a 90 s limit gives 90000 ms; ticks come every 1000 ms.
            val timeLimitMillis = (timeLimit * 1000).toLong()
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(
                    logTag,
                    "Open, " + whichAction + ", Question Index " + questionNo + " from " + questionTotal + " and time left for this section is " + TimeFormatter.formatMillis(
                        timeLimitMillis
                    ) + " seconds"
                )
            )
            lySectionTime.visibility = View.VISIBLE
            txtTimeLeft.visibility = View.VISIBLE
            sectionTimer =
                object : CountDownTimer(timeLimitMillis, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        timeLeftSeconds = millisUntilFinished / 1000

                        // At 5 s or less the section bar turns to the failed color once;
                        // sectionWarned keeps it from being set on every later tick.
                        if (timeLeftSeconds <= 5 && !sectionWarned) {
                            lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
                            sectionWarned = true
                        }

                        // During preparation only the sdk's preparation time is updated; the
                        // on-screen time text changes only while the section duration runs.
                        if (hasPreparationTime) {
                            sdk.updatePreparationTime(
                                currentSection,
                                timeLeftSeconds.toInt(),
                            )
                        } else {
                            sdk.updateSectionTimeLeft(
                                currentSection,
                                timeLeftSeconds.toInt(),
                            )
                            txtTimeLeft.text = TimeFormatter.formatMillis(millisUntilFinished)
                        }
                    }

                    override fun onFinish() {
                        // End of preparation: the presenter starts the interview, the sdk
                        // preparation time is set to 0, the flag is cleared and configureSection
                        // runs again for this section.
                        if (hasPreparationTime) {
                            presenter?.startInterview(currentSection)
                            sdk.updatePreparationTime(
                                currentSection,
                                0,
                            )
                            hasPreparationTime = false
                            configureSection()
                            InterviewLogCache.addLog(
                                interviewApi.getInterviewCode(),
                                LogDao(logTag, "Section preparation time out, id = " + currentSection.getId())
                            )
                        } else {
                            // Practice in the last section: time left is set to 0 and the section
                            // reloads, with true passed when the sdk allows a next section. The
                            // loading dialog is assigned here without a showProgress call.
                            if (sdk.isLastSection() && isPractice) {
                                sdk.updateSectionTimeLeft(
                                    currentSection,
                                    0,
                                )
                                val timeOutAction = if (isPractice) {
                                    if (!sdk.isTestCamMic()) "Practice = true" else "testCamMic = true"
                                } else "question"
                                InterviewLogCache.addLog(
                                    interviewApi.getInterviewCode(),
                                    LogDao(logTag, "Section duration time out, " + timeOutAction + ", id = " + currentSection.getId())
                                )
                                dialog = DialogFactory.createLoadingDialogWithTitle(
                                    context,
                                    getString(R.string.starting_section)
                                )
                                if (sdk.isNextSectionAllowed()) {
                                    presenter?.loadSection(currentSection, true)
                                } else {
                                    presenter?.loadSection(currentSection, false)
                                }
                                return
                            }

                            // Practice in any other section: time left is set to 0 and the section
                            // reloads with false.
                            if (!sdk.isLastSection() && isPractice) {
                                sdk.updateSectionTimeLeft(
                                    currentSection,
                                    0,
                                )
                                val timeOutAction = if (isPractice) {
                                    if (!sdk.isTestCamMic()) "Practice = true" else "testCamMic = true"
                                } else "question"
                                InterviewLogCache.addLog(
                                    interviewApi.getInterviewCode(),
                                    LogDao(logTag, "Last section duration time out, " + timeOutAction + ", id = " + currentSection.getId())
                                )
                                presenter?.loadSection(currentSection, false)
                                return
                            }
                            // Outside practice the timeout is recorded first; openPreview reads it
                            // to submit instead of previewing.
                            isSectionTimeOut = true
                            // Time left is written as 0 and sectionFinished set only when the
                            // current take is not short and the section index was not already
                            // advanced by showSection.
                            if (!isShortRecording && !sectionAdvanced) {
                                sdk.updateSectionTimeLeft(
                                    currentSection,
                                    0,
                                )
                                InterviewLogCache.addLog(
                                    interviewApi.getInterviewCode(),
                                    LogDao(logTag, "Section duration time out, id = " + currentSection.getId())
                                )
                                sectionFinished = true
                            }
                        }
                    }
                }
                    .start()
        }
    }

    private fun showRecordCountdownBg() {
        lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.timer_bg))
    }

    /**
     * Reads the section the sdk now reports as current, after showSection increased the index, and
     * counts down its preparation time, writing the seconds left to the sdk each tick; the end is
     * only logged.
     */
    private fun startNextSectionPreparation() {
        currentSectionNumber = sdk.getSectionIndex()
        currentSectionPlusOne = sdk.getCurrentSection()
        val totalSections = sdk.getTotalSections()
        currentSectionNumber = if ((currentSectionNumber < totalSections)) currentSectionNumber + 1 else totalSections
        logTag = "Section " + currentSectionNumber + " Video Record"
        InterviewLogCache.addLog(
            interviewApi.getInterviewCode(),
            LogDao(logTag, "Start next section, id = " + currentSectionPlusOne.getId())
        )
        // Preparation time in seconds becomes milliseconds, e.g. 30 s gives 30000 ms.
        preparationTimer = object : CountDownTimer((currentSectionPlusOne.preparationTime * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeftSeconds = millisUntilFinished / 1000

                sdk.updatePreparationTime(
                    currentSectionPlusOne,
                    timeLeftSeconds.toInt(),
                )
            }

            override fun onFinish() {
                InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    LogDao(logTag, "Time out section preparation time, id = " + currentSectionPlusOne.getId())
                )
            }
        }.start()
    }

    // Switches from CameraView to the Camera2 preview and starts recording there
    private fun stopRecorderDelayed() {
        // CameraView is closed and the Camera2 preview container shown at once; recording on the
        // renderer starts 500 ms later on the same recordFilePath, and does nothing if no renderer
        // exists by then.
        val startRecording = Runnable {
            renderer?.startRecording(recordFilePath)
        }
        (Handler(Looper.getMainLooper())).postDelayed(startRecording, 500)

        cameraView.close()
        cameraView.visibility = View.GONE
        wrapView.visibility = View.VISIBLE
    }

    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var audioTempFile: File? = null
    /**
     * Per-second accumulators: the amplitude Timer thread adds to them and the recording tick on
     * the main thread reads and resets them, both under amplitudeLock.
     */
    private var amplitudeCount = 0
    private var amplitudeSum = 0
    /**
     * Running totals over all ticks of the take, divided into averageAmplitude when the file comes
     * back.
     */
    private var amplitudeTotal = 0.0
    private var amplitudeSamples = 0
    private var averageAmplitude = 0.0
    private var amplitudeTimer: Timer? = null
    private val amplitudeLock = Any()
    private lateinit var audioManager: AudioManager

    /**
     * A separate MediaRecorder records the microphone to a temp file in cacheDir only so
     * maxAmplitude can be sampled; stopRecorder deletes the file. Prepare or start failures are
     * logged, and the monitor is started anyway, with its own per-sample try/catch.
     */
    private fun startAudioRecorder() {
        try {
            audioTempFile = File.createTempFile("audio", "tmp", cacheDir)
        } catch (e: IOException) {
            ErrorLogger.error(e.message ?: "")
        }

        mediaRecorder = MediaRecorder()
        mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder!!.setOutputFile(audioTempFile?.absolutePath)
        // AAC in MPEG-4 at 48000 Hz sampling and 48000 bit/s.
        mediaRecorder!!.setAudioSamplingRate(48000)
        mediaRecorder!!.setAudioEncodingBitRate(48000)
        try {
            mediaRecorder!!.prepare()
            mediaRecorder!!.start()
        } catch (e: java.lang.RuntimeException) {
            ErrorLogger.error(e.message ?: "")
        } catch (e: Exception) {
            ErrorLogger.error(e.message ?: "")
        }
        startAmplitudeMonitor()
    }

    /**
     * Samples four times per second on the Timer's own thread, starting at once.
     */
    private fun startAmplitudeMonitor() {
        amplitudeTimer = Timer()
        amplitudeTimer!!.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // Peak amplitude to decibels: 1000 gives 20 * 3 = 60, 32767 gives about 90. A
                    // peak of 0 gives log10 = -Infinity, which roundToInt clamps to Int.MIN_VALUE;
                    // updateAmplitude then replaces that sample with -50 and amplitudeToLevel maps
                    // it to 0.
                    updateAmplitude((20 * log10(abs(mediaRecorder?.maxAmplitude ?: 0).toDouble())).roundToInt())
                } catch (e: Exception) {
                    ErrorLogger.error(e.message ?: "")
                }
            }
        }, 0, 250)
    }

    /**
     * Creates the per-interview "video" folder if needed and starts CameraView recording with a
     * limit of maxProgress seconds in milliseconds, e.g. 60 gives 60000; reaching the limit ends
     * the take through onVideoTaken.
     */
    private fun startVideoCapture() {
        val directory = InterviewFolders.ensureSubFolder(
            context,
            interviewApi.getInterviewCode(),
            "video"
        )
        recordFile = File(directory, currentQuestion.id.toString() + "_raw.mp4")
        recordFilePath = recordFile!!.absolutePath
        cameraView.takeVideo(recordFile!!, btnRecord.maxProgress * 1000)
    }

    /**
     * Valid means the container reports at least 5000 ms. Any failure to open the file or read the
     * duration leaves the result false: 4800 ms is invalid, 35000 ms valid and within the maximum,
     * 36000 ms valid but over it.
     */
    private fun isValidRecording(recordFile: File?): Boolean {
        var isValid = false
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, Uri.fromFile(recordFile))
        } catch (ex: java.lang.Exception) {
            ErrorLogger.error("Error " + ex.message)
        }
        val timeStr: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        var timeInMilliSec: Long? = null
        if (timeStr != null) {
            timeInMilliSec = timeStr.toLong()
        }
        retriever.release()
        if (timeInMilliSec != null) {
            isWithinMaxDuration = timeInMilliSec <= 35000
            if (timeInMilliSec >= 5000) {
                isValid = true
            }
        }
        return isValid
    }

    /**
     * The first increment takes elapsedSeconds from -1 to 0; the posted runnable runs at once and
     * then once per second.
     */
    private fun startRecordingLoop() {
        elapsedSeconds++
        isCounting = true
        initPollRunnable()
        mainHandler.post(runnable)
    }

    /**
     * Each run adds one second while counting; once the value passes 5 counting stops and pending
     * callbacks are removed, so the values run 0 to 6.
     */
    private fun initPollRunnable() {
        runnable =
            object : Runnable {
                override fun run() {
                    if (isCounting) {
                        elapsedSeconds++
                        mainHandler.postDelayed(this, 1000)
                    }
                    if (elapsedSeconds > 5) {
                        isCounting = false
                        mainHandler.removeCallbacks(runnable)
                    }
                }
            }
    }

    /**
     * Can run several times per take (on file arrival, on reset and in releaseResources); after
     * the first call mediaRecorder is null, so the later calls only cancel the timer and retry
     * deleting the temp file. MediaRecorder.stop throws a RuntimeException when nothing was
     * recorded, which is logged.
     */
    private fun stopRecorder() {
        try {
            mediaRecorder?.stop()
        } catch (e: java.lang.RuntimeException) {
            ErrorLogger.error(e.message?: "")
        }
        mediaRecorder?.release()
        mediaRecorder = null
        stopAmplitudeTimer()
        audioTempFile?.delete()
    }

    private fun stopAmplitudeTimer() {
        amplitudeTimer?.cancel()
    }

    /**
     * Below API 31 no runtime permission is needed; from 31 on BLUETOOTH_CONNECT is required, and
     * without it the answer is false. True only when the adapter exists, is on and the headset
     * profile is connected.
     */
    private val isBluetoothHeadsetConnected: Boolean
        get() {
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if ((Build.VERSION.SDK_INT < 31) || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                return (mBluetoothAdapter != null) && mBluetoothAdapter.isEnabled() && (BluetoothProfile.STATE_CONNECTED
                        == mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET))
            }
            return false
        }

    /**
     * True only for headphones or wearable-headset device classes; a null device or missing class
     * gives false, and so does a denied permission from API 31.
     */
    private fun isBluetoothHeadsetDevice(bluetoothDevice: BluetoothDevice?): Boolean {
        if ((Build.VERSION.SDK_INT < 31) || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val bluetoothClass = bluetoothDevice?.bluetoothClass
            val deviceClass = bluetoothClass?.deviceClass
            return (deviceClass != null && deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES) ||
                (deviceClass != null && deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)
        }
        return false
    }

    /**
     * Stores value - 100: 60 dB becomes -40 and the 90 dB maximum becomes -10. Results above 1 are
     * replaced by -50.
     */
    private fun updateAmplitude(value: Int) {
        synchronized(amplitudeLock) {
            lastAmplitudeDb = value - 100
            if (lastAmplitudeDb > 1) {
                lastAmplitudeDb = -50
            }
            amplitudeSum += lastAmplitudeDb
            amplitudeCount++
        }
        // Uses the raw decibels, not the offset value: 73 dB is level 7, shown as progress 70.
        progressBar.progress = amplitudeToLevel(value) * 10
    }

    /**
     * In section mode the next screen depends on whether another section follows; without sections
     * the upload info screen opens immediately.
     */
    private fun moveToNext() {
        if (isSectionBased) {
            val whichAction = if (isPractice) {
                if (sdk.isTestCamMic()) "testCamMic = true" else "Practice = true"
            } else "question"
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(logTag, "MoveToNext, lastSection = " + sdk.isLastSection() + ", " + whichAction)
            )
            // When another section follows the section info screen opens, otherwise the section
            // status screen. Both open after a 2 s loading dialog.
            if (sdk.hasNextSection()) {
                dialog = DialogFactory.createLoadingDialogWithTitle(
                    context,
                    getString(R.string.starting_section)
                )
                showProgress(true)
                Handler(Looper.getMainLooper()).postDelayed({
                    openSectionInfo()
                }, 2000)
            } else {
                dialog = DialogFactory.createLoadingDialogWithContent(
                    context,
                    getString(R.string.mcq_times_up),
                    getString(R.string.mcq_finish_message)
                )
                showProgress(true)
                Handler(Looper.getMainLooper()).postDelayed({
                    openSectionStatus()
                }, 2000)
            }
        } else {
            // Marked inactive before finish so onPause logs no interruption.
            isInterviewActive = false
            VideoUploadInfoActivity.start(context)
            finish()
        }
    }

    private var hasPreparationTime = false

    /**
     * An "interview" section type opens the video section info screen; any other type opens the
     * MCQ info screen with false.
     */
    private fun openSectionInfo() {
        isInterviewActive = false
        showProgress(false)
        hasPreparationTime = false
        if (sdk.getCurrentSection().getType() == "interview") {
            SectionVideoInfoActivity.start(context)
        } else {
            SectionMcqInfoActivity.start(context, false)
        }
        finish()
    }

    private fun openSectionStatus() {
        showProgress(false)
        // Outside practice openPreview runs first, which may submit the take or post the preview
        // screen.
        if (!isPractice) {
            openPreview()
        }
        isInterviewActive = false
        SectionStatusActivity.start(context)
        finish()
    }

    /**
     * The sdk always stores the path for the question; the upload starts immediately unless the
     * sdk defers uploads.
     */
    private fun submitRecording() {
        sdk.saveVideoPath(currentQuestion, recordFile?.absolutePath)
        if (!sdk.isDeferredUpload()) {
            uploadVideo(recordFile?.absolutePath, currentQuestion.getId())
        }
    }

    /**
     * Makes showSection increase the sdk section index at most once per activity instance.
     */
    private var sectionAdvanced = false
    /**
     * Set once a file comes back; onPause marks the question unanswered only while it is false.
     */
    private var recordFinished = false

    /**
     * Only on the first attempt (count 0) is the question marked unanswered and its file deleted;
     * later attempts leave both alone.
     */
    private fun markQuestionNotAnswered(questionAttempt: Int) {
        if (questionAttempt == 0) {
            sdk.markNotAnswered(currentQuestion)
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Mark not Answer " + currentQuestion.getId()))
            if (recordFile != null && recordFile!!.exists()) recordFile?.delete()
        }
    }

    /**
     * questionIndex is one-based here. With sections, a first-attempt loss on the last question
     * also moves the sdk to the next section: total 3 and index 3 advance it.
     */
    private fun handleUnanswered(
        totalQuestion: Int,
        questionIndex: Int,
    ) {
        if (sdk.hasSections()) {
            markQuestionNotAnswered(getAttemptCount())
            if ((totalQuestion == questionIndex) && getAttemptCount() == 0) {
                sdk.increaseSectionIndex()
            }
        } else {
            markQuestionNotAnswered(getAttemptCount())
        }
    }

    /**
     * Maps raw decibels to levels 1 to 10 in 5 dB steps above 45; values below 0 or above 100 give
     * 0.
     */
    private fun amplitudeToLevel(amplitudeDb: Int) =
        when (amplitudeDb) {
            in 0..45 -> 1
            in 46..50 -> 2
            in 51..55 -> 3
            in 56..60 -> 4
            in 61..65 -> 5
            in 66..70 -> 6
            in 71..75 -> 7
            in 76..80 -> 8
            in 81..85 -> 9
            in 86..100 -> 10
            else -> 0
        }

    private fun getAttemptCount(): Int {
        return sdk.getAttemptCount()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_record
    }

    /**
     * Any previous player is stopped and released before a new one is created, so only one
     * countdown sound plays at a time.
     */
    private fun playCountdownSound() {
        if (mediaPlayer != null && mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        // Raises the music stream to at least 70% of its maximum and never lowers it: a maximum of
        // 15 gives 15 * 70 / 100 = 10 by integer division.
        val targetVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 70 / 100
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < targetVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0)
        }
        mediaPlayer = MediaPlayer.create(context, R.raw.countdown)
        mediaPlayer?.start()
    }

    /**
     * Before the dialog the question is marked unanswered on a first attempt, an attempt is added
     * through the presenter and the sdk's current question is cleared. The text says whether the
     * take was too short or failed; dismissing it relaunches this screen.
     */
    private fun showRetakeDialogFor(lessFiveSec: Boolean) {
        markQuestionNotAnswered(getAttemptCount())
        presenter?.addAttempt(currentQuestion)
        sdk.clearCurrentQuestion()
        dialog = DialogFactory.createConfirmDialog(
            context,
            getString(R.string.app_name),
            getString(if (lessFiveSec) R.string.less_five_minutes else R.string.video_error_record),
            getString(R.string.retake)
        ) { it.dismissWithAnimation() }
        dialog?.setOnDismissListener { di -> retakeRecording(lessFiveSec, di) }
        showProgress(true)
    }

    /**
     * Marked inactive so the onPause caused by finish logs no interruption; the same intent then
     * starts a fresh instance that rereads all state from the sdk.
     */
    private fun retakeRecording(lessFiveSec: Boolean, di: DialogInterface?) {
        di?.dismiss()
        InterviewLogCache.addLog(
            interviewApi.getInterviewCode(),
            LogDao(logTag, if (lessFiveSec) "Retake Recording" else "Try Again")
        )
        isInterviewActive = false
        finish()
        startActivity(intent)
    }

    private fun setupRecordButton() {
        btnRecord.setOnClickListener { view -> onRecordButtonClicked(view) }
    }

    /**
     * Only two states react to taps: pre_record starts the countdown unless the microphone is
     * busy, and on_record ends the take. The logged value is the button progress, which during a
     * recording is the seconds left.
     */
    private fun onRecordButtonClicked(view: View) {
        KeyboardUtils.disableTemporarily(btnRecord)
        val currentState = btnRecord.currentState
        if (currentState == "pre_record") {
            if (checkAudioMode()) {
                showMicError()
                return
            }
            lySection.visibility = View.GONE
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Tap Start Record Button"))
            btnRecord.setCurrentState("on_countdown")
        } else if (currentState == "on_record") {
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(logTag, "Tap Finish Button on " + btnRecord.currentProgress + " seconds")
            )
            btnRecord.setCurrentState("on_finish")
            // The section bar hidden when the countdown began comes back only for non-practice
            // sections.
            if (isSectionBased && !isPractice) {
                lySection.visibility = View.VISIBLE
            }
        }
    }

    /**
     * CameraView and any Camera2 renderer are released on every pause. Leaving while still active
     * is logged as an interruption, split by whether the sdk reports the interview started.
     */
    override fun onPause() {
        super.onPause()
        cameraView.close()
        releaseCameraResources()
        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            if (isInterviewActive && sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    LogDao("Interruption", "After start Q&A")
                )
            }
            if (isInterviewActive && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    LogDao("Interruption", "Before start Q&A")
                )
            }
        }
        // Once the countdown has started, pausing ends the attempt: camera and timers are stopped
        // and this activity finishes.
        if (countdownStarted) {
            cameraView.destroy()
            questionTimer?.cancel()
            sectionTimer?.cancel()
            preparationTimer?.cancel()
            finish()

            // Zero-based sdk index to one-based number, clamped to the total, as handleUnanswered
            // expects.
            var questionNo = sdk.getQuestionIndex()
            val questionTotal = sdk.getTotalQuestions()
            questionNo = if (questionNo >= questionTotal) questionTotal else questionNo + 1
            if (!recordFinished) {
                handleUnanswered(questionTotal, questionNo)
            }
        }
    }

    /**
     * Stops and releases the renderer and removes the overlay, leaving both null so the next
     * setupCamera starts from scratch.
     */
    private fun releaseCameraResources() {
        touchView?.onPause()
        if (renderer != null) {
            renderer?.stopRecording()
            renderer?.release()
            renderer = null
        }
        if (touchView != null) {
            wrapView.removeView(touchView)
            touchView = null
        }
    }

    override fun onResume() {
        // The resume is logged before super.onResume, and CameraView opens on every resume to
        // match the close in onPause.
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Resume App from onResume"))
        super.onResume()
        cameraView.open()
    }

    /**
     * Headset and Bluetooth state is logged at each start, and receivers are registered so later
     * changes are logged too.
     */
    public override fun onStart() {
        super.onStart()
        val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        registerReceiver(headsetReceiver, filter)
        // The same receiver is registered with two filters; unregisterReceiver in releaseResources
        // removes it with all its filters.
        registerReceiver(bluetoothReceiver, IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED))
        registerReceiver(bluetoothReceiver, IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED))
        if (isBluetoothHeadsetConnected) {
            if (interviewApi != null && interviewApi.getInterviewCode() != null) {
                InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    LogDao(logTag, "Device connected to Bluetooth earphone or headset")
                )
            }
        }
    }

    /**
     * Teardown hook from the base activity: presenter detached, camera destroyed, audio monitor
     * and player released, every timer cancelled and both receivers unregistered.
     */
    override fun releaseResources() {
        detachPresenter()
        cameraView.destroy()
        stopRecorder()
        mediaPlayer?.release()
        mediaPlayer = null
        questionTimer?.cancel()
        sectionTimer?.cancel()
        preparationTimer?.cancel()
        unregisterReceiver(headsetReceiver)
        unregisterReceiver(bluetoothReceiver)
    }

    /**
     * Called back after loadSection. Timers are cancelled (the question and section timers only
     * outside a practice section), and the sdk section index is increased once, with a timed
     * practice section first marked not started and its timer reset. A practice section then
     * starts its countdown here; otherwise the next screen opens.
     */
    override fun showSection(isPracticeSection: Boolean) {
        val whichAction =
            if (isPractice) if (sdk.isTestCamMic()) "testCamMic = true" else "Practice = true"
            else "question"
        InterviewLogCache.addLog(
            interviewApi.getInterviewCode(),
            LogDao(logTag, "prepShowNextSection, " + whichAction + ", sectionIncreased = " + sectionAdvanced)
        )
        if (!isPracticeSection) {
            questionTimer?.cancel()
            sectionTimer?.cancel()
        }
        preparationTimer?.cancel()

        if (!sectionAdvanced) {
            if (isPractice && sdk.isSectionTimed()) {
                sdk.setSectionStarted(false)
                sdk.resetSectionTimer()
            }
            sdk.increaseSectionIndex()
            sectionAdvanced = true
        }
        if (isPracticeSection) {
            startSectionCountdown()
        } else {
            moveToNext()
        }
    }

    /**
     * The running section timer is cancelled first so configureSection's new timer does not run
     * alongside it, both writing time to the sdk.
     */
    override fun onInterviewStarted() {
        sectionTimer?.cancel()
        configureSection()
    }

    /**
     * The instruction text depends on whether the question has preparation time; practice always
     * uses the normal wording.
     */
    override fun onPreRecord() {
        ErrorLogger.info("Pre Record")
        if (isPractice) txtTitle.setText(R.string.test_instruction) else txtTitle.setText(R.string.instruction)
        if (isPractice || currentQuestion.getPrepTime() != 0) {
            txtQuestion.text = getString(R.string.record_instruction)
        } else {
            txtQuestion.text = getString(R.string.record_instruction_0_prep)
        }
    }

    /**
     * CameraView capture and the elapsed-second counter start first, then the indicator, logging
     * and audio monitor; the recording timer starts 2 s later and counts down maxProgress seconds.
     */
    override fun onRecording() {
        startRecordingLoop()
        startVideoCapture()

        setupRecordIndicator()
        indicatorAnimation?.start()
        btnRecord.visibility = View.VISIBLE
        ErrorLogger.info("On Recording")

        if (isPractice) {
            txtTitle.setText(if (sdk.isTestCamMic()) R.string.practice_question else R.string.practice_recording)
        } else {
            txtTitle.setText(R.string.recording)
        }
        if (isSectionBased && sdk.isSectionTimed() && !sdk.isPracticeMode()) {
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(logTag, "On Recording start " + txtTitle.text + " with time left " + TimeFormatter.formatMillis(timeLeftSeconds * 1000) + " seconds")
            )
        } else {
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(logTag, "On Recording start " + txtTitle.text)
            )
        }

        startAudioRecorder()
        val startTimer = Runnable {
            // Needs maxProgress to still be the recording length when the delayed runnable runs.
            questionTimer = object : CountDownTimer((btnRecord.maxProgress * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Collects the average level of the last second for the decibel log
                    val second = millisUntilFinished / 1000
                    btnRecord.setCurrentProgress(second) // the seconds left; Finish opens 5 s in
                    synchronized(amplitudeLock) {
                        // Averages the samples of the last second, about four at 250 ms: -40, -42,
                        // -38 and -40 sum to -160 over 4, giving -40.0 logged as "(57, -40.0) ".
                        // With no sample the last stored value is used, and the accumulators are
                        // reset for the next second.
                        val average = if (amplitudeCount > 0) {
                            amplitudeSum.toDouble() / amplitudeCount
                        } else {
                            lastAmplitudeDb.toDouble()
                        }
                        decibelLog.append("(").append(second).append(", ").append(average).append(") ")
                        amplitudeTotal += average
                        amplitudeSamples++
                        amplitudeCount = 0
                        amplitudeSum = 0
                    }
                }

                // The end of the take is left to the duration limit given to takeVideo, or to the
                // user tapping Finish.
                override fun onFinish() {
                }
            }.start()
        }
        (Handler(Looper.getMainLooper())).postDelayed(startTimer, 2000);
    }

    /**
     * From here on onPause treats leaving as abandoning the attempt. Outside practice the question
     * is recorded as seen and started before the countdown runs.
     */
    override fun onCountdown() {
        countdownStarted = true;
        if (!isPractice) {
            presenter?.addLastSeen(currentQuestion)
            sdk.markQuestionStarted(currentQuestion);
        }
        sdk.prepareCountdown();
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "On Countdown"))

        startCountdownTimer()
    }

    /**
     * Shared by the normal and the skipped countdown, so Start Now's listener and the texts are
     * set again on each call.
     */
    private fun startCountdownTimer() {
        btnStartNow.setOnClickListener { view -> onStartNowClicked(view) }
        if (isPractice) {
            if (sdk.isTestCamMic()) {
                txtTitle.setText(R.string.test_instruction)
                txtQuestion.setText(R.string.cam_mic_question_title)
            } else {
                txtTitle.setText(R.string.practice)
                txtQuestion.setText(R.string.practice_question_title)
            }
        } else {
            txtTitle.setText(R.string.question)
            txtQuestion.text = currentQuestion.title
            if (sdk.isPracticeMode()) {
                presenter?.addLastSeen(currentQuestion)
            }
        }
        txtCountDown.visibility = View.VISIBLE
        txtInstructionTime.visibility = View.VISIBLE
        // Skipping and the per-second beep are offered only for preparation times of 25 s or more.
        showSkipOption = btnRecord.maxProgress >= 25
        questionTimer =
            object : CountDownTimer((btnRecord.maxProgress * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val seconds = millisUntilFinished / 1000
                    // With skipping allowed, each tick under 5 s beeps, so the last seconds beep
                    // every second.
                    if (showSkipOption && seconds < 5) {
                        playCountdownSound()
                    }
                    // Start Now is visible while more than 3 s remain; after that the record
                    // button shows instead.
                    if (seconds > 3) {
                        btnStartNow.visibility = View.VISIBLE
                        btnRecord.visibility = View.INVISIBLE
                    } else {
                        btnStartNow.visibility = View.GONE
                        btnRecord.visibility = View.VISIBLE
                    }
                    // Shows one more than the floored seconds: 9999 ms left gives 9 and shows
                    // "10".
                    txtCountDown.text = (1 + seconds).toString()
                    btnRecord.setCurrentProgress(seconds)
                }

                // The end of the countdown moves the button to on_record and beeps once more.
                override fun onFinish() {
                    InterviewLogCache.addLog(
                        interviewApi.getInterviewCode(),
                        LogDao(logTag, "Time Out Count Down (Pre Record)")
                    )
                    txtCountDown.text = "1"
                    btnRecord.setCurrentProgress(0)
                    txtCountDown.visibility = View.GONE
                    txtInstructionTime.visibility = View.GONE
                    btnRecord.setCurrentState("on_record")
                    playCountdownSound()
                }
            }
                .start()
    }

    /**
     * Reached after onStartNowClicked lowered the maximum to 3 s, so the restarted countdown lasts
     * 3 s.
     */
    override fun onCountdownSkip() {
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "On Countdown Skip"))
        startCountdownTimer()
    }

    /**
     * super is not called, so Back never leaves this screen; it only explains that the app cannot
     * be closed while recording.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(logTag, "User Action, Press Back Button")
            )
        }
        dialog = DialogFactory.createConfirmDialog(
            context,
            getString(R.string.app_name),
            getString(R.string.cant_close_apps_when_recording),
            getString(R.string.dialog_ok)
        ) {
            it.dismissWithAnimation()
        }
        // showProgress(true) above set isShortRecording to true; dismissing clears it again.
        dialog?.setOnDismissListener { di ->
            isShortRecording = false
            di?.dismiss()
        }
        showProgress(true)
    }

    /**
     * Set in onCountdown and never cleared in this activity.
     */
    private var countdownStarted = false
    /**
     * Set only by startCountdownTimer and cleared by onStartNowClicked.
     */
    private var showSkipOption: Boolean = false

    /**
     * Also reassigns audioManager. Communication mode means a call or VoIP session holds the
     * audio, and recording then stops with the mic error instead.
     */
    private fun checkAudioMode(): Boolean {
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        InterviewLogCache.addLog(
            interviewApi.getInterviewCode(),
            LogDao(logTag, "Check audio, Mode " + audioManager.mode)
        )
        return audioManager.mode == AudioManager.MODE_IN_COMMUNICATION
    }

    /**
     * Read and cleared by the Camera2 listener's onCameraClosed.
     */
    private var reopenCamera: Boolean = false

    /**
     * Practice flag and question are read from the sdk before anything else uses them. Section
     * setup runs for timed practice sections and for every non-practice section; other cases get a
     * plain log tag. The record listener is registered before any setCurrentState call below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isPractice = sdk.isPracticeMode()
        currentQuestion = sdk.getCurrentQuestion()
        setupViews()
        txtTitle.setText(R.string.instruction)
        isSectionBased = sdk.hasSections()
        retakeRequired = currentQuestion.isRetake
        if (isSectionBased && sdk.isSectionTimed() && isPractice) {
            currentSection = sdk.getCurrentSection()
            configureSection()
        }
        if (isSectionBased && !isPractice) {
            currentSection = sdk.getCurrentSection()
            lySection.visibility = View.VISIBLE
            configureSection()
        } else {
            lySection.visibility = View.GONE
            logTag =
                if (isSectionBased) "Section Video Record" else "Video Record"
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), LogDao(logTag, "Open"))
        }

        // Must be set before playCountdownSound can run, since that method reads it without a
        // check.
        audioManager =
            getSystemService(AUDIO_SERVICE) as AudioManager

        if (!isPractice) {
            if (currentQuestion.getPrepTime() != 0) {
                txtQuestion.text = getString(R.string.record_instruction)
            } else {
                txtQuestion.text =
                    getString(R.string.record_instruction_0_prep)
            }
        } else {
            txtQuestion.text = getString(R.string.record_instruction)
        }
        btnRecord.setRecordListener(this)
        btnRecord.setQuestion(currentQuestion)

        // A retake skips normal preparation: with the microphone free the countdown starts at once
        // with 10 s for practice or 5 s otherwise; with it busy only the mic error shows.
        if (retakeRequired) {
            if (checkAudioMode()) {
                showMicError();
            } else {
                InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    LogDao(logTag, "Open from Retake, attempt " + getAttemptCount())
                )
                btnRecord.setMaxProgress(if (isPractice) 10 else 5)
                btnRecord.setCurrentState("on_countdown")
                lySection.visibility = View.GONE
            }
        } else {
            // Normal case: the countdown lasts the question's preparation time.
            btnRecord.setMaxProgress(currentQuestion.getPrepTime())
        }
        setupRecordIndicator()
        setupCameraListener()
        setupRecordButton()

        presenter?.initialize(context)
    }

    /**
     * The log is wrapped so a failure building it, such as an unset currentQuestion, cannot stop
     * super.onDestroy from running.
     */
    override fun onDestroy() {
        try {
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(logTag + "(onDestroy)", "Finish Record " + currentQuestion.getId())
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Stops whichever recorder is active; the file comes back later through onVideoTaken or
     * onRecordFinished, not here.
     */
    override fun onFinished() {
        questionTimer?.cancel()
        if (cameraView.isTakingVideo) cameraView.stopVideo()
        renderer?.stopRecording()
        indicatorAnimation?.stop()
        recordIndicator.setBackgroundResource(R.drawable.circle_white_16)
        txtCountDown.visibility = View.GONE
        txtInstructionTime.visibility = View.GONE
        if (recordFile != null) {
            // Integer division happens before the conversion, so 2560000 bytes log as 2500.0 Kb
            // and 1500 bytes as 1.0.
            val size = (recordFile!!.length() / 1024).toDouble()
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(logTag, "Record Finished, file : " + recordFile?.absolutePath + " Size is " + size + " Kb")
            )
        } else {
            InterviewLogCache.addLog(
                interviewApi.getInterviewCode(),
                LogDao(logTag, "Record Finished, file not found")
            )
        }
    }

    private fun attachPresenter() {
        presenter?.attachView(this)
    }

    private fun detachPresenter() {
        presenter?.detachView()
    }

    /**
     * Besides the base behavior this recomputes isShortRecording, which the section timer checks
     * before setting sectionFinished. While progress shows it is true; when hidden it is true only
     * with 5 s or less left (section time in section mode, button seconds otherwise); practice
     * always clears it.
     */
    public override fun showProgress(show: Boolean) {
        super.showProgress(show)
        if (!show) {
            isShortRecording = (if (isSectionBased) timeLeftSeconds else btnRecord.currentProgress.toLong()) <= 5
            if (isPractice) isShortRecording = false
        } else {
            isShortRecording = true
        }
    }

    /**
     * Fills the setter-injected presenter from the activity component.
     */
    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }
}
