/*
 * Wraps a layout whose root is itself the Toolbar, exposing it both as root and as the toolbar
 * field, with binding from an existing view only.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBackBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarBackBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBackBinding bind(@NonNull View rootView) {
        // Guards explicitly despite the annotation, so a null argument fails with the message
        // rootView instead of at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup occurs; the root must be a Toolbar or this cast throws
        // ClassCastException.
        Toolbar toolbar = (Toolbar) rootView;
        return new ToolbarBackBinding((Toolbar) rootView, toolbar);
    }
}
