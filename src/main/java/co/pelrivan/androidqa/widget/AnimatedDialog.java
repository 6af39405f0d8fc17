/*
 * The constructor builds the whole view tree in code: a white vertical panel holding an image, a
 * progress bar, a title, a content text and a row with a cancel and a confirm button. Two pieces
 * of state control visibility, the type and confirmShown, and updateConfirmVisibility combines
 * them. So for the loading and progress types the confirm button stays hidden, however
 * showConfirmButton was called. The progress bar's style is fixed at construction: only a dialog
 * built as PROGRESS_TYPE gets a horizontal bar with a maximum of 100. A dialog switched to that
 * type later keeps the spinner.
 */
package co.pelrivan.androidqa.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's message dialog: a title, an optional content text, an optional image or progress bar
 * and up to two buttons. The type picks the kind: 0 confirm/success, 1 info/error/notice,
 * 4 custom image, 5 loading (spinning), 6 progress (0-100). Every setter returns the dialog so
 * calls chain; the texts can change while the dialog shows.
 */
public class AnimatedDialog extends Dialog {

  /**
   * The values kept in type and returned by getAlertType; the constructor and changeAlertType
   * branch on them.
   */
  public static final int NORMAL_TYPE = 0;
  public static final int INFO_TYPE = 1;
  public static final int CUSTOM_IMAGE_TYPE = 4;
  public static final int LOADING_TYPE = 5;
  public static final int PROGRESS_TYPE = 6;

  /**
   * Told when a button is tapped. Without a listener a tap dismisses the dialog.
   */
  public interface PopupDialogListener {
    /**
     * Receives the dialog, so the listener can dismiss it or change it in place.
     */
    void onClick(AnimatedDialog dialog);
  }

  /**
   * Not final, because changeAlertType replaces it after construction.
   */
  private int type;
  private final TextView titleView;
  private final TextView contentView;
  private final ImageView imageView;
  private final ProgressBar progressBar;
  private final Button confirmButton;
  private final Button cancelButton;
  /**
   * An inner class instance, so setColor reaches this dialog's own progress bar.
   */
  private final ProgressHelper progressHelper = new ProgressHelper();
  /**
   * Null means a confirm tap dismisses the dialog.
   */
  private PopupDialogListener confirmListener;
  /**
   * Null means a cancel tap dismisses the dialog.
   */
  private PopupDialogListener cancelListener;
  /**
   * The caller's choice for the confirm button. Whether the button actually shows also depends on
   * the type, see updateConfirmVisibility.
   */
  private boolean confirmShown = true;

  /**
   * Colours the progress bar of loading and progress dialogs.
   */
  public class ProgressHelper {
    public void setColor(int color) {
      progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
      progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }
  }

  public AnimatedDialog(Context context, int type) {
    super(context);
    this.type = type;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // 20 dp converted to pixels. For example, density 2.0 gives a pad of 40, and the image row is
    // then pad × 4 = 160 px tall.
    int pad = Math.round(20 * context.getResources().getDisplayMetrics().density);

    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setGravity(Gravity.CENTER_HORIZONTAL);
    root.setPadding(pad, pad, pad, pad);
    root.setBackgroundColor(Color.WHITE);

    // Hidden until setCustomImage is called.
    imageView = new ImageView(context);
    imageView.setVisibility(View.GONE);
    root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 4));

    // Only here does the dialog get a horizontal bar with a maximum of 100, which setProgress can
    // fill.
    if (type == PROGRESS_TYPE) {
      progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
      progressBar.setMax(100);
      root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    } else {
      // Every other type gets an indeterminate spinner; setProgress does not visibly change it.
      progressBar = new ProgressBar(context);
      progressBar.setIndeterminate(true);
      root.addView(progressBar);
    }
    // Shown only for LOADING_TYPE and PROGRESS_TYPE.
    progressBar.setVisibility(type == LOADING_TYPE || type == PROGRESS_TYPE ? View.VISIBLE : View.GONE);

    titleView = new TextView(context);
    titleView.setTextSize(19);
    titleView.setTextColor(Color.BLACK);
    titleView.setGravity(Gravity.CENTER);
    root.addView(titleView);

    contentView = new TextView(context);
    contentView.setTextSize(15);
    contentView.setTextColor(Color.DKGRAY);
    contentView.setGravity(Gravity.CENTER);
    contentView.setVisibility(View.GONE);
    root.addView(contentView);

    LinearLayout buttons = new LinearLayout(context);
    buttons.setGravity(Gravity.CENTER);
    root.addView(buttons);
    cancelButton = new Button(context);
    cancelButton.setVisibility(View.GONE);
    // A tap calls the cancel listener if one is set, otherwise it dismisses the dialog; the
    // listener is read at tap time, so it can be set after construction.
    cancelButton.setOnClickListener(v -> {
      if (cancelListener != null) {
        cancelListener.onClick(this);
      } else {
        dismissWithAnimation();
      }
    });
    buttons.addView(cancelButton);
    confirmButton = new Button(context);
    // Default label, which setConfirmText can replace.
    confirmButton.setText(android.R.string.ok);
    confirmButton.setOnClickListener(v -> {
      if (confirmListener != null) {
        confirmListener.onClick(this);
      } else {
        dismissWithAnimation();
      }
    });
    buttons.addView(confirmButton);
    // Runs once here, so a busy dialog starts without a confirm button. For example, LOADING_TYPE
    // makes busy true, so the button is GONE even though confirmShown is true.
    updateConfirmVisibility();

    // The content is set in the constructor, so every setter can change views before show is
    // called.
    setContentView(root);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A transparent window background lets only the white root panel show.
    if (getWindow() != null) {
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  /**
   * The confirm button is visible only when the caller wants it and the type is neither loading
   * nor progress.
   */
  private void updateConfirmVisibility() {
    boolean busy = type == LOADING_TYPE || type == PROGRESS_TYPE;
    confirmButton.setVisibility(confirmShown && !busy ? View.VISIBLE : View.GONE);
  }

  public int getAlertType() {
    return type;
  }

  public AnimatedDialog setTitleText(String text) {
    titleView.setText(text);
    return this;
  }

  public AnimatedDialog setContentText(String text) {
    contentView.setText(text);
    // Null or empty text never hides the content view: it blanks the text but leaves the view as
    // visible as before.
    if (text != null && !text.isEmpty()) {
      showContentText(true);
    }
    return this;
  }

  public AnimatedDialog showContentText(boolean show) {
    contentView.setVisibility(show ? View.VISIBLE : View.GONE);
    return this;
  }

  public AnimatedDialog setConfirmText(String text) {
    confirmButton.setText(text);
    return this;
  }

  /**
   * Records the choice and re-applies the type rule, so true has no effect on a busy dialog.
   */
  public AnimatedDialog showConfirmButton(boolean show) {
    confirmShown = show;
    updateConfirmVisibility();
    return this;
  }

  /**
   * Overrides whatever visibility setCancelText chose; the last call wins.
   */
  public AnimatedDialog showCancelButton(boolean show) {
    cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
    return this;
  }

  public AnimatedDialog setTitleTextColor(int color) {
    titleView.setTextColor(color);
    return this;
  }

  public AnimatedDialog setCustomImage(android.graphics.drawable.Drawable drawable) {
    imageView.setImageDrawable(drawable);
    imageView.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * Switches the dialog to another type (see the constants); the custom image stays shown only for
   * CUSTOM_IMAGE_TYPE.
   */
  public AnimatedDialog changeAlertType(int alertType) {
    // Switching to CUSTOM_IMAGE_TYPE leaves the image as it is; it does not show an image that was
    // never set.
    type = alertType;
    if (type != CUSTOM_IMAGE_TYPE) {
      imageView.setVisibility(View.GONE);
    }
    // Only visibility changes; the bar's style stays as it was built.
    progressBar.setVisibility(type == LOADING_TYPE || type == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
    updateConfirmVisibility();
    return this;
  }

  public AnimatedDialog setCancelText(String text) {
    cancelButton.setText(text);
    // A non-empty text shows the cancel button, and null or empty hides it.
    cancelButton.setVisibility(text != null && !text.isEmpty() ? View.VISIBLE : View.GONE);
    return this;
  }

  public AnimatedDialog setConfirmClickListener(PopupDialogListener listener) {
    confirmListener = listener;
    return this;
  }

  public AnimatedDialog setCancelClickListener(PopupDialogListener listener) {
    cancelListener = listener;
    return this;
  }

  public AnimatedDialog setCustomImage(int drawableRes) {
    imageView.setImageResource(drawableRes);
    imageView.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * Tints the buttons with the theme's primary colour.
   */
  public AnimatedDialog setColorPrimaryStatic(int color) {
    // The confirm button gets a filled tint with white text, while the cancel button only takes
    // the colour on its text.
    confirmButton.setBackgroundTintList(ColorStateList.valueOf(color));
    confirmButton.setTextColor(Color.WHITE);
    cancelButton.setTextColor(color);
    return this;
  }

  /**
   * Same effect as getProgressHelper().setColor, but returns the dialog so calls can chain.
   */
  public AnimatedDialog setColorLoading(int color) {
    progressHelper.setColor(color);
    return this;
  }

  public ProgressHelper getProgressHelper() {
    return progressHelper;
  }

  /**
   * Counts against the maximum of 100 on a PROGRESS_TYPE bar; for example, 40 fills two fifths.
   * ProgressBar clamps values outside 0 to 100.
   */
  public AnimatedDialog setProgress(int progress) {
    progressBar.setProgress(progress);
    return this;
  }

  /**
   * Closes the dialog straight away through dismiss; the button handlers fall back to this when no
   * listener is set.
   */
  public void dismissWithAnimation() {
    dismiss();
  }
}
