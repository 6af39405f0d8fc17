/*
 * Binds one screen's layout to typed fields: inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, then hands it to bind, which looks up every required
 * child by id and builds the instance. The fields are set once in the constructor and never
 * change, so callers read the same view objects for the life of the binding. Lookups run in a
 * fixed order and stop at the first absent id, which becomes the exception message. The toolbar
 * area is held as a nested binding rather than a plain view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

/**
 * Most views come in pairs, one with and one without a Portrait suffix, and bind requires both
 * members of every pair, so the layout must contain both sets at the same time rather than only
 * one per orientation.
 */
public final class BranoTecBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLandscape;

    @NonNull
    public final ConstraintLayout constraintPortrait;

    @NonNull
    public final RelativeLayout frame;

    @NonNull
    public final RelativeLayout framePortrait;

    @NonNull
    public final AppCompatImageView imgPlay;

    @NonNull
    public final AppCompatImageView imgThumb;

    @NonNull
    public final AppCompatImageView imgThumbPortrait;

    /**
     * A nested binding wrapping the included toolbar view, not the view itself; its own child
     * lookups have already succeeded by the time this field is set.
     */
    @NonNull
    public final ToolbarTitleBinding toolbarCenter;

    @NonNull
    public final TextView txtCompanyName;

    @NonNull
    public final TextView txtCompanyNamePortrait;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final VideoView videoViewPortrait;

    private BranoTecBinding2(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout constraintLandscape,
            @NonNull ConstraintLayout constraintPortrait, @NonNull RelativeLayout frame,
            @NonNull RelativeLayout framePortrait, @NonNull AppCompatImageView imgPlay,
            @NonNull AppCompatImageView imgThumb, @NonNull AppCompatImageView imgThumbPortrait,
            @NonNull ToolbarTitleBinding toolbarCenter, @NonNull TextView txtCompanyName,
            @NonNull TextView txtCompanyNamePortrait, @NonNull VideoView videoView,
            @NonNull VideoView videoViewPortrait) {
        // The constructor only stores references; all checks for missing views happen in bind
        // before it is called, which is why it is private.
        this.rootView = rootView;
        this.constraintLandscape = constraintLandscape;
        this.constraintPortrait = constraintPortrait;
        this.frame = frame;
        this.framePortrait = framePortrait;
        this.imgPlay = imgPlay;
        this.imgThumb = imgThumb;
        this.imgThumbPortrait = imgThumbPortrait;
        this.toolbarCenter = toolbarCenter;
        this.txtCompanyName = txtCompanyName;
        this.txtCompanyNamePortrait = txtCompanyNamePortrait;
        this.videoView = videoView;
        this.videoViewPortrait = videoViewPortrait;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BranoTecBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the returned root has no parent and no
        // parent-derived layout params; the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BranoTecBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here lets the inflater use the parent's layout params without attaching,
        // so attaching is done in one place below; a true here plus addView would add the root
        // twice.
        View root = inflater.inflate(R.layout.activity_welcome_video, parent, false);
        if (attachToParent) {
            // A caller that passes true must also pass a non-null parent, otherwise this line
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BranoTecBinding2 bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The labeled block acts as a single exit for any failed lookup: each null check breaks
        // out with id still set to the view just sought, skipping the remaining lookups and the
        // constructor call.
        missingId: {
            id = R.id.constraint_landscape;
            ConstraintLayout constraintLandscape = ViewBindings.findChildViewById(rootView, id);
            if (constraintLandscape == null) {
                break missingId;
            }

            id = R.id.constraint_portrait;
            ConstraintLayout constraintPortrait = ViewBindings.findChildViewById(rootView, id);
            if (constraintPortrait == null) {
                break missingId;
            }

            id = R.id.frame;
            RelativeLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.frame_portrait;
            RelativeLayout framePortrait = ViewBindings.findChildViewById(rootView, id);
            if (framePortrait == null) {
                break missingId;
            }

            id = R.id.img_play;
            AppCompatImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
            if (imgPlay == null) {
                break missingId;
            }

            id = R.id.img_thumb;
            AppCompatImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
            if (imgThumb == null) {
                break missingId;
            }

            id = R.id.img_thumb_portrait;
            AppCompatImageView imgThumbPortrait = ViewBindings.findChildViewById(rootView, id);
            if (imgThumbPortrait == null) {
                break missingId;
            }

            id = R.id.toolbar_center;
            View toolbarCenter = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCenter == null) {
                break missingId;
            }
            // Runs only after the included view is known to exist; if the nested bind throws for
            // one of its own missing children, that exception propagates and no instance of this
            // class is built.
            ToolbarTitleBinding binding_toolbarCenter = ToolbarTitleBinding.bind(toolbarCenter);

            id = R.id.txt_company_name;
            TextView txtCompanyName = ViewBindings.findChildViewById(rootView, id);
            if (txtCompanyName == null) {
                break missingId;
            }

            id = R.id.txt_company_name_portrait;
            TextView txtCompanyNamePortrait = ViewBindings.findChildViewById(rootView, id);
            if (txtCompanyNamePortrait == null) {
                break missingId;
            }

            id = R.id.video_view;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.video_view_portrait;
            VideoView videoViewPortrait = ViewBindings.findChildViewById(rootView, id);
            if (videoViewPortrait == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout; any other root type fails here with
            // ClassCastException even though every child was found.
            return new BranoTecBinding2((LinearLayout) rootView, constraintLandscape,
                    constraintPortrait, frame, framePortrait, imgPlay, imgThumb, imgThumbPortrait,
                    binding_toolbarCenter, txtCompanyName, txtCompanyNamePortrait, videoView,
                    videoViewPortrait);
        }
        // For example, if constraint_landscape and constraint_portrait are found but frame is not,
        // the block is left with id equal to R.id.frame, so the message names frame and no later
        // view is looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
