/*
 * Sets the practice presenter on the video recording screen through the screen's own setter and
 * does nothing else.
 */
package app.practice;

import co.pelrivan.androidqa.features.interview.video.record.VideoRecordActivity;
import app.practice.PracticePresenter;

public final class VideoRecordInjector {

    public static void injectPresenter(VideoRecordActivity activity, PracticePresenter instance) {
        activity.setPresenter(instance);
    }
}
