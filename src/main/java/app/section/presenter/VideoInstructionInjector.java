/*
 * Gives the video instruction screen its section presenter through the screen's setter; nothing
 * else happens here.
 */
package app.section.presenter;

import co.pelrivan.androidqa.features.interview.video.instruction.VideoInstructionActivity;
import app.section.presenter.SectionPresenter;

public final class VideoInstructionInjector {

    public static void injectPresenter(VideoInstructionActivity activity, SectionPresenter instance) {
        activity.setPresenter(instance);
    }
}
