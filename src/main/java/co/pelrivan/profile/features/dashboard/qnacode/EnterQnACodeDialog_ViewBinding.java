package co.pelrivan.profile.features.dashboard.qnacode;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Connects an EnterQnACodeDialog to its layout: the constructor finds the code input layout, the
 * submit button and the close image, and stores them in the dialog's fields. The submit button and
 * the close image each get a debouncing listener that calls the dialog's onViewClicked. unbind
 * clears the fields and both listeners, and it may run only once.
 */
public class EnterQnACodeDialog_ViewBinding implements Unbinder {
  private EnterQnACodeDialog target;

  /**
   * viewBtnSubmit and viewImgClose keep the clickable views so unbind can detach their listeners.
   */
  private View viewBtnSubmit;

  private View viewImgClose;

  @UiThread
  public EnterQnACodeDialog_ViewBinding(final EnterQnACodeDialog target, View source) {
    this.target = target;

    View view;
    target.inpQnACode = Utils.findRequiredViewAsType(source, R.id.inpQnACode, "field 'inpQnACode'", TextInputLayout.class);
    // The button is both a field and a click source, so it is found untyped and then cast.
    // castView fails with the field's name if the view is not a MaterialButton.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", MaterialButton.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call onViewClicked, which switches on the clicked view's id to choose
        // between submitting and dismissing.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EnterQnACodeDialog target = this.target;
    // A second unbind throws here rather than touching already-cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inpQnACode = null;
    target.btnSubmit = null;
    target.imgClose = null;

    // The listeners capture the dialog, so detaching them releases that reference from the views.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
