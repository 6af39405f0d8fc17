/*
 * Gives a McqHowToActivity its InterviewStartPresenter by passing the instance to setPresenter.
 */
package mcqhowto;

import co.pelrivan.androidqa.features.interview.mcq.howto.McqHowToActivity;
import app.interview.InterviewStartPresenter;

public final class McqHowToInjector {

    public static void injectPresenter(McqHowToActivity activity, InterviewStartPresenter instance) {
        activity.setPresenter(instance);
    }
}
