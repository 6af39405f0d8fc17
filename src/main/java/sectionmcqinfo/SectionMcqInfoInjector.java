package sectionmcqinfo;

import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity;
import sectionmcqinfo.SectionMcqInfoPresenter;
import app.cheatsheet.CheatSheetAdapter;

public final class SectionMcqInfoInjector {

    public static void injectPresenter(SectionMcqInfoActivity activity, SectionMcqInfoPresenter instance) {
        activity.setMPresenter(instance);
    }

    public static void injectAdapter(SectionMcqInfoActivity activity, CheatSheetAdapter instance) {
        activity.setSupportAdapter(instance);
    }
}
