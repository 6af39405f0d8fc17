/*
 * Gives a SectionMcqAnswerStatusActivity its QuestionAdapter through setAnswerStatusAdapter and
 * its ProfilePresenter through injectPresenter; each method only forwards its argument.
 */
package presenter;

import co.pelrivan.androidqa.features.interview.section.mcq.answerstatus.SectionMcqAnswerStatusActivity;
import app.question2.QuestionAdapter;
import presenter.ProfilePresenter;

public final class SectionMcqAnswerStatusInjector {

    public static void injectAdapter(SectionMcqAnswerStatusActivity activity, QuestionAdapter instance) {
        activity.setAnswerStatusAdapter(instance);
    }

    public static void injectPresenter(SectionMcqAnswerStatusActivity activity, ProfilePresenter instance) {
        activity.injectPresenter(instance);
    }
}
