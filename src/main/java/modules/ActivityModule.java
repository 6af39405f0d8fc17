package modules;

import android.app.Activity;

/**
 * Module of one profile screen's injector; it holds the screen being injected.
 */
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
