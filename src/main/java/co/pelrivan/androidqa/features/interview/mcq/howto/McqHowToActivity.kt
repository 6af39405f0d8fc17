package co.pelrivan.androidqa.features.interview.mcq.howto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity
import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import config.AppConfig
import app.databinding.McqHowToBinding
import di.ActivityComponent
import app.interview.InterviewStartPresenter
import app.interview.InterviewView
import app.interview.data.InterviewLogCache
import app.interview3.MvpActivity
import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.HtmlUtils
import app.util.KeyboardUtils
import app.util.NetworkInfoHelper
import java.util.Locale
import javax.inject.Inject

/**
 * Shows the how-to screen before an MCQ test and routes the user to a section or non-section test,
 * starting it through the presenter if needed.
 */
class McqHowToActivity : MvpActivity(), InterviewView {

    private lateinit var binding: McqHowToBinding

    private var sectionDao: SectionApiDao? = null
    private var presenter: InterviewStartPresenter? = null

    private var questionDao2: QuestionApiDao? = null

    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun showProgress(shouldShow: Boolean) {
        super.showProgress(shouldShow)
    }

    @Inject
    fun setPresenter(presenter: InterviewStartPresenter) {
        this.presenter = presenter
    }

    private fun setupClickListeners() {
        binding.submitButton.setOnClickListener {
            if (NetworkInfoHelper.isNetworkConnected(context)) {
                // The button stays disabled after this, so a second tap cannot launch the test or
                // start the interview twice; it is only re-enabled by recreating the screen.
                KeyboardUtils.disableTemporarily(binding.submitButton)
                navigateToTest()
                binding.submitButton.isClickable = false
                binding.submitButton.isFocusable = false
                binding.submitButton.setEnabled(false)
                interviewApi?.interviewCode?.let { instId ->
                    InterviewLogCache.addLog(
                        instId,
                        LogDao("MCQ How To", "Tap ${getString(R.string.ok_got_it)}")
                    )
                }
            } else {
                DialogFactory.createConfirmDialog(
                    context,
                    getString(R.string.oops),
                    getString(R.string.failed_connect_to_server),
                    getString(R.string.dialog_ok)
                ) { dialog -> dialog.dismissWithAnimation() }.show()
                interviewApi?.interviewCode?.let { instId ->
                    InterviewLogCache.addLog(
                        instId,
                        LogDao("MCQ How To", "Failed, No Internet Connection")
                    )
                }
            }
        }
    }

    private fun navigateToTest() {
        // A test that is already ongoing opens directly; only a test that has not started asks the
        // presenter to start it.
        if (sdk.hasSections()) {
            sectionDao = sdk.getCurrentSection()
            // Requires a stored current section in section mode, or this throws.
            if (sectionDao!!.isOnGoing) {
                SectionMcqTestActivity.start(context)
                finish()
            } else {
                InterviewLogCache.addLog(
                    interviewApi.interviewCode,
                    LogDao("MCQ How To", "Start section")
                )
                // This screen stays open until the presenter reports back through showSection or
                // showQuestions.
                sectionDao?.let { presenter?.startSection(it) }
            }
        } else if (sdk.isNonSectionOngoing()) {
            NonSectionMcqTestActivity.launch(context)
            finish()
        } else {
            presenter?.startInterview()
        }
    }

    override fun showQuestions() {
        NonSectionMcqTestActivity.launch(context)
        finish()
    }

    override fun showSection() {
        SectionMcqTestActivity.start(context)
        finish()
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = McqHowToBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.toolbar.title = getString(R.string.q_a_session)
        setSupportActionBar(binding.toolbar.toolbar)
        val country = AppConfig.getLocale().country
        // Locales whose country contains "PT" get the smaller bold title style.
        if (country.contains("PT")) {
            binding.toolbar.toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }
        questionDao2 = sdk.getCurrentQuestion()

        // Logs "Open" only on first creation, not when the activity is recreated after a
        // configuration change.
        if (savedInstanceState == null) {
            interviewApi?.interviewCode?.let { instId ->
                InterviewLogCache.addLog(
                    instId,
                    LogDao("MCQ How To", "Open")
                )
            }
        }

        if (sdk.isSelfPace()) {
            binding.howToSelfPaceLayout.visibility = View.VISIBLE
            binding.howToLayout.visibility = View.GONE
        } else {
            binding.howToSelfPaceLayout.visibility = View.GONE
            binding.howToLayout.visibility = View.VISIBLE
        }

        binding.titleText.text = HtmlUtils.highlightMatch(
            getString(R.string.how_it_works),
            getString(R.string.how)
        )

        setupClickListeners()

        presenter?.let {
            it.setup(context)
        }
    }

    override fun onError(error: Throwable) {
        // Both the error and its message must be non-null, or this throws.
        val message = error?.message!!
        if (message.lowercase(Locale.getDefault())
                .contains("not authorized") && !sdk.isUnauthorizedShown()
        ) {
            // The flag is set before showing, so the unauthorized dialog appears at most once.
            sdk.setUnauthorizedShown(true)
            showUnauthorizedDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        // The call-code poller runs only while this screen is in the foreground.
        if (sdk.isCallCodeActive()) {
            CallCodePoller.getInstance().stop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (sdk.isCallCodeActive()) {
            CallCodePoller.getInstance().start()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_mcq_how_to

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, McqHowToActivity::class.java))
        }
    }
}
