/*
 * Binds an answer row layout to its text views and two nested bindings for included sub-layouts.
 * inflate creates and optionally attaches the tree, then bind checks each required id in order,
 * wrapping included views in their own bindings as it goes. The first absent id ends binding with
 * an exception naming it; a root that is not a RelativeLayout fails before any lookup.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class McqAnswerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView txtAnswer;

    @NonNull
    public final TextView txtChoice;

    /**
     * Nested binding over the included view_image layout; it exposes that layout's children rather
     * than the included view alone.
     */
    @NonNull
    public final ViewImageBinding viewImage;

    /**
     * Nested binding over the included view_image_cognitive layout, built the same way as
     * viewImage.
     */
    @NonNull
    public final CognitiveLoadingBinding viewImageCognitive;

    private McqAnswerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
            @NonNull TextView txtAnswer, @NonNull TextView txtChoice,
            @NonNull ViewImageBinding viewImage,
            @NonNull CognitiveLoadingBinding viewImageCognitive) {
        this.rootView = rootView;
        this.container = container;
        this.txtAnswer = txtAnswer;
        this.txtChoice = txtChoice;
        this.viewImage = viewImage;
        this.viewImageCognitive = viewImageCognitive;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static McqAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_mcq_answer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static McqAnswerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // container is the root itself, not a child found by id, so container and getRoot()
            // return the same object; this cast also runs first, so a wrong root type throws
            // ClassCastException before any missing-id check.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.txt_answer;
            TextView txtAnswer = ViewBindings.findChildViewById(rootView, id);
            if (txtAnswer == null) {
                break missingId;
            }

            id = R.id.txt_choice;
            TextView txtChoice = ViewBindings.findChildViewById(rootView, id);
            if (txtChoice == null) {
                break missingId;
            }

            id = R.id.view_image;
            View viewImage = ViewBindings.findChildViewById(rootView, id);
            if (viewImage == null) {
                break missingId;
            }
            // Bound only after the null check above; an exception from the nested bind propagates
            // and stops binding before view_image_cognitive is looked up.
            ViewImageBinding binding_viewImage = ViewImageBinding.bind(viewImage);

            id = R.id.view_image_cognitive;
            View viewImageCognitive = ViewBindings.findChildViewById(rootView, id);
            if (viewImageCognitive == null) {
                break missingId;
            }
            // Same pattern as view_image: the nested binding is built from the found view, and its
            // failures propagate out of this method.
            CognitiveLoadingBinding binding_viewImageCognitive = CognitiveLoadingBinding.bind(viewImageCognitive);

            return new McqAnswerBinding((RelativeLayout) rootView, container, txtAnswer, txtChoice,
                    binding_viewImage, binding_viewImageCognitive);
        }
        // id still holds the lookup that failed, e.g. R.id.txt_choice when txt_answer is present
        // but txt_choice is not, so the message names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
