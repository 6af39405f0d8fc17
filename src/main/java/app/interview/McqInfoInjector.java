/*
 * Sets the InterviewStartPresenter given by the caller on a McqInfoActivity through its
 * setPresenter.
 */
package app.interview;

import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity;
import app.interview.InterviewStartPresenter;

public final class McqInfoInjector {

    public static void injectPresenter(McqInfoActivity activity, InterviewStartPresenter instance) {
        activity.setPresenter(instance);
    }
}
