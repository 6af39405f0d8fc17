/*
 * Gives the change-password screen its presenter through the screen's setter; nothing else happens
 * here.
 */
package changepassword;

import co.pelrivan.profile.features.changepassword.ChangePasswordActivity;
import changepassword.ChangePasswordPresenter;

public final class ChangePasswordInjector {

    public static void setPresenter(ChangePasswordActivity activity, ChangePasswordPresenter instance) {
        activity.setPresenter(instance);
    }
}
