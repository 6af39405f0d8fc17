/*
 * Assigns a ResetPasswordPresenter straight to the activity's package-visible field, without the
 * component's inject call.
 */
package co.pelrivan.profile.features.resetpassword;

import passwordreset.ResetPasswordPresenter;

public final class ResetPasswordActivityInjector {

    public static void injectPresenter(ResetPasswordActivity activity, ResetPasswordPresenter presenter) {
        activity.presenter = presenter;
    }

}
