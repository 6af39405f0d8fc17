/*
 * Base activity that routes errors and loading state into a single dialog slot. onError turns an
 * exception message into either a sign-in prompt, the raw message or a generic connection message.
 * showProgress toggles a loading dialog in the same slot. Lifecycle overrides hide that dialog on
 * pause, stop and finish. Subclasses attach and release their dependencies through the two
 * abstract hooks, called in onCreate and onDestroy.
 */
package app.profile.upload;

import android.os.Bundle;

import co.pelrivan.androidqa.R;
import co.pelrivan.profile.features.login.LoginActivity;
import co.pelrivan.androidqa.widget.AnimatedDialog;

import app.profile.helper.AlertDialogs;

import java.util.Locale;

import app.interview3.LoadingView;

public abstract class ErrorDialogActivity extends BaseActivity implements LoadingView {

    /**
     * Holds whichever dialog is current, whether error, loading or sign-in confirm; showing a new
     * one replaces this reference.
     */
    protected AnimatedDialog dialog;

    /**
     * Confirm action of the unauthorized dialog: opens the login screen and closes this activity.
     */
    private void redirectToLogin(AnimatedDialog dialog) {
        LoginActivity.start(context);

        finish();
    }

    @Override
    public void onError(Throwable error) {
        if (isFinishing()) {
            return;
        }

        if(dialog != null && dialog.isShowing())
            dialog.dismiss();

        String message = error.getMessage();
        // A null message falls back to the generic server text. Otherwise a lowercased copy is
        // used so that the substring checks below match regardless of case.
        if (message != null) {
            String lowerMessage = message.toLowerCase(Locale.getDefault());
            if(lowerMessage.contains("not authorized")){
                showUnauthorizedDialog();
                return;
            } else {
                // When toUserMessage changes nothing, the original casing is kept: "Invalid code"
                // is shown as is, while "Timeout reached" lowers to text containing "timeout" and
                // becomes the generic server message.
                String userMessage = toUserMessage(lowerMessage);
                if (!userMessage.equals(lowerMessage))
                    message = userMessage;
            }

            String finalMessage = message;
            dialog = AlertDialogs.createErrorDialog(context, finalMessage);
            dialog.show();
        } else {
            dialog = AlertDialogs.createErrorDialog(context, getString(R.string.failed_connect_to_server_message));
            dialog.show();
        }
    }

    @Override
    public void showProgress(boolean show) {
        if (isFinishing()) {
            return;
        }

        if (show) {
            // A dialog already on screen, of any kind, is kept and shown again; only a missing or
            // hidden one is replaced by a new loading dialog.
            if(dialog == null || !dialog.isShowing())
                dialog = AlertDialogs.createLoadingDialog(context);

            dialog.show();
        } else {
            if (dialog != null)
                dialog.dismiss();

            dialog = null;
        }
    }

    @Override
    public void finish() {
        // Must come before super.finish, because once finishing, showProgress returns early and
        // the dialog would stay up.
        showProgress(false);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies attach only after the base activity is created; releaseDependencies in
        // onDestroy undoes this.
        injectDependencies();
    }

    @Override
    protected void onDestroy() {
        releaseDependencies();
        // When finishing, finish has already cleared the dialog through showProgress(false).
        if (!isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding on pause and on stop dismisses whatever dialog is current, error dialogs
        // included.
        showProgress(false);
    }

    @Override
    protected void onStop() {
        showProgress(false);
        super.onStop();
    }

    protected abstract void injectDependencies();

    protected abstract void releaseDependencies();

    /**
     * Expects lowercased text, as onError passes, since every pattern here is lowercase. Any match
     * swaps in the generic connection message; otherwise the input is returned unchanged.
     */
    public String toUserMessage(String originalMessage) {
        String message = originalMessage;
        if (message.contains("expected a") || message.contains("illegalstateexception") ||
                message.contains("java.lang") || message.contains("http") || message.contains("sqlstate") ||
                message.contains("timeout") || message.contains("unable to resolve host")) {

            message = getString(R.string.failed_connect_to_server_message);
        }

        return message;
    }

    protected void showUnauthorizedDialog() {
        // Closes any showing dialog first so the confirm dialog takes the slot alone.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = AlertDialogs.
                createConfirmDialog(context,
                        context.getString(R.string.dialog_unauthorized_title),
                        context.getString(R.string.dialog_unauthorized_message)).setConfirmClickListener(this::redirectToLogin);
        dialog.show();
    }
}
