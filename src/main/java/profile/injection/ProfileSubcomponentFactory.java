/*
 * Creates injector components for activities or fragments from an ActivityModule or a
 * FragmentModule.
 */
package profile.injection;

import modules.ActivityModule;
import modules.FragmentModule;

public interface ProfileSubcomponentFactory {
    ActivityComponent createActivitySubcomponent(ActivityModule module);
    FragmentComponent fragmentComponent(FragmentModule module);
}
