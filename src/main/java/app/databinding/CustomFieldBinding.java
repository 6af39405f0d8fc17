/*
 * Binds a list-item layout holding two checkable text views. inflate creates the item tree,
 * optionally adds it to a parent, and passes it to bind, which requires both children by id and
 * fails on the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class CustomFieldBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckedTextView txtMultiple;

    @NonNull
    public final CheckedTextView txtSingle;

    private CustomFieldBinding(@NonNull LinearLayout rootView,
            @NonNull CheckedTextView txtMultiple, @NonNull CheckedTextView txtSingle) {
        this.rootView = rootView;
        this.txtMultiple = txtMultiple;
        this.txtSingle = txtSingle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is left to the check below, and a true
        // attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_custom_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFieldBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Lookup order matters for the error: if both views are absent, only txt_multiple is
            // reported, since the block exits before txt_single is sought.
            id = R.id.txt_multiple;
            CheckedTextView txtMultiple = ViewBindings.findChildViewById(rootView, id);
            if (txtMultiple == null) {
                break missingId;
            }

            id = R.id.txt_single;
            CheckedTextView txtSingle = ViewBindings.findChildViewById(rootView, id);
            if (txtSingle == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout; a different root type
            // fails here with ClassCastException.
            return new CustomFieldBinding((LinearLayout) rootView, txtMultiple, txtSingle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
