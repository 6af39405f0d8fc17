/*
 * Sets the question list adapter and the summary presenter on the video upload info screen; each
 * method only forwards its argument to the matching setter.
 */
package app.question;

import co.pelrivan.androidqa.features.interview.video.upload.VideoUploadInfoActivity;
import app.question.QuestionListAdapter;
import app.question.SummaryPresenter;

public final class VideoUploadInfoInjector {

    public static void injectAdapter(VideoUploadInfoActivity activity, QuestionListAdapter instance) {
        activity.setAdapter(instance);
    }

    public static void injectPresenter(VideoUploadInfoActivity activity, SummaryPresenter instance) {
        activity.setPresenter(instance);
    }
}
