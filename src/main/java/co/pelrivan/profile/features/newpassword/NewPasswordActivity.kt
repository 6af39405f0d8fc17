/*
 * Lets the user set a new password after opening a reset link. onCreate binds the views and takes
 * the reset token from the intent's data URI. Save checks both fields for strength and for a
 * match, then passes the token and password to PasswordResetPresenter. The presenter answers with
 * showResetResult, which shows a toast and routes by the videos in the response, or with onError,
 * which shows the message on the password field. Back returns to the login screen.
 */
package co.pelrivan.profile.features.newpassword

import android.os.Bundle
import android.widget.LinearLayout
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.LoginResponse
import co.pelrivan.profile.features.dashboard.DashboardActivity
import co.pelrivan.profile.features.login.LoginActivity
import co.pelrivan.profile.features.welcome.WelcomeActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import app.profile.PasswordResetPresenter
import app.profile.PasswordResetView
import app.profile.upload.ErrorDialogActivity
import app.util.KeyboardUtils
import profile.injection.ActivityComponent
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject

class NewPasswordActivity : ErrorDialogActivity(), PasswordResetView {

    private lateinit var inpPassword: TextInputLayout
    private lateinit var inpConfirmPassword: TextInputLayout
    lateinit var lyBack: LinearLayout
    lateinit var btnSave: MaterialButton

    private var presenter: PasswordResetPresenter? = null

    /**
     * Stays null when the activity is opened without a data URI, and is passed to the presenter as
     * it is.
     */
    private var resetToken: String? = null

    private fun initViews() {
        inpPassword = findViewById(R.id.inpPassword)
        inpConfirmPassword = findViewById(R.id.inpConfirmPassword)
        lyBack = findViewById(R.id.lyBack)
        btnSave = findViewById(R.id.btnSave)
        lyBack.setOnClickListener { view ->
            KeyboardUtils.disableTemporarily(view)
            LoginActivity.start(context)
            finish()
        }
        btnSave.setOnClickListener { view ->
            KeyboardUtils.disableTemporarily(view)
            validateAndSave()
        }
    }

    /**
     * Errors are only set here, never cleared, and the presenter is called only when both fields
     * are strong and equal.
     */
    private fun validateAndSave() {
        val password = inpPassword.editText?.text.toString()
        val confirmPassword = inpConfirmPassword.editText?.text.toString()

        // The regex sees the trimmed text but the length check sees the raw text. For example, "
        // Abcdefg1" passes both checks and is still sent with its leading space.
        val isValidPassword = isValidPassword(password.trim()) && password.length >= 8
        val isValidConfirmPassword = isValidPassword(confirmPassword.trim()) && confirmPassword.length >= 8

        if (!isValidPassword) {
            inpPassword.error = "Your password must contain at least 8 characters, one number, an uppercase and a lowercase letter."
            inpPassword.isErrorEnabled = true
        }

        if (!isValidConfirmPassword) {
            inpConfirmPassword.error = "The new password must contain at least 8 characters, one number, an uppercase and a lowercase letter."
            inpConfirmPassword.isErrorEnabled = true
        }

        // Set after the strength error, so a mismatch replaces that message on the confirm field.
        if (confirmPassword != password) {
            inpConfirmPassword.error = "This does not match"
            inpConfirmPassword.isErrorEnabled = true
        }

        if (isValidPassword && confirmPassword == password && isValidConfirmPassword) {
            // Sends the untrimmed password together with the token read in onCreate.
            presenter?.resetPassword(resetToken, password)
        }
    }

    override fun onError(throwable: Throwable) {
        // The lowercased message is used only for the keyword test. Both branches show the
        // original message on the password field and turn off the confirm field's error.
        val message = Throwable(throwable?.message).message?.lowercase(Locale.ROOT)
        if (message!!.contains("password")) {
            inpPassword.error = Throwable(throwable?.message).message
            inpPassword.isErrorEnabled = true
            inpConfirmPassword.isErrorEnabled = false
        } else {
            inpPassword.error = Throwable(throwable?.message).message
            inpPassword.isErrorEnabled = true
            inpConfirmPassword.isErrorEnabled = false
        }
    }

    /**
     * The lookaheads require a digit, a lowercase letter, an uppercase letter and no whitespace
     * anywhere, plus 8 or more characters. "Passw0rd" matches, but "password1" fails for lack of
     * an uppercase letter. The pattern is compiled again on every call.
     */
    fun isValidPassword(password: String?): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        val patternStr = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,}$"
        pattern = Pattern.compile(patternStr)
        matcher = pattern.matcher(password.toString())
        return matcher.matches()
    }

    /**
     * Reads the reset token from the last path segment of the opening link.
     */
    private fun readResetToken() {
        val data = intent.data
        if (data != null) {
            resetToken = data.lastPathSegment
        }
    }

    @Inject
    fun setPresenter(component: PasswordResetPresenter?) {
        presenter = component
    }

    override fun showResetResult(response: LoginResponse) {
        // Toast first, then the same video-based routing as after a login, then finish.
        showToast(getString(R.string.saved))
        if (response.videos != null && response.videos.isNotEmpty()) {
            DashboardActivity.start(context)
        } else {
            WelcomeActivity.start(context)
        }
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.new_password_activity
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        initViews()
        // The token is read after the views are bound. It is only used when Save is tapped, so a
        // missing URI surfaces only then.
        readResetToken()
    }

    override fun injectDependencies() {
        // Attaches this view so the presenter can call showResetResult or onError;
        // releaseDependencies detaches it.
        presenter?.attachView(this)
    }

    override fun releaseDependencies() {
        presenter?.detachView()
    }

    companion object
}
