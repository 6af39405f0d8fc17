package common

import android.util.Patterns

/**
 * Email check shared by the register, login, change-email and reset-password forms.
 */
object EmailValidator {
    @JvmStatic
    fun isValid(email: String?): Boolean {
        return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}

fun String.isEmail(): Boolean = EmailValidator.isValid(this)
