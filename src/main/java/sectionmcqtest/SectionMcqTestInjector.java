/*
 * Gives a SectionMcqTestActivity its QuestionPresenter by forwarding the supplied instance to
 * setPresenter, keeping no state of its own.
 */
package sectionmcqtest;

import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity;
import answer.QuestionPresenter;

public final class SectionMcqTestInjector {

    public static void injectPresenter(SectionMcqTestActivity activity, QuestionPresenter instance) {
        activity.setPresenter(instance);
    }
}
