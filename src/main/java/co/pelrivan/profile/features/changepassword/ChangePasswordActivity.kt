package co.pelrivan.profile.features.changepassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.BaseApiResponse
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import app.profile.upload.ErrorDialogActivity
import app.util.KeyboardUtils
import changepassword.ChangePasswordPresenter
import presenter.ChangePasswordView
import profile.injection.ActivityComponent
import java.util.regex.Pattern
import javax.inject.Inject

class ChangePasswordActivity : ErrorDialogActivity(), ChangePasswordView {

    private lateinit var toolbar: Toolbar
    private lateinit var oldPasswordLayout: TextInputLayout
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var confirmPasswordLayout: TextInputLayout
    private lateinit var saveButton: MaterialButton

    @Inject
    fun setPresenter(presenter: ChangePasswordPresenter) {
        this.presenter = presenter
    }

    private var presenter: ChangePasswordPresenter? = null

    companion object Navigator {

        fun start(context: Context) {
            val starter = Intent(context, ChangePasswordActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId() = R.layout.change_password_activity

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        setSupportActionBar(toolbar)
        title = getString(R.string.change_password)
    }

    override fun injectDependencies() {
        presenter?.attachView(this)
    }

    override fun releaseDependencies() {
        presenter?.detachView()
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        oldPasswordLayout = findViewById(R.id.inpOldPassword)
        passwordLayout = findViewById(R.id.inpPassword)
        confirmPasswordLayout = findViewById(R.id.inpConfirmPassword)
        saveButton = findViewById(R.id.btnSave)

        saveButton.setOnClickListener {
            KeyboardUtils.disableTemporarily(it)
            validateAndSubmit()
        }
    }

    private fun validateAndSubmit() {
        val pOld = oldPasswordLayout.editText!!.text.toString()
        // With no edit text this yields the text "null", which fails the pattern, whereas the old
        // password's missing edit text throws.
        val pNew = passwordLayout.editText?.text.toString()
        val pConfirmation = confirmPasswordLayout.editText?.text.toString()

        val isOldPassValid = pOld.length >= 6
        // The pattern checks the trimmed text, but the length rule and the submitted value use the
        // raw text, so surrounding spaces count toward the eight characters.
        val isPassValid = isPasswordValid(pNew.trim { it <= ' ' }) && pNew.length >= 8
        val isConfirmPassValid = isPasswordValid(pConfirmation.trim { it <= ' ' }) && pConfirmation.length >= 8

        // Checks run in order and return on the first failure, so at most one field shows an
        // error; later fields keep their earlier state.
        if (!isOldPassValid) {
            oldPasswordLayout.error = "Your password must contain at least 6 characters."
            oldPasswordLayout.isErrorEnabled = true
            return
        } else {
            oldPasswordLayout.error = ""
            oldPasswordLayout.isErrorEnabled = false
        }

        if (!isPassValid) {
            passwordLayout.error =
                "Your password must contain at least 8 characters, one number, an uppercase and a lowercase letter."
            passwordLayout.isErrorEnabled = true
            return
        } else {
            passwordLayout.error = ""
            passwordLayout.isErrorEnabled = false
        }

        if (!isConfirmPassValid) {
            confirmPasswordLayout.error =
                "The new password must contain at least 8 characters, one number, an uppercase and a lowercase letter."
            confirmPasswordLayout.isErrorEnabled = true
            return
        } else {
            confirmPasswordLayout.error = ""
            confirmPasswordLayout.isErrorEnabled = false
        }

        if (pOld == pNew) {
            passwordLayout.error = "The new password can not be same with old password."
            passwordLayout.isErrorEnabled = true
            return
        } else {
            passwordLayout.error = ""
            passwordLayout.isErrorEnabled = false
        }

        if (pConfirmation != pNew) {
            confirmPasswordLayout.error = "The confirm password must be same with new password."
            confirmPasswordLayout.isErrorEnabled = true
            return
        } else {
            confirmPasswordLayout.error = ""
            confirmPasswordLayout.isErrorEnabled = false
        }

        // Always true here, since each failed check has already returned.
        if (isOldPassValid && isPassValid && isConfirmPassValid) {
            presenter?.changePassword(pOld, pNew)
        }
    }

    fun isPasswordValid(password: String?): Boolean {
        // At least 8 characters, one digit, one lowercase and one uppercase letter, and no
        // whitespace anywhere. "Abcdefg1" passes; "abcdefg1" and "Abc defg1" fail.
        val specialCharPatten = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+\$).{8,}\$")
        // A null argument becomes the text "null", which has no digit or uppercase letter and so
        // fails.
        val matcher = specialCharPatten.matcher(password.toString())
        return matcher.matches()
    }

    override fun onError(error: Throwable) {
        // Only messages containing "password", in any case, reach the form; those also containing
        // "wrong" mark the old password field. Any other error, or a null message, shows nothing.
        if (Throwable(error?.message).message?.lowercase()?.contains("password") == true) {
            if (Throwable(error?.message).message?.lowercase()?.contains("wrong") == true) {
                oldPasswordLayout.error = Throwable(error?.message).message
                oldPasswordLayout.isErrorEnabled = true
                passwordLayout.isErrorEnabled = false
                confirmPasswordLayout.isErrorEnabled = false
            } else {
                passwordLayout.error = Throwable(error?.message).message
                passwordLayout.isErrorEnabled = true
                oldPasswordLayout.isErrorEnabled = false
                confirmPasswordLayout.isErrorEnabled = false
            }
        }
    }

    override fun onSuccess(response: BaseApiResponse) {
        // The message is shown before finish so it outlives the screen.
        showToast(getString(R.string.saved))
        finish()
    }
}
