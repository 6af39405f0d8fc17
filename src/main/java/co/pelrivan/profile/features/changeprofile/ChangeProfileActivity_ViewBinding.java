/*
 * Connects a ChangeProfileActivity to its layout: the constructor finds the toolbar, the circular
 * user photo and three text input layouts, and stores them in the activity's fields. Clicks on the
 * photo and on the save button both go to the same onViewClicked, so the passed view is what tells
 * them apart. unbind clears the view fields and marks the binding as used. It does not keep the
 * clicked views, so their listeners stay attached.
 */
package co.pelrivan.profile.features.changeprofile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChangeProfileActivity_ViewBinding implements Unbinder {
  private ChangeProfileActivity target;

  @UiThread
  public ChangeProfileActivity_ViewBinding(final ChangeProfileActivity target, View source) {
    this.target = target;
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The photo is both a field and a click source, so it is found untyped first and then cast
    // with castView. castView fails with an error naming the field if the view is not a
    // CircleImageView.
    view = Utils.findRequiredView(source, R.id.imgUserPhoto, "field 'imgUserPhoto' and method 'onViewClicked'");
    target.imgUserPhoto = Utils.castView(view, R.id.imgUserPhoto, "field 'imgUserPhoto'", CircleImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inpFullName = Utils.findRequiredViewAsType(source, R.id.inpFullName, "field 'inpFullName'", TextInputLayout.class);
    target.inpShortBio = Utils.findRequiredViewAsType(source, R.id.inpShortBio, "field 'inpShortBio'", TextInputLayout.class);
    target.inpProfileUrl = Utils.findRequiredViewAsType(source, R.id.inpProfileUrl, "field 'inpProfileUrl'", TextInputLayout.class);
    // Reusing the local view variable overwrites the photo reference. That is harmless because
    // each listener receives its clicked view as v.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeProfileActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.toolbar = null;
    target.imgUserPhoto = null;
    target.inpFullName = null;
    target.inpShortBio = null;
    target.inpProfileUrl = null;
  }
}
