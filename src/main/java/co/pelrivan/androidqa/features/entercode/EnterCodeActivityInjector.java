/*
 * Static setters for the presenter and sessionManager fields of EnterCodeActivity; these fields
 * are package-private, so this class has to stay in the same package.
 */
package co.pelrivan.androidqa.features.entercode;

import common.LoginComponent;

import app.interview4.InterviewPresenter;

public final class EnterCodeActivityInjector {

    public static void injectPresenter(EnterCodeActivity instance, InterviewPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectSessionManager(EnterCodeActivity instance, LoginComponent sessionManager) {
        instance.sessionManager = sessionManager;
    }
}
