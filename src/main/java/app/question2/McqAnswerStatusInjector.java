/*
 * Sets the question adapter and the question presenter on the MCQ answer-status screen; each
 * method only forwards its argument to the matching setter.
 */
package app.question2;

import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity;
import app.question2.QuestionAdapter;
import app.question2.QuestionPresenter;

public final class McqAnswerStatusInjector {

    public static void injectAdapter(McqAnswerStatusActivity activity, QuestionAdapter instance) {
        activity.setAdapter(instance);
    }

    public static void injectPresenter(McqAnswerStatusActivity activity, QuestionPresenter instance) {
        activity.setPresenter(instance);
    }
}
