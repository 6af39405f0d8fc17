/*
 * Binds the profile registration screen, whose root is a LinearLayout. It exposes a submit button,
 * three edit texts, their TextInputLayout wrappers, a custom field container and a nested toolbar
 * binding as typed fields. Both inflate overloads go through bind, which looks up each required
 * child in a fixed order. bind stops at the first missing child with a NullPointerException
 * carrying its resource name, and otherwise builds the binding in a single constructor call.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public final class RegisterProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatButton submitButton;
    @NonNull
    public final AppCompatEditText confirmEmailInput;
    @NonNull
    public final AppCompatEditText emailInput;
    @NonNull
    public final AppCompatEditText fullNameInput;
    @NonNull
    public final TextInputLayout confirmEmailLayout;
    @NonNull
    public final LinearLayout customFieldLayout;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final TextInputLayout fullNameLayout;
    /**
     * Created by ToolbarBinding.bind during this class's bind, so a finished binding means the
     * toolbar's own required children were found too.
     */
    @NonNull
    public final ToolbarBinding toolbarBinding;

    private RegisterProfileBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatButton submitButton,
            @NonNull AppCompatEditText confirmEmailInput,
            @NonNull AppCompatEditText emailInput,
            @NonNull AppCompatEditText fullNameInput,
            @NonNull TextInputLayout confirmEmailLayout,
            @NonNull LinearLayout customFieldLayout,
            @NonNull TextInputLayout emailLayout,
            @NonNull TextInputLayout fullNameLayout,
            @NonNull ToolbarBinding toolbarBinding
    ) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.confirmEmailInput = confirmEmailInput;
        this.emailInput = emailInput;
        this.fullNameInput = fullNameInput;
        this.confirmEmailLayout = confirmEmailLayout;
        this.customFieldLayout = customFieldLayout;
        this.emailLayout = emailLayout;
        this.fullNameLayout = fullNameLayout;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching. The returned root is
        // detached, and the caller must place it in a window or parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterProfileBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false in this call. Attaching happens in the explicit step below,
        // which keeps inflation and attachment separate and adds the root at most once.
        View root = inflater.inflate(R.layout.activity_register_profile, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterProfileBinding bind(@NonNull View rootView) {
        // Declared before the labeled block so the failure path after it can read the last ID
        // assigned.
        int id;
        // Every failed lookup breaks to the throw, so the reported ID is the first missing one in
        // the order below. For example, with both inp_email and ly_full_name absent, inp_email is
        // named.
        missingId: {
            id = R.id.btn_submit;
            // findChildViewById casts its result to the declared type, so a view found under this
            // ID with another type fails here with ClassCastException.
            AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.inp_confirm_email;
            AppCompatEditText confirmEmailInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmEmailInput == null) {
                break missingId;
            }

            id = R.id.inp_email;
            AppCompatEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.inp_full_name;
            AppCompatEditText fullNameInput = ViewBindings.findChildViewById(rootView, id);
            if (fullNameInput == null) {
                break missingId;
            }

            id = R.id.ly_confirm_email;
            TextInputLayout confirmEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmEmailLayout == null) {
                break missingId;
            }

            id = R.id.ly_custom_field;
            LinearLayout customFieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (customFieldLayout == null) {
                break missingId;
            }

            id = R.id.ly_email;
            TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.ly_full_name;
            TextInputLayout fullNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (fullNameLayout == null) {
                break missingId;
            }

            // The toolbar view is bound as a ToolbarBinding, which checks its own children. It
            // is looked up last, so any missing view above is reported first.
            id = R.id.toolbar;
            View view_app_bar = ViewBindings.findChildViewById(rootView, id);
            if (view_app_bar == null) {
                break missingId;
            }
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(view_app_bar);

            // The LinearLayout cast runs last, so a root of another type is reported only after
            // every ID and the nested toolbar have bound.
            return new RegisterProfileBinding((LinearLayout) rootView, submitButton,
                    confirmEmailInput, emailInput, fullNameInput, confirmEmailLayout,
                    customFieldLayout, emailLayout, fullNameLayout, toolbarBinding);
        }
        // Turns the integer ID into its package:type/name form, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
