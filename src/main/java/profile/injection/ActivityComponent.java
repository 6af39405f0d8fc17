/*
 * Declares one inject method per profile screen type, so the object that implements this interface
 * can fill each screen's dependencies when the screen asks for them. Java picks the overload from
 * the argument's static type at compile time, so a screen has to be passed as its own class. A new
 * screen type needs its own method here before it can be injected.
 */
package profile.injection;

import app.profile.upload.ProfileVideoUploadActivity;
import co.pelrivan.profile.features.changeemail.ChangeEmailActivity;
import co.pelrivan.profile.features.changepassword.ChangePasswordActivity;
import co.pelrivan.profile.features.changeprofile.ChangeProfileActivity;
import co.pelrivan.profile.features.dashboard.DashboardActivity;
import co.pelrivan.profile.features.intro.ProfileIntroActivity;
import co.pelrivan.profile.features.login.LoginActivity;
import co.pelrivan.profile.features.newpassword.NewPasswordActivity;
import co.pelrivan.profile.features.questions.QuestionsActivity;
import co.pelrivan.profile.features.record.RecordActivity;
import co.pelrivan.profile.features.register.RegisterActivity;
import co.pelrivan.profile.features.resetpassword.ResetPasswordActivity;
import co.pelrivan.profile.features.watchvideo.WatchVideoActivity;
import co.pelrivan.profile.features.webview.PrivacyPolicyActivity;
import co.pelrivan.profile.features.webview.ToSActivity;
import co.pelrivan.profile.features.welcome.WelcomeActivity;

/**
 * Injects one profile screen; ProfileInjectorComponent's injector implements it.
 */
public interface ActivityComponent {
    /**
     * Each method takes only the screen object and returns nothing, so anything it provides has to
     * be set on that object.
     */
    void inject(ChangeProfileActivity activity);

    void inject(ResetPasswordActivity activity);

    void inject(LoginActivity activity);

    void inject(DashboardActivity activity);

    void inject(PrivacyPolicyActivity activity);

    void inject(ChangePasswordActivity activity);

    void inject(WelcomeActivity activity);

    void inject(ProfileVideoUploadActivity activity);

    void inject(ToSActivity activity);

    void inject(ProfileIntroActivity activity);

    void inject(RegisterActivity activity);

    void inject(ChangeEmailActivity activity);

    void inject(RecordActivity activity);

    void inject(WatchVideoActivity activity);

    void inject(NewPasswordActivity activity);

    void inject(QuestionsActivity activity);
}
