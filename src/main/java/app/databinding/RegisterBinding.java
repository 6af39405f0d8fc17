/*
 * Binds the registration screen layout, either by inflating activity_register or by wrapping a
 * view tree inflated elsewhere. It exposes the submit button, the text inputs, their Material
 * wrapper layouts, two text views, a separator and a nested app bar binding as final fields. Both
 * inflate overloads end in bind, which resolves the children in a fixed order and builds the
 * binding in one constructor call. A missing child stops binding at once with a
 * NullPointerException naming that ID, so callers never receive a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RegisterBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the layout's top view to CoordinatorLayout,
   * so the layout's root must be of that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextInputEditText confirmEmailInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText fullNameInput;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputEditText preferredNameInput;

  @NonNull
  public final TextInputLayout confirmEmailLayout;

  @NonNull
  public final LinearLayout customFieldLayout;

  @NonNull
  public final LinearLayout cvLayout;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout fullNameLayout;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextInputLayout preferredNameLayout;

  @NonNull
  public final TextView docsDescriptionText;

  @NonNull
  public final TextView docsTypeText;

  @NonNull
  public final View separatorView;

  /**
   * Child binding built by AppBarBinding.bind from the view_app_bar view, so that binding's own
   * required children are checked during this bind as well.
   */
  @NonNull
  public final AppBarBinding appBarBinding;

  private RegisterBinding(
      @NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton submitButton,
      @NonNull TextInputEditText confirmEmailInput,
      @NonNull TextInputEditText emailInput,
      @NonNull TextInputEditText fullNameInput,
      @NonNull TextInputEditText phoneInput,
      @NonNull TextInputEditText preferredNameInput,
      @NonNull TextInputLayout confirmEmailLayout,
      @NonNull LinearLayout customFieldLayout,
      @NonNull LinearLayout cvLayout,
      @NonNull TextInputLayout emailLayout,
      @NonNull TextInputLayout fullNameLayout,
      @NonNull TextInputLayout phoneLayout,
      @NonNull TextInputLayout preferredNameLayout,
      @NonNull TextView docsDescriptionText,
      @NonNull TextView docsTypeText,
      @NonNull View separatorView,
      @NonNull AppBarBinding appBarBinding
  ) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.confirmEmailInput = confirmEmailInput;
    this.emailInput = emailInput;
    this.fullNameInput = fullNameInput;
    this.phoneInput = phoneInput;
    this.preferredNameInput = preferredNameInput;
    this.confirmEmailLayout = confirmEmailLayout;
    this.customFieldLayout = customFieldLayout;
    this.cvLayout = cvLayout;
    this.emailLayout = emailLayout;
    this.fullNameLayout = fullNameLayout;
    this.phoneLayout = phoneLayout;
    this.preferredNameLayout = preferredNameLayout;
    this.docsDescriptionText = docsDescriptionText;
    this.docsTypeText = docsTypeText;
    this.separatorView = separatorView;
    this.appBarBinding = appBarBinding;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's own layout_ attributes are not resolved
    // against a parent and the caller must add the returned root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself here; parent only supplies layout parameters.
    // Attaching is done explicitly below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the ID that was being
    // looked up when a break happened.
    int id;
    // Each failed lookup breaks out of this block to the throw below. If every lookup succeeds,
    // the block returns and the throw is never reached. Lookups run in the written order, so with
    // both inp_email and ly_phone_number absent, the message names inp_email.
    missingId: {
      id = R.id.btn_submit;
      // findChildViewById searches only below rootView's children, so the root itself never
      // satisfies an ID. A view found with an unexpected type fails at this assignment with
      // ClassCastException rather than with the missing-view message.
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.inp_confirm_email;
      TextInputEditText confirmEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailInput == null) {
        break missingId;
      }

      id = R.id.inp_email;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.inp_full_name;
      TextInputEditText fullNameInput = ViewBindings.findChildViewById(rootView, id);
      if (fullNameInput == null) {
        break missingId;
      }

      id = R.id.inp_phone;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.inp_preferred_name;
      TextInputEditText preferredNameInput = ViewBindings.findChildViewById(rootView, id);
      if (preferredNameInput == null) {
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

      id = R.id.ly_cv;
      LinearLayout cvLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvLayout == null) {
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

      id = R.id.ly_phone_number;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.ly_preferred_name;
      TextInputLayout preferredNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (preferredNameLayout == null) {
        break missingId;
      }

      id = R.id.txt_docs_description;
      TextView docsDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (docsDescriptionText == null) {
        break missingId;
      }

      id = R.id.txt_docs_type;
      TextView docsTypeText = ViewBindings.findChildViewById(rootView, id);
      if (docsTypeText == null) {
        break missingId;
      }

      id = R.id.view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.view_app_bar;
      View view_app_bar = ViewBindings.findChildViewById(rootView, id);
      if (view_app_bar == null) {
        break missingId;
      }
      // Binding the nested app bar last means every other missing view is reported before any
      // failure raised inside AppBarBinding.bind.
      AppBarBinding appBarBinding = AppBarBinding.bind(view_app_bar);

      // The cast to CoordinatorLayout happens only after all lookups, so a root of another type
      // surfaces as ClassCastException only when every ID was found.
      return new RegisterBinding((CoordinatorLayout) rootView, submitButton, confirmEmailInput,
          emailInput, fullNameInput, phoneInput, preferredNameInput, confirmEmailLayout,
          customFieldLayout, cvLayout, emailLayout, fullNameLayout, phoneLayout,
          preferredNameLayout, docsDescriptionText, docsTypeText, separatorView, appBarBinding);
    }
    // Reached only through a break, so id holds the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
