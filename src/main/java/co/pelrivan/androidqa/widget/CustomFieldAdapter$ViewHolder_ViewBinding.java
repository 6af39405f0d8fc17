/*
 * Binds the two checkable rows of one CustomFieldAdapter row holder, the multiple-choice and
 * single-choice views, and clears them on unbind.
 */
package co.pelrivan.androidqa.widget;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

/**
 * ButterKnife.bind in the holder's constructor creates one of these for each inflated row.
 */
public class CustomFieldAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomFieldAdapter.ViewHolder target;

  @UiThread
  public CustomFieldAdapter$ViewHolder_ViewBinding(CustomFieldAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtMultiple = Utils.findRequiredViewAsType(source, R.id.txt_multiple, "field 'txtMultiple'", CheckedTextView.class);
    target.txtSingle = Utils.findRequiredViewAsType(source, R.id.txt_single, "field 'txtSingle'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomFieldAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMultiple = null;
    target.txtSingle = null;
  }
}
