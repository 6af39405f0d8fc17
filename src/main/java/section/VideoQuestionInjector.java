/*
 * Passes a ready-built SectionPresenter into a VideoQuestionActivity through its setter; no
 * instance is created or checked here.
 */
package section;

import co.pelrivan.androidqa.features.interview.video.question.VideoQuestionActivity;
import section.SectionPresenter;

public final class VideoQuestionInjector {

    public static void injectPresenter(VideoQuestionActivity activity, SectionPresenter instance) {
        activity.setQaPresenter(instance);
    }
}
