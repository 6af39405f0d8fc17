/*
 * Screen for requesting a password reset by email. A tap on send hides the keyboard and checks the
 * address with EmailValidator. Only an address that passes is sent to the presenter's
 * requestPasswordReset; one that fails gets an inline error on the input. The presenter answers
 * through the two view callbacks: an inline "not registered" error, or a dialog with the server's
 * message. The presenter is attached in injectDependencies and detached in releaseDependencies,
 * and the back link returns to the login screen.
 */
package co.pelrivan.profile.features.resetpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.profile.upload.ErrorDialogActivity;
import app.util.KeyboardUtils;

import co.pelrivan.androidqa.R;
import co.pelrivan.profile.data.models.BaseApiResponse;
import co.pelrivan.profile.features.login.LoginActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.profile.helper.AlertDialogs;
import common.EmailValidator;

import javax.inject.Inject;

import passwordreset.ResetPasswordPresenter;
import passwordreset.ResetPasswordView;

import profile.injection.ActivityComponent;

public class ResetPasswordActivity
        extends ErrorDialogActivity
        implements ResetPasswordView {

    /**
     * Package-visible rather than private so that the injection component and
     * ResetPasswordActivityInjector, which sits in the same package, can assign it.
     */
    @Inject ResetPasswordPresenter presenter;

    private TextInputLayout emailInput;
    private MaterialButton sendButton;
    private LinearLayout backLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.reset_password_activity;
    }

    @Override
    protected void injectComponent(ActivityComponent injector) {
        injector.inject(this);
    }

    @Override
    public void showEmailNotRegistered() {
        // This error stays on the input until a later submitEmail finds a valid address and clears
        // it.
        emailInput.setError("Your email address is not registered on our system.");
        emailInput.setErrorEnabled(true);
    }

    @Override
    public void showResponseMessage(BaseApiResponse error) {
        // The title comes from a string resource and the body from the response's message, so the
        // response must not be null.
        AlertDialogs.createMessageDialog(context, context.getString(R.string.request_password_reset), error.getMessage()).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These casts assume the inflated layout holds views of exactly these types under these
        // IDs, or a ClassCastException is thrown.
        emailInput = (TextInputLayout) findViewById(R.id.inpEmail);
        sendButton = (MaterialButton) findViewById(R.id.btnSendRequest);
        backLayout = (LinearLayout) findViewById(R.id.lyBack);

        sendButton.setOnClickListener(view -> onSendClicked(view));
        backLayout.setOnClickListener(view -> onBackClicked(view));

    }

    @Override
    protected void injectDependencies() {
        // Attaching lets the presenter's callbacks reach this activity; releaseDependencies undoes
        // it with detachView.
        presenter.attachView(this);
    }

    @Override
    protected void releaseDependencies() {
        presenter.detachView();
    }

    private void submitEmail(){
        // getEditText returns null if the TextInputLayout wraps no EditText, so the layout must
        // contain one.
        String email = emailInput.getEditText().getText().toString();

        // One result drives both the error display and the request, so an address like "user@"
        // shows the error and sends nothing.
        boolean emailValid = EmailValidator.isValid(email);
        if (!emailValid) {
            emailInput.setError("The email must be a valid email address.");
            emailInput.setErrorEnabled(true);
        } else {
            // Clearing both the text and the enabled flag also removes an earlier "not registered"
            // error.
            emailInput.setError(null);
            emailInput.setErrorEnabled(false);
        }

        if (emailValid){
            presenter.requestPasswordReset(email);
        }
    }

    private void onSendClicked(View view){
        // The keyboard is hidden on every tap, whether or not the email then passes.
        KeyboardUtils.hideKeyboard(this);
        submitEmail();
    }

    private void onBackClicked(View view){
        KeyboardUtils.hideKeyboard(this);
        // Opens the login screen and finishes this one, so this screen is not left on the back
        // stack.
        LoginActivity.start(context);
        finish();
    }

    public static void start(Context context) {
        // No extras are passed, so the screen always starts with an empty email field.
        Intent starter = new Intent(context, ResetPasswordActivity.class);
        context.startActivity(starter);
    }
}
