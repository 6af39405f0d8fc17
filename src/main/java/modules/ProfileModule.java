package modules;

import android.app.Application;

/**
 * The profile component's module, made with the Application.
 */
public class ProfileModule {
    private final Application application;

    public ProfileModule(Application application) {
        this.application = application;
    }
}
