/*
 * Connects a ChangeEmailActivity to its layout: the constructor finds the toolbar and the old and
 * new email input layouts in the source view, stores them in the activity's fields, and sends
 * clicks on the save button to the activity's onViewClicked. unbind undoes this by clearing those
 * fields and detaching the click listener, so it only works after the constructor has run.
 */
package co.pelrivan.profile.features.changeemail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  /**
   * Kept only so unbind can remove the listener from the save button.
   */
  private View viewBtnSave;

  @UiThread
  public ChangeEmailActivity_ViewBinding(final ChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // source or the view has a different class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.inpOldEmail = Utils.findRequiredViewAsType(source, R.id.inpOldEmail, "field 'inpOldEmail'", TextInputLayout.class);
    target.inpNewEmail = Utils.findRequiredViewAsType(source, R.id.inpNewEmail, "field 'inpNewEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
    viewBtnSave = view;
    // The debouncing listener suppresses rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeEmailActivity target = this.target;
    this.target = null;

    target.toolbar = null;
    target.inpOldEmail = null;
    target.inpNewEmail = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
