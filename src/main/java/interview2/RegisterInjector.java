/*
 * Gives a RegisterActivity its InterviewPresenter by passing the instance to setPresenter.
 */
package interview2;

import co.pelrivan.androidqa.features.register.RegisterActivity;
import interview2.InterviewPresenter;

public final class RegisterInjector {

    public static void injectPresenter(RegisterActivity activity, InterviewPresenter instance) {
        activity.setPresenter(instance);
    }
}
