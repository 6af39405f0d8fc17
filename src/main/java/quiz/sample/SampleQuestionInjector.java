/*
 * Hands the given presenter to the sample question test screen through its setter, with no checks
 * or other work.
 */
package quiz.sample;

import co.pelrivan.androidqa.features.interview.ratingscale.sample.SampleQuestionTestActivity;
import quiz.sample.SampleQuestionPresenter;

public final class SampleQuestionInjector {

    public static void injectPresenter(SampleQuestionTestActivity activity, SampleQuestionPresenter instance) {
        activity.setPresenter(instance);
    }
}
