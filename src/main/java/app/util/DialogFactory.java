/*
 * Static factories that configure and return AnimatedDialog instances, mostly through chained
 * setters that each return the dialog. Each variant takes a Context and differs in the numeric
 * type passed to the constructor and in which texts, buttons and listeners it sets. The loading
 * and progress variants instead call setters one by one on a local variable, tint through
 * setColorLoading, and mark the dialog non-cancelable.
 */
package app.util;

import android.content.Context;

import app.theme.ThemeColorProvider;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.AnimatedDialog;

/**
 * Builds the app's AnimatedDialog variants, each tinted with the theme primary
 * color read when the factory method runs. None of these call show(); the caller shows the
 * returned dialog.
 */
public class DialogFactory {
    /**
     * Type 0 with title and message both visible, and no button text or listener set.
     */
    public static AnimatedDialog createSuccessDialog(Context context, String title, String message) {
        return new AnimatedDialog(context, 0).setTitleText(title).showContentText(true).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor()).setContentText(message);
    }

    /**
     * Type 1 with title and visible message, the same configuration that createNoticeDialog
     * builds.
     */
    public static AnimatedDialog createInfoDialog(Context context, String title, String message) {
        return new AnimatedDialog(context, 1).setTitleText(title).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor()).showContentText(true).setContentText(message);
    }

    /**
     * The title comes from R.string.oops, so callers pass only the message, and the context must
     * be able to resolve app resources.
     */
    public static AnimatedDialog createErrorDialog(Context context, String message) {
        return new AnimatedDialog(context, 1).setTitleText(context.getString(R.string.oops)).showContentText(true).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor()).setContentText(message);
    }

    /**
     * Takes the createErrorDialog setup and adds a confirm click listener. No confirm text is set
     * here.
     */
    public static AnimatedDialog createErrorDialogWithConfirm(Context context, String errMessage, AnimatedDialog.PopupDialogListener clickListener) {
        return new AnimatedDialog(context, 1).setTitleText(context.getString(R.string.oops)).setContentText(errMessage).showContentText(true).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor()).setConfirmClickListener(clickListener);
    }

    /**
     * A dialog of the given type that shows just the message as its title.
     */
    public static AnimatedDialog createMessageDialog(Context context, String message, int type) {
        // No content text is set and showContentText is not called. The type is passed straight
        // through, so the caller chooses the dialog style.
        return new AnimatedDialog(context, type).setTitleText(message).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor());
    }

    /**
     * Builds exactly what createInfoDialog builds, with the setters called in the same order.
     */
    public static AnimatedDialog createNoticeDialog(Context context, String title, String message) {
        return new AnimatedDialog(context, 1).setTitleText(title).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor()).showContentText(true).setContentText(message);
    }

    /**
     * Type 4 with a caller-supplied image resource and a confirm button labeled actionText. The
     * button is enabled explicitly with showConfirmButton(true).
     */
    public static AnimatedDialog createCustomImageDialog(Context context, String title, String message, String actionText, int imgRes, AnimatedDialog.PopupDialogListener clickListener) {
        return new AnimatedDialog(context, 4).setCustomImage(imgRes)
                .setTitleText(title).setContentText(message).showContentText(true).showConfirmButton(true)
                .setConfirmText(actionText).setConfirmClickListener(clickListener).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor());
    }

    public static AnimatedDialog createCustomImageCancelDialog(Context context, String title, String message, String confirmText, String cancelText, int imgRes, AnimatedDialog.PopupDialogListener clickListener, AnimatedDialog.PopupDialogListener cancelClickListener) {
        // Extends createCustomImageDialog with cancel text and a separate cancel listener, so the
        // two buttons report to different callbacks.
        return new AnimatedDialog(context, 4).setCustomImage(imgRes).setTitleText(title).setContentText(message).showContentText(true).showConfirmButton(true).setConfirmText(confirmText).setConfirmClickListener(clickListener).setCancelClickListener(cancelClickListener).setCancelText(cancelText).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor());
    }

    /**
     * Type 5, titled from R.string.loading and marked non-cancelable, so the caller is responsible
     * for dismissing it when the work ends.
     */
    public static AnimatedDialog createLoadingDialog(Context context) {
        AnimatedDialog pDialog = new AnimatedDialog(context, 5);
        pDialog.setTitleText(context.getString(R.string.loading));
        pDialog.setColorLoading(new ThemeColorProvider().getPrimaryColor());
        pDialog.setCancelable(false);
        return pDialog;
    }

    /**
     * Same as createLoadingDialog except the caller supplies the title instead of the loading
     * string.
     */
    public static AnimatedDialog createLoadingDialogWithTitle(Context context, String title) {
        AnimatedDialog pDialog = new AnimatedDialog(context, 5);
        pDialog.setColorLoading(new ThemeColorProvider().getPrimaryColor());
        pDialog.setTitleText(title);
        pDialog.setCancelable(false);
        return pDialog;
    }

    /**
     * Adds a visible description line under the caller's title, with otherwise the same loading
     * setup.
     */
    public static AnimatedDialog createLoadingDialogWithContent(Context context, String title, String desc) {
        AnimatedDialog pDialog = new AnimatedDialog(context, 5);
        pDialog.setColorLoading(new ThemeColorProvider().getPrimaryColor());
        pDialog.setTitleText(title);
        pDialog.setContentText(desc);
        pDialog.showContentText(true);
        pDialog.setCancelable(false);
        return pDialog;
    }

    /**
     * Type 6 with an initial progress value passed through unchecked. Its valid range is whatever
     * AnimatedDialog accepts.
     */
    public static AnimatedDialog createProgressDialog(Context context, String title, int progress) {
        // One provider instance feeds both the progress helper color and the loading color, so the
        // two match.
        ThemeColorProvider colorProvider = new ThemeColorProvider();
        AnimatedDialog pDialog = new AnimatedDialog(context, 6);
        pDialog.getProgressHelper().setColor(colorProvider.getPrimaryColor());
        pDialog.setTitleText(title);
        pDialog.setProgress(progress);
        pDialog.setColorLoading(colorProvider.getPrimaryColor());
        pDialog.setCancelable(false);
        return pDialog;
    }

    public static AnimatedDialog createConfirmDialog(Context context, String title, String message, String confirmText, AnimatedDialog.PopupDialogListener clickListener) {
        // Type 0 with a labeled confirm button and listener, with no cancel text or cancel
        // listener.
        return new AnimatedDialog(context, 0).setTitleText(title).setContentText(message).setConfirmText(confirmText).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor()).setConfirmClickListener(clickListener);
    }

    public static AnimatedDialog createConfirmCancelDialog(Context context, String title, String message, String confirmText, String cancelText, AnimatedDialog.PopupDialogListener clickListener) {
        // Sets cancel text but no cancel listener, so only the confirm button reports to
        // clickListener.
        return new AnimatedDialog(context, 0).setTitleText(title).setContentText(message).showContentText(true).setConfirmText(confirmText).setConfirmClickListener(clickListener).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor()).setCancelText(cancelText);
    }

    /**
     * Uses type 0 with no custom image, unlike the other AnimatedDialog factories, which use type 4.
     */
    public static AnimatedDialog createImageConfirmCancelDialog(Context context, String title, String message, String primaryButtonLable, String cancelButtonLable, AnimatedDialog.PopupDialogListener clickListener, AnimatedDialog.PopupDialogListener cancelClickListener) {
        // Unlike createConfirmCancelDialog, this takes a separate listener for the cancel button.
        return new AnimatedDialog(context, 0).setTitleText(title)
                .setContentText(message).showContentText(true).setConfirmText(primaryButtonLable)
                .setConfirmClickListener(clickListener).setCancelClickListener(cancelClickListener)
                .setCancelText(cancelButtonLable).setColorPrimaryStatic(new ThemeColorProvider().getPrimaryColor());
    }
}
