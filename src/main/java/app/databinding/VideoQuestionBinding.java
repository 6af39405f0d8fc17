/*
 * Inflates or wraps the video question layout and returns a binding whose only child reference
 * comes from the toolbar view. Both inflate overloads lead into bind, and a failed lookup there
 * raises a NullPointerException carrying the resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

/**
 * Binding for activity_video_question. Only the toolbar ID is checked here, and it is bound as a
 * nested ToolbarBinding.
 */
public final class VideoQuestionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ToolbarBinding toolbarBinding;

    private VideoQuestionBinding(
            @NonNull LinearLayout rootView,
            @NonNull ToolbarBinding toolbarBinding
    ) {
        this.rootView = rootView;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attaching, which leaves the root detached
        // for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoQuestionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.activity_video_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoQuestionBinding bind(@NonNull View rootView) {
        // With a single required view there is no labeled block; the missing-view path throws
        // inline instead.
        int id = R.id.toolbar;
        View view_app_bar = ViewBindings.findChildViewById(rootView, id);
        if (view_app_bar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Any exception from ToolbarBinding.bind propagates unchanged, so a broken toolbar also
        // prevents construction.
        ToolbarBinding toolbarBinding = ToolbarBinding.bind(view_app_bar);

        // The LinearLayout cast happens after the toolbar checks, so a root of another type fails
        // with ClassCastException only at this point.
        return new VideoQuestionBinding((LinearLayout) rootView, toolbarBinding);
    }
}
