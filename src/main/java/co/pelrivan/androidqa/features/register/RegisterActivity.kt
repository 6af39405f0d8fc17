/*
 * Shows a registration form for the interview already held in interviewApi, checks the name,
 * email, phone and custom fields, and sends them to the presenter as a RegisterPost. The presenter
 * answers through the InterviewView callbacks. showQueue moves the candidate to a queue screen.
 * showAlreadyEnded shows a dialog or the finished screen. closeInterview, also reached after
 * permissions and after downloads, either starts downloads or opens the info screen that matches
 * the interview type. The submit button is made unclickable while a request is pending and
 * clickable again on error, on an ended interview and on resume.
 */
package co.pelrivan.androidqa.features.register

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import app.databinding.RegisterBinding
import common.EmailValidator
import app.interview.data.InterviewLogCache
import app.interview3.InterviewDownloadActivity
import app.util.DialogFactory
import app.util.HtmlUtils
import app.util.InstallerUtils
import app.util.KeyboardUtils
import co.pelrivan.androidqa.PelrivanApplication
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity
import co.pelrivan.androidqa.features.interview.alreadyfinish.AlreadyFinishedActivity
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity
import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity
import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity
import co.pelrivan.androidqa.features.jobdescription.JobDescriptionActivity
import co.pelrivan.androidqa.features.queue.QueueActivity
import co.pelrivan.androidqa.widget.AnimatedDialog
import co.pelrivan.androidqa.widget.CustomFieldView
import co.pelrivan.qasdk.dao.CustomFieldApiDao
import co.pelrivan.qasdk.dao.InterviewApiDao
import co.pelrivan.qasdk.dao.InterviewResultApiDao
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.post.RegisterPost
import co.pelrivan.qasdk.dao.post.RegisterPost.CustomFieldsPost
import com.google.gson.Gson
import di.ActivityComponent
import config.AppConfig
import interview2.InterviewPresenter
import interview2.InterviewView
import java.util.Objects
import javax.inject.Inject
import logging.ErrorLogger

/**
 * interviewApi, sdk, context, dialog and startDownloads come from the base class. interviewApi
 * must already hold a company and a job, because bindJobInfo and submitRegistration dereference
 * them with !! and throw if either is null.
 */
class RegisterActivity : InterviewDownloadActivity(), InterviewView {
    private lateinit var binding: RegisterBinding
    private var toolbarBackground: Drawable? = null
    private var menuToolbarBackground: Drawable? = null
    private var collapsingBackground: Drawable? = null
    /**
     * Custom field definitions taken from the interview. The list stays empty when the interview
     * has none, and submitRegistration then sends no custom fields.
     */
    private var customFields: List<CustomFieldApiDao> = ArrayList()
    /**
     * Views built in setupCustomFields, one per entry of customFields and in the same order. On
     * submit each view's field, answer and submit state are read back.
     */
    private var customFieldViews: MutableList<CustomFieldView> =ArrayList()
    /**
     * Set through the setter by injectDependencies. Every call uses ?., so without a presenter no
     * view is attached and no registration is sent.
     */
    @set:Inject var presenter: InterviewPresenter? = null

    /**
     * Taken from the log_time extra in onCreate and written into the first interview log entry.
     */
    private var logTime:String = ""
    /**
     * Becomes true once the entry logs are written. closeInterview can run more than once (after
     * downloads, after permissions), and this flag stops the logs being added again.
     */
    private var entryLogged = false

    /**
     * A focused field gets a dark border (black33) on a light theme, or the interview's theme
     * color otherwise. Losing focus restores stroke_color. The other focus handlers below follow
     * the same scheme for their own layouts.
     */
    private fun onFullNameFocusChanged(view: View, hasFocus: Boolean){
        when(hasFocus){
            true->{
                if (sdk.isLightTheme) {
                    binding.fullNameLayout.setBoxStrokeColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black33
                        )
                    )
                }else{
                   binding.fullNameLayout.setBoxStrokeColor(sdk.themeColor)
                }
            }

            false->{
              binding.fullNameLayout.setBoxStrokeColor(ContextCompat.getColor(context, R.color.stroke_color))
            }
        }
   }
   /**
    * Colors the phone layout the same way. applyThemeColors later replaces this listener with
    * onPhoneFieldFocusChanged, which does the same thing.
    */
   private fun onPhoneFocusChanged(view: View, hasFocus: Boolean){
        when(hasFocus){
            true->{
          if (sdk.isLightTheme) {
                binding.phoneLayout.setBoxStrokeColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black33
                    )
                )
            }else{
             binding.phoneLayout.setBoxStrokeColor(sdk.themeColor)
            }
            }

           false->{
        binding.phoneLayout.setBoxStrokeColor(ContextCompat.getColor(context, R.color.stroke_color))
            }
         }
    }
        /**
         * Same focus border scheme, applied to the preferred name layout.
         */
        private fun onPreferredNameFocusChanged(view: View, hasFocus: Boolean){
        when(hasFocus){
            true->{
                if (sdk.isLightTheme) {
                    binding.preferredNameLayout.setBoxStrokeColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black33
                        )
                    )
                }else{
                    binding.preferredNameLayout.setBoxStrokeColor(sdk.themeColor)
                }
            }

            false->{
                binding.preferredNameLayout.setBoxStrokeColor(ContextCompat.getColor(context, R.color.stroke_color))
            }
        }
        }
        /**
         * Same focus border scheme, applied to the email layout.
         */
        private fun onEmailFocusChanged(view: View, hasFocus: Boolean){
        when(hasFocus){
            true->{
                if (sdk.isLightTheme) {
                    binding.emailLayout.setBoxStrokeColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black33
                        )
                    )
                }else{
                    binding.emailLayout.setBoxStrokeColor(sdk.themeColor)
                }
            }

            false->{
                binding.emailLayout.setBoxStrokeColor(ContextCompat.getColor(context, R.color.stroke_color))
            }
        }
        }
       /**
        * Same focus border scheme, applied to the confirm email layout.
        */
       private fun onConfirmEmailFocusChanged(view: View, hasFocus: Boolean){
        when(hasFocus){
            true->{
                if (sdk.isLightTheme) {
                    binding.confirmEmailLayout.setBoxStrokeColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black33
                        )
                    )
                }else{
                    binding.confirmEmailLayout.setBoxStrokeColor(sdk.themeColor)
                }
            }

            false->{
                binding.confirmEmailLayout.setBoxStrokeColor(ContextCompat.getColor(context, R.color.stroke_color))
            }
        }
        }
     /**
      * Matches onPhoneFocusChanged. This is the listener left on the phone input once
      * applyThemeColors has run.
      */
     private fun onPhoneFieldFocusChanged(view: View, hasFocus: Boolean){
        when(hasFocus){
            true->{
                if (sdk.isLightTheme) {
                    binding.phoneLayout.setBoxStrokeColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black33
                        )
                    )
                }else{
                    binding.phoneLayout.setBoxStrokeColor(sdk.themeColor)
                }
            }

            false->{
                binding.phoneLayout.setBoxStrokeColor(ContextCompat.getColor(context, R.color.stroke_color))
            }
        }
        }
    /**
     * The job title becomes the toolbar title but is transparent while the bar is expanded. It
     * only shows once the bar collapses, where the collapsed title color applies.
     */
    private fun setupCollapsingToolbar() {
        binding.appBarBinding.collapsingToolbar.title = interviewApi.job?.title
        binding.appBarBinding.collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(
                context,
                R.color.transparent
            )
        )
    }

    /**
     * Fills the app bar with the company name, job title and the job description from HtmlUtils.
     * The CV section is shown only when the job requires a CV; otherwise it is removed from the
     * layout.
     */
    private fun bindJobInfo() {
        val job = interviewApi.job
        binding.appBarBinding.companyName.text = interviewApi.company!!.title
        binding.appBarBinding.jobTitle.text = job?.title
        binding.appBarBinding.jobDescription.text = HtmlUtils.describeJob(job)
        if (!job!!.isRequireCv) {
            binding.cvLayout.visibility = View.GONE
        } else {
            binding.cvLayout.visibility = View.VISIBLE
            binding.docsTypeText.text = getString(R.string.cv_required)
            binding.docsDescriptionText.text = getString(R.string.cv_instruction)
        }
    }

    /**
     * Used as the confirm action of the time-is-up dialog in showAlreadyEnded.
     */
    private fun dismissDialog(dialog: AnimatedDialog) {
        dialog.dismissWithAnimation()
    }

    private fun logInterviewEntry() {
        val interview = interviewApi
        // Nothing is logged without an interview code. Otherwise two entries are added once: the
        // code entry with logTime and the installation source.
        if (!entryLogged && interview != null && interview.interviewCode != null) {
            entryLogged = true
            InterviewLogCache.addLog(interview.interviewCode, LogDao("Interview", "Enter open code", logTime))
            InterviewLogCache.addLog(interview.interviewCode, LogDao("Register", "Installation Source " + InstallerUtils.getInstallerPackage(context)))
        }
    }

    private fun setupListeners() {
        binding.submitButton.setOnClickListener(View.OnClickListener { v: View ->
            onSubmitClicked(v)
        })
    }

    /**
     * The clicked view is ignored; every click runs the same validation and submit.
     */
    private fun onSubmitClicked(v: View) {
        submitRegistration()
    }

    /**
     * Without a custom_fields object nothing changes and customFields stays empty. Otherwise one
     * CustomFieldView per field is added to customFieldLayout, in list order.
     */
    private fun setupCustomFields() {
        if (interviewApi.custom_fields == null) return
        // The phone input is the last fixed field. Its keyboard action becomes Next so the
        // keyboard moves on to the custom fields added below it.
        binding.phoneInput.imeOptions = EditorInfo.IME_ACTION_NEXT
        customFields = interviewApi.custom_fields!!.fields
        customFieldViews = ArrayList()
        val qty = customFields.size
        for (i in 0 until qty) {
            val field = customFields[i]
            val cfv = CustomFieldView(context)
            cfv.showField(field)
            binding.customFieldLayout.addView(cfv)
            customFieldViews.add(cfv)
        }
    }

    private fun setupPlaceholder() {}
    /**
     * Maps the interview's language code to an app locale. "EN" gives supportedLocales[0] and
     * "PT-BR" gives [2]. Any other value, including null, gives [1]; for example, "ID" falls
     * through to index 1.
     */
    private fun applyInterviewLanguage(interview: InterviewApiDao) {
        ErrorLogger.log("Interview Language : %s", interview.lang)

        if (interview.lang == "EN"){
            AppConfig.setLocale(PelrivanApplication.supportedLocales[0]);
        }else if (interview.lang == "PT-BR"){
            AppConfig.setLocale(PelrivanApplication.supportedLocales[2]);
        }else{
            AppConfig.setLocale(PelrivanApplication.supportedLocales[1]);
        }
    }

    /**
     * Keeps the three app bar backgrounds, tints them with the theme color, sets text and icon
     * colors for a light or dark theme, and then attaches the focus listeners. Because of that,
     * the border colors only react to focus after this has run.
     */
    private fun applyThemeColors() {
        toolbarBackground = binding.appBarBinding.toolbarView.background
        menuToolbarBackground = binding.appBarBinding.toolbarLayout.toolbar.background
        collapsingBackground = binding.appBarBinding.collapsingToolbar.background

        // Only GradientDrawable backgrounds are recolored. A background of any other type keeps
        // its own color.
        if (toolbarBackground is GradientDrawable) {
            // cast to GradientDrawable and change color to the theme color.
            val toolbarGradientDrawable = toolbarBackground as GradientDrawable?
            toolbarGradientDrawable!!.setColor(sdk.themeColor)
        }

        if (menuToolbarBackground is GradientDrawable) {
            // cast to GradientDrawable and change color to the theme color.
            val menuToolbarGradientDrawable = menuToolbarBackground as GradientDrawable?
            menuToolbarGradientDrawable!!.setColor(sdk.themeColor)
        }

        if (collapsingBackground is GradientDrawable) {
            // cast to GradientDrawable and change color to the theme color.
            val collapsingGradientDrawable = collapsingBackground as GradientDrawable?
            collapsingGradientDrawable!!.setColor(sdk.themeColor)
        }

        // A light theme gets black app bar texts, a black overflow icon, a black collapsed title,
        // white submit text and a visible separator.
        if (sdk.isLightTheme) {
            binding.appBarBinding.companyName.setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            binding.appBarBinding.jobTitle.setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            binding.appBarBinding.jobDescription.setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            if (binding.appBarBinding.toolbarLayout.toolbar.overflowIcon != null) {
                binding.appBarBinding.toolbarLayout.toolbar.overflowIcon?.setTint(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )
            }
            binding.submitButton.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.appBarBinding.collapsingToolbar.setCollapsedTitleTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            binding.separatorView.visibility = View.VISIBLE
        } else {
            // On a dark theme only the overflow icon changes, to white, and the other colors stay
            // as set in the layout.
            if (binding.appBarBinding.toolbarLayout.toolbar.overflowIcon != null) {
                binding.appBarBinding.toolbarLayout.toolbar.overflowIcon?.setTint(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            }
        }
        // Each input gets its own focus handler so only the border of the focused field changes.
        binding.fullNameInput.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                onFullNameFocusChanged(view, hasFocus) }
        binding.phoneInput.onFocusChangeListener =
            View.OnFocusChangeListener { phoneView: View, phoneHasFocus: Boolean ->
                onPhoneFocusChanged(phoneView,phoneHasFocus) }
        binding.preferredNameInput.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                onPreferredNameFocusChanged(view, hasFocus) }
        binding.emailInput.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                onEmailFocusChanged(view, hasFocus) }
        binding.confirmEmailInput.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                onConfirmEmailFocusChanged(view, hasFocus) }
        // Assigning onFocusChangeListener replaces the listener set on phoneInput above, so this
        // one is the handler that stays.
        binding.phoneInput.onFocusChangeListener =
            View.OnFocusChangeListener { phoneView: View, phoneHasFocus: Boolean ->
                onPhoneFieldFocusChanged(phoneView,phoneHasFocus) }
    }

    /**
     * Makes the submit button clickable again after a failed request, because submitRegistration
     * turned it off.
     */
    override fun onError(error: Throwable) {
        super.onError(error)
        binding.submitButton.isClickable = true
    }

    /**
     * Once the downloads started in closeInterview finish, the same routing runs again.
     * entryLogged stops the logs being written twice.
     */
    override fun onAllDownloadsDone() {
        super.onAllDownloadsDone()
        closeInterview(interviewApi, interviewApi.type)
    }

    /**
     * Attaches this activity as the presenter's view so the callbacks below can arrive.
     * releaseResources detaches it.
     */
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    /**
     * If sdk holds a stored, non-empty queue JSON, it is parsed so the locale can follow that
     * interview's language before the queue screen opens. This screen always finishes afterwards.
     */
    override fun showQueue(queueNo: Int, duration: Int, interviewCode: String) {
       val data =  sdk.getQueue()
        if (data != null) {
            if (data.isNotEmpty()) {
                // requireNonNull throws a NullPointerException when the parsed result has no
                // interview.
                val interviewResult = Gson().fromJson(data, InterviewResultApiDao::class.java);
                applyInterviewLanguage(Objects.requireNonNull(interviewResult.interview))
            }
        }
          QueueActivity.launch(context, interviewCode, queueNo, duration)
         finish()
    }

    override fun showInterview(data: InterviewApiDao) {
    }

    /**
     * After the base class handles permissions, control goes on to the same routing used for a
     * registered interview.
     */
    override fun ensurePermissions() {
        super.ensurePermissions()
        closeInterview(interviewApi, interviewApi.type)
    }

    /**
     * Re-enables submit and reloads the current interview from sdk. With no interview or no
     * candidate, a time-is-up dialog keeps the user here. Otherwise the finished screen opens and
     * this one closes.
     */
    override fun showAlreadyEnded() {
        binding.submitButton.isClickable = true
        interviewApi = sdk.getCurrentInterview()
        if (interviewApi == null || interviewApi!!.candidate == null) {
            val dialog = DialogFactory.createConfirmDialog(
                context,
                getString(R.string.time_is_up),
                getString(R.string.time_is_up_desc),
                getString(R.string.dialog_ok)
            ) { dx -> dismissDialog(dx) }
            dialog.show()
        } else {
            AlreadyFinishedActivity.start(context)
            finish()
        }
    }

    /**
     * Stores the interview, clears the queue and start flags in sdk, and writes the entry logs. It
     * then either starts the media downloads or opens the info screen for the interview type and
     * finishes this screen.
     */
    override fun closeInterview(data: InterviewApiDao, interviewType: String) {
        interviewApi = data
        sdk.isFromQueue = false
        sdk.setStartInterview(false)
        sdk.setQueue(null)


        when {
            // While the interview's media are not all saved, downloads are started instead of
            // opening an info screen; onAllDownloadsDone calls back into closeInterview.
            sdk.isDownloadRequired -> {
                startDownloads()
                logInterviewEntry()
            }
            else -> {
                logInterviewEntry()
             // The type string picks the screen. "close test" opens the MCQ info, "close
             // interview" the video info, and "close aptitude" the rating scale info. Any other
             // value, for example "section", opens the section info.
             when (interviewType) {
                    "close test" -> {
                        McqInfoActivity.start(context)
                        finish()
                        ErrorLogger.log("this interview type is test")
                    }
                    "close interview" -> {
                        VideoInfoActivity.start(context)
                        finish()
                        ErrorLogger.log("this interview type is video interview")
                    }
                    "close aptitude" -> {
                        RatingScaleInfoActivity.start(context)
                        finish()
                        ErrorLogger.log("this interview type is CLOSE APTITUDE")
                    }

                    else -> {
                        SectionInfoActivity.start(context)
                        finish()
                        ErrorLogger.log("this interview type is section")
                    }
                }

                finish()
            }
        }

    }

        /**
         * The binding must be inflated and set as content before the setup steps, because every
         * step reads views from it. applyThemeColors runs last and also installs the focus
         * listeners.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBarBinding.toolbarLayout.toolbar)

        // Binding data to layout.
        setupCollapsingToolbar()
        setupCustomFields()
        setupPlaceholder()
        bindJobInfo()
        setupListeners()
        // Concatenating with "" turns a missing extra into the text "null" rather than a null
        // value.
        logTime =""+intent.getStringExtra("log_time")
        applyThemeColors()
    }


    /* Toolbar, menu button */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The job description entry appears only when sdk reports a description is available.
        menuInflater.inflate(R.menu.menu_info, menu)
        menu.findItem(R.id.action_job_desc).isVisible = sdk.isJobDescriptionAvailable()
        return true
    }

    /**
     * Exit returns to the code entry screen and closes this one. The job description opens on top,
     * so Back comes back here. Company info is consumed with no action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_exit -> {
                EnterCodeActivity.start(context, false)
                finish()
                return true
            }
            R.id.action_company_info -> return true
            R.id.action_job_desc -> {
                JobDescriptionActivity.start(context)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returning to this screen always makes submit clickable again, even if an earlier request
     * left it off.
     */
    override fun onResume() {
        super.onResume()
        binding.submitButton.isClickable = true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * Runs the component's injection for this activity, which sets presenter through its setter.
     */
    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /* Submit button */
    fun submitRegistration() {
        // Hides the keyboard and briefly blocks the button so a double tap does not submit twice.
        // Then each field is checked, and every failing check sets its layout's error and makes
        // success false.
        KeyboardUtils.hideKeyboard(this)
        KeyboardUtils.disableTemporarily(binding.submitButton)
        val fullName = binding.fullNameInput.text.toString()
        val preferredName = binding.preferredNameInput.text.toString()
        val email = binding.emailInput.text.toString()
        val confirmEmail = binding.confirmEmailInput.text.toString()
        val phone = binding.phoneInput.text.toString()
        var success = true
        // Checks on the same layout run in order, and the last one decides what is shown. A
        // failing check replaces an earlier message, and a passing check turns the error off.
        if (TextUtils.isEmpty(fullName)) {
            binding.fullNameLayout.error = getString(R.string.full_name_required)
            binding.fullNameLayout.isErrorEnabled = true
            success = false
        } else {
            binding.fullNameLayout.isErrorEnabled = false
        }
        if (TextUtils.isEmpty(preferredName)) {
            binding.preferredNameLayout.error = getString(R.string.preferred_name_required)
            binding.preferredNameLayout.isErrorEnabled = true
            success = false
        } else {
            binding.preferredNameLayout.isErrorEnabled = false
        }
        if (TextUtils.isEmpty(email)) {
            binding.emailLayout.error = getString(R.string.email_required)
            binding.emailLayout.isErrorEnabled = true
            success = false
        } else {
            binding.emailLayout.isErrorEnabled = false
        }
        // The format check runs after the emptiness check on the same email layout, so its result
        // is the one left showing.
        if (!EmailValidator.isValid(email)) {
            binding.emailLayout.error = getString(R.string.email_wrong_format)
            binding.emailLayout.isErrorEnabled = true
            success = false
        } else {
            binding.emailLayout.isErrorEnabled = false
        }
        if (TextUtils.isEmpty(confirmEmail)) {
            binding.confirmEmailLayout.error = getString(R.string.confirmation_email_required)
            binding.confirmEmailLayout.isErrorEnabled = true
            success = false
        } else {
            binding.confirmEmailLayout.isErrorEnabled = false
        }
        if (!EmailValidator.isValid(confirmEmail)) {
            binding.confirmEmailLayout.error = getString(R.string.confirmation_email_wrong_format)
            binding.confirmEmailLayout.isErrorEnabled = true
            success = false
        } else {
            binding.confirmEmailLayout.isErrorEnabled = false
        }
        if (email != confirmEmail) {
            binding.confirmEmailLayout.error = getString(R.string.email_dont_match)
            binding.confirmEmailLayout.isErrorEnabled = true
            success = false
        } else if (!TextUtils.isEmpty(confirmEmail) && EmailValidator.isValid(confirmEmail)) {
            binding.confirmEmailLayout.isErrorEnabled = false
        }
        if (TextUtils.isEmpty(phone)) {
            binding.phoneLayout.error = getString(R.string.phone_number_required)
            binding.phoneLayout.isErrorEnabled = true
            success = false
        } else {
            binding.phoneLayout.isErrorEnabled = false
        }
        // The request is built even when validation failed. It is only sent further down, when
        // success is still true.
        val registerRequest = RegisterPost()
        registerRequest.company_id = interviewApi.company!!.id
        registerRequest.job_id = interviewApi.job!!.id
        registerRequest.interview_code = interviewApi.temp_code
        registerRequest.fullname = fullName
        registerRequest.preferred_name = preferredName
        registerRequest.email = email
        registerRequest.phone = phone
        registerRequest.version = 278
        // The profile flag is sent as 1 or 0.
        registerRequest.set_profile(if (sdk.isProfile) 1 else 0)
        // Each custom field view adds one entry with its field id and input type. A view that
        // reports it cannot submit blocks the whole submission.
        if (customFields.isNotEmpty()) {
            val post: MutableList<CustomFieldsPost> = ArrayList<CustomFieldsPost>()
            for (v in customFieldViews) {
                val customField = v.field
                val post1 = CustomFieldsPost()
                post1.id = v.field.id
                post1.setInputType(customField.getInput_name())
                // A "Checkbox" field sends its list of answers as values. Every other input type
                // sends its single answer as value.
                if (customField.getInput_name() == "Checkbox") {
                    val answers = customField.answers
                    if (!v.isCanSubmit) {
                        success = false
                    }
                    post1.values = answers
                } else {
                    val answer = v.answer
                    if (!v.isCanSubmit) {
                        success = false
                    }
                    post1.value = answer
                }
                post.add(post1)
            }
            registerRequest.custom_fields = post
        }
        // On success, submit stays unclickable until onError, showAlreadyEnded or onResume turns
        // it back on. The stored queue is also cleared, and the base dialog's title is set to the
        // register text.
        if (success) {
            binding.submitButton.isClickable = false
            presenter?.registerInterview(registerRequest)
            sdk.setQueue(null)
            dialog.setTitleText(getString(R.string.register_data))
        }
    }

    companion object {
        /**
         * Starts the screen with the given log time in the log_time extra, which onCreate reads
         * into logTime.
         */
        fun start(context: Context, logTime:String) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("log_time", logTime)
            context.startActivity(intent)
        }
    }


}
