/*
 * A screen where the user changes their account email. It shows the stored current email,
 * validates the new one on save, and passes both to the injected presenter. Dependency injection
 * sets the login store and presenter before onCreate runs initViews, which needs the login store.
 * The presenter reports back through the view callbacks. These either confirm the change in a
 * non-cancelable dialog, or ask for email verification and offer to resend it.
 */
package co.pelrivan.profile.features.changeemail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import app.profile.upload.ErrorDialogActivity
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.ProfileUserDao
import co.pelrivan.androidqa.widget.AnimatedDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import app.profile.helper.AlertDialogs
import common.EmailValidator
import common.LoginComponent
import profile.injection.ActivityComponent
import javax.inject.Inject
import mvp.ChangeEmailView
import changeemail.ChangeEmailPresenter
import app.util.KeyboardUtils

class ChangeEmailActivity : ErrorDialogActivity(), ChangeEmailView {

  /**
   * Set only through the injected setter; initViews dereferences it with !!, so injection must
   * come first.
   */
  private var profilePref: LoginComponent? = null

  /**
   * Captured when the views are set up. The confirmation dialog reuses it, so that dialog shows
   * the email stored at that moment.
   */
  private var currentUser: ProfileUserDao? = null

  private lateinit var toolbar: Toolbar
  private lateinit var inpOldEmail: TextInputLayout
  private lateinit var inpNewEmail: TextInputLayout
  private lateinit var btnSave: MaterialButton
  private var presenter: ChangeEmailPresenter? = null

  /**
   * The old-email field is filled from the stored user, and the save button runs validation. The
   * input is read straight from the text fields.
   */
  private fun initViews() {
    toolbar = findViewById(R.id.toolbar)
    inpOldEmail = findViewById(R.id.inpOldEmail)
    inpNewEmail = findViewById(R.id.inpNewEmail)
    btnSave = findViewById(R.id.btnSave)

    btnSave.setOnClickListener {
      // The keyboard helper is called on the tapped button before validation runs.
      KeyboardUtils.disableTemporarily(it)
      validateAndSubmit()
    }
    currentUser = profilePref!!.profileUser
    inpOldEmail.editText?.setText(currentUser?.email)
  }

  private fun validateAndSubmit() {
    val oldEmail = inpOldEmail.editText?.text.toString()
    val newEmail = inpNewEmail.editText?.text.toString()
    var confirm = true

    // The result starts from whether the old email is valid. The later checks can only turn it
    // false, and an invalid old email blocks submission without showing any field error.
    confirm = EmailValidator.isValid(oldEmail)

    if (TextUtils.isEmpty(newEmail)) {
      inpNewEmail.error = "The new email can't be empty"
      inpNewEmail.isErrorEnabled = true
    }

    if (!EmailValidator.isValid(newEmail)) {
      inpNewEmail.error = "The new email must be a valid email address."
      inpNewEmail.isErrorEnabled = true
      confirm = false
    }

    if (oldEmail == newEmail) {
      inpNewEmail.error = "The new email must be different with old email address."
      inpNewEmail.isErrorEnabled = true
      confirm = false
    }

    // Errors are cleared only on success. A failed check leaves the last message set, because each
    // check overwrites the same field error.
    if (confirm) {
      inpNewEmail.error = null
      inpNewEmail.isErrorEnabled = false
      presenter!!.changeEmail(oldEmail, newEmail)
    }
  }

  /**
   * The confirmation cannot be cancelled by back or outside taps. Only its OK action closes it,
   * and that clears the shared dialog reference.
   */
  override fun showChangeEmailDialog() {
    val text = String.format(context.getString(R.string.change_email_message), currentUser?.email)
    dialog = AlertDialogs.createConfirmDialog(context, getString(R.string.change_email_title), text, getString(R.string.dialog_action_ok)
    ) { sweetAlertDialog: AnimatedDialog ->
      sweetAlertDialog.dismissWithAnimation()
      dialog = null
    }
    dialog!!.setCancelable(false)
    dialog!!.show()
  }

  override fun getLayoutId(): Int {
    return R.layout.change_email_activity
  }

  override fun injectComponent(activityComponent: ActivityComponent) {
    activityComponent.inject(this)
  }

  /**
   * The views are set up before the toolbar is installed, since setSupportActionBar needs the
   * toolbar reference that initViews assigns.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initViews()
    setSupportActionBar(toolbar)
    title = context.getString(R.string.change_email)
    initViews()
  }

  /**
   * The message argument is not used; both texts come from string resources.
   */
  override fun showVerificationDialog(message: String) {
    dialog = AlertDialogs.createMessageDialog(context, getString(R.string.dialog_need_verification_title), getString(R.string.dialog_need_verification_content)
    )
    dialog!!.setConfirmText(getString(R.string.resend_email))
    dialog!!.setCancelText(getString(R.string.check_email))
    dialog!!.showConfirmButton(true)
    dialog!!.showCancelButton(true)
    // Only the confirm button triggers a resend. The cancel button has no listener set here.
    dialog!!.setConfirmClickListener {
      it.dismiss()
      dialog = null
      presenter!!.resendVerification()
    }
    dialog!!.show()
  }

  /**
   * Detaches the presenter so later callbacks no longer reach this activity; the safe call skips
   * this if no presenter was injected.
   */
  override fun releaseDependencies() {
    presenter?.detachView()
  }

  override fun injectDependencies() {
    presenter?.attachView(this)
  }

  /**
   * Setter injection runs through injectComponent, before the views are set up.
   */
  @Inject
  fun setProfilePref(profilePref: LoginComponent) {
    this.profilePref = profilePref
  }

  @Inject
  fun setPresenter(presenter: ChangeEmailPresenter) {
    this.presenter = presenter
  }

  companion object {
    /**
     * The new activity takes no extras; it reads everything it needs from the injected login
     * store.
     */
    fun start(context: Context) {
      val starter = Intent(context, ChangeEmailActivity::class.java)
      context.startActivity(starter)
    }
  }
}
