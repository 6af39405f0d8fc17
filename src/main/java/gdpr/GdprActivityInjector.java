/*
 * Passes an InterviewCodePresenter to a GdprActivity by calling the activity's own injectPresenter
 * method.
 */
package gdpr;

import app.interview.code.InterviewCodePresenter;
import co.pelrivan.androidqa.features.gdpr.GdprActivity;

public final class GdprActivityInjector {

    static public void injectPresenter(GdprActivity activity,  InterviewCodePresenter presenter) {

        activity.injectPresenter( presenter);
    }
}
