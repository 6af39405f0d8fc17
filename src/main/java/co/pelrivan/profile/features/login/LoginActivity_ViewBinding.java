/*
 * Connects a LoginActivity to its inflated layout. The constructor fills the two TextInputLayout
 * fields and stores four clickable views, sending every click to the activity's single
 * onViewClicked, which must tell the views apart by id. unbind reverses this and may run only
 * once.
 */
package co.pelrivan.profile.features.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws IllegalStateException.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the other three view fields serve the
   * same purpose.
   */
  private View btnLoginView;

  private View btnResetPasswordView;

  private View btnRegisterView;

  private View lyBackView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a TextInputLayout, so
    // the layout must contain both inputs.
    target.inpEmail = Utils.findRequiredViewAsType(source, R.id.inpEmail, "field 'inpEmail'", TextInputLayout.class);
    target.inpPassword = Utils.findRequiredViewAsType(source, R.id.inpPassword, "field 'inpPassword'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onViewClicked'");
    btnLoginView = view;
    // DebouncingOnClickListener forwards to doClick but filters clicks that arrive in quick
    // succession, so a double tap normally reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResetPassword, "method 'onViewClicked'");
    btnResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onViewClicked'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyBack, "method 'onViewClicked'");
    lyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @UiThread
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inpEmail = null;
    target.inpPassword = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    lyBackView.setOnClickListener(null);
    lyBackView = null;
  }
}
