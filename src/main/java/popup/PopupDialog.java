/*
 * build() runs the constructor, which inflates, sizes, places and binds the content once. show()
 * then attaches the overlay to the window's decor view with an optional fade, and dismiss()
 * detaches it, so a dismissed dialog can be shown again with the same bound views.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import app.callback.ViewClickListener;

/**
 * A full-window overlay view laid over the activity's content: a dimmed background with one
 * inflated layout on it, centred, filling the window, or placed under an anchor view. The layout's
 * root is handed to the ViewClickListener once, for binding. A cancelable popup closes on a tap
 * outside its content.
 */
public class PopupDialog extends FrameLayout {

  private final Activity activity;
  private final View content;
  private final boolean animated;

  private PopupDialog(PopupDialogBuilder builder) {
    super(builder.activity);
    activity = builder.activity;
    animated = builder.animated;
    setBackgroundColor(builder.backgroundColor);
    // A clickable overlay takes the touches that reach it, so views of the activity beneath cannot
    // be tapped while the popup is up.
    setClickable(true);
    content = LayoutInflater.from(activity).inflate(builder.layoutRes, this, false);
    // Width fills the window when fullScreen or fillWidth is set, and height only when fullScreen
    // is; otherwise each side wraps its content.
    LayoutParams params = new LayoutParams(
        builder.fullScreen || builder.fillWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
        builder.fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    if (builder.anchor != null) {
      int[] anchorAt = new int[2];
      int[] windowAt = new int[2];
      builder.anchor.getLocationInWindow(anchorAt);
      activity.getWindow().getDecorView().getLocationInWindow(windowAt);
      params.gravity = Gravity.TOP | Gravity.START;
      // The anchor's bottom edge measured from the decor view's top, e.g. an anchor at y 300 with
      // the decor at y 0 and a height of 48 puts the content at 348.
      params.topMargin = anchorAt[1] - windowAt[1] + builder.anchor.getHeight();
      if (!builder.fillWidth) {
        params.leftMargin = anchorAt[0] - windowAt[0];
      }
    } else {
      params.gravity = Gravity.CENTER;
    }
    addView(content, params);
    // Makes taps on the content stop at the content, so only taps on the dim area reach the
    // overlay's dismiss listener.
    content.setClickable(true);
    if (builder.cancelable) {
      setOnClickListener(v -> dismiss());
    }
    if (builder.listener != null) {
      builder.listener.onViewClick(content);
    }
  }

  public void show() {
    // Adding a view that already has a parent throws, so a second show() while visible does
    // nothing.
    if (getParent() != null) {
      return;
    }
    ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
    root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    if (animated) {
      setAlpha(0f);
      animate().alpha(1f).setDuration(200).start();
    }
  }

  /**
   * Removes the overlay at once, without the fade used by show(); nothing happens when it is not
   * attached.
   */
  public void dismiss() {
    ViewGroup parent = (ViewGroup) getParent();
    if (parent != null) {
      parent.removeView(this);
    }
  }

  public static class PopupDialogBuilder {
    private final Activity activity;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean cancelable = true;
    private boolean animated = true;
    private boolean fullScreen;
    private boolean fillWidth;
    private View anchor;
    @LayoutRes
    private int layoutRes;
    private ViewClickListener listener;

    public PopupDialogBuilder(Activity activity) {
      this.activity = activity;
    }

    /**
     * The dim colour laid over the screen behind the content.
     */
    public PopupDialogBuilder setBackgroundColor(int color) {
      backgroundColor = color;
      return this;
    }

    public PopupDialogBuilder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public PopupDialogBuilder setAnimated(boolean animated) {
      this.animated = animated;
      return this;
    }

    public PopupDialogBuilder setCenterGravity() {
      anchor = null;
      fullScreen = false;
      return this;
    }

    public PopupDialogBuilder setFullScreen() {
      fullScreen = true;
      return this;
    }

    /**
     * Places the content just below the anchor view.
     */
    public PopupDialogBuilder anchorTo(View anchor) {
      // The anchor's position is read in build(), so it should already be laid out by then; a
      // later move does not shift the popup.
      this.anchor = anchor;
      return this;
    }

    public PopupDialogBuilder fillWidth() {
      fillWidth = true;
      return this;
    }

    /**
     * Must be called before build(), since the constructor inflates this layout and hands its root
     * to the listener.
     */
    public PopupDialogBuilder setLayout(@LayoutRes int layoutRes, ViewClickListener listener) {
      this.layoutRes = layoutRes;
      this.listener = listener;
      return this;
    }

    public PopupDialog build() {
      return new PopupDialog(this);
    }
  }
}
