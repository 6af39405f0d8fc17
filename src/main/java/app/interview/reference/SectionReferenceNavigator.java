/*
 * Hands an interview presenter to a section reference activity through its setPresenter method.
 */
package app.interview.reference;

import co.pelrivan.androidqa.features.interview.section.reference.SectionReferenceActivity;

public final class SectionReferenceNavigator {
    public static void attachReference(SectionReferenceActivity activity, interview.mvp.InterviewPresenter questionView) {
        activity.setPresenter(questionView);
    }
}
