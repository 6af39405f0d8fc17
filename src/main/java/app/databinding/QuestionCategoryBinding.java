/*
 * Binds a category row layout: an arrow image, a text label and a nested list view. inflate
 * creates and optionally attaches the tree, and bind looks the three children up in order, failing
 * on the first absent one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class QuestionCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imgArrowIndicator;

    /**
     * The nested list's adapter and layout manager are not set here; whoever uses this binding
     * must configure them.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView txtCategory;

    private QuestionCategoryBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView imgArrowIndicator, @NonNull RecyclerView recyclerView,
            @NonNull TextView txtCategory) {
        this.rootView = rootView;
        this.imgArrowIndicator = imgArrowIndicator;
        this.recyclerView = recyclerView;
        this.txtCategory = txtCategory;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuestionCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching so the check below controls it; passing true
        // with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_question_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuestionCategoryBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run arrow, list, then label, so when several are absent the arrow id is the
            // one reported.
            id = R.id.img_arrow_indicator;
            AppCompatImageView imgArrowIndicator = ViewBindings.findChildViewById(rootView, id);
            if (imgArrowIndicator == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.txt_category;
            TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
            if (txtCategory == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new QuestionCategoryBinding((LinearLayout) rootView, imgArrowIndicator,
                    recyclerView, txtCategory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
