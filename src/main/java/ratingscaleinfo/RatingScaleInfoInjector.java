/*
 * Hands the given interview start presenter to the rating scale info screen through its setter,
 * with no other work.
 */
package ratingscaleinfo;

import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity;
import app.interview.InterviewStartPresenter;

public final class RatingScaleInfoInjector {

    public static void injectPresenter(RatingScaleInfoActivity activity, InterviewStartPresenter instance) {
        activity.setPresenter(instance);
    }
}
