/*
 * Fills target's name, company and version text views, its continue row and its submit button from
 * source, then attaches three debounced click listeners. The continue row, the submit button and
 * the problem text each call a different no-argument handler on target, so the handler that runs
 * is enough to tell which view was tapped. A missing id or a wrong type stops binding with an
 * exception at that point.
 */
package co.pelrivan.androidqa.features.interview.continues;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class ContinueActivity_ViewBinding implements Unbinder {
  @UiThread
  public ContinueActivity_ViewBinding(ContinueActivity target, View source) {
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txt_full_name, "field 'txtFullName'", TextView.class);
    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_company_name, "field 'txtCompanyName'", TextView.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ly_continue, "field 'lyContinue' and method 'onContinueViewClicked'");
    // A whole RelativeLayout is the click target here, so a tap anywhere inside it that no child
    // view consumes reaches onContinueViewClicked.
    target.lyContinue = Utils.castView(view, R.id.ly_continue, "field 'lyContinue'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContinueViewClicked();
      }
    });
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
