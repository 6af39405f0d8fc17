/*
 * Shows the how-it-works screen of the video Q&A and logs its opening and the button tap to
 * InterviewLogCache under the interview code. The single button starts CheckingDeviceActivity and
 * closes this screen. onPause logs an interruption unless the button was tapped, labelled before
 * or after the Q&A start according to sdk.isStartInterview(). The onPause and onResume pair stops
 * and restarts CallCodePoller, but only once the interview has started.
 */
package co.pelrivan.androidqa.features.interview.video.howto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import app.interview3.VideoCompressActivity
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity
import co.pelrivan.qasdk.dao.LogDao
import config.AppConfig
import app.interview.data.InterviewLogCache
import di.ActivityComponent
import app.util.CallCodePoller
import app.util.HtmlUtils
import app.util.KeyboardUtils

class VideoHowToActivity : VideoCompressActivity() {
    lateinit var toolbar: Toolbar

    lateinit var txtTitle: TextView

    lateinit var btnSubmit: AppCompatButton

    private var isDemo = false;
    /**
     * Cleared by submit before the screen is left, so the pause caused by moving on to the device
     * check is not logged as an interruption.
     */
    private var trackInterruptions = true

    private fun setupClickListener() {
        btnSubmit.setOnClickListener { view -> submit(view) }
    }

    private fun submit(view: View) {
        trackInterruptions = false
        KeyboardUtils.disableTemporarily(view)
        // Turning off clicking, focus and enabled state keeps a second tap from starting the
        // device check twice.
        btnSubmit.isClickable = false
        btnSubmit.isFocusable = false
        btnSubmit.isEnabled = false
        val trackName = getString(R.string.ok_got_it)
        //start checking device
        CheckingDeviceActivity.start(context).also {
            finish()
        }
        // This runs after finish(), which only schedules the close, so the tap is still logged;
        // nothing is logged when interviewApi or its interview code is null.
        interviewApi?.let { it.interviewCode?.let { it1 -> InterviewLogCache.addLog(it1, LogDao("Video How To", "Tap $trackName")) } }
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        txtTitle = findViewById(R.id.txt_title)
        btnSubmit = findViewById(R.id.btn_submit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interviewApi?.let { it.interviewCode?.let { it1 -> InterviewLogCache.addLog(it1, LogDao("Video How To", "Open")) } }
        isDemo = sdk.isDemoMode()
        bindViews()

        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)
        // Locales whose country code contains PT get the smaller bold title style.
        var country = AppConfig.getLocale().country
        if(country.contains("PT")){
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }
        val highlight = getString(R.string.how)
        // The how string is highlighted inside the how_it_works text to form the screen title.
        txtTitle.text = HtmlUtils.highlightMatch(getString(R.string.how_it_works), highlight)
        setupClickListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_how_to
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onPause() {
        super.onPause()
        interviewApi?.let {
            it.interviewCode?.let { interviewCode ->
                if (trackInterruptions && sdk.isStartInterview()) {
                    InterviewLogCache.addLog(interviewCode, LogDao("Interruption", "After start Q&A"))
                }
                if (trackInterruptions && !sdk.isStartInterview()) {
                    InterviewLogCache.addLog(interviewCode, LogDao("Interruption", "Before start Q&A"))
                }
            }
        }
        // Polling runs only after the interview has started; stopping it here and restarting it in
        // onResume keeps it active only while this screen is in the foreground.
        if(sdk.isStartInterview()) {
            CallCodePoller.getInstance().stop()
        }
    }

    override fun onResume() {
        super.onResume()
        if(sdk.isStartInterview()) {
            CallCodePoller.getInstance().start()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoHowToActivity::class.java))
        }
    }
}
