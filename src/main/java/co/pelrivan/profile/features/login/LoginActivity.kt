/*
 * Drives the login screen: it checks the email and password on the device, then hands them to an
 * injected LoginPresenter. The presenter reports back through the LoginView callbacks. A
 * successful login routes to the dashboard or the welcome screen, depending on whether the
 * response lists any videos. The presenter is attached in injectDependencies and detached in
 * releaseDependencies. Until it is injected, the safe calls let login taps run validation only.
 * Every other button opens another screen and finishes this one.
 */
package co.pelrivan.profile.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import co.pelrivan.androidqa.PelrivanApplication
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity
import co.pelrivan.profile.data.models.LoginResponse
import co.pelrivan.profile.features.dashboard.DashboardActivity
import co.pelrivan.profile.features.register.RegisterActivity
import co.pelrivan.profile.features.resetpassword.ResetPasswordActivity
import co.pelrivan.profile.features.welcome.WelcomeActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import config.AppConfig
import common.LoginComponent
import common.isEmail
import app.login.presenter.LoginPresenter
import app.login.presenter.LoginView
import app.profile.upload.ErrorDialogActivity
import profile.injection.ActivityComponent
import javax.inject.Inject

class LoginActivity : ErrorDialogActivity(), LoginView {

    lateinit var inpEmail: TextInputLayout
    lateinit var inpPassword: TextInputLayout
    lateinit var btnRegister: MaterialButton
    lateinit var btnResetPassword: MaterialButton
    lateinit var btnLogin: MaterialButton
    lateinit var lyBack: LinearLayout

    /**
     * Stays null until setPresenter is injected, and every use goes through a safe call, so
     * nothing is sent before injection.
     */
    private var presenter: LoginPresenter? = null
    private var component: LoginComponent? = null

    private fun initViews() {
        inpEmail = findViewById(R.id.inpEmail)
        inpPassword = findViewById(R.id.inpPassword)
        btnLogin = findViewById(R.id.btnLogin)
        btnRegister = findViewById(R.id.btnRegister)
        btnResetPassword = findViewById(R.id.btnResetPassword)
        lyBack = findViewById(R.id.lyBack)
        btnLogin.setOnClickListener { attemptLogin() }
        // Each navigation listener finishes this activity, so it does not stay on the back stack
        // behind the new screen.
        btnResetPassword.setOnClickListener {
            ResetPasswordActivity.start(context)
            finish()
        }
        lyBack.setOnClickListener {
            EnterCodeActivity.start(context, false)
            finish()
        }
        btnRegister.setOnClickListener {
            RegisterActivity.start(context)
            finish()
        }
    }

    private fun attemptLogin() {
        // If the layout has no EditText, the safe call yields null and toString() turns it into
        // the text "null".
        val email = inpEmail.editText?.text.toString()
        val password = inpPassword.editText?.text.toString()
        val validEmail = email.isEmail()
        if (!validEmail) {
            inpEmail.error = "The email must be a valid email address."
            inpEmail.isErrorEnabled = true
        } else {
            inpEmail.error = ""
            inpEmail.isErrorEnabled = false
        }
        // Counts raw characters without trimming, so exactly 6 characters, including spaces,
        // passes.
        val validPassword = password.length >= 6
        if (!validPassword) {
            inpPassword.error = "The password must be at least 6 characters."
            inpPassword.isErrorEnabled = true
        } else {
            inpPassword.error = ""
            inpPassword.isErrorEnabled = false
        }
        if (validEmail && validPassword){
            presenter?.login(email, password)
        }
    }

    @Inject
    fun setComponent(component: LoginComponent?) {
        this.component = component
    }

    @Inject
    fun setPresenter(presenter: LoginPresenter?) {
        this.presenter = presenter
    }

    /**
     * A null response, or null or empty videos, goes to WelcomeActivity; at least one video goes
     * to DashboardActivity. Either way this screen finishes.
     */
    override fun onLoginSuccess(response: LoginResponse?) {
        if (response?.videos != null && response.videos.isNotEmpty()) {
            DashboardActivity.start(context)
        } else {
            WelcomeActivity.start(context)
        }
        finish()
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    public override fun getLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Server-side result shown inline on the email field; the password field is left as it was.
     */
    override fun showEmailNotRegistered() {
        inpEmail.error = "Email not registered"
        inpEmail.isErrorEnabled = true
    }

    /**
     * Shows the presenter's message as given, so a null message gives an empty error text.
     */
    override fun showWrongPassword(message: String?) {
        inpPassword.error = message
        inpPassword.isErrorEnabled = true
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        initViews()
        // Resets the app locale to the first supported locale each time the screen is created,
        // after the views are bound.
        AppConfig.setLocale(PelrivanApplication.supportedLocales[0])
    }

    override fun injectDependencies() {
        // Lets the presenter deliver callbacks to this view; releaseDependencies undoes this.
        presenter?.attachView(this)
    }

    override fun releaseDependencies() {
        presenter?.detachView()
    }
}
