/*
 * Wraps a layout whose root view is the Toolbar itself, exposing the same object as root and as
 * toolbar; only binding from an existing view is offered.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // An explicit check so a null root fails with the message rootView, even though the
        // parameter is annotated non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is cast rather than searched, so a non-Toolbar root throws ClassCastException.
        Toolbar toolbar = (Toolbar) rootView;
        return new ToolbarBinding((Toolbar) rootView, toolbar);
    }
}
