/*
 * Binds a rating-scale answer row made of two text views inside a LinearLayout root. inflate
 * creates and optionally attaches it; bind checks the two ids in order and also exposes the root
 * as container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class RatingScaleAnswerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root view, exposed under a second name.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView txtAnswer;

    @NonNull
    public final TextView txtChoice;

    private RatingScaleAnswerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull TextView txtAnswer,
            @NonNull TextView txtChoice) {
        this.rootView = rootView;
        this.container = container;
        this.txtAnswer = txtAnswer;
        this.txtChoice = txtChoice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RatingScaleAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_ratingscale_answer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RatingScaleAnswerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Taken from the root rather than found by id, so it cannot be reported as missing;
            // the cast runs before any lookup, so a non-LinearLayout root fails with
            // ClassCastException first.
            LinearLayout container = (LinearLayout) rootView;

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

            // Passes the root twice, as rootView and as container, so both getRoot() and container
            // refer to the one LinearLayout.
            return new RatingScaleAnswerBinding((LinearLayout) rootView, container, txtAnswer,
                    txtChoice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
