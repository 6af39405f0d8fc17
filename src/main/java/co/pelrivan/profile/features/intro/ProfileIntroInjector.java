/*
 * Assigns a presenter straight into the activity's package-visible @Inject field.
 */
package co.pelrivan.profile.features.intro;

import common.LoginComponent;

public final class ProfileIntroInjector {
    public static void injectPresenter(ProfileIntroActivity target, LoginComponent presenter) {
        target.presenter = presenter;
    }
}
