/*
 * A dialog built from dialog_success_upload whose submit button opens the dashboard and finishes
 * the activity that hosts the dialog. setupViews and setupListeners stay empty because the
 * button's click is wired through the OnClick binding.
 */
package co.pelrivan.profile.features.preview;

import android.view.View;

import butterknife.OnClick;

import co.pelrivan.androidqa.R;
import app.util.KeyboardUtils;
import co.pelrivan.profile.features.dashboard.DashboardActivity;

import core.lib.common.di.component.AppComponent;
import core.lib.common.ui.BaseDialog;

public class SuccessUploadDialog extends BaseDialog {

  public static SuccessUploadDialog newInstance() {
    return new SuccessUploadDialog();
  }

  @Override
  protected void inject(AppComponent component) {
    component.inject(this);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_success_upload;
  }

  @Override
  protected void setupViews() {

  }

  @Override
  protected void setupListeners() {

  }

  @OnClick({R.id.btnSubmit})
  public void onViewClicked(View view) {
    KeyboardUtils.disableTemporarily(view);
    if (view.getId() == R.id.btnSubmit) {
      // Finishing the host activity after starting the dashboard keeps back navigation from
      // returning to it.
      DashboardActivity.start(context);
      getActivity().finish();
    }
  }
}
