/*
 * Shows the rating-scale "how it works" screen before a Q&A session and moves on to the sample
 * question when the submit button is tapped. It writes "Open" and interruption entries to
 * InterviewLogCache, keyed by the interview code. While an interview has started, it stops
 * CallCodePoller on pause and restarts it on resume. The log flag is cleared just before any
 * forward navigation, so the onPause that follows finish() is not recorded as an interruption. The
 * injected presenter is attached in setupViews and detached in releaseResources, and its
 * showQuestions callback opens the non-section MCQ test instead.
 */
package co.pelrivan.androidqa.features.interview.ratingscale.howto

import app.interview.InterviewStartPresenter
import app.interview.InterviewView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity
import co.pelrivan.androidqa.features.interview.ratingscale.sample.SampleQuestionTestActivity
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import di.ActivityComponent
import app.util.CallCodePoller
import app.util.HtmlUtils
import app.util.KeyboardUtils
import config.AppConfig
import javax.inject.Inject
import app.interview3.MvpActivity
import app.interview.data.InterviewLogCache

class RatingScaleHowToActivity : MvpActivity(), InterviewView {

    /**
     * Set through the injected setter during injectDependencies. It is nullable, so the attach and
     * detach calls use safe calls and do nothing if it was never set.
     */
    var presenter: InterviewStartPresenter? = null
        @Inject set

    lateinit var toolbar: Toolbar

    lateinit var txtTitle: TextView

    lateinit var lyHowTo: LinearLayout

    lateinit var lyHowToSelfPace: LinearLayout

    lateinit var imgThirdRating: AppCompatImageView

    lateinit var txtThirdRating: TextView

    lateinit var btnSubmit: AppCompatButton

    private var questionApiDao: QuestionApiDao? = null

    // Whether leaving this screen should be logged as an interruption
    private var log: Boolean = true
    override fun getLayoutId(): Int =
        R.layout.activity_ratingscale_how_to

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar = findViewById(R.id.toolbar)
        txtTitle = findViewById(R.id.txt_title)
        lyHowTo = findViewById(R.id.ly_how_to)
        lyHowToSelfPace = findViewById(R.id.ly_how_to_self_pace)
        imgThirdRating = findViewById(R.id.img_third_rating)
        txtThirdRating = findViewById(R.id.txt_third_rating)
        btnSubmit = findViewById(R.id.btn_submit)

        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)

        // Any locale whose country string contains "PT" gets the smaller bold title style; other
        // locales keep the toolbar default.
        if (AppConfig.getLocale().country.contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }
        questionApiDao = sdk.getCurrentQuestion()
        // The "Open" entry is logged only on a fresh start, so recreating the activity from saved
        // state does not add a second one.
        if (savedInstanceState == null) {
            var interviewApiDao = this.interviewApi
            if (interviewApiDao != null && interviewApiDao!!.interviewCode != null) {
                InterviewLogCache.addLog(interviewApiDao!!.interviewCode, LogDao("Rating Scale How To", "Open"))
            }
        }


        txtTitle.text = HtmlUtils.highlightMatch(getString(R.string.how_it_works), getString(R.string.how))

        // Only self-paced sessions swap the third hint's icon and text; otherwise the layout's own
        // values stay.
        if (sdk.isSelfPace()) {
            imgThirdRating.setImageResource(R.drawable.ic_self_pace)
            txtThirdRating.setText(R.string.mcq_how_to_first_self_pace)
        }


        setupSubmitListener()


    }

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        // Both the interview API object and its code must be present, since the code is the cache
        // key. When log is true, exactly one of the two branches below runs, depending on whether
        // the interview has started.
        if (this.interviewApi != null && this.interviewApi!!.interviewCode != null) {
            if (log && sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                        interviewApi!!.interviewCode,
                        LogDao("Interruption", "After start Q&A")
                )
            }
            if (log && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(
                        interviewApi!!.interviewCode,
                        LogDao("Interruption", "Before start Q&A")
                )
            }
        }
        // Paired with onResume, so the poller runs only while this screen is in the foreground
        // after the interview has started.
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().stop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().start()
        }
    }

    private fun setupSubmitListener() {
        this.btnSubmit.setOnClickListener { view -> onSubmitClicked(view) }
    }

    private fun onSubmitClicked(view: View) {
        KeyboardUtils.disableTemporarily(view)
        openSampleQuestion()
    }

    private fun openSampleQuestion() {
        // Cleared before finish() so the onPause it triggers skips the interruption entries.
        log = false
        SampleQuestionTestActivity.start(context,
                false
        )
        finish()
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun showProgress(show: Boolean) {
        super.showProgress(show)
    }

    override fun onError(error: Throwable) {

    }

    override fun showQuestions() {
        // Same reason as in openSampleQuestion: the departure is a planned hand-off, not an
        // interruption.
        log = false

        NonSectionMcqTestActivity.launch(context
        )
        finish()
    }

    override fun showSection() {
    }

    companion object Launcher {

        /**
         * Uses a plain intent with no extras, because the screen reads its state from sdk and
         * interviewApi.
         */
        fun start(context: Context) {
            val intent = Intent(context, RatingScaleHowToActivity::class.java)
            context.startActivity(intent)
        }
    }
}
