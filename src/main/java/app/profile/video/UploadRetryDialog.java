/*
 * A dialog fragment with a single OK button; tapping it finishes the hosting activity, which takes
 * the user off the screen. newInstance passes no arguments, so the dialog has no state to restore.
 */
package app.profile.video;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import co.pelrivan.androidqa.R;

/**
 * Shown when an upload finished but the profile still lists no video: tells to record again.
 */
public class UploadRetryDialog extends DialogFragment {

    public static UploadRetryDialog newInstance() {
        return new UploadRetryDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached. requireActivity runs only when
        // the button is tapped.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.upload_retry_title)
                .setMessage(R.string.upload_retry_message)
                .setPositiveButton(R.string.dialog_ok, (d, which) -> requireActivity().finish())
                .create();
    }
}
