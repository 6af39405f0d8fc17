/*
 * Looks up the code-entry screen's views inside source and stores them in fields of target, then
 * routes taps on the submit button and on the problem text to target's handlers. The constructor
 * must run on the UI thread once the layout holding every listed id is in place, because each
 * lookup throws if its id is missing or its view has another type.
 */
package co.pelrivan.androidqa.features.entercode;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public class EnterCodeActivity_ViewBinding implements Unbinder {
  @UiThread
  public EnterCodeActivity_ViewBinding(EnterCodeActivity target, View source) {
    target.inpCode = Utils.findRequiredViewAsType(source, R.id.inp_code, "field 'inpCode'", EditText.class);
    target.lyCode = Utils.findRequiredViewAsType(source, R.id.ly_code, "field 'lyCode'", TextInputLayout.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", TextView.class);
    View view;
    // The button is looked up once, and that same view both fills btnSubmit and receives the
    // listener, so the field and the click source are always one object.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_problem, "method 'onProblemViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProblemViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
