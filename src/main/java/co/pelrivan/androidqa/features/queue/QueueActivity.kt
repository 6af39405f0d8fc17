/*
 * Runs a waiting-queue screen that shows the candidate's queue position and an estimated wait,
 * then sends them on to the right interview step. onCreate reads the launch extras and starts a
 * countdown. Every countdown start also restarts a main-thread loop that asks the presenter to
 * check the queue every five seconds. The presenter answers through the InterviewView callbacks:
 * showQueue refreshes the position and can restart the countdown, while a finished countdown or
 * showSuccess calls resetQueue, which stops polling, replaces the sdk and rejoins. Later callbacks
 * use sdk flags and the interview type to route to download, GDPR, register, device-check or info
 * screens.
 */
package co.pelrivan.androidqa.features.queue

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import app.interview3.InterviewDownloadActivity
import co.pelrivan.androidqa.PelrivanApplication
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.gdpr.GdprActivity
import co.pelrivan.androidqa.features.interview.alreadyfinish.AlreadyFinishedActivity
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity
import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity
import co.pelrivan.androidqa.features.interview.section.mcq.answerstatus.SectionMcqAnswerStatusActivity
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity
import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity
import co.pelrivan.androidqa.features.register.RegisterActivity
import co.pelrivan.profile.features.dashboard.DashboardActivity
import co.pelrivan.profile.features.login.LoginActivity
import co.pelrivan.qasdk.dao.InterviewApiDao
import config.AppConfig
import sdk.AstrntSdk
import app.databinding.QueueBinding
import di.ActivityComponent
import interview.InterviewPresenter
import interview.InterviewView
import javax.inject.Inject
import logging.ErrorLogger
import common.LoginComponent
import app.util.DialogFactory
import app.util.HtmlUtils
import app.util.TimeFormatter

class QueueActivity : InterviewDownloadActivity(), InterviewView {

    /**
     * Both are set through their setters by the component's inject call in injectDependencies.
     * showInterviewData dereferences session with !!, so it must be injected before that callback
     * arrives.
     */
    @set:Inject var presenter: InterviewPresenter? = null
    @set:Inject var session: LoginComponent? = null

    private lateinit var binding: QueueBinding
    /**
     * Overwritten from the "code" extra in onCreate and again by each showQueue; pollTask and
     * resetQueue send an empty string when it is null.
     */
    private var interviewCode: String? = ""
    private var queueNo: Int? = 0
    private var duration: Int? = 0
    /**
     * Bound to the main looper, so pollTask and its presenter call run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val pollInterval = 5000L
    private var entryPoint:String = ""

    /**
     * Re-posts itself after each run, so once started it repeats every pollInterval until
     * removeCallbacks clears it.
     */
    private val pollTask = object : Runnable {
        override fun run() {
            presenter?.checkQueue(interviewCode ?: "")

            // schedule next run
            handler.postDelayed(this, pollInterval)
        }
    }
    private var countDownTimer: CountDownTimer? = null
    private var remainingSeconds: Long = 0

    /**
     * The argument is multiplied by 1000 and used as milliseconds, so 90 runs a 90,000 ms timer
     * that ticks once per second. With 0, CountDownTimer calls onFinish at once, which resets the
     * queue straight away.
     */
    private fun startCountdown(mins: Int) {
        startPolling()
        countDownTimer = object : CountDownTimer((mins * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 4,999 ms left gives 4.
                remainingSeconds = millisUntilFinished / 1000
                binding.timeEstimated.text = TimeFormatter.formatMillis(millisUntilFinished)
            }

            // When the estimate runs out, the candidate rejoins the interview instead of waiting
            // longer.
            override fun onFinish() {
                resetQueue()
            }
        }.start()
    }
    private fun showQueueChangedDialog() {
        // Dismissing any open dialog first means the shared dialog field holds only one dialog at
        // a time.
        if (dialog?.isShowing == true) dialog?.dismiss()
        dialog = DialogFactory.createConfirmDialog(
            context,
            "",
            getString(R.string.your_queue_position_and_estimated_wait_time_have_changed_we_ll_keep_you_updated),
            getString(R.string.dialog_ok)
        ) { it.dismissWithAnimation() }
        dialog?.setOnDismissListener { it?.dismiss() }
        showProgress(true)
    }
    private fun startPolling() {
        // keep a single polling chain when the countdown restarts
        handler.removeCallbacks(pollTask)
        handler.post(pollTask)
    }

    private fun stopPolling() {
        handler.removeCallbacks(pollTask)
    }

    /**
     * Polling stops before the sdk data is cleared and the sdk replaced, so no queued check is
     * left pending across the swap. joinInterview then asks for a fresh join with the stored code.
     */
    private fun resetQueue() {
        stopPolling()
        sdk.clearData()
        sdk = AstrntSdk()
        presenter?.joinInterview(interviewCode ?: "")
    }

    private fun applyLanguage(interview: InterviewApiDao) {
        ErrorLogger.log("Interview Language : %s", interview.lang)
        // Matching is exact and case-sensitive, so "en", null or any other value uses
        // supportedLocales[1].
        when (interview.lang) {
            "EN" -> AppConfig.setLocale(PelrivanApplication.supportedLocales[0])
            "PT-BR" -> AppConfig.setLocale(PelrivanApplication.supportedLocales[2])
            else -> AppConfig.setLocale(PelrivanApplication.supportedLocales[1])
        }
    }

    companion object Launcher {
        @JvmStatic
        fun launch(context: Context, interviewCode: String, no: Int, time: Int) {
            // The extra keys "code", "no" and "TIME" must match the keys onCreate reads back.
            Intent(context, QueueActivity::class.java).apply {
                putExtra("code", interviewCode)
                putExtra("no", no)
                putExtra("TIME", time)
            }.also { context.startActivity(it) }
        }
    }

    /**
     * Reached after startDownloads in onInterviewClosed. It re-enters onInterviewClosed with the
     * same interviewApi, so routing runs again once the downloads have finished.
     */
    override fun onAllDownloadsDone() {
        super.onAllDownloadsDone()
        onInterviewClosed(interviewApi, interviewApi.type)
    }

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun showProgress(show: Boolean) {
        super.showProgress(show)
    }

    override fun showSuccess() {
        resetQueue()
    }

    override fun showInterviewData(data: InterviewApiDao) {
        // Either destination opens, and this screen then finishes and leaves the queue.
        if (session!!.isLoggedIn()) {
            DashboardActivity.start(context)
        } else {
            LoginActivity.start(context)
        }
        finish()

    }

    override fun showQueue(
        duration: Int?,
        queueNo: Int?,
        isUpdate: Boolean?,
        interviewCode: String,
    ) {
        this.interviewCode = interviewCode
        binding.txtCurrentPosition.text = queueNo.toString()
        // Only an update restarts the timer. Cancelling first stops the old timer from still
        // firing onFinish alongside the new one. A null duration becomes 0, which ends the new
        // countdown at once and rejoins.
        if(isUpdate == true){
            showQueueChangedDialog()
            countDownTimer?.cancel()
            startCountdown((duration ?: 0))
        }
    }

    override fun ensurePermissions(){
        super.ensurePermissions()
        // After the base permission handling, a started interview goes through startInterview, and
        // any other state is routed as a closed interview.
        if(sdk.isStartInterview()){
            startInterview(interviewApi)
        } else {
            onInterviewClosed(interviewApi,interviewApi.type)
        }
    }
    override fun showInterviewEnded() {
        // The interview is reloaded from the sdk. A candidate record opens the finished screen;
        // otherwise the user only sees the time-is-up notice and stays here.
        interviewApi = sdk.getCurrentInterview()
        if (interviewApi != null && interviewApi.candidate != null) {
            AlreadyFinishedActivity.start(context)
            finish()

        } else {
            DialogFactory.createConfirmDialog(
                context,
                getString(R.string.time_is_up),
                getString(R.string.time_is_up_desc),
                getString(R.string.dialog_ok)
            ) { it.dismissWithAnimation() }.show()
        }
    }

    override fun onInterviewClosed(
        data: InterviewApiDao,
        interviewType: String,
    ) {
        // Language and interviewApi are set before any routing, so the next screen and
        // onAllDownloadsDone see them.
        applyLanguage(data)
        interviewApi = data
        sdk.setProcessing(false)
        // A finished interview opens the finished screen and returns before any download, GDPR or
        // type routing.
        if (sdk.isFinishInterview()) {
            AlreadyFinishedActivity.start(context)
            return
        }
        // Downloads take precedence over GDPR and type routing; their completion comes back here
        // through onAllDownloadsDone.
        if(sdk.isDownloadRequired()){
            startDownloads()
        } else {
            if (!sdk.isGdprAccepted()) {
                GdprActivity.start(context,entryPoint)
            } else {
                sdk.setShowIntro(false)
                // Types must match these strings exactly; any other type falls through to the
                // section check below.
                when (interviewType) {
                    "close test" -> {
                                McqInfoActivity.start(context)
                                ErrorLogger.log("this interview type is test")
                                finish()
                        return
                    }
                    "close interview" -> {
                                VideoInfoActivity.start(context)
                                ErrorLogger.log("this interview type is video interview")
                                finish()
                        return
                    }
                    "close aptitude" -> {
                        RatingScaleInfoActivity.start(context)
                        ErrorLogger.log("this interview type is CLOSE APTITUDE")
                        finish()
                        return
                    }
                }
                // This uses a new main-looper Handler, so stopPolling does not cancel the delayed
                // jump. Progress shows for 2,000 ms, and then the code chooses between the MCQ
                // answer-status screen and the section info screen.
                if (sdk.hasNextSection()) {
                    showProgress(true)
                    Handler(Looper.getMainLooper()).postDelayed({
                        showProgress(false)
                        if (sdk.isMcqSection()) {
                            SectionMcqAnswerStatusActivity.start(context)
                            finish()
                        } else {
                            SectionInfoActivity.start(context)
                            finish()
                        }
                    }, 2000)

                } else {
                    SectionInfoActivity.start(context)
                    ErrorLogger.log("this interview type is section")
                    finish()
                }
            }
        }
    }

    override fun showError(
        title: String,
        message: String,
    ) {
        // Only messages containing "expired" or "app is old" produce a notice. Other messages, and
        // the title, are ignored, and nothing is shown while the activity is finishing.
        if (!this.isFinishing) {
            if(message.contains("expired")){
                dialog = DialogFactory.createNoticeDialog(context,
                    context.getString(R.string.deadline_has_passed),
                    context.getString(R.string.deadline_has_passed_message))
                dialog?.show()
            } else if(message.contains("app is old")){
                dialog = DialogFactory.createNoticeDialog(context,
                    context.getString(R.string.oops),
                    context.getString(R.string.app_version_is_old))
                dialog?.show()
            }
        }

    }

    override fun startInterview(data: InterviewApiDao) {
        ErrorLogger.log("this interview type is need to register")
        applyLanguage(data)
        interviewApi = data
        // Device checking applies only when it is required and the type contains "interview", so
        // "close interview" qualifies but "close test" does not.
        if (sdk.isDeviceCheckRequired() && data.type.contains("interview")) {
            CheckingDeviceActivity.start(context)
            finish()
        } else {
            sdk.setKeyNeedRegister(false)
            // permissionState must reach 3 before the screen leaves for GDPR or registration;
            // below that, permissions are requested and this screen stays.
            if (permissionState >= 3) {
                if (!sdk.isGdprAccepted()) {
                    GdprActivity.start(context,entryPoint)
                } else {
                    RegisterActivity.start(context,entryPoint)
                }
                finish()
            } else {
                requestPermissions()
            }
        }
    }
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        ContinueActivity.start(context)
        finish()
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QueueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing int extras default to 0. A duration of 0 gets a fixed "00:00" because its timer
        // finishes without ever calling onTick.
        interviewCode = intent.getStringExtra("code")
        queueNo = intent.getIntExtra("no", 0)
        duration = intent.getIntExtra("TIME", 0)
        binding.txtCurrentPosition.text = queueNo.toString()
        if(duration == 0){
            binding.timeEstimated.text = "00:00"
        }
        // This also starts polling, so the first queue check is posted right after creation.
        startCountdown((duration ?: 0))
        binding.tvDescQueue.text = HtmlUtils.fromHtml(getString(R.string.stay_on_this_page_and_we_ll_bring_you_in_n_automatically_when_it_s_your_turn))
        // Opens ContinueActivity without finishing this screen, unlike back navigation.
        binding.btnRetry.setOnClickListener {
            ContinueActivity.start(context)
        }
    }

    override fun onDestroy() {
        // Cancelling keeps onTick and onFinish from touching binding or rejoining after
        // destruction.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Removes pending polls so no queue checks run while the screen is paused.
        stopPolling()
    }


    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_queue
    }
}
