package co.pelrivan.profile.features.register

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.profile.upload.ErrorDialogActivity
import app.callback.ViewClickListener
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.LoginResponse
import co.pelrivan.profile.features.dashboard.DashboardActivity
import co.pelrivan.profile.features.login.LoginActivity
import co.pelrivan.profile.features.webview.PrivacyPolicyActivity
import co.pelrivan.profile.features.webview.ToSActivity
import co.pelrivan.profile.features.welcome.WelcomeActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import common.EmailValidator
import common.LoginComponent
import profile.injection.ActivityComponent
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject
import popup.PopupDialog
import app.profile2.RegisterPresenter
import app.profile2.RegisterView

class RegisterActivity : ErrorDialogActivity(),
        RegisterView {

    override fun getLayoutId(): Int = R.layout.register_activity

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    lateinit var inpFullName: TextInputLayout

    lateinit var inpEmail: TextInputLayout

    lateinit var inpPassword: TextInputLayout

    lateinit var inpConfirmPassword: TextInputLayout

    lateinit var btnRegister: MaterialButton

    lateinit var txtTosPrivacy: TextView

    lateinit var lyBack: LinearLayout

    private var activeDialog: PopupDialog? = null


    @set:Inject
    var presenter: RegisterPresenter? = null

    @set:Inject
    var session: LoginComponent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun injectDependencies() {
        presenter?.attachView(this)
    }

    override fun releaseDependencies() {
        presenter?.detachView()
    }

    /**
     * Only errors whose message mentions "password" in any letter case are shown, on the password
     * field; other errors get no message from this method.
     */
    override fun onError(error: Throwable) {
        if (error?.message?.lowercase(Locale.ROOT)?.contains("password") == true) {
            inpPassword.error = error.message
            inpPassword.isErrorEnabled = true
        }

    }

    override fun showEmailError(message: String) {
        inpEmail.error = message
        inpEmail.isErrorEnabled = true
    }

    override fun showRegistered(response: LoginResponse) {
        showToast(response.message)

        // A response with at least one video goes to the dashboard. A null or empty list marks a
        // first login and opens the welcome screen.
        if (response.videos != null && response.videos.isNotEmpty()) {
            DashboardActivity.start(context)
        } else {
            session?.setFirstLogin(true)
            WelcomeActivity.start(context)
        }

        // Runs on both paths, so back never returns to the registration form.
        finish()
    }


    private fun initViews() {
        inpFullName = findViewById(R.id.inpFullName)
        inpEmail = findViewById(R.id.inpEmail)
        inpPassword = findViewById(R.id.inpPassword)
        inpConfirmPassword = findViewById(R.id.inpConfirmPassword)
        btnRegister = findViewById(R.id.btnRegister)
        lyBack = findViewById(R.id.lyBack)
        txtTosPrivacy = findViewById(R.id.txtTosPrivacy)
        btnRegister.setOnClickListener { attemptRegister() }
        lyBack.setOnClickListener {
            LoginActivity.start(context)
            finish()
        }
        txtTosPrivacy.setOnClickListener { showTosPrivacyDialog() }
    }

    private fun showTosPrivacyDialog() {
        val dialog = PopupDialog.PopupDialogBuilder(this)
                .setCancelable(false)
                .setBackgroundColor(Color.parseColor("#73000000"))
                .setFullScreen()
                .setLayout(R.layout.dialog_tos_privacy_policy, object : ViewClickListener {

                    override fun onViewClick(view: View) {
                        val tos = view.findViewById<LinearLayout>(R.id.lyTos)
                        val privacyPolicy = view.findViewById<LinearLayout>(R.id.lyPrivacyPolicy)
                        val close: AppCompatImageView = view.findViewById(R.id.imgClose)
                        tos.setOnClickListener { tosClick() }
                        privacyPolicy.setOnClickListener { privacyPolicyClick() }
                        close.setOnClickListener {
                            activeDialog?.dismiss()
                            // Clearing the reference keeps a later close or link tap from
                            // dismissing a dialog that is already gone.
                            activeDialog = null
                        }
                    }

                    private fun tosClick() {
                        activeDialog?.dismiss()
                        activeDialog = null
                        ToSActivity.start(context)
                    }

                    private fun privacyPolicyClick() {
                        activeDialog?.dismiss()
                        activeDialog = null
                        PrivacyPolicyActivity.start(context)
                    }
                })
                .setCancelable(true)
                .build()
        // Stored so the click handlers set up inside the layout listener can dismiss this dialog.
        activeDialog = dialog
        dialog?.show()
    }


    private fun attemptRegister() {
        // Store values at the time of the register attempt.
        val name = inpFullName.editText?.text.toString()
        // If a layout has no EditText, these values become the text "null", not an empty string.
        val email = inpEmail.editText?.text.toString()
        val password = inpPassword.editText?.text.toString()
        val confirmPassword = inpConfirmPassword.editText?.text.toString()

        var emailCheck = true
        var nameCheck = true
        var passCheck = true
        var cpassCheck = true

        val notEmpty = !TextUtils.isEmpty(name)
        if (!notEmpty) {
            inpFullName.error = "The name can't be empty."
            inpFullName.isErrorEnabled = true
            nameCheck = false
        } else {
            inpFullName.error = null
            inpFullName.isErrorEnabled = false
            nameCheck = true
        }

        if (!EmailValidator.isValid(email)) {
            inpEmail.error = "The email must be a valid email address."
            inpEmail.isErrorEnabled = true
            emailCheck = false
        } else {
            inpEmail.error = null
            inpEmail.isErrorEnabled = false
            emailCheck = true
        }

        // Trim leading and trailing characters <= ' ' before validating.
        var startPos = 0
        var endPos = password.length - 1
        var started = false

        // For example, "  Abc12345 " gives startPos 2 and endPos 9, so the trimmed text is
        // "Abc12345". An empty or all-blank password ends with startPos one past endPos, which
        // gives an empty string that fails the pattern.
        while (startPos <= endPos) {
            val check = if (!started) password[startPos] <= ' ' else password[endPos] <= ' '

            if (!started) {
                if (!check) {
                    started = true
                } else {
                    startPos++
                }
            } else {
                if (!check) {
                    break
                } else {
                    endPos--
                }
            }
        }

        // The trimmed copy is used only for this check; the length test and the later register
        // call both use the untrimmed text.
        if (!(isValidPassword(password.subSequence(startPos, endPos + 1).toString())
                        && password.length >= 8)
        ) {
            inpPassword.error =
                    "Your password must contain at least 8 characters, one number, an uppercase and a lowercase letter."
            inpPassword.isErrorEnabled = true
            passCheck = false
        } else {
            inpPassword.error = null
            inpPassword.isErrorEnabled = false
            passCheck = true
        }

        var startPosconf = 0
        var endPosconf = confirmPassword.length - 1
        var startedconf = false

        while (startPosconf <= endPosconf) {
            val check =
                    if (!startedconf) confirmPassword[startPosconf] <= ' ' else confirmPassword[endPosconf] <= ' '

            if (!startedconf) {
                if (!check) {
                    startedconf = true
                } else {
                    startPosconf++
                }
            } else {
                if (!check) {
                    break
                } else {
                    endPosconf--
                }
            }
        }

        if (!(isValidPassword(
                        confirmPassword.subSequence(
                                startPosconf,
                                endPosconf + 1
                        ).toString()
                ) && confirmPassword.length >= 8)
        ) {
            inpConfirmPassword.error =
                    "The new password must contain at least 8 characters, one number, an uppercase and a lowercase letter."
            inpConfirmPassword.isErrorEnabled = true
            cpassCheck = false
        } else {
            inpConfirmPassword.error = null
            inpConfirmPassword.isErrorEnabled = false
            cpassCheck = true
        }

        // This compares the untrimmed strings. On a match it clears any message set by the
        // strength check above, but cpassCheck stays false, so registration still stops.
        if (confirmPassword != password) {
            inpConfirmPassword.error = "This does not match"
            inpConfirmPassword.isErrorEnabled = true
            cpassCheck = false
        } else {
            inpConfirmPassword.error = null
            inpConfirmPassword.isErrorEnabled = false
        }

        // Every field is checked before this point, so all of their error messages show at once;
        // the request is sent only if all four pass.
        if (emailCheck && nameCheck && passCheck && cpassCheck) {
            presenter?.register(name, email, password)
        }
    }

    fun isValidPassword(password: String?): Boolean {

        val pattern: Pattern
        val matcher: Matcher

        // The pattern needs at least one digit, one lowercase letter and one uppercase letter, no
        // whitespace, and at least 8 characters. "Abcdef12" passes; "abcdef12" and "Abc 1234x"
        // fail.
        val PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+\$).{8,}\$"

        pattern = Pattern.compile(PASSWORD_PATTERN)
        // A null argument becomes the text "null", which has no digit or uppercase letter, so it
        // never matches.
        matcher = pattern.matcher(password.toString())

        return matcher.matches()

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
