package di;

import subcomponent.ActivitySubcomponentModule;

/**
 * The app-level component (PelrivanApplication.getComponent()): hands each screen an injector.
 */
public interface ActivityComponent2 {
    ActivityComponent newActivitySubcomponent(ActivitySubcomponentModule module);
}
