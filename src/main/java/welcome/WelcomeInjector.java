/*
 * Passes a LoginComponent to a WelcomeActivity through its setUserComponent setter; nothing is
 * kept here.
 */
package welcome;

import co.pelrivan.profile.features.welcome.WelcomeActivity;
import common.LoginComponent;

public final class WelcomeInjector {

    public static void setComponent(WelcomeActivity activity, LoginComponent instance) {
        activity.setUserComponent(instance);
    }
}
