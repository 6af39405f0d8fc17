/*
 * Shows the current section's questions and sub questions in a grid with their answered state,
 * runs the section countdown, and moves on to the next section's screen once the section is
 * finished. onCreate reads the current section from sdk, sizes the grid, starts the timer and
 * fills the list. The end button or the timer running out calls presenter.fetchSection, after
 * which the ProfileView callbacks showProgress and onDataLoaded show a finishing dialog and route
 * onward. The flags sectionFinished, infoShown and logInterruption are shared by the timer, the
 * click handlers, the navigation code and onPause, so that fetching and routing happen once and
 * intended navigation is not logged as an interruption.
 */
package co.pelrivan.androidqa.features.interview.section.mcq.answerstatus

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.question2.QuestionAdapter
import app.interview3.MvpActivity
import app.interview.data.InterviewLogCache
import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.TimeFormatter

import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.mcq.singletest.SingleMcqTestActivity
import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.widget.AnimatedDialog
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao

import di.ActivityComponent
import config.AppConfig
import presenter.ProfilePresenter
import presenter.ProfileView
import logging.ErrorLogger

import javax.inject.Inject

import kotlin.jvm.JvmStatic

class SectionMcqAnswerStatusActivity : MvpActivity(), ProfileView {
    private var presenter: ProfilePresenter? = null
    private var answerStatusAdapter: QuestionAdapter? = null

    lateinit var toolbar: Toolbar

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var recyclerView: RecyclerView

    lateinit var txtDescStatus: TextView

    lateinit var txtTotalAnswered: TextView

    lateinit var txtSectionNo: TextView

    lateinit var btnEnd: AppCompatButton

    lateinit var txtTotalSection: TextView

    lateinit var txtTimeLeft: TextView

    lateinit var txtSelected: TextView

    lateinit var txtUnselected: TextView

    lateinit var lySection: LinearLayout

    lateinit var lySectionTime: LinearLayout

    /**
     * Setter injection; the adapter may still be null, so every use below goes through a safe
     * call.
     */
    @Inject
    fun setAnswerStatusAdapter(answerStatusAdapter: QuestionAdapter?) {
        this.answerStatusAdapter = answerStatusAdapter
    }

    @Inject
    fun injectPresenter(presenter: ProfilePresenter?) {
        this.presenter = presenter
    }

    /**
     * Attaches the presenter here and detaches it in releaseResources, so presenter callbacks only
     * reach this view between those two calls.
     */
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun getLayoutId(): Int =
        R.layout.activity_section_mcq_answer_status

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Assigned in onCreate before the timer or any click handler reads it; reading it earlier
     * throws.
     */
    private lateinit var currentSection: SectionApiDao
    private var totalQuestion = 0
    private var sectionFinished = false
    private var countDownTimer: CountDownTimer? = null;
    /**
     * Updated on every timer tick and stays 0 when there is no time limit.
     */
    private var secondsLeft: Long = 0
    private var sectionNumber = 0
    private var noTimeLimit = false
    /**
     * Makes the low-time background change happen only once per countdown.
     */
    private var lowTime = false;
    /**
     * Set by onDataLoaded so that routing to the next screen runs only once, and checked by the
     * timer's onFinish.
     */
    private var infoShown = false

    /**
     * When hiding, sectionFinished ends up true only if 5 seconds or fewer were left, or the time
     * limit is off so secondsLeft is still 0. When showing, the pre-incremented index is compared
     * with the total: with sectionIndex 2 and totalSections 3 it becomes 3, so the final-section
     * message is used.
     */
    override fun showProgress(show: Boolean) {
        if(!show){
            sectionFinished = secondsLeft <= 5
            this.dialog?.dismiss()
            dialog = null
            return
        }
        sectionNumber = sdk.sectionIndex
        var totalSection = sdk.totalSections
        sectionFinished = true
        if(++sectionNumber == totalSection){
            dialog = DialogFactory.createLoadingDialogWithContent(context, getString(R.string.that_s_it), getString(R.string.mcq_finish_message));
        } else{
            this.dialog = DialogFactory.createLoadingDialogWithContent(context, getString(R.string.that_s_it), getString(R.string.finish_message_next_section));
        }
        dialog?.show()
    }

    /**
     * logInterruption is cleared before starting the next screen, so the onPause that follows does
     * not log an interruption. The section index is advanced first, so sdk.currentSection below is
     * the next section. A type of "interview" opens the video info screen, a sub_type of
     * "rating_scale" opens the rating scale info screen, and anything else opens the MCQ info
     * screen. With no next section, the status screen opens instead.
     */
    override fun onDataLoaded() {
        if(!infoShown){
            logInterruption = false
            sdk.increaseSectionIndex()
            infoShown = true
            if(sdk.hasNextSection()){
                if(sdk.currentSection.type == "interview"){
                    sdk.setSectionActive(false)
                    SectionVideoInfoActivity.start(context)
                } else if(sdk.currentSection.sub_type == "rating_scale"){
                    sdk.setSectionActive(false)
                    SectionRatingScaleInfoActivity.start(context, false, false)
                } else {
                    sdk.setSectionActive(false)
                    SectionMcqInfoActivity.start(context, false)
                }
            } else {
                sdk.setSectionActive(false)
                SectionStatusActivity.start(context)
            }
            finish()
        }
    }

    private fun dismissSweetAlert(sweetAlertDialog: AnimatedDialog) {
        sweetAlertDialog.dismissWithAnimation()
    }

    /**
     * super is not called, so Back never leaves this screen; it only logs the press and shows a
     * warning dialog.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        interviewApi?.let {
            if(it.interviewCode != null){
                InterviewLogCache.addLog(it.interviewCode, LogDao(screenName.toString(), "User Action, Press Back Button and Show Popup Dialog"))
            }
        }

        DialogFactory.createConfirmDialog(context,
            getString(R.string.upload_in_progress),
            getString(R.string.upload_warning_back_dialog),
            getString(R.string.dialog_ok),
            { sweetAlertDialog -> dismissSweetAlert(sweetAlertDialog) }).show()
    }

    /**
     * bindViews must run before anything touches the lateinit views, and currentSection must be
     * set before startCountDown, which also sets sectionNumber, the value the screen name below is
     * built from.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        toolbar?.setTitle(getString(R.string.q_a_session))
        setSupportActionBar(toolbar)
        // Locales whose country contains "PT" get a smaller bold toolbar title style.
        if(AppConfig.getLocale().country.contains("PT")){
            toolbar?.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }
        currentSection = sdk.currentSection
        totalQuestion = currentSection.totalQuestion
        noTimeLimit = sdk.isTimerDisabled()
        sdk.saveCurrentSection(currentSection)

        swipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh)

        // Uses at most 5 columns: 3 questions give 3 columns and 12 give 5. With 0 questions,
        // coerceAtLeast(1) keeps the span count at 1, because GridLayoutManager rejects a span
        // count below 1.
        var colum = if(totalQuestion >= 5) 5 else totalQuestion
        val mLayoutManager = GridLayoutManager(this, colum.coerceAtLeast(1))
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = answerStatusAdapter

        startCountDown()
        if(currentSection.sub_type == "freetext"){
            screenName = "Section " + sectionNumber + " FTQ Answer Status Review"
        } else{
            screenName = "Section " + sectionNumber + " MCQ Answer Status Review"
        }
        // screenName was assigned just above, so the non-null assertion holds.
        InterviewLogCache.addLog(interviewApi.interviewCode, LogDao(screenName!!, "Open"))
        refreshAnswerList()
        // Once the section has ended, the grid only shows status: item taps are not bound and the
        // description stays hidden.
        if(!sdk.isSectionEnded()){
            bindItemClicks()
            if(sdk.isTimerDisabled()){
                txtDescStatus.setText(getString(R.string.desc_answer_status))
            }
            txtDescStatus.visibility = View.VISIBLE
        }
        sdk.setShowAnswerStatus(false)
        presenter?.initSdk(context)
        applyThemeColors()
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh)
        recyclerView = findViewById(R.id.recycler_view_upload_info)
        txtTotalAnswered = findViewById(R.id.txt_total_answered)
        txtSectionNo = findViewById(R.id.txt_section_no)
        txtTotalSection = findViewById(R.id.txt_total_section)
        txtTimeLeft = findViewById(R.id.txt_time_left)
        lySection = findViewById(R.id.ly_section)
        lySectionTime = findViewById(R.id.ly_section_time)
        btnEnd = findViewById(R.id.btn_end)
        txtDescStatus = findViewById(R.id.txt_desc_status)
        txtSelected = findViewById(R.id.tv_status_answered)
        txtUnselected = findViewById(R.id.tv_status_unanswered)
        btnEnd.setOnClickListener { view -> onEndButtonClick(view) }
    }

    private fun onSwipeRefresh() {
        refreshAnswerList()
    }

    /**
     * The subscription's result is not kept, hence the suppressed check.
     */
    @SuppressLint("CheckResult")
    private fun bindItemClicks() {
        // A tapped sub question opens its parent question with the sub question selected
        answerStatusAdapter?.getItemClick()?.subscribe({
                // findParentQuestion returning null means the tapped item is a top-level question,
                // so it opens with 0 as the sub question id.
                var answerItem: QuestionApiDao = it as QuestionApiDao
                var singleQuestion = sdk.findParentQuestion(answerItem.id)
                if (singleQuestion == null) {
                    InterviewLogCache.addLog(
                        interviewApi.interviewCode, LogDao(
                            screenName.toString(),
                            "Tap item question, answer item id " + answerItem.getId() + ", section id " + currentSection.id + ", section number " + sectionNumber
                        )
                    )
                    // Cleared before navigating so onPause does not record this as an
                    // interruption.
                    logInterruption = false;
                    SingleMcqTestActivity.start(
                        context,
                        currentSection.id,
                        answerItem.id,
                        0
                    )
                } else {
                    InterviewLogCache.addLog(
                        interviewApi.interviewCode, LogDao(
                            screenName.toString(),
                            "Tap item question, answer item id " + answerItem.getId() + ", question id " + singleQuestion!!.id
                        )
                    )
                    logInterruption = false;
                    SingleMcqTestActivity.start(
                        context,
                        currentSection.id,
                        singleQuestion.id,
                        answerItem.id
                    )
                    InterviewLogCache.addLog(
                        interviewApi.interviewCode, LogDao(
                            screenName.toString(),
                            "Tap single question, answer item id " + answerItem.getId() + " question id " + singleQuestion.id
                        )
                    )
                }
                // Runs on both branches, so this screen closes after any tap.
                finish()
        }, { throwable ->
            ErrorLogger.logError(
                throwable,
                "Item click failed"
            )
        })
    }

    /**
     * If the section has already ended, fetching starts at once without a confirmation.
     * setTitleText acts on whichever dialog is currently held in dialog.
     */
    private fun onEndButtonClick(view: View) {
        if(sdk.isSectionEnded()){
            presenter?.fetchSection(currentSection)
            sectionFinished = true
            dialog?.setTitleText(getString(R.string.finishing_section))
        } else{
            dialog = DialogFactory.createConfirmCancelDialog(context,
                getString(R.string.end_section_),
                getString(R.string.dialog_end_section_message),
                getString(R.string.end_section),
                getString(R.string.cancel),
                { sweetAlertDialog -> onEndSectionConfirmed(sweetAlertDialog) });
            dialog?.show()
        }
    }

    /**
     * The dialog is dismissed before fetching, and sectionFinished stops the timer's onFinish from
     * fetching a second time.
     */
    private fun onEndSectionConfirmed(sweetAlertDialog: AnimatedDialog) {
        sweetAlertDialog.dismissWithAnimation()
        InterviewLogCache.addLog(interviewApi.interviewCode, LogDao(screenName.toString(), "Finish section, Tap End Section"))
        presenter?.fetchSection(currentSection)
        sectionFinished = true
    }

    /**
     * Shows a 1-based section number, capped at the total: index 0 of 4 shows "Section 1 of 4",
     * and index 4 of 4 stays at 4.
     */
    private fun startCountDown() {
        sectionNumber = sdk.sectionIndex
        val totalSection = sdk.totalSections
        if (sectionNumber < totalSection) {
            sectionNumber++
        } else{
            sectionNumber = totalSection
        }
        lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.uploading))
        txtSectionNo.setText(context.getString(R.string.section_bla, sectionNumber))
        txtTotalSection.setText(context.getString(R.string.of_bla, totalSection))

        // Without a time limit, -1 is passed to addLastSeen and the time views are hidden, so no
        // timer is created and countDownTimer stays null.
        if (noTimeLimit) {
            presenter?.addLastSeen(-1)
            lySectionTime.setVisibility(View.GONE)
            txtTimeLeft.setVisibility(View.GONE)
        } else {
            lySectionTime.setVisibility(View.VISIBLE)
            txtTimeLeft.setVisibility(View.VISIBLE)
            // The section duration is in seconds, so 90 becomes 90000 ms, ticking every 1000 ms.
            var duration = currentSection.duration * 1000
            countDownTimer = object : CountDownTimer(duration.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates the value: 5999 ms left gives 5 seconds.
                    secondsLeft = millisUntilFinished / 1000
                    if (secondsLeft <= 5 && !lowTime) {
                        lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
                        lowTime = true
                    }
                    // Saves the remaining time to sdk on every tick.
                    sdk.updateSectionTimeLeft(currentSection, secondsLeft.toInt())
                    txtTimeLeft.text = TimeFormatter.formatMillis(millisUntilFinished)
                }

                override fun onFinish() {
                    // Skipped if the end button or navigation already finished the section, so
                    // fetchSection runs only once per section.
                    if( !sectionFinished && !infoShown){
                        sdk.updateSectionTimeLeft(currentSection, 0)
                        InterviewLogCache.addLog(interviewApi.interviewCode, LogDao(screenName.toString(), "Finish section, Time Out count down from answer status " + currentSection.id))
                        presenter?.fetchSection(currentSection)
                        sectionFinished = true
                    }
                }
            }.start()
        }
    }

    /**
     * Cancelling stops ticks and onFinish from reaching views or the presenter after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
    /**
     * Counts answered entries across every item in questionsAndSubs and shows the count against
     * the section's totalQuestion. Clearing isRefreshing also ends a pull-to-refresh spinner.
     */
    private fun refreshAnswerList() {
        var items = sdk.questionsAndSubs
        answerStatusAdapter?.submitItems(items)
        var selectedTotal = 0
        for (questionApiDao in items) {
            if (questionApiDao.isAnswered) {
                selectedTotal++
            }
        }
        txtTotalAnswered.setText(getString(R.string.bla_of_bla_questions_answered, selectedTotal, totalQuestion))
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Starts true, so any pause not caused by this screen's own navigation is logged as an
     * interruption, labelled by whether the Q&A has started.
     */
    private var logInterruption = true
    override fun onPause() {
        super.onPause()
        if(interviewApi != null && interviewApi.interviewCode != null){
            if(logInterruption && sdk.isStartInterview()){
                InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Interruption", "After start Q&A"))
            }
            if(logInterruption && !sdk.isStartInterview()) {
                InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Interruption", "Before start Q&A"))
            }
        }
        // The call code poller runs only while the activity is resumed and the interview has
        // started; onResume restarts it.
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().stop();
        }

    }
    override fun onResume() {
        super.onResume()
        if (sdk.isStartInterview()) {
            CallCodePoller.getInstance().start();
        }
    }

    private var screenName: String? = null


    /**
     * The intent carries no extras; all state is read from sdk in onCreate.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, SectionMcqAnswerStatusActivity::class.java)
            context.startActivity(starter)
        }
    }


    private var selectedCircle: GradientDrawable? = null
    private var unselectedCircle: GradientDrawable? = null
    private var endButtonBackground: Drawable? = null
    private var toolbarBackground: Drawable? = null

    /**
     * The theme colour is applied first and then overridden with black in dark theme, so the order
     * of these blocks decides the final colours.
     */
    private fun applyThemeColors() {
        selectedCircle = ContextCompat.getDrawable(context, R.drawable.circle_answer_selected_24) as GradientDrawable
        unselectedCircle = ContextCompat.getDrawable(context, R.drawable.circle_answer_unselected_24) as GradientDrawable

        endButtonBackground = btnEnd.background
        toolbarBackground = toolbar.background

        // Only a GradientDrawable background can take a stroke and fill colour; any other
        // background type is left unchanged.
        if(endButtonBackground is GradientDrawable){
            val drawable = endButtonBackground as GradientDrawable
            if(sdk.isDarkTheme()){
                drawable.setStroke(1,ContextCompat.getColor(context, R.color.black))
                drawable.setColor(ContextCompat.getColor(context, R.color.black))
            } else{
                drawable.setStroke(1,sdk.themeColor)
                drawable.setColor((sdk.themeColor))
            }
        }

        if(toolbarBackground is GradientDrawable){
            val drawable = toolbarBackground as GradientDrawable
            drawable.setStroke(1,sdk.themeColor)
            drawable.setColor((sdk.themeColor))
        }

        selectedCircle?.setColor(sdk.themeColor)
        selectedCircle?.setStroke(4, sdk.themeColor)
        unselectedCircle?.setStroke(4, sdk.themeColor)

        if(sdk.isDarkTheme()){
            selectedCircle?.setColor(ContextCompat.getColor(context, R.color.black))
            selectedCircle?.setStroke(4, ContextCompat.getColor(context, R.color.black))
            unselectedCircle?.setStroke(4, ContextCompat.getColor(context, R.color.black))
        }

        // The answered and unanswered legend labels show the tinted circles as their left
        // drawables.
        txtSelected.setCompoundDrawablesWithIntrinsicBounds(selectedCircle, null, null, null)
        txtUnselected.setCompoundDrawablesWithIntrinsicBounds(unselectedCircle, null, null, null)

        // In dark theme the toolbar title is black and the end button text is white, set against
        // the black button fill applied above.
        if(sdk.isDarkTheme()){
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black))
            btnEnd.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

    }
}
