/*
 * Supplies a SectionMcqInfoActivity with an InterviewPresenter and a CheatsheetDownloadInfoAdapter
 * built elsewhere, each through its own setter; each method forwards one instance and keeps no
 * state.
 */
package sectionmcqinfo;

import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity;
import interview.mvp.InterviewPresenter;
import co.pelrivan.androidqa.features.interview.section.info.CheatsheetDownloadInfoAdapter;

public final class SectionMcqInfoInjector {

    public static void injectPresenter(SectionMcqInfoActivity activity, InterviewPresenter instance) {
        activity.setMPresenter(instance);
    }

    /**
     * SectionVideoInfoInjector hands the same adapter type to SectionVideoInfoActivity.
     */
    public static void injectAdapter(SectionMcqInfoActivity activity, CheatsheetDownloadInfoAdapter instance) {
        activity.setSupportAdapter(instance);
    }
}
