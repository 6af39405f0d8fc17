/*
 * Passes a given LoginPresenter and a given LoginComponent to a LoginActivity, each through the
 * matching setter on the activity.
 */
package app.login.presenter;

import co.pelrivan.profile.features.login.LoginActivity;
import app.login.presenter.LoginPresenter;
import common.LoginComponent;

public final class LoginInjector {

    public static void setPresenter(LoginActivity activity, LoginPresenter instance) {
        activity.setPresenter(instance);
    }

    public static void setComponent(LoginActivity activity, LoginComponent instance) {
        activity.setComponent(instance);
    }
}
