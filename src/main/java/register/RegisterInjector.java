/*
 * Passes a presenter and a login component to the register screen. The component goes to the
 * screen's setSession setter.
 */
package register;

import co.pelrivan.profile.features.register.RegisterActivity;
import app.profile2.RegisterPresenter;
import common.LoginComponent;

public final class RegisterInjector {

    public static void setPresenter(RegisterActivity activity, RegisterPresenter instance) {
        activity.setPresenter(instance);
    }

    public static void setComponent(RegisterActivity activity, LoginComponent instance) {
        activity.setSession(instance);
    }
}
