package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content view: when the visible part of the window shrinks by more than
 * a quarter of the root's height the soft keyboard counts as shown. The listener hears only
 * changes of that state.
 */
public class KeyboardHelper {

  private View rootView;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  private boolean keyboardShown;

  public void startListening(Activity activity, final KeyboardListener listener) {
    stopListening();
    rootView = activity.findViewById(android.R.id.content);
    if (rootView == null) {
      return;
    }
    keyboardShown = false;
    final View root = rootView;
    layoutListener = () -> {
      Rect visible = new Rect();
      root.getWindowVisibleDisplayFrame(visible);
      int height = root.getRootView().getHeight();
      boolean shown = height > 0 && height - visible.bottom > height / 4;
      if (shown != keyboardShown) {
        keyboardShown = shown;
        if (shown) {
          listener.onKeyboardShown();
        } else {
          listener.onKeyboardHidden();
        }
      }
    };
    root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  public void stopListening() {
    if (rootView != null && layoutListener != null) {
      rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
    rootView = null;
    layoutListener = null;
  }
}
