/*
 * Binds an upload-info row: a status image, a rounded progress bar from an external library, and
 * two text views. inflate creates and optionally attaches the tree, then bind finds the four
 * children in order and builds the instance, or throws with the first absent id as the message.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

public final class VideoUploadInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imgUploadStatus;

    /**
     * Typed as the library's RoundCornerProgressBar, so the view under progress_upload_status must
     * be of that class; findChildViewById returns it without a type check at this line.
     */
    @NonNull
    public final RoundCornerProgressBar progressUploadStatus;

    @NonNull
    public final TextView txtUploadNo;

    @NonNull
    public final TextView txtUploadStatus;

    private VideoUploadInfoBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView imgUploadStatus,
            @NonNull RoundCornerProgressBar progressUploadStatus, @NonNull TextView txtUploadNo,
            @NonNull TextView txtUploadStatus) {
        this.rootView = rootView;
        this.imgUploadStatus = imgUploadStatus;
        this.progressUploadStatus = progressUploadStatus;
        this.txtUploadNo = txtUploadNo;
        this.txtUploadStatus = txtUploadStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoUploadInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater only borrows the parent's layout params; attaching is handled below, and a
        // true attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_video_upload_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoUploadInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.img_upload_status;
            AppCompatImageView imgUploadStatus = ViewBindings.findChildViewById(rootView, id);
            if (imgUploadStatus == null) {
                break missingId;
            }

            // Runs only after img_upload_status was found, so if both are absent the error names
            // img_upload_status.
            id = R.id.progress_upload_status;
            RoundCornerProgressBar progressUploadStatus = ViewBindings.findChildViewById(rootView, id);
            if (progressUploadStatus == null) {
                break missingId;
            }

            id = R.id.txt_upload_no;
            TextView txtUploadNo = ViewBindings.findChildViewById(rootView, id);
            if (txtUploadNo == null) {
                break missingId;
            }

            id = R.id.txt_upload_status;
            TextView txtUploadStatus = ViewBindings.findChildViewById(rootView, id);
            if (txtUploadStatus == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new VideoUploadInfoBinding((LinearLayout) rootView, imgUploadStatus,
                    progressUploadStatus, txtUploadNo, txtUploadStatus);
        }
        // id holds whichever lookup broke out of the block, such as R.id.txt_upload_no when the
        // first two views exist and it does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
