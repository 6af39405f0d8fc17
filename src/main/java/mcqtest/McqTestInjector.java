/*
 * Gives a NonSectionMcqTestActivity its QuestionPresenter by passing the instance to the
 * activity's setPresenter.
 */
package mcqtest;

import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity;
import answer.QuestionPresenter;

public final class McqTestInjector {

    public static void injectPresenter(NonSectionMcqTestActivity activity, QuestionPresenter instance) {
        activity.setPresenter(instance);
    }
}
