package sectionvideoinfo;

import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity;
import sectionvideoinfo.QuestionView;
import app.cheatsheet.CheatSheetAdapter;

public final class SectionVideoInfoInjector {

    public static void injectPresenter(SectionVideoInfoActivity activity, QuestionView instance) {
        activity.injectPresenter(instance);
    }

    public static void injectAdapter(SectionVideoInfoActivity activity, CheatSheetAdapter instance) {
        activity.injectAdapter(instance);
    }
}
