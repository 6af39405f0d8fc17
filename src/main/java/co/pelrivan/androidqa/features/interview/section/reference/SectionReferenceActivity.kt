/*
 * Shows a section's reference page in a WebView while counting down either the section's
 * preparation time or its remaining time, then routes the user to the next interview screen.
 * onCreate reads the current section from sdk, starts the countdown through setTimerContent and
 * loads the URL passed to start. Each tick writes the remaining seconds back through sdk; when
 * preparation ends the timer is rebuilt for the section, and when section time ends the presenter
 * is asked to load sections. Every deliberate navigation clears needTrackInterruption first, so
 * onPause logs an interruption only when the user leaves some other way. showProgress, setLoading
 * and the times-up dialog all share the single dialog field.
 */
package co.pelrivan.androidqa.features.interview.section.reference

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.interview3.MvpActivity
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity
import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.SectionApiDao
import config.AppConfig
import app.databinding.SectionReferenceBinding
import di.ActivityComponent
import app.interview.data.InterviewLogCache
import interview.mvp.InterviewPresenter
import interview.mvp.InterviewView
import javax.inject.Inject
import app.util.DialogFactory
import app.util.TimeFormatter

/**
 * Needed because onCreate turns on JavaScript for the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
class SectionReferenceActivity : MvpActivity(), InterviewView {
  /**
   * Filled by setter injection in injectDependencies; every use goes through ?. so calls are
   * skipped if injection did not run.
   */
  var presenter: InterviewPresenter? = null
    @Inject set

  private lateinit var binding: SectionReferenceBinding

  lateinit var txtPrepTimeInfo: TextView

  lateinit var lySection: LinearLayout

  lateinit var lySectionTime: LinearLayout

  lateinit var txtSectionNo: TextView

  lateinit var txtTotalSection: TextView

  lateinit var txtTimeLeft: TextView
  /**
   * Whole seconds left from the latest tick, floored; showProgress compares it with 5.
   */
  private var timeRemainInSecond = 0L
  private var sectionDao: SectionApiDao? = null
  private var countDownTimer: CountDownTimer? = null
  private var currentSectionNumber = 0
  private var isPreparationTime = true
  private var isFinishHandled = false
  private var shouldShowMenu = false
  /**
   * Cleared before each intentional screen change so the next onPause does not log it as an
   * interruption.
   */
  private var needTrackInterruption = true

  lateinit var progressBar: ProgressBar
  private var themeColorView: Drawable? = null
  private var logDescription = "Section Instruction Reference Screen"
  private var url: String? = ""

  /**
   * Needs sectionDao to be set first, since it dereferences it with !!. The timer counts
   * preparationTime when that is above zero, otherwise duration, both in seconds. Example:
   * preparationTime 30 and duration 600 give a 30 second "starts in" countdown, after which
   * onFinish calls this method again to run the 600 second section countdown.
   */
  private fun setTimerContent() {
    currentSectionNumber = sdk.getSectionIndex()
    val totalSection = sdk.getTotalSections()
    // Recomputed on every call, so a value of 0 skips straight to the section layout.
    isPreparationTime = sectionDao!!.preparationTime > 0
    txtPrepTimeInfo.text = getString(
      R.string.section_starts_in_bla,
      TimeFormatter.formatMillis(0)
    )
    var time = sectionDao!!.duration
    if (isPreparationTime) {
      time = sectionDao!!.preparationTime
      txtPrepTimeInfo.visibility = View.VISIBLE
      lySection.visibility = View.GONE
      txtPrepTimeInfo.text = getString(
        R.string.section_starts_in_bla,
        TimeFormatter.formatMillis(0)
      )
    } else {
      lySection.visibility = View.VISIBLE
      txtPrepTimeInfo.visibility = View.GONE
      txtSectionNo.text = context.getString(R.string.section_bla, currentSectionNumber + 1)
      txtTotalSection.text = context.getString(R.string.of_bla, totalSection)
    }
    // With timers disabled no CountDownTimer is created, so neither onTick nor onFinish ever runs
    // and no time is written back through sdk.
    if (sdk.isTimerDisabled) {
      lySectionTime.visibility = View.GONE
      txtTimeLeft.visibility = View.GONE
      txtPrepTimeInfo.visibility = View.GONE
      isPreparationTime = false
    } else {
      lySectionTime.visibility = View.VISIBLE
      txtTimeLeft.visibility = View.VISIBLE
      InterviewLogCache.addLog(
        interviewApi.getInterviewCode(), LogDao(
          logDescription, "Time left " + time + " seconds, isPreparation " +
            isPreparationTime
        )
      )
      // Seconds become milliseconds with one tick per second; for example 90 becomes 90000 ms.
      countDownTimer = object : CountDownTimer((time * 1000).toLong(), 1000) {
        override fun onFinish() {
          if (isPreparationTime) {
            // The preparation countdown is over, restart the timer for the section itself
            presenter?.startInterview(sectionDao, false)
            // The following setTimerContent call recomputes isPreparationTime from
            // sectionDao.preparationTime, so the flag set on the next line is replaced by whatever
            // that field holds.
            sdk.updatePreparationTime(sectionDao, 0)
            isPreparationTime = false
            setTimerContent()
          } else {
            // Section time ran out: a loading dialog is shown, zero time is recorded, the timeout
            // is logged, and the presenter is asked to load sections with this section.
            setLoading(true)
            sdk.updateSectionTimeLeft(sectionDao, 0)
            InterviewLogCache.addLog(
              interviewApi.getInterviewCode(),
              LogDao(
                logDescription,
                "Finish section, Section time out count down, sectionId = "
                  + sectionDao!!.id
              )
            )
            presenter?.loadSections(sectionDao, false)
          }
        }

        override fun onTick(millisUntilFinished: Long) {
          // Integer division floors, so 4999 ms left is stored as 4 seconds.
          timeRemainInSecond = millisUntilFinished / 1000
          if (isPreparationTime) {
            sdk.updatePreparationTime(sectionDao, timeRemainInSecond.toInt())
            txtPrepTimeInfo.text = getString(
              R.string.section_starts_in_bla,
              TimeFormatter.formatMillis(millisUntilFinished)
            )
          } else {
            // From 5 seconds left the section bar turns to the failed colour; nothing in this
            // screen resets it.
            if (timeRemainInSecond <= 5) {
              lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
            }
            sdk.updateSectionTimeLeft(sectionDao, timeRemainInSecond.toInt())
            txtTimeLeft.text = TimeFormatter.formatMillis(millisUntilFinished)
          }
        }
      }.start()
    }
  }

  /**
   * Shown when no section follows. After 3 seconds it closes and calls openNextPage, which then
   * opens the status screen; the isFinishing/isDestroyed check stops that navigation once the
   * activity has gone.
   */
  private fun showLoadingTimesUp() {
    dialog = DialogFactory.createLoadingDialogWithContent(
      context,
      getString(R.string.mcq_times_up), getString(R.string.mcq_finish_message)
    )
    dialog!!.show()
    Handler(Looper.getMainLooper()).postDelayed({
      if (isFinishing || isDestroyed) return@postDelayed
      dialog?.dismiss()
      dialog = null
      openNextPage()
    }, 3000)
  }

  /**
   * Section type "interview" opens video info and sub_type "rating_scale" opens rating-scale info;
   * any other section opens MCQ info. If sdk reports no next section, the status screen opens.
   * This activity finishes either way.
   */
  private fun openNextPage() {
    needTrackInterruption = false
    if (sdk.hasNextSection()) {
      if (sdk.getCurrentSection().type == "interview") {
        SectionVideoInfoActivity.start(context)
      } else if (sdk.getCurrentSection().sub_type == "rating_scale") {
        SectionRatingScaleInfoActivity.start(
          context,
          shouldShowMenu,
          sdk.shouldTrackInterruptions()
        )
      } else {
        SectionMcqInfoActivity.start(context, shouldShowMenu)
      }
    } else {
      SectionStatusActivity.start(context)
    }
    finish()
  }

  /**
   * Must run after setContentView and before setTimerContent, which writes to these lateinit
   * views.
   */
  private fun bindViews() {
    txtPrepTimeInfo = findViewById(R.id.txt_prep_time_info)
    lySection = findViewById(R.id.ly_section)
    lySectionTime = findViewById(R.id.ly_section_time)
    txtSectionNo = findViewById(R.id.txt_section_no)
    txtTotalSection = findViewById(R.id.txt_total_section)
    txtTimeLeft = findViewById(R.id.txt_time_left)
    progressBar = findViewById(R.id.progress_web)
  }

  override fun setupViews() {
    presenter?.attachView(this)
  }

  override fun releaseResources() {
    presenter?.detachView()
  }

  /**
   * The pre-increment turns the 0-based index into a 1-based number: index 2 of 3 sections becomes
   * 3, equals the total, and picks the final-section message.
   */
  override fun showProgress(isShown: Boolean) {
    if (isShown) {
      currentSectionNumber = sdk.getSectionIndex()
      val totalSection = sdk.getTotalSections()
      isFinishHandled = true
      dialog = if (++currentSectionNumber == totalSection) {
        DialogFactory.createLoadingDialogWithContent(
          context,
          getString(R.string.that_s_it), getString(R.string.mcq_finish_message)
        )
      } else {
        DialogFactory.createLoadingDialogWithContent(
          context,
          getString(R.string.that_s_it), getString(R.string.finish_message_next_section)
        )
      }
      dialog!!.show()
    } else {
      // When hiding, the flag only stays true if the timer was already within its last 5 seconds.
      isFinishHandled = timeRemainInSecond <= 5
      dialog?.dismiss()
      dialog = null
    }
  }

  override fun showInterviewStart() {}

  override fun showSections() = onSectionFinished()

  override fun showInterviewQuestions() = openMcqTest()

  /**
   * Cancels the timer so no more ticks write time for the finished section, advances the section
   * index, then waits 1.5 seconds. If another section follows, its info screen opens; otherwise
   * the times-up dialog runs first.
   */
  fun onSectionFinished() {
    countDownTimer?.cancel()
    sdk.increaseSectionIndex()
    Handler(Looper.getMainLooper()).postDelayed({
      if (isFinishing || isDestroyed) return@postDelayed
      if (sdk.hasNextSection()) {
        openNextPage()
      } else {
        showLoadingTimesUp()
      }
    }, 1500)
  }

  fun openMcqTest() {
    needTrackInterruption = false
    SectionMcqTestActivity.start(context)
    finish()
  }

  /**
   * Reuses any dialog already held, so a content dialog from showProgress may be shown again here
   * instead of a plain loading dialog.
   */
  override fun setLoading(isShown: Boolean) {
    if (isShown) {
      if (dialog == null) {
        dialog = DialogFactory.createLoadingDialog(context)
      }
      dialog!!.show()
    } else {
      dialog?.dismiss()
      dialog = null
    }
  }

  /**
   * Routes with the same rules as the close button, choosing only by the current section without
   * checking hasNextSection.
   */
  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    super.onBackPressed()
    needTrackInterruption = false
    if (sdk.getCurrentSection().type == "interview") {
      SectionVideoInfoActivity.start(context)
    } else if (sdk.getCurrentSection().sub_type == "rating_scale") {
      SectionRatingScaleInfoActivity.start(
        context,
        shouldShowMenu,
        sdk.shouldTrackInterruptions()
      )
    } else {
      SectionMcqInfoActivity.start(context, shouldShowMenu)
    }
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = SectionReferenceBinding.inflate(
      layoutInflater
    )
    setContentView(binding.root)
    bindViews()
    // Must be read before setTimerContent, which uses it with !!.
    sectionDao = sdk.getCurrentSection()
    setTimerContent()
    binding.toolbarBinding.toolbar
      .setTitle(R.string.section_reference)
    setSupportActionBar(binding.toolbarBinding.toolbar)
    val config = AppConfig.getLocale()
    // Portuguese-country locales get a smaller bold toolbar title style.
    if (config.country.contains("PT")) {
      binding.toolbarBinding.toolbar
        .setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
    }
    themeColorView = binding.toolbarBinding.toolbar.background
    // Only a GradientDrawable background is tinted with the theme colour; other backgrounds keep
    // their own.
    if (themeColorView is GradientDrawable) {
      (themeColorView as GradientDrawable).setColor(sdk.getThemeColor())
    }
    if (sdk.isDarkTheme) {
      binding.toolbarBinding.toolbar
        .setTitleTextColor(ContextCompat.getColor(context, R.color.black))
    }
    // Read after the timer has already started; the "menu" flag defaults to false when absent.
    url = intent.getStringExtra("URL")
    shouldShowMenu = intent.getBooleanExtra("menu", false)
    binding.webView.settings.javaScriptEnabled = true
    // The progress bar is hidden both when the page finishes and when a load error is reported, so
    // it never stays on screen after a failed load.
    binding.webView.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView?, url: String?) {
        progressBar.visibility = View.GONE
        super.onPageFinished(view, url)
      }

      override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
      ) {
        progressBar.visibility = View.GONE
        super.onReceivedError(view, request, error)
      }
    }
    // A missing URL loads the empty string instead of throwing.
    binding.webView.loadUrl((if (url != null) url else "")!!)
    binding.closeButton.setOnClickListener(View.OnClickListener {
      InterviewLogCache.addLog(
        interviewApi.getInterviewCode(), LogDao(
          logDescription, "Tap close icon"
        )
      )
      needTrackInterruption = false
      if (sdk.getCurrentSection().type == "interview") {
        SectionVideoInfoActivity.start(context)
      } else if (sdk.getCurrentSection().sub_type == "rating_scale") {
        SectionRatingScaleInfoActivity.start(
          context,
          shouldShowMenu,
          sdk.shouldTrackInterruptions()
        )
      } else {
        SectionMcqInfoActivity.start(context, shouldShowMenu)
      }
      finish()
    })
  }

  override fun getLayoutId(): Int =
    R.layout.activity_section_reference

  override fun injectDependencies(activityComponent: ActivityComponent?) {
    if (activityComponent != null) {
      activityComponent.inject(this)
    }
  }

  /**
   * Cancelling stops ticks from touching views and sdk after destruction; setLoading(false)
   * dismisses whichever dialog is held.
   */
  override fun onDestroy() {
    if (countDownTimer != null) {
      countDownTimer!!.cancel()
    }
    setLoading(false)
    super.onDestroy()
  }

  /**
   * Interruptions are logged only while needTrackInterruption is true and an interview code
   * exists, labelled by whether sdk reports the interview as started.
   */
  override fun onPause() {
    super.onPause()
    if (interviewApi != null && interviewApi.getInterviewCode() != null) {
      if (needTrackInterruption && sdk.isStartInterview()) {
        InterviewLogCache.addLog(
          interviewApi.getInterviewCode(),
          LogDao("Interruption", "After start Q&A")
        )
      }
      if (needTrackInterruption && !sdk.isStartInterview()) {
        InterviewLogCache.addLog(
          interviewApi.getInterviewCode(),
          LogDao("Interruption", "Before start Q&A")
        )
      }
    }
  }

  companion object {
    @JvmStatic
    fun start(context: Context, url: String, isShownMenu: Boolean?) {
      val starter = Intent(context, SectionReferenceActivity::class.java)
      starter.putExtra("URL", url)
      starter.putExtra("menu", isShownMenu)
      context.startActivity(starter)
    }
  }
}
