/*
 * View helpers that convert dp to pixels with the system display density, hide the soft keyboard
 * for an activity, and disable a view for 500 ms before re-enabling it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
  public static int dpToPx(final int dp) {
    // The result is rounded to the nearest pixel, so 16 dp at density 2.75 gives 44 px.
    return Math.round(dp * (Resources.getSystem().getDisplayMetrics().density));
  }

  public static void hideKeyboard(final Context context) {
    final InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // The context must be an Activity, or the cast throws ClassCastException.
      imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }
  }

  private static void enableView(final View view) {
    view.setEnabled(true);
  }

  public static void disableTemporarily(final View view) {
    view.setEnabled(false);
    // The delayed re-enable runs through the view's own message queue, so taps during the half
    // second are refused by the disabled view.
    view.postDelayed(new Runnable() { @Override @SuppressWarnings("synthetic-access") public void run() { enableView(view); }}, 500);
  }
}
