/*
 * Hands an InterviewStartPresenter to an FtqHowToActivity through the activity's injectPresenter
 * method.
 */
package ftqhowto;

import co.pelrivan.androidqa.features.interview.ftq.howto.FtqHowToActivity;
import app.interview.InterviewStartPresenter;

public final class FtqHowToInjector {

    public static void injectPresenter(FtqHowToActivity activity, InterviewStartPresenter instance) {
        activity.injectPresenter(instance);
    }
}
