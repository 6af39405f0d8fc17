/*
 * Builds the profile injector component on top of a ProfileAppComponent and uses it to fill
 * activities and a dialog with presenters and other members. The builder stores the parent, and
 * build() creates ProfileInjectorComponentImpl. That class holds twelve cached providers whose
 * ProviderSwitch cases build each presenter from the parent's data manager and presenterFactory(),
 * or in one case from profileInteractor(). createActivitySubcomponent and fragmentComponent return
 * injectors that keep a reference to this component. On each inject call they read its providers
 * and the parent and set the target's members through the matching injector helper. Presenters are
 * created on first request and then shared by every injector made from the same component.
 */
package profile.injection;

import app.interview.close.EnterCodeDialog;
import app.interview.close.EnterCodeDialogInjector;
import app.interview.close.InterviewClosePresenter;
import app.login.presenter.LoginInjector;
import app.login.presenter.LoginPresenter;
import app.profile.NewPasswordInjector;
import app.profile.PasswordResetPresenter;
import app.profile.category.CategoryAdapter;
import app.profile.category.CategoryPresenter;
import app.profile.category.QuestionsInjector;
import app.profile.upload.ProfileUploadInjector;
import app.profile.upload.ProfileVideoUploadActivity;

import co.pelrivan.profile.features.changeemail.ChangeEmailActivity;
import co.pelrivan.profile.features.changepassword.ChangePasswordActivity;
import co.pelrivan.profile.features.changeprofile.ChangeProfileActivity;
import co.pelrivan.profile.features.dashboard.DashboardActivity;
import co.pelrivan.profile.features.intro.ProfileIntroActivity;
import co.pelrivan.profile.features.intro.ProfileIntroInjector;
import co.pelrivan.profile.features.login.LoginActivity;
import co.pelrivan.profile.features.newpassword.NewPasswordActivity;
import co.pelrivan.profile.features.questions.QuestionsActivity;
import co.pelrivan.profile.features.record.RecordActivity;
import co.pelrivan.profile.features.record.RecordInjector;
import co.pelrivan.profile.features.register.RegisterActivity;
import co.pelrivan.profile.features.resetpassword.ResetPasswordActivity;
import co.pelrivan.profile.features.resetpassword.ResetPasswordActivityInjector;
import co.pelrivan.profile.features.watchvideo.WatchVideoActivity;
import co.pelrivan.profile.features.watchvideo.WatchVideoActivityInjector;
import co.pelrivan.profile.features.webview.PrivacyPolicyActivity;
import co.pelrivan.profile.features.webview.ToSActivity;
import co.pelrivan.profile.features.welcome.WelcomeActivity;

import welcome.WelcomeInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import modules.ActivityModule;
import modules.FragmentModule;

import videowatch.VideoPresenter;

import javax.inject.Provider;

import changeemail.ChangeEmailInjector;
import changeemail.ChangeEmailPresenter;

import changepassword.ChangePasswordInjector;
import changepassword.ChangePasswordPresenter;

import changeprofile.ChangeProfileInjector;
import changeprofile.ProfilePresenter;

import presentation.VideoAdapter;
import dashboard.DashboardInjector;
import presentation.DashboardPresenter;

import base.FragmentView;
import base.ProfileInteractor;

import register.RegisterInjector;
import app.profile2.RegisterPresenter;

import passwordreset.ResetPasswordPresenter;

public final class ProfileInjectorComponent {
  public static ProfileInjectorComponentBuilder builder() {
    return new ProfileInjectorComponentBuilder();
  }

  public static final class ProfileInjectorComponentBuilder {
    private ProfileAppComponent parent;

    private ProfileInjectorComponentBuilder() {
    }

    /**
     * applicationComponent must be called before build(). The parent is only stored here; it is queried
     * later, each time a presenter is created or an activity is injected.
     */
    public ProfileInjectorComponentBuilder applicationComponent(ProfileAppComponent component) {
      // A null parent is rejected at once with NullPointerException.
      this.parent = Preconditions.checkNotNull(component);
      return this;
    }

    public ProfileSubcomponentFactory build() {
      // Throws IllegalStateException when applicationComponent was never called. Each build()
      // returns a new component with separate presenter caches, so presenters are not shared
      // between two builds.
      Preconditions.checkBuilderRequirement(parent, ProfileAppComponent.class);
      return new ProfileInjectorComponentImpl(parent);
    }
  }

  private static final class ProfileInjectorComponentImpl implements ProfileSubcomponentFactory {
    /**
     * Read by ProviderSwitch through componentImpl.parent and by both injector classes through
     * component.parent. The constructor assigns it before initialize, so it is set before any
     * provider can run.
     */
    private final ProfileAppComponent parent;

    private final ProfileInjectorComponentImpl self = this;

    /**
     * Supplies the ProfileInteractor that ProfileVideoUploadActivity receives through
     * setProfilePresenter.
     */
    private Provider<ProfileInteractor> dataSourceProvider;

    private Provider<ProfilePresenter> repositoryProvider;

    private Provider<DashboardPresenter> sessionProvider;

    /**
     * Supplies the LoginPresenter for LoginActivity.
     */
    private Provider<LoginPresenter> loginStateProvider;

    /**
     * Supplies PasswordResetPresenter for NewPasswordActivity. This is a different type from the
     * ResetPasswordPresenter that resetPasswordProvider gives to ResetPasswordActivity.
     */
    private Provider<PasswordResetPresenter> passwordProvider;

    private Provider<RegisterPresenter> profileProvider;

    private Provider<ResetPasswordPresenter> resetPasswordProvider;

    private Provider<VideoPresenter> watchVideoProvider;

    private Provider<CategoryPresenter> questionsProvider;

    private Provider<ChangePasswordPresenter> changePasswordProvider;

    private Provider<ChangeEmailPresenter> changeEmailProvider;

    /**
     * Supplies InterviewClosePresenter to EnterCodeDialog through the fragment injector; no
     * activity reads it.
     */
    private Provider<InterviewClosePresenter> welcomeProvider;

    private ProfileInjectorComponentImpl(ProfileAppComponent parentParam) {
      this.parent = parentParam;
      initialize(parentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProfileAppComponent parentParam) {
      // The number given to each ProviderSwitch selects its case in get(). Changing an id without
      // its case hands a field the wrong type. Because the cast to T is unchecked, that fails with
      // ClassCastException only where the result is used. Field names do not follow the types they
      // hold, for example sessionProvider yields DashboardPresenter, so go by the type argument.
      this.dataSourceProvider = DoubleCheck.provider(new ProviderSwitch<ProfileInteractor>(self, 0));
      // Example: repositoryProvider uses id 1, so its first get() runs case 1 and builds a
      // ProfilePresenter. DoubleCheck then returns that same object to every later
      // ChangeProfileActivity injected through this component.
      this.repositoryProvider = DoubleCheck.provider(new ProviderSwitch<ProfilePresenter>(self, 1));
      this.sessionProvider = DoubleCheck.provider(new ProviderSwitch<DashboardPresenter>(self, 2));
      this.loginStateProvider = DoubleCheck.provider(new ProviderSwitch<LoginPresenter>(self, 3));
      this.passwordProvider = DoubleCheck.provider(new ProviderSwitch<PasswordResetPresenter>(self, 4));
      this.profileProvider = DoubleCheck.provider(new ProviderSwitch<RegisterPresenter>(self, 5));
      this.resetPasswordProvider = DoubleCheck.provider(new ProviderSwitch<ResetPasswordPresenter>(self, 6));
      this.watchVideoProvider = DoubleCheck.provider(new ProviderSwitch<VideoPresenter>(self, 7));
      this.questionsProvider = DoubleCheck.provider(new ProviderSwitch<CategoryPresenter>(self, 8));
      this.changePasswordProvider = DoubleCheck.provider(new ProviderSwitch<ChangePasswordPresenter>(self, 9));
      this.changeEmailProvider = DoubleCheck.provider(new ProviderSwitch<ChangeEmailPresenter>(self, 10));
      // Id 11 is the only case that depends on the parent's profileInteractor() instead of its
      // data manager and presenterFactory().
      this.welcomeProvider = DoubleCheck.provider(new ProviderSwitch<InterviewClosePresenter>(self, 11));
    }

    @Override
    public ActivityComponent createActivitySubcomponent(ActivityModule module) {
      // A null module fails with NullPointerException. The returned injector stores only the
      // component reference, so every activity injector made here shares the same cached
      // presenters.
      Preconditions.checkNotNull(module);
      return new ActivityInjectorImpl(self, module);
    }

    @Override
    public FragmentComponent fragmentComponent(FragmentModule module) {
      // Each call returns a new FragmentInjectorImpl that shares this component's cached
      // presenters, under the same null rule as for activities.
      Preconditions.checkNotNull(module);
      return new FragmentInjectorImpl(self, module);
    }

    // Creates the binding selected by id.
    private static final class ProviderSwitch<T> implements Provider<T> {
      private final ProfileInjectorComponentImpl componentImpl;

      private final int id;

      ProviderSwitch(ProfileInjectorComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        int switcher = id;
        // Each case asks the parent again. checkNotNullFromComponent throws NullPointerException
        // if the parent returns null. With ProfileAppComponentFactory as the parent, every case
        // receives the same cached data manager, but presenterFactory() yields a new
        // LoginComponent each time a case runs.
        switch (switcher) {
          case 0: return (T) new ProfileInteractor(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()));
          case 1: return (T) new ProfilePresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 2: return (T) new DashboardPresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 3: return (T) new LoginPresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 4: return (T) new PasswordResetPresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 5: return (T) new RegisterPresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 6: return (T) new ResetPasswordPresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 7: return (T) new VideoPresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 8: return (T) new CategoryPresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 9: return (T) new ChangePasswordPresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 10: return (T) new ChangeEmailPresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileDataManager()), Preconditions.checkNotNullFromComponent(componentImpl.parent.presenterFactory()));
          case 11: return (T) new InterviewClosePresenter(Preconditions.checkNotNullFromComponent(componentImpl.parent.profileInteractor()));
          // Reached only if initialize passes an id outside 0 to 11.
          default: throw new java.lang.AssertionError(id);
        }
      }
    }
  }

  /**
   * Most inject overloads delegate to a private method that sets members in a fixed order and
   * returns the instance. Presenters come from the shared providers of the enclosing component.
   */
  private static final class ActivityInjectorImpl implements ActivityComponent {
    private final ProfileInjectorComponentImpl component;

    private final ActivityInjectorImpl self = this;

    private ActivityInjectorImpl(ProfileInjectorComponentImpl componentParam,
        ActivityModule moduleParam) {
      this.component = componentParam;
    }

    @Override
    public void inject(ChangeProfileActivity activity) {
      injectChangeProfileMembers(activity);
    }

    @Override
    public void inject(ResetPasswordActivity activity) {
      injectResetPasswordMembers(activity);
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginMembers(activity);
    }

    @Override
    public void inject(DashboardActivity activity) {
      injectDashboardMembers(activity);
    }

    /**
     * Nothing is set on PrivacyPolicyActivity; the call returns without touching it.
     */
    @Override
    public void inject(PrivacyPolicyActivity activity) {
    }

    @Override
    public void inject(ChangePasswordActivity activity) {
      injectChangePasswordMembers(activity);
    }

    @Override
    public void inject(WelcomeActivity activity) {
      injectWelcomeMembers(activity);
    }

    @Override
    public void inject(ProfileVideoUploadActivity activity) {
      // ProfileVideoUploadActivity is filled by injectBaseFragmentMembers, whose name does not
      // follow the activity type.
      injectBaseFragmentMembers(activity);
    }

    /**
     * Nothing is set on ToSActivity; the call returns without touching it.
     */
    @Override
    public void inject(ToSActivity activity) {
    }

    @Override
    public void inject(ProfileIntroActivity activity) {
      injectProfileIntroMembers(activity);
    }

    @Override
    public void inject(RegisterActivity activity) {
      injectRegisterMembers(activity);
    }

    @Override
    public void inject(ChangeEmailActivity activity) {
      injectChangeEmailMembers(activity);
    }

    @Override
    public void inject(RecordActivity activity) {
      injectRecordMembers(activity);
    }

    @Override
    public void inject(WatchVideoActivity activity) {
      injectWatchVideoMembers(activity);
    }

    @Override
    public void inject(NewPasswordActivity activity) {
      injectNewPasswordMembers(activity);
    }

    @Override
    public void inject(QuestionsActivity activity) {
      injectQuestionsMembers(activity);
    }

    private ProfileIntroActivity injectProfileIntroMembers(ProfileIntroActivity instance) {
      // Receives the parent's presenterFactory() result directly rather than a cached presenter,
      // so with the shown parent each injection gets its own LoginComponent.
      ProfileIntroInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      return instance;
    }

    private NewPasswordActivity injectNewPasswordMembers(NewPasswordActivity instance) {
      // Uses passwordProvider, not resetPasswordProvider, so NewPasswordActivity gets
      // PasswordResetPresenter.
      NewPasswordInjector.setPresenter(instance, component.passwordProvider.get());
      return instance;
    }

    private RecordActivity injectRecordMembers(RecordActivity instance) {
      // Like ProfileIntroActivity, RecordActivity gets only the parent's LoginComponent and no
      // cached presenter.
      RecordInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      return instance;
    }

    private QuestionsActivity injectQuestionsMembers(QuestionsActivity instance) {
      // A fresh CategoryAdapter is made per injection. The CategoryPresenter set afterwards is
      // cached and shared by all QuestionsActivity instances injected through this component.
      QuestionsInjector.setCategoryAdapter(instance, new CategoryAdapter());
      QuestionsInjector.setComponent(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      QuestionsInjector.setPresenter(instance, component.questionsProvider.get());
      return instance;
    }

    private ChangeProfileActivity injectChangeProfileMembers(ChangeProfileActivity instance) {
      // repositoryProvider yields ProfilePresenter; the presenter is set before the
      // LoginComponent.
      ChangeProfileInjector.setPresenter(instance, component.repositoryProvider.get());
      ChangeProfileInjector.setComponent(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      return instance;
    }

    private DashboardActivity injectDashboardMembers(DashboardActivity instance) {
      // A new VideoAdapter is created on each injection. The DashboardPresenter comes from
      // sessionProvider and is built with the data manager and presenterFactory().
      DashboardInjector.setHelper(instance, new VideoAdapter());
      DashboardInjector.setComponent(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      // setImageDialog receives the cached DashboardPresenter, so a second DashboardActivity
      // injected here gets the same presenter object.
      DashboardInjector.setImageDialog(instance, component.sessionProvider.get());
      return instance;
    }

    private LoginActivity injectLoginMembers(LoginActivity instance) {
      // loginStateProvider yields the LoginPresenter.
      LoginInjector.setPresenter(instance, component.loginStateProvider.get());
      LoginInjector.setComponent(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      return instance;
    }

    private WatchVideoActivity injectWatchVideoMembers(WatchVideoActivity instance) {
      // This activity receives two objects: the parent's LoginComponent as user presenter and
      // VideoPresenter from watchVideoProvider.
      WatchVideoActivityInjector.injectUserPresenter(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      WatchVideoActivityInjector.injectVideoPresenter(instance, component.watchVideoProvider.get());
      return instance;
    }

    private ChangeEmailActivity injectChangeEmailMembers(ChangeEmailActivity instance) {
      // changeEmailProvider yields ChangeEmailPresenter, which is built from the same data manager
      // as the other presenters.
      ChangeEmailInjector.setPresenter(instance, component.changeEmailProvider.get());
      ChangeEmailInjector.setComponent(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      return instance;
    }

    private WelcomeActivity injectWelcomeMembers(WelcomeActivity instance) {
      // WelcomeActivity receives only the LoginComponent; no presenter provider is read for it.
      WelcomeInjector.setComponent(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      return instance;
    }

    private RegisterActivity injectRegisterMembers(RegisterActivity instance) {
      // profileProvider yields RegisterPresenter, which is set before the LoginComponent.
      RegisterInjector.setPresenter(instance, component.profileProvider.get());
      RegisterInjector.setComponent(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      return instance;
    }

    private ProfileVideoUploadActivity injectBaseFragmentMembers(
        ProfileVideoUploadActivity instance) {
      // The LoginComponent goes to setProfileRepository. The cached ProfileInteractor from
      // dataSourceProvider goes to setProfilePresenter on the next line.
      ProfileUploadInjector.setProfileRepository(instance, Preconditions.checkNotNullFromComponent(component.parent.presenterFactory()));
      ProfileUploadInjector.setProfilePresenter(instance, component.dataSourceProvider.get());
      return instance;
    }

    private ResetPasswordActivity injectResetPasswordMembers(ResetPasswordActivity instance) {
      // resetPasswordProvider yields ResetPasswordPresenter, and it is the only member set on this
      // activity.
      ResetPasswordActivityInjector.injectPresenter(instance, component.resetPasswordProvider.get());
      return instance;
    }

    private ChangePasswordActivity injectChangePasswordMembers(ChangePasswordActivity instance) {
      // changePasswordProvider yields ChangePasswordPresenter. Unlike ChangeEmailActivity, no
      // LoginComponent is set here.
      ChangePasswordInjector.setPresenter(instance, component.changePasswordProvider.get());
      return instance;
    }
  }

  /**
   * Only EnterCodeDialog receives members. injectView returns without changing the FragmentView it
   * is given.
   */
  private static final class FragmentInjectorImpl implements FragmentComponent {
    private final ProfileInjectorComponentImpl component;

    private final FragmentInjectorImpl self = this;

    private FragmentInjectorImpl(ProfileInjectorComponentImpl componentParam,
        FragmentModule moduleParam) {
      this.component = componentParam;
    }

    @Override
    public void injectView(FragmentView view) {
    }

    @Override
    public void inject(EnterCodeDialog dialog) {
      injectMembers(dialog);
    }

    private EnterCodeDialog injectMembers(EnterCodeDialog instance) {
      // InterviewClosePresenter is built from the parent's profileInteractor() and cached, so
      // every EnterCodeDialog injected through this component shares it.
      EnterCodeDialogInjector.injectPresenter(instance, component.welcomeProvider.get());
      return instance;
    }
  }
}
