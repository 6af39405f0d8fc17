package subcomponent;

import android.app.Activity;

/**
 * Module of one screen's injector; it holds the screen being injected.
 */
public class ActivitySubcomponentModule {
    private final Activity activity;

    public ActivitySubcomponentModule(Activity activity) {
        this.activity = activity;
    }
}
