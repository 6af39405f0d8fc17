package mcqtest;

import co.pelrivan.androidqa.features.interview.mcq.test.McqTestActivity;
import answer.QuestionPresenter;

public final class McqTestInjector {

    public static void injectPresenter(McqTestActivity activity, QuestionPresenter instance) {
        activity.setPresenter(instance);
    }
}
