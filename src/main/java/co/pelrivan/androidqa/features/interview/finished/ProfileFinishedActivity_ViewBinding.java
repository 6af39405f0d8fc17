/*
 * Assigns the toolbar and the profile-link text to target for the profile finished screen, and
 * routes taps on the submit button and on the send-feedback text to target.onViewClicked(View).
 * Neither tapped view is stored in a field.
 */
package co.pelrivan.androidqa.features.interview.finished;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class ProfileFinishedActivity_ViewBinding implements Unbinder {
  @UiThread
  public ProfileFinishedActivity_ViewBinding(ProfileFinishedActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtProfileLink = Utils.findRequiredViewAsType(source, R.id.txt_profile_link, "field 'txtProfileLink'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Each view gets its own DebouncingOnClickListener, but the debounce flag is static, so a tap
    // on submit also blocks a send-feedback tap that arrives before the main thread re-enables
    // clicks.
    view = Utils.findRequiredView(source, R.id.txt_send_feedback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
