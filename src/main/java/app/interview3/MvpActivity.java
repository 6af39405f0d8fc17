/*
 * A base activity that turns errors reported through LoadingView into dialogs and keeps its
 * progress dialog in step with the lifecycle. onError sorts a throwable by keywords in its
 * lowercased message: an unauthorized error gives a blocking notice, a connection-style error
 * gives an info dialog that can offer a report email, an expired one gives a deadline dialog, and
 * anything else gives a generic error dialog. Progress and error dialogs share one field, so
 * showProgress(false) closes whichever is held. Subclasses supply setupViews, run in onCreate, and
 * releaseResources, run in onDestroy.
 */
package app.interview3;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity;
import co.pelrivan.androidqa.widget.AnimatedDialog;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import co.pelrivan.qasdk.dao.LogDao;

import java.util.Objects;

import java.util.Locale;

import api.ApiException;

import app.interview.data.InterviewLogCache;
import app.util.DialogFactory;

public abstract class MvpActivity extends VideoCompressActivity implements LoadingView {


  /**
   * Holds the loading, info, notice or error dialog, whichever was set last. Assigning a new one
   * replaces the reference to the previous one.
   */
  protected AnimatedDialog dialog;
  /**
   * Not assigned in this class. onDestroy dismisses it together with dialog when the activity is
   * not finishing.
   */
  protected AnimatedDialog auxDialog;


  /**
   * The unauthorized flag is cleared before the continue screen starts as a new task, so that
   * screen's onCreate check does not raise this notice again.
   */
  private void onUnauthorizedConfirmed(AnimatedDialog dialog) {
    showProgress(false);
    sdk.setUnauthorized(false);
    ContinueActivity.startNewTask(context);
    finish();
  }

  private void onConnectionErrorDismissed(AnimatedDialog dialog) {
    dialog.dismiss();
    showProgress(false);
  }

  private void onConnectionErrorReport(AnimatedDialog dialog) {
    sendErrorReport();
  }

  private void onConnectionErrorConfirmed(AnimatedDialog dialog) {
    dialog.dismiss();
    showProgress(false);
  }

  private void onDeadlinePassedConfirmed(AnimatedDialog dialog) {
    dialog.dismiss();
    showProgress(false);
  }

  private void onErrorConfirmed(AnimatedDialog dialog) {
    dialog.dismiss();
    showProgress(false);
  }

  /**
   * Only reached from the report button, which onError adds only when interviewApi and its
   * interview code are non-null. The body template gets the interview code, the company title, the
   * maker and model, and the Android release.
   */
  private void sendErrorReport() {
    Intent i = new Intent(Intent.ACTION_SEND);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    String model = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
    String version = "Android " + Build.VERSION.RELEASE;
    i.setType("vnd.android.cursor.item/email");
    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"}); // Recipient
    i.putExtra(Intent.EXTRA_CC, new String[]{"team@mail.example"});
    i.putExtra(Intent.EXTRA_SUBJECT, "Interview Android Report");
    i.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.report_email_body), "11.7.0", interviewApi.getInterviewCode(), interviewApi.getCompany().getTitle(), model, version));
    try {
      startActivity(Intent.createChooser(i, getString(R.string.send_email)));
    } catch (ActivityNotFoundException ex) {
      Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onError(Throwable t) {
    // Nothing is shown once the activity is finishing.
    if (!isFinishing()) {
      String msg = t.getMessage();
      // Without a message the exception's class name is matched instead. Lowercasing lets the
      // keyword checks below match any case.
      msg = (msg != null ? msg : t.toString()).toLowerCase(Locale.getDefault());
      // The flag set here is what onCreate of later screens checks, so the notice reappears until
      // it is confirmed.
      if (msg.contains("not authorized") && !sdk.isAuthCheckSkipped()) {
        sdk.setUnauthorized(true);
        showUnauthorizedDialog();
      } else if (msg.contains("expected a")
          || msg.contains("illegalstateexception")
          || msg.contains("java.lang")
          || msg.contains("http")
          || msg.contains("sqlstate")
          || msg.contains("timeout")
          || msg.contains("host")
          || t instanceof ApiException
          || msg.contains("unable to resolve host")) {
        // Reached for any ApiException or any message with a connection-style keyword. For
        // example, "Unable to resolve host" lowercases and matches on host.
        String title = getString(R.string.failed_connect_to_server);
        String message = getString(R.string.failed_connect_to_server_message);
        // Without an interview code there is nothing to report, so only OK is offered. Otherwise
        // OK becomes the cancel button and the confirm button sends the report email.
        if (interviewApi == null || interviewApi.getInterviewCode() == null) {
          dialog = DialogFactory.createInfoDialog(context, title, message)
              .setConfirmText(getString(R.string.dialog_action_ok))
              .setConfirmClickListener(this::onConnectionErrorConfirmed);
        } else {
          dialog = DialogFactory.createInfoDialog(context, title, message)
              .setCancelText(getString(R.string.dialog_action_ok))
              .setConfirmText(getString(R.string.report))
              .setCancelClickListener(this::onConnectionErrorDismissed)
              .setConfirmClickListener(this::onConnectionErrorReport);

        }
        dialog.show();
      } else if (msg.contains("expired")) {
        String title = context.getString(R.string.deadline_has_passed);
        String message = context.getString(R.string.deadline_has_passed_message);
        dialog = DialogFactory.createInfoDialog(context, title, message)
            .setConfirmText(getString(R.string.dialog_action_ok))
            .setConfirmClickListener(this::onDeadlinePassedConfirmed);
        dialog.show();

      } else {
        // Two known server phrases are swapped for localized text. Any other message is shown as
        // it is, already lowercased.
        if (msg.contains("app is old")) {
          msg = context.getString(R.string.app_version_is_old);
        }
        if (msg.toLowerCase().contains("we couldn't find")) {
          msg = context.getString(R.string.code_not_exists);
        }
        dialog = DialogFactory.createErrorDialog(context, msg)
            .setConfirmClickListener(this::onErrorConfirmed);
        dialog.show();
      }
    }
  }

  /**
   * Uses the same keyword list as onError but has no ApiException test and does no lowercasing, so
   * matching is case-sensitive. For example, "Read timeout" returns the generic server message,
   * while "HTTP 500" is returned unchanged.
   */
  public String getUserFriendlyMessage(String msg) {
    if (msg.contains("expected a")
        || msg.contains("illegalstateexception")
        || msg.contains("java.lang")
        || msg.contains("http")
        || msg.contains("sqlstate")
        || msg.contains("timeout")
        || msg.contains("host")
        || msg.contains("unable to resolve host")) {
      return getString(R.string.failed_connect_to_server_message);
    } else {
      return msg;
    }
  }

  /**
   * Like the error report, but the body also carries the candidate's full name and the given
   * message, under a camera or microphone subject.
   */
  public void sendMicrophoneIssueReport(String msg) {
    Intent i = new Intent(Intent.ACTION_SEND);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    String model = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
    String version = "Android " + Build.VERSION.RELEASE;
    i.setType("vnd.android.cursor.item/email");
    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"}); // Recipient
    i.putExtra(Intent.EXTRA_CC, new String[]{"team@mail.example"});
    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.camera_or_microphone_issue));
    i.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.report_email_body_mic), "11.7.0", interviewApi.getCandidate().getFullname(), interviewApi.getInterviewCode(), interviewApi.getCompany().getTitle(), model, version, msg));
    try {
      startActivity(Intent.createChooser(i, getString(R.string.send_email)));
    } catch (ActivityNotFoundException ex) {
      Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
    }
  }

  protected void showUnauthorizedDialog() {
    // Never shown on the enter-code or continue screens. Elsewhere it is made non-cancelable, so
    // confirming is the only way out.
    if (!(this instanceof EnterCodeActivity) && !(this instanceof ContinueActivity)) {
      dialog = DialogFactory.createNoticeDialog(context, context.getString(R.string.dialog_unauthorized_title), context.getString(R.string.dialog_unauthorized_message))
          .setConfirmClickListener(this::onUnauthorizedConfirmed);
      dialog.setCancelable(false);
      if (dialog != null && !dialog.isShowing())
        dialog.show();
    }
  }

  protected abstract void setupViews();

  protected abstract void releaseResources();

  @Override
  public void showProgress(boolean show) {
    if (!isFinishing()) {
      if (show) {
        // The held dialog is reused when there is one. So if an error dialog is held, show(true)
        // shows that dialog again rather than a loading one.
        if (dialog == null)
          dialog = DialogFactory.createLoadingDialog(context);
        dialog.show();
      } else {
        if (dialog != null) dialog.dismiss();
        // Clearing the field lets the next show(true) build a fresh loading dialog.
        dialog = null;
      }
    }
  }

  @Override
  public void finish() {
    // Any held dialog is dismissed before the window goes away.
    showProgress(false);
    super.finish();
  }

  @Override
  public void onBackPressed() {
    if (interviewApi != null && interviewApi.getInterviewCode() != null) {
      // The back press is logged under the current interview code, and only when one exists.
      InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("User Action", "Press Back Button"));
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are set up before the unauthorized check, so the notice opens over a built screen.
    setupViews();
    if (sdk.isUnauthorized() && !sdk.isAuthCheckSkipped())
      showUnauthorizedDialog();
  }

  @Override
  protected void onDestroy() {
    // When the activity is finishing, finish() has already cleared dialog through
    // showProgress(false). So only the non-finishing case, such as a configuration change,
    // dismisses both dialogs here.
    releaseResources();
    if (!isFinishing()) {
      if (dialog != null) {
        dialog.dismiss();
        dialog = null;
      }
      if (auxDialog != null) {
        auxDialog.dismiss();
        auxDialog = null;
      }
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pausing also closes any held error dialog, because showProgress(false) treats every dialog
    // kind the same.
    showProgress(false);
  }

  @Override
  protected void onStop() {
    showProgress(false);
    super.onStop();
  }

}
