/*
 * Gives the new-password screen its password-reset presenter by calling the screen's setter; the
 * method only forwards its argument.
 */
package app.profile;

import co.pelrivan.profile.features.newpassword.NewPasswordActivity;
import app.profile.PasswordResetPresenter;

public final class NewPasswordInjector {

    public static void setPresenter(NewPasswordActivity activity, PasswordResetPresenter instance) {
        activity.setPresenter(instance);
    }
}
