/*
 * Wires the welcome screen's only clickable view, btnWelcomeRecord, to the activity's no-argument
 * onViewClicked. No fields are set, and unbind does nothing.
 */
package co.pelrivan.profile.features.welcome;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.btnWelcomeRecord, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
