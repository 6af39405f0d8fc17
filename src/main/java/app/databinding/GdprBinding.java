/*
 * Inflates the activity_gdpr layout and binds its continue button, three check boxes, two
 * container layouts, four text views and an included back toolbar into final fields. inflate
 * creates the tree and passes it to bind, and bind can also be used alone on a view inflated
 * elsewhere. bind resolves eleven ids in a fixed order, wraps the toolbar view in its own
 * ToolbarBackBinding, and either builds the binding or throws naming the first id not found.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.CustomCheckBox;

public final class GdprBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final AppCompatCheckBox termsCheckBox;

  /**
   * agreementCheckBox and complianceCheckBox are the project's CustomCheckBox type, unlike
   * termsCheckBox, which is a plain AppCompatCheckBox.
   */
  @NonNull
  public final CustomCheckBox agreementCheckBox;

  @NonNull
  public final CustomCheckBox complianceCheckBox;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final LinearLayout complianceLayout;

  /**
   * toolbarBack holds a nested binding built from the toolbar_back view rather than the view
   * itself.
   */
  @NonNull
  public final ToolbarBackBinding toolbarBack;

  @NonNull
  public final TextView txtAgreement;

  @NonNull
  public final TextView txtCompliance;

  @NonNull
  public final TextView txtComplianceCompany;

  @NonNull
  public final TextView txtGdprText;

  private GdprBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnContinue,
      @NonNull AppCompatCheckBox termsCheckBox, @NonNull CustomCheckBox agreementCheckBox,
      @NonNull CustomCheckBox complianceCheckBox, @NonNull LinearLayout agreementLayout,
      @NonNull LinearLayout complianceLayout, @NonNull ToolbarBackBinding toolbarBack,
      @NonNull TextView txtAgreement, @NonNull TextView txtCompliance,
      @NonNull TextView txtComplianceCompany, @NonNull TextView txtGdprText) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.termsCheckBox = termsCheckBox;
    this.agreementCheckBox = agreementCheckBox;
    this.complianceCheckBox = complianceCheckBox;
    this.agreementLayout = agreementLayout;
    this.complianceLayout = complianceLayout;
    this.toolbarBack = toolbarBack;
    this.txtAgreement = txtAgreement;
    this.txtCompliance = txtCompliance;
    this.txtComplianceCompany = txtComplianceCompany;
    this.txtGdprText = txtGdprText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: inflates with no parent and no attachment, so the root's layout params
    // are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never passed to the inflater. The view is added by hand below, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gdpr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cbx_t_and_c;
      AppCompatCheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.csm_agreement;
      CustomCheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.csm_compliance;
      CustomCheckBox complianceCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (complianceCheckBox == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.ll_compliance;
      LinearLayout complianceLayout = ViewBindings.findChildViewById(rootView, id);
      if (complianceLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      // Fetched as a plain View and passed to ToolbarBackBinding.bind. That call runs before the
      // four text views below are looked up, so it is reached only when the six earlier ids exist.
      View toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }
      ToolbarBackBinding binding_toolbarBack = ToolbarBackBinding.bind(toolbarBack);

      id = R.id.txt_agreement;
      TextView txtAgreement = ViewBindings.findChildViewById(rootView, id);
      if (txtAgreement == null) {
        break missingId;
      }

      id = R.id.txt_compliance;
      TextView txtCompliance = ViewBindings.findChildViewById(rootView, id);
      if (txtCompliance == null) {
        break missingId;
      }

      id = R.id.txt_compliance_company;
      TextView txtComplianceCompany = ViewBindings.findChildViewById(rootView, id);
      if (txtComplianceCompany == null) {
        break missingId;
      }

      id = R.id.txt_gdpr_text;
      TextView txtGdprText = ViewBindings.findChildViewById(rootView, id);
      if (txtGdprText == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all eleven lookups succeed, so a root of another
      // type fails with ClassCastException rather than the missing-id message.
      return new GdprBinding((LinearLayout) rootView, btnContinue, termsCheckBox, agreementCheckBox,
          complianceCheckBox, agreementLayout, complianceLayout, binding_toolbarBack, txtAgreement,
          txtCompliance, txtComplianceCompany, txtGdprText);
    }
    // Only a break reaches here, and id then names the failed lookup. For example, a layout
    // lacking csm_compliance reports that id even if ll_agreement is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
