/*
 * Forwards an InterviewPresenter and a CheatsheetDownloadInfoAdapter into a
 * SectionVideoInfoActivity, using the activity's injectPresenter and injectAdapter methods rather
 * than setters.
 */
package sectionvideoinfo;

import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity;
import co.pelrivan.androidqa.features.interview.section.info.CheatsheetDownloadInfoAdapter;

public final class SectionVideoInfoInjector {

    /**
     * The presenter type is written fully qualified here because this file does not import it.
     */
    public static void injectPresenter(SectionVideoInfoActivity activity, interview.mvp.InterviewPresenter instance) {
        activity.injectPresenter(instance);
    }

    public static void injectAdapter(SectionVideoInfoActivity activity, CheatsheetDownloadInfoAdapter instance) {
        activity.injectAdapter(instance);
    }
}
