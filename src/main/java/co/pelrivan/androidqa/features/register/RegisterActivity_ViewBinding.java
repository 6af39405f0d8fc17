/*
 * Fills a RegisterActivity's fields with the registration screen's views, each found by id under
 * the source view. These are the collapsing toolbar and toolbar, text views for job and document
 * details, paired input and wrapper-layout views for each contact field, two containers, and the
 * submit button. Taps on submit go through a debouncing listener to the activity's onViewClicked.
 * Every lookup is required, so the layout must contain every id. Otherwise construction throws an
 * IllegalStateException partway, leaving earlier fields set and later ones unassigned by this
 * call.
 */
package co.pelrivan.androidqa.features.register;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        View view;
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_company_name, "field 'txtCompanyName'", TextView.class);
        target.txtJobTitle = Utils.findRequiredViewAsType(source, R.id.txt_job_title, "field 'txtJobTitle'", TextView.class);
        target.txtJobDetail = Utils.findRequiredViewAsType(source, R.id.txt_job_detail, "field 'txtJobDetail'", TextView.class);
        // Each text input is bound as a TextInputEditText, while the matching ly fields below bind
        // the TextInputLayout wrappers. The activity reads text from the input and reaches the
        // wrapper separately, for example to show an error under the field.
        target.inpFullName = Utils.findRequiredViewAsType(source, R.id.inp_full_name, "field 'inpFullName'", TextInputEditText.class);
        target.inpPreferredName = Utils.findRequiredViewAsType(source, R.id.inp_preferred_name, "field 'inpPreferredName'", TextInputEditText.class);
        target.inpEmail = Utils.findRequiredViewAsType(source, R.id.inp_email, "field 'inpEmail'", TextInputEditText.class);
        target.inpConfirmEmail = Utils.findRequiredViewAsType(source, R.id.inp_confirm_email, "field 'inpConfirmEmail'", TextInputEditText.class);
        target.inpPhone = Utils.findRequiredViewAsType(source, R.id.inp_phone, "field 'inpPhone'", TextInputEditText.class);
        target.lyCustomField = Utils.findRequiredViewAsType(source, R.id.ly_custom_field, "field 'lyCustomField'", LinearLayout.class);
        target.lyCv = Utils.findRequiredViewAsType(source, R.id.ly_cv, "field 'lyCv'", LinearLayout.class);
        target.lyFullName = Utils.findRequiredViewAsType(source, R.id.ly_full_name, "field 'lyFullName'", TextInputLayout.class);
        target.lyPreferredName = Utils.findRequiredViewAsType(source, R.id.ly_preferred_name, "field 'lyPreferredName'", TextInputLayout.class);
        target.lyEmail = Utils.findRequiredViewAsType(source, R.id.ly_email, "field 'lyEmail'", TextInputLayout.class);
        target.lyConfirmEmail = Utils.findRequiredViewAsType(source, R.id.ly_confirm_email, "field 'lyConfirmEmail'", TextInputLayout.class);
        // The field lyPhone is bound to the id ly_phone_number, not ly_phone. Renaming that id in
        // the layout means updating this reference to match.
        target.lyPhone = Utils.findRequiredViewAsType(source, R.id.ly_phone_number, "field 'lyPhone'", TextInputLayout.class);
        target.txtDocsType = Utils.findRequiredViewAsType(source, R.id.txt_docs_type, "field 'txtDocsType'", TextView.class);
        target.txtDocsDescription = Utils.findRequiredViewAsType(source, R.id.txt_docs_description, "field 'txtDocsDescription'", TextView.class);
        // One view instance serves both the btnSubmit field and the click listener. A missing view
        // throws with a message naming both, and a view that is not an AppCompatButton fails in
        // castView.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
