/*
 * Binds the password reset screen: the email input goes into the target's inpEmail field. Both the
 * send-request button and the back area call onViewClicked with the tapped view. Library classes
 * are written with their full package names here, which behaves the same as importing them.
 */
package co.pelrivan.profile.features.resetpassword;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    target.inpEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.inpEmail, "field 'inpEmail'", TextInputLayout.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnSendRequest, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back area shares the lyBack id used on the registration screen but is looked up only in
    // this screen's own source view.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lyBack, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
