/*
 * Gives a RegisterProfileActivity its InterviewPresenter by passing the instance to setPresenter.
 */
package interview2;

import co.pelrivan.androidqa.features.register.RegisterProfileActivity;
import interview2.InterviewPresenter;

public final class RegisterProfileInjector {

    public static void injectPresenter(RegisterProfileActivity activity, InterviewPresenter instance) {
        activity.setPresenter(instance);
    }
}
