/*
 * Sets a QueueActivity's presenter and its login session; each method passes its argument straight
 * to the activity's matching setter.
 */
package interview;

import co.pelrivan.androidqa.features.queue.QueueActivity;
import interview.InterviewPresenter;
import common.LoginComponent;

public final class QueueInjector {

    public static void injectPresenter(QueueActivity activity, InterviewPresenter instance) {
        activity.setPresenter(instance);
    }

    public static void injectSessionManager(QueueActivity activity, LoginComponent instance) {
        activity.setSession(instance);
    }
}
