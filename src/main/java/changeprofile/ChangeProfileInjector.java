/*
 * Sets the profile presenter and the LoginComponent on the change-profile screen; each method only
 * forwards its argument to the screen's setter.
 */
package changeprofile;

import co.pelrivan.profile.features.changeprofile.ChangeProfileActivity;
import changeprofile.ProfilePresenter;
import common.LoginComponent;

public final class ChangeProfileInjector {

    public static void setPresenter(ChangeProfileActivity activity, ProfilePresenter instance) {
        activity.setPresenter(instance);
    }

    public static void setComponent(ChangeProfileActivity activity, LoginComponent instance) {
        activity.setComponent(instance);
    }
}
