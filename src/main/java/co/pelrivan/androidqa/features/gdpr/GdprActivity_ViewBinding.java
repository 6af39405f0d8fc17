/*
 * Fills target's toolbar, text views, two checkboxes and continue button from source for the GDPR
 * consent screen, and wires their events to target. Each checkbox reports its checked-state
 * changes to its own handler, while the continue tap passes the tapped view along. Lookups run in
 * the order written, and the first missing or mistyped id throws, leaving every later field unset.
 */
package co.pelrivan.androidqa.features.gdpr;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class GdprActivity_ViewBinding implements Unbinder {
  @UiThread
  public GdprActivity_ViewBinding(GdprActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtGdprText = Utils.findRequiredViewAsType(source, R.id.txt_gdpr_text, "field 'txtGdprText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cbx_agreement, "field 'cbxAgreement' and method 'onAgreementChecked'");
    target.cbxAgreement = Utils.castView(view, R.id.cbx_agreement, "field 'cbxAgreement'", AppCompatCheckBox.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onAgreementChecked(button, isChecked);
      }
    });
    target.txtComplianceCompany = Utils.findRequiredViewAsType(source, R.id.txt_compliance_company, "field 'txtComplianceCompany'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cbx_compliance, "field 'cbxCompliance' and method 'onComplianceChecked'");
    target.cbxCompliance = Utils.castView(view, R.id.cbx_compliance, "field 'cbxCompliance'", AppCompatCheckBox.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onComplianceChecked(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", AppCompatButton.class);
    // Unlike the checkbox handlers, this handler receives the clicked view, so one
    // onViewClicked(View) method can serve any view wired to it.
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
