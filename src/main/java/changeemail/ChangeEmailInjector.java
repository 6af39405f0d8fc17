/*
 * Sets the change-email presenter and the LoginComponent on the change-email screen; the component
 * reaches the screen through setProfilePref.
 */
package changeemail;

import co.pelrivan.profile.features.changeemail.ChangeEmailActivity;
import changeemail.ChangeEmailPresenter;
import common.LoginComponent;

public final class ChangeEmailInjector {

    public static void setPresenter(ChangeEmailActivity activity, ChangeEmailPresenter instance) {
        activity.setPresenter(instance);
    }

    public static void setComponent(ChangeEmailActivity activity, LoginComponent instance) {
        activity.setProfilePref(instance);
    }
}
