/*
 * Binds the registration screen's four TextInputLayout fields into the target activity. It also
 * routes clicks on the register button, the back area and the terms-and-privacy text to
 * onViewClicked(View). None of the three clickable views is stored on the target. The handler can
 * tell them apart only through the view argument, and the listener is the only thing in this class
 * that references each of them. unbind is empty, so nothing is detached.
 */
package co.pelrivan.profile.features.register;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    target.inpFullName = Utils.findRequiredViewAsType(source, R.id.inpFullName, "field 'inpFullName'", TextInputLayout.class);
    target.inpEmail = Utils.findRequiredViewAsType(source, R.id.inpEmail, "field 'inpEmail'", TextInputLayout.class);
    target.inpPassword = Utils.findRequiredViewAsType(source, R.id.inpPassword, "field 'inpPassword'", TextInputLayout.class);
    target.inpConfirmPassword = Utils.findRequiredViewAsType(source, R.id.inpConfirmPassword, "field 'inpConfirmPassword'", TextInputLayout.class);
    View view;
    // The description names only the method because this view is wired for clicks but not kept in
    // any field. If the id is missing, the thrown message cites onViewClicked.
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTosPrivacy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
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
