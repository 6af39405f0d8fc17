/*
 * Shows the screen for an interview that is already finished and sends the candidate onward.
 * onCreate fills the greeting, image and description from interviewApi when its candidate, job and
 * company are all present; otherwise it shows blank texts and a back-to-main label. onCreate also
 * updates the sdk's first-open and close-app bookkeeping and tints the button. The button click
 * repeats the same completeness check. A complete interview is routed by its type string to a
 * status screen, otherwise the user goes to code entry, and both paths finish this activity.
 */
package co.pelrivan.androidqa.features.interview.alreadyfinish

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.video.upload.VideoUploadInfoActivity
import co.pelrivan.qasdk.dao.LogDao
import app.databinding.ActivityAlreadyFinishedBinding
import app.interview3.VideoCompressActivity
import app.interview.data.InterviewLogCache
import app.util.KeyboardUtils
import di.ActivityComponent
import logging.ErrorLogger

class AlreadyFinishedActivity : VideoCompressActivity() {

    private lateinit var binding : ActivityAlreadyFinishedBinding
    /**
     * Read from the button in onCreate; it is tinted only when it is a GradientDrawable.
     */
    private var background : Drawable? = null
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, AlreadyFinishedActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * "close aptitude" and "close test" mark the interview finished in sdk before opening the MCQ
     * status screen. "close interview" opens the video upload screen without setting that flag.
     * Any other value, such as "section", falls through to the section status screen. The activity
     * finishes after every branch.
     */
    private fun routeByInterviewType(interviewType: String) {
        when (interviewType) {
            "close aptitude" -> {
                sdk.setFinishInterview(true)
                McqAnswerStatusActivity.launch(context)
                ErrorLogger.log("this interview type is aptitude")
            }
            "close interview" -> {
                VideoUploadInfoActivity.start(context)
                ErrorLogger.log("this interview type is video interview")
            }
            "close test" -> {
                sdk.setFinishInterview(true)
                McqAnswerStatusActivity.launch(context)
                ErrorLogger.log("this interview type is test")
            }
            else -> {
                SectionStatusActivity.start(context)
                ErrorLogger.log("this interview type is section")
            }
        }
        finish()
    }

    private fun setupButtonClick() {
        binding.button.setOnClickListener {
            KeyboardUtils.disableTemporarily(binding.button)
            // Same four-part check as onCreate, so the label shown there matches the path taken
            // here; type must be non-null in this branch, since !! throws otherwise.
            if (interviewApi != null && interviewApi!!.candidate != null && interviewApi!!.job != null && interviewApi!!.company != null) {
                routeByInterviewType(interviewApi!!.type!!)
            } else {
                // Incomplete interview data sends the user back to code entry.
                EnterCodeActivity.start(context, false)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAlreadyFinishedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (interviewApi != null && interviewApi!!.candidate != null && interviewApi!!.job != null && interviewApi!!.company != null) {
            binding.greeting.text = getString(R.string.hi_name, interviewApi!!.candidate!!.fullname)
            // isRequireCv picks both the illustration and the description string; both strings
            // take the job title first, then the company title.
            if (interviewApi!!.job!!.isRequireCv) {
                binding.image.setImageResource(R.drawable.img_post_file)
                binding.description.text = getString(
                    R.string.video_finished_with_cv,
                    interviewApi!!.job!!.title,
                    interviewApi!!.company!!.title
                )
            } else {
                binding.image.setImageResource(R.drawable.img_post_video)
                binding.description.text = getString(
                    R.string.video_finished_no_cv,
                    interviewApi!!.job!!.title,
                    interviewApi!!.company!!.title
                )

            }
            binding.button.text = getString(R.string.view_status)

            InterviewLogCache.addLog(interviewApi!!.interviewCode, LogDao("Already Finished", "Open"))
        } else {
            binding.button.text = getString(R.string.back_to_main_page)
            // Empty strings fill the format arguments, so the texts render without any names.
            binding.description.text = getString(R.string.video_finished_with_cv, "", "")
            binding.greeting.text = getString(R.string.hi_name, "")
        }

        // Only when neither sdk flag is set is firstSaved raised and a save-first-open log
        // written. Every other open goes to the else branch, which increments the close-app
        // counter, so a stored 2 becomes 3. It then logs the value read back from sdk.
        if (!sdk.isKeyFirstOpen() && !sdk.isFirstSaved()) {
            sdk.setFirstSaved(true)
            sdk.setKeyFirstOpen(false)
            interviewApi?.let {
                it.interviewCode?.let {  interviewCode ->
                    InterviewLogCache.addLog(interviewCode, LogDao("Already Finished", "Save First Open"))
                }
            }
        } else {
            var lastCount = sdk.getCloseApps()
            sdk.setCloseApps(++lastCount)
            InterviewLogCache.addLog(
                interviewApi?.interviewCode,
                LogDao("Already Finished", "Count close apps ${sdk.getCloseApps()}")
            )
        }

        setupButtonClick()

        // Dark theme gives a black fill, a 1-pixel black stroke and white text. Otherwise fill and
        // stroke use the sdk theme color and the text color keeps its layout value. Non-gradient
        // backgrounds are left untouched.
        background = binding.button.background
        if (background is GradientDrawable) {
            val shape = background as GradientDrawable
            if (sdk.isDarkTheme()) {
                shape.setColor(ContextCompat.getColor(context, R.color.black))
                shape.setStroke(1, ContextCompat.getColor(context, R.color.black))
                binding.button.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                shape.setColor(sdk.getThemeColor())
                shape.setStroke(1, sdk.getThemeColor())
            }
        }
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_already_finished
    }
}
