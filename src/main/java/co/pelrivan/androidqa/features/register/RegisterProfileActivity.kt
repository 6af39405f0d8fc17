/*
 * Collects a candidate's full name, email typed twice and answers to any interview-defined custom
 * fields, validates them, and hands a RegisterPost to the injected InterviewPresenter. The
 * presenter reports back through the InterviewView callbacks. The ensurePermissions and
 * onAllDownloadsDone callbacks both lead into closeInterview, which clears the start and register
 * flags and then either starts pending downloads or opens an info screen chosen by interview type.
 * Custom field views are built in onCreate from interviewApi.custom_fields and kept in the same
 * order as the field data, so submit can read their answers back.
 */
package co.pelrivan.androidqa.features.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.interview3.InterviewDownloadActivity
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity
import co.pelrivan.androidqa.features.interview.alreadyfinish.AlreadyFinishedActivity
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity
import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity
import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity
import co.pelrivan.androidqa.features.jobdescription.JobDescriptionActivity
import co.pelrivan.androidqa.widget.AnimatedDialog
import co.pelrivan.androidqa.widget.CustomFieldView
import co.pelrivan.qasdk.dao.CustomFieldApiDao
import co.pelrivan.qasdk.dao.InterviewApiDao
import co.pelrivan.qasdk.dao.post.RegisterPost
import app.databinding.RegisterProfileBinding
import di.ActivityComponent
import interview2.InterviewPresenter
import interview2.InterviewView
import javax.inject.Inject
import logging.ErrorLogger
import app.util.DialogFactory
import app.util.KeyboardUtils
import common.EmailValidator

class RegisterProfileActivity : InterviewDownloadActivity(), InterviewView {

    private lateinit var binding: RegisterProfileBinding

    /**
     * Stays empty when the interview defines no custom fields, and submit checks it to decide
     * whether to attach custom_fields at all.
     */
    private var customFields: List<CustomFieldApiDao> = ArrayList()
    /**
     * Holds one view per entry of customFields, in the same index order, and is filled by
     * addCustomFields.
     */
    private var customFieldViews: MutableList<CustomFieldView> = ArrayList()

    /**
     * Set by injection through setPresenter, and every use goes through a safe call, so a call
     * made before injection does nothing.
     */
    private var presenter: InterviewPresenter? = null

    @Inject
    fun setPresenter(presenter: InterviewPresenter) {
        this.presenter = presenter
    }

    override fun getLayoutId(): Int = R.layout.activity_register_profile

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Attaching this activity lets presenter callbacks such as showAlreadyEnded and closeInterview
     * reach it, and releaseResources detaches it again.
     */
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    /**
     * The binding must be inflated before addCustomFields runs, because that method adds views
     * into binding.customFieldLayout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarBinding.toolbar.title = getString(R.string.register_profile_title)
        setSupportActionBar(binding.toolbarBinding.toolbar)
        addCustomFields()
        initViews()
        binding.submitButton.setOnClickListener{ view -> onSubmitClicked(view) }
    }

    private fun addCustomFields() {
        // With no custom fields both lists keep their empty defaults, and no field views are
        // added.
        if (interviewApi.custom_fields == null) return
        val customFieldResult = interviewApi.custom_fields!!
        customFields = customFieldResult.fields
        // A new list is created here, so the list matches the fields read on this call.
        customFieldViews = ArrayList<CustomFieldView>()
        for (i in customFields.indices) {
            val dao = customFields[i]
            val view = CustomFieldView(context)
            view.showField(dao)
            binding.customFieldLayout.addView(view)
            customFieldViews.add(view)
        }
    }

    private fun initViews() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_info, menu)
        // The job description item stays hidden unless sdk reports a description is available.
        menu.findItem(R.id.action_job_desc).isVisible = sdk.isJobDescriptionAvailable()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_company_info -> {
            }
            R.id.action_exit -> {
                // Exit returns to the code entry screen and finishes this one.
                EnterCodeActivity.start(context, false)
                finish()
            }
            R.id.action_job_desc -> JobDescriptionActivity.start(context)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun onSubmitClicked(view: View) {
        submit()
    }

    fun submit() {
        KeyboardUtils.hideKeyboard(this)
        var canCreate = true
        val fullName = binding.fullNameInput.text.toString()
        val email = binding.emailInput.text.toString()
        val confirmEmail = binding.confirmEmailInput.text.toString()
        if (TextUtils.isEmpty(fullName)) {
            binding.fullNameLayout.error = getString(R.string.full_name_required)
            binding.fullNameLayout.isErrorEnabled = true
            canCreate = false
        } else binding.fullNameLayout.isErrorEnabled = false
        if (TextUtils.isEmpty(email)) {
            binding.emailLayout.error = getString(R.string.email_required)
            binding.emailLayout.isErrorEnabled = true
            canCreate = false
        } else binding.emailLayout.isErrorEnabled = false
        // This check writes to the same layout as the emptiness check above, so when both fail,
        // its message replaces the earlier one.
        if (!EmailValidator.isValid(email)) {
            binding.emailLayout.error = getString(R.string.email_wrong_format)
            binding.emailLayout.isErrorEnabled = true
            canCreate = false
        } else binding.emailLayout.isErrorEnabled = false
        if (TextUtils.isEmpty(confirmEmail)) {
            binding.confirmEmailLayout.error = getString(R.string.confirmation_email_required)
            binding.confirmEmailLayout.isErrorEnabled = true
            canCreate = false
        } else binding.confirmEmailLayout.isErrorEnabled = false
        if (!EmailValidator.isValid(confirmEmail)) {
            binding.confirmEmailLayout.error = getString(R.string.confirmation_email_wrong_format)
            binding.confirmEmailLayout.isErrorEnabled = true
            canCreate = false
        } else binding.confirmEmailLayout.isErrorEnabled = false
        // The mismatch error is cleared only when the confirmation is non-empty and well formed,
        // so it does not hide an error set by the two checks above.
        if (email != confirmEmail) {
            binding.confirmEmailLayout.error = getString(R.string.email_dont_match)
            binding.confirmEmailLayout.isErrorEnabled = true
            canCreate = false
        } else if (!TextUtils.isEmpty(confirmEmail) && EmailValidator.isValid(confirmEmail)) binding.confirmEmailLayout.isErrorEnabled = false
        // The post is built even when validation has failed, but it is sent only when canCreate is
        // still true.
        val post = RegisterPost()
        post.company_id = interviewApi.company.id
        post.job_id = interviewApi.job.id
        post.interview_code = interviewApi.temp_code
        post.fullname = fullName
        // The form has no separate preferred name, so the full name fills both fields.
        post.preferred_name = fullName
        post.email = email
        post.phone = "-"
        post.version = 278
        // The profile flag is sent as 1 or 0, taken from sdk.isProfile().
        post.set_profile(if (sdk.isProfile()) 1 else 0)
        if (!customFields.isEmpty()) {
            val postFields = ArrayList<RegisterPost.CustomFieldsPost>()
            // Each view adds one entry. Checkbox fields send their answers list in values, and
            // every other input type sends a single answer in value. Each view's isCanSubmit
            // result is ANDed into canCreate, so one field that cannot be submitted blocks the
            // whole request.
            for (fieldView in customFieldViews) {
                val field = fieldView.getField()
                val customFieldsPost = RegisterPost.CustomFieldsPost()
                customFieldsPost.id = fieldView.getField().id
                customFieldsPost.inputType = field.input_name
                if (field.input_name == "Checkbox") {
                    customFieldsPost.values = field.answers
                    canCreate = canCreate and fieldView.isCanSubmit()
                } else {
                    customFieldsPost.value = fieldView.getAnswer()
                    canCreate = canCreate and fieldView.isCanSubmit()
                }
                postFields.add(customFieldsPost)
            }
            post.custom_fields = postFields
        }
        if (canCreate) {
            presenter?.registerInterview(post)
        }
    }

    override fun showQueue(no: Int, time: Int, interviewCode: String) {
    }

    override fun showInterview(data: InterviewApiDao) {
    }

    /**
     * After the base permission handling, this goes straight to closeInterview with the current
     * interview and its own type.
     */
    protected override fun ensurePermissions() {
        super.ensurePermissions()
        closeInterview(interviewApi, interviewApi.type)
    }

    /**
     * The interview is reloaded from sdk first. With no interview or no candidate, a time-is-up
     * dialog is shown and the screen stays open. Otherwise AlreadyFinishedActivity opens and this
     * screen finishes.
     */
    override fun showAlreadyEnded() {
        interviewApi = sdk.getCurrentInterview()
        if (interviewApi == null || interviewApi.candidate == null) {
            DialogFactory.createConfirmDialog(context, getString(R.string.time_is_up),
                    getString(R.string.time_is_up_desc),
                    getString(R.string.dialog_ok)) { dialog -> dismissDialog(dialog) }.show()
            return
        }
        AlreadyFinishedActivity.start(context)
        finish()
    }

    private fun dismissDialog(obj: AnimatedDialog) {
        obj.dismissWithAnimation()
    }


    /**
     * A profile interview whose type contains "interview" goes straight to VideoInfoActivity. It
     * returns before the download check and the type switch in openInterviewInfo.
     */
    override fun closeInterview(data: InterviewApiDao, interviewType: String) {
        interviewApi = data
        sdk.setStartInterview(false)
        sdk.setKeyNeedRegister(false)
        if (sdk.isProfile() && data.type.contains("interview")) {
            VideoInfoActivity.start(context)
            ErrorLogger.log("this interview type is video interview")
            finish()
            return
        }
        sdk.setKeyNeedRegister(false)
        // Media not yet saved are downloaded first, and onAllDownloadsDone calls back into
        // closeInterview.
        if (sdk.isDownloadRequired()) {
            startDownloads()
        } else {
            openInterviewInfo(interviewType)
        }
    }

    /**
     * Only the three exact type strings get their own screens. Any other value, including null,
     * opens SectionInfoActivity. For example, "close aptitude" opens RatingScaleInfoActivity.
     * Every branch finishes this activity, so pressing back does not return to the registration
     * form.
     */
    private fun openInterviewInfo(interviewType: String?) {
        when (interviewType) {
            "close test" -> {
                McqInfoActivity.start(context)
                ErrorLogger.log("this interview type is test")
                finish()
            }
            "close aptitude" -> {
                RatingScaleInfoActivity.start(context)
                ErrorLogger.log("this interview type is CLOSE APTITUDE")
                finish()

            }
            "close interview" -> {
                VideoInfoActivity.start(context)
                ErrorLogger.log("this interview type is video interview")
                finish()
            }
            else -> {
                SectionInfoActivity.start(context)
                ErrorLogger.log("this interview type is section")
                finish()
            }
        }
    }

    /**
     * This re-enters closeInterview using the stored interview's own type, and the download check
     * there decides again whether more downloads are needed.
     */
    override fun onAllDownloadsDone() {
        super.onAllDownloadsDone()
        closeInterview(interviewApi, interviewApi.type)
    }

    companion object {
        /**
         * No extras are attached, so the screen relies on interviewApi and sdk for its interview
         * data.
         */
        fun start(context: Context) {
            val starter = Intent(context, RegisterProfileActivity::class.java)
            context.startActivity(starter)
        }
    }
}
