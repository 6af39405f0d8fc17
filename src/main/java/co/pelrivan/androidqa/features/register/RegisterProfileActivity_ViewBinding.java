/*
 * Binds the profile registration screen's toolbar, name and email inputs, their TextInputLayout
 * wrappers and a custom-field container into a RegisterProfileActivity. Debounced submit-button
 * taps are routed to the activity's onViewClicked.
 */
package co.pelrivan.androidqa.features.register;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.pelrivan.androidqa.R;

import com.google.android.material.textfield.TextInputLayout;

public class RegisterProfileActivity_ViewBinding implements Unbinder {
    @UiThread
    public RegisterProfileActivity_ViewBinding(final RegisterProfileActivity target, View source) {
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // These inputs bind as AppCompatEditText, unlike the TextInputEditText inputs on the other
        // registration screen. Code shared between the two screens has to work with a type both
        // inputs extend.
        target.inpFullName = Utils.findRequiredViewAsType(source, R.id.inp_full_name, "field 'inpFullName'", AppCompatEditText.class);
        target.inpEmail = Utils.findRequiredViewAsType(source, R.id.inp_email, "field 'inpEmail'", AppCompatEditText.class);
        target.inpConfirmEmail = Utils.findRequiredViewAsType(source, R.id.inp_confirm_email, "field 'inpConfirmEmail'", AppCompatEditText.class);
        target.lyFullName = Utils.findRequiredViewAsType(source, R.id.ly_full_name, "field 'lyFullName'", TextInputLayout.class);
        target.lyEmail = Utils.findRequiredViewAsType(source, R.id.ly_email, "field 'lyEmail'", TextInputLayout.class);
        target.lyConfirmEmail = Utils.findRequiredViewAsType(source, R.id.ly_confirm_email, "field 'lyConfirmEmail'", TextInputLayout.class);
        target.lyCustomField = Utils.findRequiredViewAsType(source, R.id.ly_custom_field, "field 'lyCustomField'", LinearLayout.class);
        // The submit button gets only a listener and no field, so the activity holds no bound
        // reference to it. The debouncing listener ignores a repeat tap that arrives before the
        // previous one is handled.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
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
