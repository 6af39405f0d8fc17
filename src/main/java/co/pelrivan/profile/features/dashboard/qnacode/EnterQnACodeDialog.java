/*
 * Shows a dialog where the user enters a code and submits it to an injected EnterQnACodePresenter,
 * then handles the presenter's answers through the QnACodeView callbacks. BaseDialog's hooks
 * inject the presenter, attach this dialog as its view and start it. submitCode keeps the entered
 * text in code so that both success callbacks open EnterCodeActivity with that same text. The
 * remaining callbacks turn failures into messages shown on the input layout, or for profile mode
 * into a separate alert.
 */
package co.pelrivan.profile.features.dashboard.qnacode;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import common.app.core.base.BaseDialog;
import common.app.core.di.component.DialogComponent;
import app.profile.helper.AlertDialogs;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import app.util.KeyboardUtils;
import co.pelrivan.qasdk.dao.InterviewApiDao;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

public class EnterQnACodeDialog extends BaseDialog implements QnACodeView {

  @BindView(R.id.inpQnACode)
  TextInputLayout inpQnACode;
  @BindView(R.id.btnSubmit)
  MaterialButton btnSubmit;
  @BindView(R.id.imgClose)
  AppCompatImageView imgClose;

  @Inject
  EnterQnACodePresenter presenter;
  /**
   * Holds the last submitted text. onCodeVerified and onCodeSuccess read it, so submitCode must
   * have set it before either runs.
   */
  private String code;

  public static EnterQnACodeDialog newInstance() {
    EnterQnACodeDialog dialog = new EnterQnACodeDialog();
    return dialog;
  }

  @Override protected int getLayoutRes() {
    return R.layout.dialog_enter_qna_code;
  }

  /**
   * Uses presenter, so it depends on injectComponent having filled that field first.
   */
  @Override protected void setupComponent() {
    presenter.attachView(this);
  }

  @Override protected void injectComponent(DialogComponent component) {
    component.inject(this);
  }

  @Override protected void attachPresenter() {
    presenter.start();
  }

  private void submitCode() {
    code = inpQnACode.getEditText().getText().toString();
    // Only an empty string is rejected, and it never reaches the presenter. A single space is not
    // empty, so it is still submitted.
    if(code.isEmpty()){
      inpQnACode.setError("Code can\u2019t be blank");
      inpQnACode.setErrorEnabled(true);
      return;
    }

    // Clears an error left by an earlier attempt before the new request goes out.
    inpQnACode.setError(null);
    inpQnACode.setErrorEnabled(false);
    presenter.submitCode(code);
  }

  @OnClick({ R.id.btnSubmit, R.id.imgClose }) public void onViewClicked(View view) {
    KeyboardUtils.disableTemporarily(view);
    switch (view.getId()) {
      case R.id.btnSubmit:
        submitCode();
        break;
      case R.id.imgClose:
        dismiss();
        break;
    }
  }

  @Override public void onCodeVerified(InterviewApiDao dao) {
    dismiss();
    // Passes the stored code, not the dao. The hosting activity is finished after the new screen
    // is started.
    EnterCodeActivity.startWithCode(context, code);
    getActivity().finish();
  }

  @Override public void showAlreadyInProfileMode(InterviewApiDao dao) {
    profileDialog = AlertDialogs.createMessageDialog(context, "Profile Code", "You already in profile mode");
    profileDialog.show();
  }

  @Override public void showAlreadyFinished() {
    // Shown through showError, so the message appears on the code input like other failures.
    String message = context.getString(R.string.already_finished);
    Throwable error = new Throwable(message);
    showError(error);
  }

  @Override public void onCodeSuccess(InterviewApiDao dao, String path) {
    dismiss();
    EnterCodeActivity.startWithCode(context, code);
    getActivity().finish();
  }

  @Override public void onError(String action,String message) {
    // The checks run in order and the first match wins. For example, a message containing both
    // "expired" and "not found" becomes the code_expired text. A message that matches none of the
    // checks is shown unchanged.
    if (message.contains("expired")) {
      message = context.getString(R.string.code_expired);
    } else if (message.contains("app is old")) {
      message = context.getString(R.string.app_version_is_old);
    } else if (message.contains("is already end")) {
      message = context.getString(R.string.already_finished);
    }else if(message.contains("not found")){
      message = context.getString(R.string.code_not_found);
    }

    Throwable error = new Throwable(message);
    showError(error);
  }

  /**
   * Errors from the presenter end here as the input layout's error text, not as a separate dialog.
   */
  @Override public void showError(Throwable e) {
    String message = e.getMessage();
    inpQnACode.setError(message);
    inpQnACode.setErrorEnabled(true);
  }
}
