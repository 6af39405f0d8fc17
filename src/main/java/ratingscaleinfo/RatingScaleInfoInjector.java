package ratingscaleinfo;

import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity;
import ratingscaleinfo.RatingScaleInfoPresenter;

public final class RatingScaleInfoInjector {

    public static void injectPresenter(RatingScaleInfoActivity activity, RatingScaleInfoPresenter instance) {
        activity.setPresenter(instance);
    }
}
