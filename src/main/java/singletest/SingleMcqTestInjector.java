/*
 * Hands a QuestionPresenter to a SingleMcqTestActivity through its setPresenter setter; nothing is
 * kept here.
 */
package singletest;

import co.pelrivan.androidqa.features.interview.section.mcq.singletest.SingleMcqTestActivity;
import answer.QuestionPresenter;

public final class SingleMcqTestInjector {

    public static void injectPresenter(SingleMcqTestActivity activity, QuestionPresenter instance) {
        activity.setPresenter(instance);
    }
}
