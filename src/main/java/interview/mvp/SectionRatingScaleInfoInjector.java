package interview.mvp;

import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity;
import interview.mvp.InterviewPresenter;
import app.cheatsheet.CheatSheetAdapter;

public final class SectionRatingScaleInfoInjector {

    public static void injectPresenter(SectionRatingScaleInfoActivity activity, InterviewPresenter instance) {
        activity.setPresenter(instance);
    }

    public static void injectAdapter(SectionRatingScaleInfoActivity activity, CheatSheetAdapter instance) {
        activity.setCheatSheetAdapter(instance);
    }
}
