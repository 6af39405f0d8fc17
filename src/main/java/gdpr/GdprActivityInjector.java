package gdpr;

import co.pelrivan.androidqa.features.gdpr.GdprActivity;

public final class GdprActivityInjector {

    /**
     * Sets the presenter through the activity's own injectPresenter method.
     */
    static public void injectPresenter(GdprActivity activity,  GdprPresenter presenter) {

        activity.injectPresenter( presenter);
    }
}
