/*
 * Passes an InterviewStartPresenter to a RatingScaleHowToActivity by calling the activity's
 * setPresenter method; nothing else is set.
 */
package ratingscale.inject;

import app.interview.InterviewStartPresenter;

import co.pelrivan.androidqa.features.interview.ratingscale.howto.RatingScaleHowToActivity;

public final class RatingScaleHowToInjector {

	public static void inject(RatingScaleHowToActivity instance, InterviewStartPresenter presenter) {
		instance.setPresenter(presenter);
	}
}
