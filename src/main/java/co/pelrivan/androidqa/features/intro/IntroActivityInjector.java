/*
 * Sets IntroActivity's session field directly, the same field injection fills.
 */
package co.pelrivan.androidqa.features.intro;

import common.LoginComponent;

public final class IntroActivityInjector {

    public static void injectSession(IntroActivity target, LoginComponent instance) {
        target.session = instance;
    }
}
