/*
 * Connects a ChangePasswordActivity to its layout: the constructor finds the toolbar and three
 * password input layouts in the source view, stores them in the activity's fields, and sends
 * save-button clicks to onViewClicked. unbind clears the fields and the listener, and it may be
 * called only once per binding.
 */
package co.pelrivan.profile.features.changepassword;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Holds the save button only so unbind can detach its click listener.
   */
  private View viewSave;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.inpOldPassword = Utils.findRequiredViewAsType(source, R.id.inpOldPassword, "field 'inpOldPassword'", TextInputLayout.class);
    target.inpPassword = Utils.findRequiredViewAsType(source, R.id.inpPassword, "field 'inpPassword'", TextInputLayout.class);
    target.inpConfirmPassword = Utils.findRequiredViewAsType(source, R.id.inpConfirmPassword, "field 'inpConfirmPassword'", TextInputLayout.class);
    // Only a click source, so the view is looked up untyped and assigned to no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so it holds the activity until the listener is
        // removed.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // After the first call target is null, so a second unbind throws instead of writing into an
    // activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.inpOldPassword = null;
    target.inpPassword = null;
    target.inpConfirmPassword = null;

    // Detaching the listener drops the listener's captured reference to the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
