/*
 * Static factories for AnimatedDialog, each picking a dialog type and filling titles, texts and
 * buttons through the dialog's chained setters. The three createConfirmDialog overloads build on
 * one another: the longest calls the middle one, which calls the shortest, so a change to the
 * shortest reaches all three.
 */
package app.profile.helper;

import android.content.Context;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.AnimatedDialog;

/**
 * Builds the profile screens' dialogs. None of these call show(); the caller shows the returned
 * dialog. Loading and progress dialogs are not cancelable.
 */
public final class AlertDialogs {

  /**
   * Private, so no instance can be made; every member of the class is static.
   */
  private AlertDialogs() {
  }

  /**
   * LOADING_TYPE makes the dialog show its spinner and hide the confirm button, so the caller must
   * dismiss it in code.
   */
  public static AnimatedDialog createLoadingDialog(Context context) {
    AnimatedDialog dialog = new AnimatedDialog(context, AnimatedDialog.LOADING_TYPE)
        .setTitleText(context.getString(R.string.loading));
    dialog.setCancelable(false);
    return dialog;
  }

  /**
   * The progress is drawn on a horizontal bar whose maximum is 100; for example, 40 fills two
   * fifths of it. The caller can update the value later through the dialog's setProgress.
   */
  public static AnimatedDialog createProgressDialog(Context context, String title, int progress) {
    AnimatedDialog dialog = new AnimatedDialog(context, AnimatedDialog.PROGRESS_TYPE)
        .setTitleText(title)
        .setProgress(progress);
    dialog.setCancelable(false);
    return dialog;
  }

  /**
   * The title is always the R.string.oops text; only the message varies.
   */
  public static AnimatedDialog createErrorDialog(Context context, String message) {
    return new AnimatedDialog(context, AnimatedDialog.INFO_TYPE)
        .setTitleText(context.getString(R.string.oops))
        .setContentText(message);
  }

  /**
   * No content text is set, so the content view stays hidden. The listener replaces the default
   * dismiss on confirm, so it must close the dialog itself if that is wanted.
   */
  public static AnimatedDialog createInfoDialog(Context context, String title,
      AnimatedDialog.PopupDialogListener listener) {
    return new AnimatedDialog(context, AnimatedDialog.INFO_TYPE)
        .setTitleText(title)
        .setConfirmClickListener(listener);
  }

  /**
   * Like createErrorDialog, but the caller picks the title.
   */
  public static AnimatedDialog createMessageDialog(Context context, String title, String message) {
    return new AnimatedDialog(context, AnimatedDialog.INFO_TYPE)
        .setTitleText(title)
        .setContentText(message);
  }

  /**
   * NORMAL_TYPE shows the confirm button with the platform's OK label. There is no cancel button
   * unless the longest overload sets cancel text.
   */
  public static AnimatedDialog createConfirmDialog(Context context, String title, String message) {
    return new AnimatedDialog(context, AnimatedDialog.NORMAL_TYPE)
        .setTitleText(title)
        .setContentText(message);
  }

  /**
   * Once a listener is set, a confirm tap calls it instead of dismissing the dialog.
   */
  public static AnimatedDialog createConfirmDialog(Context context, String title, String message,
      String confirmText, AnimatedDialog.PopupDialogListener listener) {
    return createConfirmDialog(context, title, message)
        .setConfirmText(confirmText)
        .setConfirmClickListener(listener);
  }

  /**
   * Cancel only closes the dialog; the listener handles confirm.
   */
  public static AnimatedDialog createConfirmDialog(Context context, String title, String message,
      String confirmText, String cancelText, AnimatedDialog.PopupDialogListener listener) {
    // setCancelText shows the cancel button only when the text is neither null nor empty. With no
    // cancel listener, a tap dismisses the dialog.
    return createConfirmDialog(context, title, message, confirmText, listener)
        .setCancelText(cancelText);
  }
}
