/*
 * Connects a NewPasswordActivity to its layout. It fills the two password TextInputLayout fields
 * and sends clicks on the back area and the save button to onViewClicked, which must branch on
 * view id. unbind only nulls the two fields and the target.
 */
package co.pelrivan.profile.features.newpassword;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public class NewPasswordActivity_ViewBinding implements Unbinder {
  private NewPasswordActivity target;

  @UiThread
  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    this.target = target;
    // Both ids must be present as TextInputLayouts, or the lookup throws during construction.
    target.inpPassword = Utils.findRequiredViewAsType(source, R.id.inpPassword, "field 'inpPassword'", TextInputLayout.class);
    target.inpConfirmPassword = Utils.findRequiredViewAsType(source, R.id.inpConfirmPassword, "field 'inpConfirmPassword'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lyBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewPasswordActivity target = this.target;
    // A repeat call returns quietly here, while the login and question-item bindings throw
    // instead.
    if (target == null) {
      return;
    }
    this.target = null;
    target.inpPassword = null;
    target.inpConfirmPassword = null;
  }
}
