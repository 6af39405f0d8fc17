/*
 * Binds a section status row layout: a progress indicator, two images, a nested list and three
 * text views. inflate creates and optionally attaches the tree, then bind looks up each of the
 * seven children in a fixed order and either builds the instance or throws with the first absent
 * id. Fields are final and set only through that path.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class SectionStatusBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The field name and the layout id differ: this field is filled from circle_progress, so a
     * search for a progress_circle id finds nothing.
     */
    @NonNull
    public final ProgressBar progressCircle;

    @NonNull
    public final AppCompatImageView imgArrowIndicator;

    @NonNull
    public final AppCompatImageView imgUploaded;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView txtSectionNo;

    @NonNull
    public final TextView txtUploadStatus;

    @NonNull
    public final TextView txtUploadStatusProgress;

    private SectionStatusBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar progressCircle, @NonNull AppCompatImageView imgArrowIndicator,
            @NonNull AppCompatImageView imgUploaded, @NonNull RecyclerView recyclerView,
            @NonNull TextView txtSectionNo, @NonNull TextView txtUploadStatus,
            @NonNull TextView txtUploadStatusProgress) {
        this.rootView = rootView;
        this.progressCircle = progressCircle;
        this.imgArrowIndicator = imgArrowIndicator;
        this.imgUploaded = imgUploaded;
        this.recyclerView = recyclerView;
        this.txtSectionNo = txtSectionNo;
        this.txtUploadStatus = txtUploadStatus;
        this.txtUploadStatusProgress = txtUploadStatusProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching happens only below, once; a true attachToParent needs a non-null parent or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_section_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionStatusBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // First in the lookup order, so a layout lacking both circle_progress and other
            // children reports circle_progress.
            id = R.id.circle_progress;
            ProgressBar progressCircle = ViewBindings.findChildViewById(rootView, id);
            if (progressCircle == null) {
                break missingId;
            }

            id = R.id.img_arrow_indicator;
            AppCompatImageView imgArrowIndicator = ViewBindings.findChildViewById(rootView, id);
            if (imgArrowIndicator == null) {
                break missingId;
            }

            id = R.id.img_uploaded;
            AppCompatImageView imgUploaded = ViewBindings.findChildViewById(rootView, id);
            if (imgUploaded == null) {
                break missingId;
            }

            // The nested list is returned unconfigured; setting its adapter is up to the user of
            // this binding.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.txt_section_no;
            TextView txtSectionNo = ViewBindings.findChildViewById(rootView, id);
            if (txtSectionNo == null) {
                break missingId;
            }

            id = R.id.txt_upload_status;
            TextView txtUploadStatus = ViewBindings.findChildViewById(rootView, id);
            if (txtUploadStatus == null) {
                break missingId;
            }

            id = R.id.txt_upload_status_progress;
            TextView txtUploadStatusProgress = ViewBindings.findChildViewById(rootView, id);
            if (txtUploadStatusProgress == null) {
                break missingId;
            }

            // Requires a LinearLayout root; any other root type throws ClassCastException here
            // after all seven lookups succeed.
            return new SectionStatusBinding((LinearLayout) rootView, progressCircle,
                    imgArrowIndicator, imgUploaded, recyclerView, txtSectionNo, txtUploadStatus,
                    txtUploadStatusProgress);
        }
        // For example, if the first four views exist but txt_section_no does not, the block exits
        // with id equal to R.id.txt_section_no, and that resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
