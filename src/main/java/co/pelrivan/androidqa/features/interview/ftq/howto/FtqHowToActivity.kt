package co.pelrivan.androidqa.features.interview.ftq.howto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import app.interview3.MvpActivity
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity
import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao
import config.AppConfig
import di.ActivityComponent
import app.interview.InterviewStartPresenter
import app.interview.InterviewView
import java.util.Locale
import javax.inject.Inject
import app.interview.data.InterviewLogCache
import app.util.CallCodePoller
import app.util.HtmlUtils
import app.util.KeyboardUtils

class FtqHowToActivity : MvpActivity(), InterviewView {

    @Inject
    fun injectPresenter(presenter: InterviewStartPresenter) {
        this.presenter = presenter
    }

    /**
     * These presenter callbacks finish this screen so Back does not return to the instructions.
     */
    override fun showQuestions() {
        NonSectionMcqTestActivity.launch(context)
        finish()
    }

    override fun showSection() {
        SectionMcqTestActivity.start(context)
        finish()
    }

    private var presenter: InterviewStartPresenter? = null

    private lateinit var toolbar: Toolbar
    private lateinit var txtTitle: TextView
    private lateinit var lyHowToSelfPace: LinearLayout
    private lateinit var lyHowTo: LinearLayout
    private lateinit var btnSubmit: AppCompatButton
    private var sectionDao: SectionApiDao? = null


    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_ftq_how_to

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, FtqHowToActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindViews()

        toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(toolbar)
        // A country value containing "PT" uses a smaller bold title style.
        if (AppConfig.getLocale().country.contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }

        interviewApi?.interviewCode?.let { interviewCode ->
            InterviewLogCache.addLog(interviewCode, LogDao("FTQ How To", "Open"))
        }

        // Exactly one instructions layout is visible: the self-paced one or the standard one.
        if (sdk.isSelfPace()) {
            lyHowToSelfPace.visibility = View.VISIBLE
            lyHowTo.visibility = View.GONE
        } else {
            lyHowToSelfPace.visibility = View.GONE
            lyHowTo.visibility = View.VISIBLE
        }

        // Highlights the "how" string inside the "how it works" title.
        txtTitle.text = HtmlUtils.highlightMatch(
            getString(R.string.how_it_works),
            getString(R.string.how)
        )

        presenter?.setup(context)
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        txtTitle = findViewById(R.id.txt_title)
        lyHowToSelfPace = findViewById(R.id.ly_how_to_self_pace)
        lyHowTo = findViewById(R.id.ly_how_to)
        btnSubmit = findViewById(R.id.btn_submit)
        btnSubmit.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onSubmitClicked(view: View) {
        KeyboardUtils.disableTemporarily(view)
        startNextStep()
        // Disabled after the first tap so a repeated tap cannot start the section or interview
        // twice.
        btnSubmit.isClickable = false
        btnSubmit.isFocusable = false
        btnSubmit.isEnabled = false
        interviewApi?.interviewCode?.let { interviewCode ->
            InterviewLogCache.addLog(
                interviewCode,
                LogDao("FTQ How To", "Tap ${getString(R.string.ok_got_it)}")
            )
        }
    }

    private fun startNextStep() {
        when {
            sdk.hasSections() -> {
                sectionDao = sdk.getCurrentSection()
                // An ongoing section resumes its test directly. A new one is started through the
                // presenter, which navigates via showSection or showQuestions.
                if (sectionDao!!.isOnGoing()) {
                    SectionMcqTestActivity.start(context)
                    finish()
                } else {
                    InterviewLogCache.addLog(
                        interviewApi.interviewCode,
                        LogDao("FTQ How To", "Start section")
                    )
                    presenter?.startSection(sectionDao)
                }
            }

            sdk.isNonSectionMcqInterview() -> {
                NonSectionMcqTestActivity.launch(context)
                finish()
            }

            else -> presenter?.startInterview()
        }
    }

    override fun onError(error: Throwable) {
        when {
            // Only "not authorized" errors are handled, matched case-insensitively. The flag is
            // stored before the dialog is shown, so the dialog appears at most once. All other
            // errors are ignored here.
            error?.message!!
                .lowercase(Locale.getDefault())
                .contains("not authorized") && !sdk.isUnauthorizedShown() -> {
                sdk.setUnauthorizedShown(true)
                showUnauthorizedDialog()
            }
        }
    }

    override fun showProgress(show: Boolean) {
        super.showProgress(show)
    }

    override fun onResume() {
        super.onResume()

        // The poller runs only while this screen is in the foreground. It is started here and
        // stopped in onPause under the same setting.
        if (sdk.isCallCodeActive()) CallCodePoller.getInstance().start()
    }

    override fun onPause() {
        super.onPause()

        if (sdk.isCallCodeActive()) CallCodePoller.getInstance().stop()
    }
}
