/*
 * Hands a cheat-sheet presenter to a section info activity by setting it on that activity.
 */
package app.cheatsheet;

import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity;

public final class SectionInfoBridge {
    public static void showSectionInfo(SectionInfoActivity activity, CheatSheetPresenter presenter) {
        activity.setPresenter(presenter);
    }
}
