/*
 * Runs a network check when the screen opens and then moves on to the next interview step.
 * onCreate logs the visit and the device's memory figures to InterviewLogCache, then asks the
 * injected CheckingPresenter to check the network. The result comes back through onNetworkResult.
 * A failed check goes straight to the device-error screen. A passed check waits on a main-looper
 * Handler and then picks an interview screen from the sdk's section and interview-type flags.
 * Every route that leaves finishes this activity, and onDestroy cancels any navigation still
 * waiting.
 */
package co.pelrivan.androidqa.features.interview.checkingnetwork

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import app.interview3.MvpActivity
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.ftq.howto.FtqHowToActivity
import co.pelrivan.androidqa.features.interview.mcq.howto.McqHowToActivity
import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity
import co.pelrivan.androidqa.features.interview.ratingscale.howto.RatingScaleHowToActivity
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.features.interview.video.checkingdevice.error.CheckingDeviceErrorActivity
import co.pelrivan.qasdk.dao.LogDao
import devicecheck.CheckingResult
import di.ActivityComponent
import javax.inject.Inject
import app.interview.data.InterviewLogCache
import checkingdevice.CheckingPresenter
import networkcheck.NetworkCallback
import app.util.NetworkInfoHelper

class CheckingNetworkActivity : MvpActivity(), NetworkCallback {

    @Inject
    fun injectPresenter(presenter: CheckingPresenter) {
        this.presenter = presenter
    }

    /**
     * Nullable, so every presenter call is a safe call that does nothing until injectPresenter has
     * run.
     */
    private var presenter: CheckingPresenter? = null

    lateinit var progressBar: ProgressBar
    lateinit var statusText: TextView

    /**
     * Filled by logMemoryInfo and read only there, to build the RAM log entry.
     */
    private var totalRam: Long = 0
    private var freeRam: Long = 0
    /**
     * Starts as true and is overwritten by onNetworkResult before routeAfterCheck reads it.
     */
    private var networkOk = true

    private val navigationHandler = Handler(Looper.getMainLooper())
    /**
     * Built once and kept in a field so that onDestroy can remove this same instance from the
     * handler queue.
     */
    private val navigationRunnable = Runnable { openNextScreen(this) }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CheckingNetworkActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun onDestroy() {
        // Dropping the pending runnable stops openNextScreen from starting a screen and calling
        // finish on an activity that is already destroyed.
        navigationHandler.removeCallbacks(navigationRunnable)
        super.onDestroy()
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_checking_network

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interviewApi?.interviewCode?.let { interviewCode ->
            InterviewLogCache.addLog(
                interviewCode,
                LogDao("Checking Network", "Open, ${NetworkInfoHelper.describeNetworkSpeed(applicationContext)}")
            )
        }
        // Binding comes before the check starts, so the lateinit view fields are set before any
        // later step can read them.
        bindViews()
        logMemoryInfo()
        // The application context is passed, not this activity. The answer arrives later through
        // onNetworkResult.
        presenter?.checkNetwork(applicationContext)
    }

    /**
     * Each call stores the flag and routes at once, without waiting for any other check.
     */
    override fun onNetworkResult(isNetworkOk: Boolean) {
        networkOk = isNetworkOk
        routeAfterCheck()
    }

    private fun bindViews() {
        progressBar = findViewById(R.id.progress_bar)
        statusText = findViewById(R.id.tv_checking)
    }

    private fun logMemoryInfo() {
        val info = ActivityManager.MemoryInfo()
        val appContext = applicationContext
        val mgr = appContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // getMemoryInfo fills the passed MemoryInfo in place. totalMem and availMem are byte
        // counts.
        mgr.getMemoryInfo(info)
        totalRam = info.totalMem
        freeRam = info.availMem
        // The entry is written only when interviewApi and its interviewCode are both non-null.
        // Otherwise the figures are read but not logged.
        interviewApi?.interviewCode?.let { interviewCode ->
            InterviewLogCache.addLog(
                interviewCode,
                LogDao("Checking RAM",
                    "Total RAM ${sdk.formatMemorySize(totalRam, appContext)}, " +
                            "Free Size RAM ${sdk.formatMemorySize(freeRam, appContext)}")
            )
        }
    }

    private fun routeAfterCheck() {
        when {
            !networkOk -> {
                // The CheckingResult marks camera, microphone and RAM as passed, so the error
                // screen sees only the network failure. networkOk is always false in this branch.
                CheckingDeviceErrorActivity.start(
                    context,
                    CheckingResult(
                        isCameraOk = true,
                        isMicOk = true,
                        isRamOk = true,
                        isNetworkOk = networkOk,
                        routeTo = 1
                    )
                )
                // Finishing takes the checking screen off the back stack, so Back does not return
                // to it.
                finish()
            }
            else -> scheduleNavigation()
        }
    }

    fun scheduleNavigation() {
        // Success waits 3000 ms on the main looper before leaving. The posted runnable keeps a
        // reference to this activity until it runs or the activity is destroyed.
        navigationHandler.postDelayed(navigationRunnable, 3000)
    }

    /**
     * Runs from navigationRunnable after the delay. A sectioned interview is routed by its current
     * section before the non-section flag is tested. An interview that matches neither check goes
     * to the non-section MCQ test.
     */
    private fun openNextScreen(activity: CheckingNetworkActivity) {
        when {
            activity.sdk.hasSections() -> routeSectionInterview(activity)
            activity.sdk.isNonSectionInterview() -> routeFlatInterview(activity)
            else -> NonSectionMcqTestActivity.launch(activity.context)
        }
        // Finish runs after every branch, so the chosen screen replaces this one.
        activity.finish()
    }

    private fun routeSectionInterview(activity: CheckingNetworkActivity) {
        when {
            // Type is tested before sub_type, so an "interview" section opens the video info
            // screen whatever its sub_type is. A "rating_scale" sub_type opens the rating-scale
            // info screen, and anything else opens the MCQ info screen.
            activity.sdk.getCurrentSection().type == "interview" ->
                SectionVideoInfoActivity.start(activity.context)

            activity.sdk.getCurrentSection().sub_type == "rating_scale" ->
                SectionRatingScaleInfoActivity.start(
                    activity.context, false, false
                )

            else ->
                SectionMcqInfoActivity.start(activity.context, false)
        }
    }

    /**
     * Interviews that are not rating-scale split on interviewApi.sub_type: "freetext" opens the
     * free-text how-to, and any other value opens the MCQ how-to.
     */
    private fun routeFlatInterview(activity: CheckingNetworkActivity) {
        when {
            !activity.sdk.isRatingScale() -> {
                if (activity.interviewApi.sub_type == "freetext") FtqHowToActivity.launch(activity.context) else McqHowToActivity.launch(activity.context)
                activity.finish()
            }

            else ->
                RatingScaleHowToActivity.start(activity.context)
        }
    }
}
