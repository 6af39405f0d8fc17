/*
 * Sets the given app.interview.presenter InterviewPresenter on a VideoInfoActivity through its
 * setPresenter.
 */
package app.interview.presenter;

import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity;
import app.interview.presenter.InterviewPresenter;

public final class VideoInfoInjector {

    public static void injectPresenter(VideoInfoActivity activity, InterviewPresenter instance) {
        activity.setPresenter(instance);
    }
}
