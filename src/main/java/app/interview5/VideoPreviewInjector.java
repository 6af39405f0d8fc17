/*
 * Sets the given app.interview5 InterviewPresenter on a VideoPreviewActivity through its
 * setPresenter.
 */
package app.interview5;

import co.pelrivan.androidqa.features.interview.video.preview.VideoPreviewActivity;
import app.interview5.InterviewPresenter;

public final class VideoPreviewInjector {

    public static void injectPresenter(VideoPreviewActivity activity, InterviewPresenter instance) {
        activity.setPresenter(instance);
    }
}
