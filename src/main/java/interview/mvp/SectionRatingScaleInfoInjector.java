/*
 * Gives a SectionRatingScaleInfoActivity its InterviewPresenter and its cheat sheet adapter; each
 * method passes the given instance straight to the matching setter on the activity.
 */
package interview.mvp;

import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity;
import interview.mvp.InterviewPresenter;
import co.pelrivan.androidqa.features.interview.section.info.CheatsheetDownloadInfoAdapter;

public final class SectionRatingScaleInfoInjector {

    public static void injectPresenter(SectionRatingScaleInfoActivity activity, InterviewPresenter instance) {
        activity.setPresenter(instance);
    }

    public static void injectAdapter(SectionRatingScaleInfoActivity activity, CheatsheetDownloadInfoAdapter instance) {
        activity.setCheatSheetAdapter(instance);
    }
}
