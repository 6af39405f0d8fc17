/*
 * Runs the device check that comes before a video interview and sends the user to the next
 * interview screen or to an error screen. Each outcome arrives separately: the presenter reports
 * the network through onNetworkResult, and a Dexter request posted 3000 ms after creation reports
 * three permissions. Every outcome bumps a shared counter and calls evaluateCheckingResult, which
 * decides only once four outcomes are in. While a section is running, a countdown timer keeps the
 * SDK's remaining section time updated. The needToLog flag is cleared before any deliberate exit,
 * so onPause logs an interruption only when the user leaves on their own.
 */
package co.pelrivan.androidqa.features.interview.video.checkingdevice

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import app.interview3.MvpActivity
import app.interview.data.InterviewLogCache
import checkingdevice.CheckingPresenter
import networkcheck.NetworkCallback
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.features.interview.video.checkingdevice.error.CheckingDeviceErrorActivity
import co.pelrivan.androidqa.features.interview.video.instruction.VideoInstructionActivity
import co.pelrivan.androidqa.features.interview.video.question.VideoQuestionActivity
import co.pelrivan.androidqa.features.register.RegisterProfileActivity
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao
import com.karumi.dexter.Dexter
import com.karumi.dexter.DexterBuilder
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import di.ActivityComponent
import javax.inject.Inject
import logging.ErrorLogger
import devicecheck.CheckingResult
import app.util.NetworkInfoHelper

class CheckingDeviceActivity : MvpActivity(), NetworkCallback {
    private var networkOk = false
    private var isStorageEnough = false
    private var isMicrophoneAllowed = false
    private var isCameraAllowedResult = false
    private var isNotificationAllowedResult = false
    /**
     * Counts the outcomes received so far: one from the network callback and one for each
     * permission response. evaluateCheckingResult decides nothing until this reaches 4.
     */
    private var callBackCount: Int = 0
    /**
     * Both values are in bytes, read once from ActivityManager.MemoryInfo in onCreate, and are
     * only written to the log.
     */
    private var totalRAM: Long = 0
    private var freeSize: Long = 0
    /**
     * Set only when a section has already started, and read by the countdown timer's callbacks.
     */
    private var sectionApi: SectionApiDao? = null

    lateinit var progressBar: ProgressBar

    lateinit var tvChecking: TextView

    @set:Inject
    var presenter: CheckingPresenter? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Cleared right before this screen starts another activity on purpose, so the onPause that
     * follows is not logged as an interruption.
     */
    private var needToLog = true
    /**
     * Bound to the main looper. It runs both the delayed permission request and the delayed
     * navigation, and onDestroy clears everything posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun setupViews() {
        presenter?.attachView(this)
    }

    /**
     * Counts as one of the four outcomes, whether the network is ok or not.
     */
    override fun onNetworkResult(networkOk: Boolean) {
        this.networkOk = networkOk
        callBackCount += 1
        evaluateCheckingResult()
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_checking_device
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The open event is logged only when there is an interview code, together with a
        // description of the current network speed.
        val api = interviewApi
        if (api != null && api.interviewCode != null) {
            InterviewLogCache.addLog(
                api.interviewCode,
                LogDao(
                    "Checking Device",
                    "Open, " + NetworkInfoHelper.describeNetworkSpeed(
                        this.context
                    )
                )
            )
        }
        progressBar = findViewById(R.id.progress_bar)
        tvChecking = findViewById(R.id.tv_checking)

        val memInfo = ActivityManager.MemoryInfo()
        val actManager = applicationContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        actManager.getMemoryInfo(memInfo)
        totalRAM = memInfo.totalMem
        freeSize = memInfo.availMem

        // The network check starts here and its result comes back through onNetworkResult, which
        // may arrive before or after the permission results.
        presenter?.checkNetwork(context)

        // The permission prompt appears 3000 ms after creation. If the screen is destroyed first,
        // onDestroy removes this runnable.
        handler.postDelayed(Runnable { this.requestPermissions() }, 3000)

        // Section countdown only runs for a started section
        if (sdk.hasSections() && sdk.isSectionStarted()) {
            sectionApi = sdk.getCurrentSection()
            countDownTimer =
                object : CountDownTimer((sectionApi!!.getDuration() * 1000).toLong(), 1000) {
                    override fun onTick(leftTimeInMilliseconds: Long) {
                        // Integer division truncates the remaining time, so 4500 ms left is
                        // reported as 4 seconds.
                        val seconds = leftTimeInMilliseconds / 1000
                        sdk.updateSectionTimeLeft(sectionApi, seconds.toInt())
                    }

                    override fun onFinish() {
                        sdk.updateSectionTimeLeft(sectionApi, 0)
                    }
                }.start()
        }
        presenter?.startChecking(context)
    }

    /**
     * Replaces the storage flag with the SDK's own storage check and logs that result along with
     * the available storage and the formatted RAM figures.
     */
    private fun showDebugResult() {
        isStorageEnough = sdk.isStorageEnough("Checking Device")
        val api = interviewApi
        if (api != null && api.interviewCode != null) {
            InterviewLogCache.addLog(
                api.interviewCode,
                LogDao(
                    "Checking Device",
                    "Storage : " + isStorageEnough + " Available Storage : " + sdk.getAvailableStorage() + "MbTotal RAM " + sdk.formatMemorySize(
                        totalRAM, this.context
                    ) + ", Free Size RAM " + sdk.formatMemorySize(freeSize, this.context)
                )
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        val builder: DexterBuilder

        // From API 33 (TIRAMISU) the request asks for POST_NOTIFICATIONS, which exists only from
        // that level, instead of WRITE_EXTERNAL_STORAGE. The routing below therefore differs by
        // API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder = Dexter.withActivity(this)
                .withPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.POST_NOTIFICATIONS
                ).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>, token: PermissionToken
                    ) {
                        // The request continues without a custom rationale. The evaluation here
                        // adds nothing to the counter, so it can only finish the check if all four
                        // outcomes are already in.
                        token.continuePermissionRequest()
                        evaluateCheckingResult()
                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // Each granted or denied response adds one to the counter through the
                        // handler and is evaluated at once. The fourth outcome, counting the
                        // network, is the one that triggers the decision.
                        for (response in report.getGrantedPermissionResponses()) {
                            val permissionName = response.getPermissionName()
                            onPermissionResultApi33(permissionName, true)
                            evaluateCheckingResult()
                        }

                        for (response in report.getDeniedPermissionResponses()) {
                            val permissionName = response.getPermissionName()
                            onPermissionResultApi33(permissionName, false)
                            evaluateCheckingResult()
                        }
                    }
                }).onSameThread()
        } else {
            builder = Dexter.withActivity(this)
                .withPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(object : MultiplePermissionsListener {
                    // On older API levels, this rationale path only continues the request and does
                    // not evaluate.
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>, token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        for (response in report.getGrantedPermissionResponses()) {
                            val permissionName = response.getPermissionName()
                            onPermissionResult(permissionName, true)
                            evaluateCheckingResult()
                        }

                        for (response in report.getDeniedPermissionResponses()) {
                            val permissionName = response.getPermissionName()
                            onPermissionResult(permissionName, false)
                            evaluateCheckingResult()
                        }
                    }
                }).onSameThread()
        }

        // Dexter delivers the listener callbacks on the thread that makes this call, which is the
        // main looper thread of the posted runnable.
        builder.check()
    }

    /**
     * Once the count reaches 4, each further call repeats the decision.
     */
    private fun evaluateCheckingResult() {
        // Wait for the network result and the three permission results
        if (callBackCount >= 4) {
            // The pass condition needs network, storage, microphone and camera. The notification
            // result plays no part in it.
            if (networkOk && isStorageEnough && isMicrophoneAllowed && isCameraAllowedResult) {
                ErrorLogger.debug("checking device OK")
                InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    LogDao("Checking Device", "Success")
                )
                sdk.setDeviceChecked(true)
                moveToNext()
            } else {
                ErrorLogger.debug("checking device failed")
                InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    LogDao("Checking Device", "Failed")
                )

                // Carries the four checked flags to the error screen so it can show which checks
                // failed.
                val result = CheckingResult(
                    isStorageEnough,
                    isCameraAllowedResult,
                    isMicrophoneAllowed,
                    networkOk,
                    0
                )
                // Cleared before starting the error screen and finishing, so the resulting onPause
                // logs no interruption.
                needToLog = false
                CheckingDeviceErrorActivity.start(context, result)
                finish()
            }
        }
    }

    /**
     * Handles permissions below API 33. The notification flag is set to true here because
     * POST_NOTIFICATIONS is not requested on these versions.
     */
    private fun onPermissionResult(permissionName: String, isGranted: Boolean) {
        this.callBackCount++
        this.isNotificationAllowedResult = true

        when (permissionName) {
            Manifest.permission.CAMERA -> this.isCameraAllowedResult = isGranted
            Manifest.permission.RECORD_AUDIO -> this.isMicrophoneAllowed = isGranted
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                // showDebugResult on the next line overwrites this with the SDK storage check, so
                // the permission result only briefly holds the storage flag.
                this.isStorageEnough = isGranted
                showDebugResult()
            }
        }
    }

    /**
     * Handles permissions on API 33 and above. Every response, whatever the permission, refreshes
     * the storage flag through showDebugResult, which replaces the isGranted value set here with
     * the SDK storage check.
     */
    private fun onPermissionResultApi33(permissionName: String, isGranted: Boolean) {
        this.callBackCount++
        this.isStorageEnough = isGranted
        showDebugResult()

        when (permissionName) {
            Manifest.permission.CAMERA -> this.isCameraAllowedResult = isGranted
            Manifest.permission.RECORD_AUDIO -> this.isMicrophoneAllowed = isGranted
            Manifest.permission.POST_NOTIFICATIONS -> this.isNotificationAllowedResult = isGranted
        }
    }

    override fun onDestroy() {
        if (countDownTimer != null) countDownTimer!!.cancel()
        // Removes the pending permission request and any pending navigation, so neither runs after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * When the user leaves while needToLog is still set, an interruption is logged. It is marked
     * as after or before the Q&A start, depending on the SDK's interview-start state.
     */
    override fun onPause() {
        super.onPause()

        val api = interviewApi
        if (api != null && api.interviewCode != null) {
            if (needToLog && sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    api.interviewCode,
                    LogDao("Interruption", "After start Q&A")
                )
            }
            if (needToLog && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                    api.interviewCode,
                    LogDao("Interruption", "Before start Q&A")
                )
            }
        }
    }

    /**
     * Waits 3000 ms, then opens exactly one next screen and finishes this one.
     */
    fun moveToNext() {
        handler.postDelayed(
            Runnable {
                needToLog = false
                // The routing order is registration first, then the section info screen if it has
                // not been shown yet, then the video question if a section is running, and
                // otherwise the video instructions. The info screen is the video one when the
                // current section type is "interview" and the MCQ one for any other type.
                if (sdk.isKeyNeedRegister()) RegisterProfileActivity.start(this.context)
                else if (sdk.hasSections() && !sdk.isSectionInfoShown()) {
                    if (sdk.getCurrentSection().getType() == "interview") SectionVideoInfoActivity.start(
                        this.context
                    )
                    else SectionMcqInfoActivity.start(this.context, false)
                }
                else if (sdk.hasSections() && sdk.isSectionStarted()) VideoQuestionActivity.start(this.context)
                else VideoInstructionActivity.start(this.context)
                finish()
            }, 3000
        )
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent: Intent = Intent(context, CheckingDeviceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
