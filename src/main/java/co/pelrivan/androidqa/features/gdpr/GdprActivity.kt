/*
 * Shows a consent screen whose texts come from sdk.getGdprDao() and lets the user continue only
 * when both the agreement and the compliance flag are true. onCreate fills the texts, decides
 * whether compliance must be ticked, wires the listeners and applies the theme colours. Row taps
 * and checkbox changes update the two flags, and refreshViewState pushes them back into the
 * checkboxes and the Continue button. Continue sends "open" interview types straight to
 * registration; other types first go through presenter.verifyInterviewCode, and onCodeVerified
 * then picks the info screen. The presenter is attached in setupViews and detached in
 * releaseResources.
 */
package co.pelrivan.androidqa.features.gdpr

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.GdprBinding
import app.interview.code.InterviewCodePresenter
import app.interview.code.InterviewCodeView
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity
import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity
import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity
import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity
import app.interview3.MvpActivity
import app.util.KeyboardUtils
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity
import co.pelrivan.androidqa.features.register.RegisterActivity
import di.ActivityComponent
import logging.ErrorLogger
import javax.inject.Inject

class GdprActivity : MvpActivity(), InterviewCodeView {

    /**
     * Set by method injection; every use goes through ?. so calls made before injection do
     * nothing.
     */
    private var presenter: InterviewCodePresenter? = null

    @Inject
    fun injectPresenter(presenter: InterviewCodePresenter) {
        this.presenter = presenter
    }

    /**
     * Starts true when the GDPR data has no compliance text, so only the agreement box then gates
     * Continue.
     */
    private var isAgreementCompliance = false
    private var isCheckedAgreement = false

    private lateinit var binding: GdprBinding

    /**
     * Copied from the "log_time" extra in onCreate and handed on to RegisterActivity.
     */
    private var logTime = ""
    private var backgroundDrawable: Drawable? = null
    private var backgroundToolbar: Drawable? = null


    override fun setupViews() {
        presenter?.attachView(this)
    }
    override fun releaseResources() {
        presenter?.detachView()
    }

    private fun setupListeners() {

        // The flag check repeats the gate from refreshViewState, so a tap while either flag is
        // false does nothing even if the button still receives clicks.
        binding.btnContinue.setOnClickListener {
            if(isAgreementCompliance && isCheckedAgreement){
                KeyboardUtils.disableTemporarily(it)
                val interviewType =  interviewApi.type!!
                // Substring match, so a type such as "open interview" goes to registration, while
                // "close test" goes through code verification.
                if (interviewType.contains("open")){
                    RegisterActivity.start(context, logTime)
                    // Finishing removes this screen, so back from registration does not return
                    // here.
                    finish()
                } else {
                    // On success the presenter calls onCodeVerified, which does the routing.
                    presenter?.verifyInterviewCode(interviewApi.interviewCode)
                }
            }
        }

        // The box and its surrounding row drive the same flag; refreshViewState writes the flag
        // back into the box so both stay in step.
        binding.agreementCheckBox.setOnCheckedChangeListener { compoundButton, isCheck ->
            isCheckedAgreement = isCheck
            refreshViewState()
        }

        binding.agreementLayout.setOnClickListener {
            isCheckedAgreement = !isCheckedAgreement
            refreshViewState()
        }

        binding.complianceLayout.setOnClickListener {
            isAgreementCompliance = !isAgreementCompliance
            refreshViewState()
        }

        binding.complianceCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            isAgreementCompliance = isChecked
            refreshViewState()
        }
    }

    /**
     * Makes the views mirror the two flags; for example agreement true and compliance false leaves
     * both boxes set accordingly and the button gray and not clickable.
     */
    private fun refreshViewState() {

        if(isCheckedAgreement) {
            binding.agreementCheckBox.isChecked = true
        } else {
            binding.agreementCheckBox.isChecked = false
        }

        if(isAgreementCompliance) {
            binding.complianceCheckBox.isChecked = true
        } else {
            binding.complianceCheckBox.isChecked = false
        }

        if (isAgreementCompliance && isCheckedAgreement){
            binding.btnContinue.isClickable = true
            binding.btnContinue.setBackgroundResource(R.drawable.btn_primary)
        } else {
            binding.btnContinue.isClickable = false
            binding.btnContinue.setBackgroundResource(R.drawable.btn_primary_disabled_gray)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GdprBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarBack.toolbar.title = getString(R.string.gdpr_title)
        setSupportActionBar(binding.toolbarBack.toolbar)
        val gdprApi = sdk.getGdprDao()
        logTime = intent.getStringExtra("log_time").toString()
        binding.txtGdprText.text = gdprApi.gdpr_text
        binding.txtAgreement.text = gdprApi.gdpr_aggrement_text
        // The terms checkbox shows the same agreement text as txtAgreement.
        binding.termsCheckBox.text = gdprApi.gdpr_aggrement_text

        // Without a compliance text the compliance agreement counts as accepted
        if (gdprApi.compliance != null && gdprApi.compliance!!.isNotEmpty()) {
            // A non-empty compliance text must be ticked explicitly, so the flag starts false and
            // the compliance row is shown.
            isAgreementCompliance = false
            binding.txtCompliance.text = gdprApi.compliance
            // The company title may be null and is passed into the formatted string as is.
            binding.txtComplianceCompany.text = getString(R.string.agreement_with_company, interviewApi.company?.title)
            binding.complianceLayout.visibility = View.VISIBLE
            binding.txtComplianceCompany.visibility = View.VISIBLE
        }else{
            isAgreementCompliance = true
            binding.txtComplianceCompany.visibility = View.GONE
            binding.complianceLayout.visibility = View.GONE
        }

        // Listeners go in before the theme, and applyColorTheme reads the button's background
        // before it is replaced with the gray drawable.
        setupListeners()
        applyColorTheme()
        // Continue starts gray because the agreement box starts unticked, whatever the compliance
        // flag is.
        binding.btnContinue.setBackgroundResource(R.drawable.btn_primary_disabled_gray)
    }
    /**
     * Recolours the Continue and toolbar backgrounds only when they are GradientDrawables; a light
     * theme uses black with a white tick in place of the theme colour. The last step swaps in the
     * gray drawable, so the tinted button background does not stay on screen.
     */
    private fun applyColorTheme() {
        backgroundDrawable = binding.btnContinue.background
        backgroundToolbar = binding.toolbarBack.toolbar.background

        if (backgroundDrawable is GradientDrawable) {
            if (sdk.isLightTheme()){
                (backgroundDrawable as GradientDrawable).setColor(ContextCompat.getColor(context,R.color.black))
                (backgroundDrawable as GradientDrawable).setStroke(1, ContextCompat.getColor(context,R.color.black))
            }else{
                (backgroundDrawable as GradientDrawable).setColor(sdk.getThemeColor())
                (backgroundDrawable as GradientDrawable).setStroke(1, sdk.getThemeColor())
            }
        }

        if (backgroundToolbar is GradientDrawable) {
            (backgroundToolbar as GradientDrawable).setColor(sdk.getThemeColor())
            (backgroundToolbar as GradientDrawable).setStroke(1, sdk.getThemeColor())
        }
        binding.agreementCheckBox.setColorChecked(sdk.getThemeColor())
        binding.agreementCheckBox.setStrokeColor(sdk.getThemeColor())

        binding.complianceCheckBox.setColorChecked(sdk.getThemeColor())
        binding.complianceCheckBox.setStrokeColor(sdk.getThemeColor())
        // These black colours override the theme colours just set on the checkboxes.
        if (sdk.isLightTheme()){
            binding.agreementCheckBox.setColorTick(ContextCompat.getColor(context,R.color.white))
            binding.complianceCheckBox.setColorTick(ContextCompat.getColor(context,R.color.white))
            binding.agreementCheckBox.setColorChecked(ContextCompat.getColor(context,R.color.black))
            binding.agreementCheckBox.setStrokeColor(ContextCompat.getColor(context,R.color.black))
            binding.complianceCheckBox.setColorChecked(ContextCompat.getColor(context,R.color.black))
            binding.complianceCheckBox.setStrokeColor(ContextCompat.getColor(context,R.color.black))
            binding.toolbarBack.toolbar.overflowIcon?.setTint(ContextCompat.getColor(context,R.color.black))
            binding.toolbarBack.toolbar.setTitleTextColor(ContextCompat.getColor(context,R.color.black))
            binding.toolbarBack.toolbar.navigationIcon?.setTint((ContextCompat.getColor(context,R.color.black)))

            binding.btnContinue.setTextColor(ContextCompat.getColor(context,R.color.white))
        }
        binding.btnContinue.setBackgroundResource(R.drawable.btn_primary_disabled_gray)

    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation returns to EnterCodeActivity, passing false, and closes this screen.
            android.R.id.home -> {
                EnterCodeActivity.start(context, false)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    override fun getLayoutId() = R.layout.activity_gdpr

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    companion object {
        /**
         * The value is stored under "log_time", the key onCreate reads.
         */
        fun start(context: Context,logTime: String) {
            val intent = Intent(context, GdprActivity::class.java)
            intent.putExtra("log_time", logTime)
            context.startActivity(intent)
        }
    }

    /**
     * The !! throws if the interview type is null.
     */
    override fun onCodeVerified() {
        val interviewType =  interviewApi.type!!
        routeToInterviewInfo(interviewType)
    }

    private fun routeToInterviewInfo(interviewType: String){
        // Exact string match, unlike the substring check on Continue; any other value, such as
        // "close survey", falls through to SectionInfoActivity. Every branch finishes this screen.
        when (interviewType) {
            "close test" -> {
                McqInfoActivity.start(context)
                ErrorLogger.log("this interview type is test")
                finish()
            }
            "close interview" -> {
                VideoInfoActivity.start(context)
                ErrorLogger.log("this interview type is video interview")
                finish()
            }
            "close aptitude" -> {
                RatingScaleInfoActivity.start(context)
                ErrorLogger.log("this interview type is CLOSE APTITUDE")
                finish()
            }
            else -> {
                SectionInfoActivity.start(context)
                ErrorLogger.log("this interview type is section")
                finish()
            }
        }
    }
}
