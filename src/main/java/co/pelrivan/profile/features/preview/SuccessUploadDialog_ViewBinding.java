package co.pelrivan.profile.features.preview;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

public class SuccessUploadDialog_ViewBinding implements Unbinder {
  @UiThread
  public SuccessUploadDialog_ViewBinding(final SuccessUploadDialog target, View source) {
    View view;
    // Wires btnSubmit to the dialog's single click handler.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onViewClicked(v);
      }
    });
  }
}
