/*
 * Sets ContinueActivity's package-visible presenter field directly, for injection.
 */
package co.pelrivan.androidqa.features.interview.continues;

import interview3.InterviewPresenter;

public final class ContinueActivityInjector {
	public static void injectPresenter(ContinueActivity instance, InterviewPresenter param) {
		instance.presenter = param;
	}
}
