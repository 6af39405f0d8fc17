/*
 * Builds the application-level ProfileAppComponent from a ProfileModule through a builder with one
 * setter. build() checks that the module was supplied and constructs ProfileAppComponentImpl. Its
 * initialize step wires two cached providers, each backed by a ProviderSwitch chosen by number.
 * The data manager and interview repository are created on their first request and then reused for
 * the life of that component. presenterFactory() bypasses the providers and returns a new
 * LoginComponent on every call.
 */
package profile.injection;

import app.interview2.InterviewRepository;

import co.pelrivan.profile.data.ProfileDataManager;

import common.LoginComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import modules.ProfileModule;

import javax.inject.Provider;

public final class ProfileAppComponentFactory {
  /**
   * profileModule must be called before build(), which checks that requirement.
   */
  public static ProfileAppComponentBuilder builder() {
    return new ProfileAppComponentBuilder();
  }

  public static final class ProfileAppComponentBuilder {
    private ProfileModule module;

    private ProfileAppComponentBuilder() {
    }

    public ProfileAppComponentBuilder profileModule(ProfileModule module) {
      // A null module fails here with NullPointerException, before build() is ever reached.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public ProfileAppComponent build() {
      // Throws IllegalStateException if profileModule was never called. Calling build() twice
      // gives two components, and each keeps its own cached data manager and repository.
      Preconditions.checkBuilderRequirement(module, ProfileModule.class);
      return new ProfileAppComponentImpl(module);
    }
  }

  private static final class ProfileAppComponentImpl implements ProfileAppComponent {
    private final ProfileModule module;

    private final ProfileAppComponentImpl self = this;

    private Provider<ProfileDataManager> profileDataManagerProvider;

    private Provider<InterviewRepository> profileInteractorProvider;

    private ProfileAppComponentImpl(ProfileModule profileModuleParam) {
      // The module is assigned before initialize runs, so the field is set before any provider can
      // be created.
      this.module = profileModuleParam;
      initialize(profileModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProfileModule profileModuleParam) {
      // DoubleCheck keeps the first result of get(), so every profileDataManager() call on one
      // component returns the same instance. Ids 0 and 1 here must stay paired with cases 0 and 1
      // in ProviderSwitch.get(); swapping them hands each field the other type.
      this.profileDataManagerProvider = DoubleCheck.provider(new ProviderSwitch<ProfileDataManager>(self, 0));
      this.profileInteractorProvider = DoubleCheck.provider(new ProviderSwitch<InterviewRepository>(self, 1));
    }

    @Override
    public InterviewRepository profileInteractor() {
      return profileInteractorProvider.get();
    }

    @Override
    public LoginComponent presenterFactory() {
      // Not cached: two calls return two distinct LoginComponent objects, which matters to the
      // injector component that calls this once per presenter and per injection.
      return new LoginComponent();
    }

    @Override
    public ProfileDataManager profileDataManager() {
      return profileDataManagerProvider.get();
    }

    // Creates the binding selected by id.
    private static final class ProviderSwitch<T> implements Provider<T> {
      private final ProfileAppComponentImpl componentImpl;

      private final int id;

      ProviderSwitch(ProfileAppComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Only ids 0 and 1 are valid. Any other id throws AssertionError carrying that id. Nothing
        // is constructed until get() is first called through the DoubleCheck wrapper.
        int switcher = id;
        switch (switcher) {
          case 0: return (T) new ProfileDataManager();
          case 1: return (T) new InterviewRepository();
          default: throw new java.lang.AssertionError(id);
        }
      }
    }
  }
}
