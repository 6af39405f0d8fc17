/*
 * Binds the ten views of a CustomFieldView to its fields: label, optional marker, description,
 * single-line input layout, counter, text-area input layout and its container, maximum-choice
 * label, option list and error text. unbind nulls them all once. Because every lookup is required,
 * the layout must contain all ten ids even when some of these views are not shown.
 */
package co.pelrivan.androidqa.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public class CustomFieldView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind, which sets this to null to block a second unbind.
   */
  private CustomFieldView target;

  @UiThread
  public CustomFieldView_ViewBinding(CustomFieldView target) {
    this(target, target);
  }

  @UiThread
  public CustomFieldView_ViewBinding(CustomFieldView target, View source) {
    this.target = target;

    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txtLabel, "field 'txtLabel'", TextView.class);
    target.txtOptional = Utils.findRequiredViewAsType(source, R.id.txtOptional, "field 'txtOptional'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    // The field name differs from the id here: inpTextField fills inpLayoutTextField, and
    // inpTextArea fills inpLayoutTextArea.
    target.inpLayoutTextField = Utils.findRequiredViewAsType(source, R.id.inpTextField, "field 'inpLayoutTextField'", TextInputLayout.class);
    target.txtCounter = Utils.findRequiredViewAsType(source, R.id.txtCounter, "field 'txtCounter'", TextView.class);
    target.inpLayoutTextArea = Utils.findRequiredViewAsType(source, R.id.inpTextArea, "field 'inpLayoutTextArea'", TextInputLayout.class);
    target.lyTextArea = Utils.findRequiredViewAsType(source, R.id.lyTextArea, "field 'lyTextArea'", LinearLayout.class);
    target.txtMaxChoose = Utils.findRequiredViewAsType(source, R.id.txtMaxChoose, "field 'txtMaxChoose'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomFieldView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLabel = null;
    target.txtOptional = null;
    target.txtDescription = null;
    target.inpLayoutTextField = null;
    target.txtCounter = null;
    target.inpLayoutTextArea = null;
    target.lyTextArea = null;
    target.txtMaxChoose = null;
    target.recyclerView = null;
    target.txtError = null;
  }
}
