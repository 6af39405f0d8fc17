/*
 * Shows a dialog where the user types a code, rejects a blank entry and otherwise hands the code
 * to the injected presenter, which answers through the InterviewCloseView callbacks. Error text
 * from the presenter is matched by substring to a localized string and shown on the input field
 * through onError. On a close or section-closed callback the dialog dismisses, starts
 * EnterCodeActivity with the last submitted code and finishes the host activity. The views are
 * bound in onCreateDialog, and the presenter is attached in initViews and detached in
 * releaseViews.
 */
package app.interview.close;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.profile.upload.BaseProfileDialogFragment;

import app.util.KeyboardUtils;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.qasdk.dao.InterviewApiDao;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.profile.helper.AlertDialogs;

import javax.inject.Inject;

import profile.injection.FragmentComponent;

public class EnterCodeDialog extends BaseProfileDialogFragment implements InterviewCloseView {
    private TextInputLayout codeInputLayout;
    private MaterialButton submitButton;
    private AppCompatImageView closeButton;
    /**
     * Kept so that the later presenter callbacks can pass the same code to EnterCodeActivity; it
     * is null until submitCode has run.
     */
    private String enteredCode;

    @Inject
    InterviewClosePresenter presenter;

    private void onSubmit(View view) {
        KeyboardUtils.disableTemporarily(view);
        submitCode();
    }

    private void onClose(View view) {
        dismiss();
    }

    public static EnterCodeDialog newInstance() {
        EnterCodeDialog dialog = new EnterCodeDialog();
        return dialog;
    }

    private void submitCode() {
        // The text is read as typed, so a code of only spaces is not empty and still reaches the
        // presenter.
        enteredCode = codeInputLayout.getEditText().getText().toString();

        // A blank code shows an error and returns before the presenter is called.
        if (enteredCode.isEmpty()) {
            codeInputLayout.setError("Code can’t be blank");
            codeInputLayout.setErrorEnabled(true);
            return;
        } else {
            // Clears an earlier error so that a stale message does not stay after a non-empty code
            // is submitted.
            codeInputLayout.setError(null);
            codeInputLayout.setErrorEnabled(false);
        }
        presenter.submitInterviewCode(enteredCode);
    }

    @Override
    public void onError(Throwable t) {
        // The throwable's message becomes the field error; showError and showInterviewEnded wrap
        // their text in a Throwable only to reuse this path.
        String errorMessage = t.getMessage();
        codeInputLayout.setError(errorMessage);
        codeInputLayout.setErrorEnabled(true);
    }

    @Override
    public void showInterviewData(InterviewApiDao interviewData) {
        // The message dialog is shown over this one, and this dialog stays open.
        AlertDialogs.createMessageDialog(hostContext, "Profile Code", "You already in profile mode").show();
    }

    @Override
    public void showInterviewEnded() {
        String message = hostContext.getString(R.string.already_finished);

        Throwable throwable = new Throwable(message);
        onError(throwable);
    }

    @Override
    public void onCloseRequested(InterviewApiDao interviewData, String to) {
        dismiss();
        // The code comes from the most recent submitCode call, not from the current field text.
        EnterCodeActivity.startWithCode(hostContext, enteredCode);
        getActivity().finish();
    }

    @Override
    protected void initViews() {
        presenter.attachView(this);
    }

    @Override
    public void showError(String by, String msg) {

        String errorMessage = msg;

        // Patterns are tested in this order and the first match wins, so "expired, not found" maps
        // to code_expired. Text that matches none is shown unchanged.
        if (msg.contains("expired")) {
            errorMessage = hostContext.getString(R.string.code_expired);
        } else if (msg.contains("app is old")) {
            errorMessage = hostContext.getString(R.string.app_version_is_old);
        } else if (msg.contains("is already end")) {
            errorMessage = hostContext.getString(R.string.already_finished);
        } else if (msg.contains("not found")) {
            errorMessage = hostContext.getString(R.string.code_not_found);
        }

        Throwable throwable = new Throwable(errorMessage);
        onError(throwable);
    }

    @Override
    public void showSectionClosed(InterviewApiDao interviewData) {
        dismiss();
        // This does the same as onCloseRequested, so both callbacks leave the screen the same way.
        EnterCodeActivity.startWithCode(hostContext, enteredCode);
        getActivity().finish();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_enter_qna_code, null, false);

        builder.setView(view);
        codeInputLayout = view.findViewById(R.id.inpQnACode);
        submitButton = view.findViewById(R.id.btnSubmit);
        closeButton = view.findViewById(R.id.imgClose);

        // Both handlers are method references, so the clicks reach onSubmit and onClose with the
        // clicked view.
        submitButton.setOnClickListener(this::onSubmit);
        closeButton.setOnClickListener(this::onClose);
        return builder.create();
    }

    @Override
    protected void releaseViews() {
        presenter.detachView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_enter_qna_code;
    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }
}
