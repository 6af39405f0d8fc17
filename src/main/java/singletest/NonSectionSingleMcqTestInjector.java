/*
 * Hands a QuestionPresenter to a NonSectionSingleMcqTestActivity by calling its injectPresenter
 * method; nothing is kept here.
 */
package singletest;

import co.pelrivan.androidqa.features.interview.section.mcq.singletest.NonSectionSingleMcqTestActivity;
import answer.QuestionPresenter;

public final class NonSectionSingleMcqTestInjector {

    public static void injectPresenter(NonSectionSingleMcqTestActivity activity, QuestionPresenter instance) {
        activity.injectPresenter(instance);
    }
}
