/*
 * Drives the profile app's screens end to end under Robolectric against a local server started
 * once for the class, asserting which screen each step starts and what the server and login state
 * hold afterwards. Each test opens an activity through Host.open, types into TextInputLayout
 * fields and clicks, then pumps the main looper with idle, later or await until the screen
 * finishes or an error, toast or dialog appears. The next helper takes the intent a screen started
 * and hands it to the following Host.open, so control passes from screen to screen as it does in
 * the app. Login state and server data carry over between test methods.
 */
package co.pelrivan.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import co.pelrivan.androidqa.Host;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.intro.IntroActivity;
import co.pelrivan.profile.features.changeemail.ChangeEmailActivity;
import co.pelrivan.profile.features.changepassword.ChangePasswordActivity;
import co.pelrivan.profile.features.changeprofile.ChangeProfileActivity;
import co.pelrivan.profile.features.dashboard.DashboardActivity;
import co.pelrivan.profile.features.intro.ProfileIntroActivity;
import co.pelrivan.profile.features.login.LoginActivity;
import co.pelrivan.profile.features.newpassword.NewPasswordActivity;
import co.pelrivan.profile.features.preview.PreviewActivity;
import co.pelrivan.profile.features.preview.SuccessUploadDialog;
import co.pelrivan.profile.features.questions.QuestionsActivity;
import co.pelrivan.profile.features.record.RecordActivity;
import co.pelrivan.profile.features.register.RegisterActivity;
import co.pelrivan.profile.features.resetpassword.ResetPasswordActivity;
import co.pelrivan.profile.features.watchvideo.WatchVideoActivity;
import co.pelrivan.profile.features.webview.PrivacyPolicyActivity;
import co.pelrivan.profile.features.webview.ToSActivity;
import co.pelrivan.profile.features.welcome.WelcomeActivity;
import common.LoginComponent;
import sdk.AstrntSdk;
import server.PelrivanServer;

/**
 * The profile jobs through their screens against the server stand-in. The profile API's base URL
 * is fixed when it is first made, so one server serves the class; the tests run in name order and
 * build on the ones before (b on paula's login in a; e, f and g on nick's, from his reset in d).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileJobsTest {
    private static String base;
    /**
     * The Robolectric application, fetched again before every test.
     */
    private Application app;

    @Before
    public void host() throws Exception {
        // Only the first test starts the server; every later test keeps the same base URL.
        if (base == null) {
            base = PelrivanServer.start();
            new AstrntSdk().release(); // the interview clients kept for an earlier test's server port
        }
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, after app has been fetched.
        Host.start(app);
    }

    /**
     * login: a profile code at enter code opens the login; bad input is refused on the form, a wrong
     * password is told, paula reaches her dashboard.
     */
    @Test
    public void a_loginChecksTheFormAndOpensTheDashboard() throws Exception {
        // Starts logged out, so the isLoggedIn assertion at the end can only pass because of this
        // login.
        new LoginComponent().logout();
        EnterCodeActivity enterCode = Host.open(EnterCodeActivity.class, null);
        ((EditText) enterCode.findViewById(R.id.inp_code)).setText("PROFILE1");
        enterCode.findViewById(R.id.btn_submit).performClick();
        // The code check answers asynchronously, so await pumps the looper until the screen
        // finishes.
        await(enterCode::isFinishing);
        Intent toLogin = next(enterCode);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Host.open(LoginActivity.class, toLogin);
        // Both fields are wrong at once: "paula" is not an email address and "123" is 3
        // characters, under the minimum of 6; both errors are checked after a single click.
        type(login, R.id.inpEmail, "paula");
        type(login, R.id.inpPassword, "123");
        click(login, R.id.btnLogin);
        assertEquals("The email must be a valid email address.", error(login, R.id.inpEmail));
        assertEquals("The password must be at least 6 characters.", error(login, R.id.inpPassword));

        type(login, R.id.inpEmail, "paula@mail.test");
        type(login, R.id.inpPassword, "Wrong123");
        click(login, R.id.btnLogin);
        // The wrong-password error comes only after the server replies, so this polls; error()
        // turns an empty error into null.
        await(() -> error(login, R.id.inpPassword) != null);
        assertTrue(error(login, R.id.inpPassword).contains("wrong password"));

        // Only the password is retyped; the email from the previous attempt stays in the field.
        type(login, R.id.inpPassword, "Secret123");
        click(login, R.id.btnLogin);
        await(login::isFinishing);
        assertEquals(DashboardActivity.class.getName(), next(login).getComponent().getClassName());
        // A fresh LoginComponent sees the login, so the logged-in state is not held only by the
        // login screen.
        assertTrue(new LoginComponent().isLoggedIn());
    }

    /**
     * dashboard, watch video, qna-code-from-dashboard: the launcher opens a logged-in user's
     * dashboard; the profile and its video show; a card opens the video; the menu's Q&A code tells
     * a profile code apart and takes an interview code into the interview part.
     */
    @Test
    public void b_dashboardShowsTheProfileAndTakesAQnACode() throws Exception {
        // Sets the SDK's first-open key to false before the launcher opens; the launcher's next
        // intent is then expected to be the dashboard.
        new AstrntSdk().setKeyFirstOpen(false);
        IntroActivity launcher = Host.open(IntroActivity.class, null);
        Intent toDashboard = next(launcher);
        assertEquals(DashboardActivity.class.getName(), toDashboard.getComponent().getClassName());
        DashboardActivity dashboard = Host.open(DashboardActivity.class, toDashboard);
        // Waits until the carousel holds exactly one card, paula's one video on the server.
        await(() -> ((RecyclerView) dashboard.findViewById(R.id.carouselView)).getAdapter().getItemCount() == 1);
        assertEquals("Paula Profile", text(dashboard, R.id.txtUserName));

        RecyclerView carousel = dashboard.findViewById(R.id.carouselView);
        // Tapping the visibility icon, not the card itself, changes the video's visibility; the
        // await then compares the icon's drawable resource id with the private icon.
        carousel.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgVisibility).performClick();
        await(() -> shadowOf(((ImageView) carousel.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgVisibility))
                .getDrawable()).getCreatedFromResId() == R.drawable.ic_visibility_private);   // the card shows the new visibility
        // A tap on the card itself starts the watch-video screen.
        carousel.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent watch = next(dashboard);
        assertEquals(WatchVideoActivity.class.getName(), watch.getComponent().getClassName());
        WatchVideoActivity video = Host.open(WatchVideoActivity.class, watch);
        assertEquals("Your strengths", text(video, R.id.txtQuestion));
        click(video, R.id.imgVisibility);
        // The toast carrying the saved string is the only sign that the change made from the video
        // screen went through; ShadowToast reports the text of the latest toast.
        await(() -> app.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));

        click(dashboard, R.id.imgUserPhoto);
        dashboard.getWindow().getDecorView().findViewById(R.id.lyEnterQnA).performClick();
        // Lets the dialog fragment's transaction commit so findFragmentByTag can find it under
        // "TAG".
        idle();
        DialogFragment codeDialog = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("TAG");
        assertNotNull(codeDialog);
        EditText code = ((TextInputLayout) codeDialog.getDialog().findViewById(R.id.inpQnACode)).getEditText();
        code.setText("PROFILE1");
        codeDialog.getDialog().findViewById(R.id.btnSubmit).performClick();
        // Waits for a second dialog, distinct from the code dialog and showing, whose collected
        // texts include the profile-mode message; texts() joins the text of every TextView in the
        // window.
        await(() -> ShadowDialog.getLatestDialog() != codeDialog.getDialog() && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You already in profile mode"));
        // Closes the message so the same code dialog can take the next code.
        ShadowDialog.getLatestDialog().dismiss();
        // The same dialog now gets an interview code; the dashboard finishes and passes on to
        // enter code.
        code.setText("VIDEO1");
        codeDialog.getDialog().findViewById(R.id.btnSubmit).performClick();
        await(dashboard::isFinishing);
        assertEquals(EnterCodeActivity.class.getName(), next(dashboard).getComponent().getClassName());

        // a rating-scale code ("close aptitude") goes on the same way
        DashboardActivity again = Host.open(DashboardActivity.class, null);
        // A second dashboard opened without an intent, because the first one has finished.
        click(again, R.id.imgUserPhoto);
        again.getWindow().getDecorView().findViewById(R.id.lyEnterQnA).performClick();
        idle();
        DialogFragment rateDialog = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("TAG");
        ((TextInputLayout) rateDialog.getDialog().findViewById(R.id.inpQnACode)).getEditText().setText("RATE1");
        rateDialog.getDialog().findViewById(R.id.btnSubmit).performClick();
        await(again::isFinishing);
        assertEquals(EnterCodeActivity.class.getName(), next(again).getComponent().getClassName());
    }

    /**
     * register, tos/privacy, profile-intro: the terms and the policy open from the form; a new user
     * lands on the welcome screen, and the first dashboard shows the intro once.
     */
    @Test
    public void c_registerOpensWelcome() throws Exception {
        RegisterActivity register = Host.open(RegisterActivity.class, null);
        // The link opens a menu with both entries; loadedUrl checks that the started screen is
        // ToSActivity and that its WebView loaded tos_url.
        click(register, R.id.txtTosPrivacy);
        register.getWindow().getDecorView().findViewById(R.id.lyTos).performClick();
        assertEquals(app.getString(R.string.tos_url), loadedUrl(ToSActivity.class, next(register)));
        click(register, R.id.txtTosPrivacy);
        register.getWindow().getDecorView().findViewById(R.id.lyPrivacyPolicy).performClick();
        assertEquals(app.getString(R.string.privacy_policy_url), loadedUrl(PrivacyPolicyActivity.class, next(register)));

        // Password and confirmation match, and both are longer than the 6-character minimum seen
        // in the login test.
        type(register, R.id.inpFullName, "Rita Reg");
        type(register, R.id.inpEmail, "rita@mail.test");
        type(register, R.id.inpPassword, "Welcome123");
        type(register, R.id.inpConfirmPassword, "Welcome123");
        click(register, R.id.btnRegister);
        await(register::isFinishing);
        assertEquals(WelcomeActivity.class.getName(), next(register).getComponent().getClassName());
        // Registering sets the flag that makes the dashboard show the intro.
        assertTrue(new LoginComponent().shouldShowIntro());

        DashboardActivity dashboard = Host.open(DashboardActivity.class, null);
        // A dashboard opened while the flag is set starts ProfileIntroActivity straight away.
        ProfileIntroActivity intro = Host.open(ProfileIntroActivity.class, next(dashboard));
        // Two Next clicks reach the last page, where the button reads see_my_profile; the third
        // click finishes the intro and clears the flag.
        click(intro, R.id.btnNext);
        click(intro, R.id.btnNext);
        assertEquals(app.getString(R.string.see_my_profile), text(intro, R.id.btnNext));
        click(intro, R.id.btnNext);
        assertTrue(intro.isFinishing());
        assertFalse(new LoginComponent().shouldShowIntro());
    }

    /** reset-request, new-password: nick asks for a link; the link opens the new-password screen. */
    @Test
    public void d_resetLinkSetsANewPassword() throws Exception {
        ResetPasswordActivity reset = Host.open(ResetPasswordActivity.class, null);
        // An unknown email gets a field error once the server answers.
        type(reset, R.id.inpEmail, "nobody@mail.test");
        click(reset, R.id.btnSendRequest);
        await(() -> error(reset, R.id.inpEmail) != null);
        type(reset, R.id.inpEmail, "nick@mail.test");
        click(reset, R.id.btnSendRequest);
        // A known email gets a dialog instead of a field error.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // What the mail would carry (the app never sees the token): ask the server as the mail does.
        String token = post(base + "/api/profile/password/reset/request", "{\"email\":\"nick@mail.test\"}")
                .replaceAll("(?s).*\"reset_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        // The token was cut out of the reply above by a regex that replaces the whole body with
        // its first capture; (?s) lets .* run across line breaks, and if the key is missing the
        // whole body would end up in the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.service.example/password/reset/" + token));
        // Checks that the manifest routes this https reset path to NewPasswordActivity, so a link
        // opened from mail lands on that screen.
        assertEquals(NewPasswordActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Makes the intent explicit for Host.open while keeping its data Uri, which carries the
        // token.
        link.setClassName(app, NewPasswordActivity.class.getName());
        NewPasswordActivity newPassword = Host.open(NewPasswordActivity.class, link);
        type(newPassword, R.id.inpPassword, "Renewed123");
        type(newPassword, R.id.inpConfirmPassword, "Renewed123");
        click(newPassword, R.id.btnSave);
        await(newPassword::isFinishing);
        // After saving, nick lands on welcome, which is where the next test begins.
        assertEquals(WelcomeActivity.class.getName(), next(newPassword).getComponent().getClassName());
    }

    /**
     * welcome, record, preview-upload: nick records his introduction on the camera stand-in, sends
     * it from the preview, and it reaches his profile; the success dialog leads to the dashboard.
     */
    @Test
    public void e_welcomeRecordPreviewUpload() throws Exception {
        WelcomeActivity welcome = Host.open(WelcomeActivity.class, null);
        click(welcome, R.id.btnWelcomeRecord);
        RecordActivity record = Host.open(RecordActivity.class, next(welcome));
        assertEquals("Introduce yourself", text(record, R.id.txtQuestion));
        View recordButton = record.findViewById(R.id.btnRecord);
        Host.tap(recordButton); // on the window, below the progress bar
        later(5_500); // the countdown; then it records, and stopping waits for 5 s recorded
        // While the countdown and the first seconds of recording run, the button cannot be
        // clicked.
        assertFalse(recordButton.isClickable());
        // Once the extra 7 500 ms of looper time has passed, the minimum recorded length is
        // reached and the button can stop the recording.
        later(2_000 + 5_500);
        assertTrue(recordButton.isClickable());
        recordButton.performClick();
        // Lets the stop complete and the preview start.
        idle();

        PreviewActivity preview = Host.open(PreviewActivity.class, next(record));
        Host.tap(preview.findViewById(R.id.btnDone)); // on the window: it shows beside play and retake
        // The success dialog is added under "TAG" only after the upload completes, so its presence
        // marks the end of the upload.
        await(() -> preview.getSupportFragmentManager().findFragmentByTag("TAG") instanceof SuccessUploadDialog);
        // The stored profile now holds exactly the one video just sent.
        assertEquals(1, new LoginComponent().getProfileUser().getVideos().size());
        DialogFragment success = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("TAG");
        success.getDialog().findViewById(R.id.btnSubmit).performClick();
        idle(); // lets ButterKnife's click guard open again
        assertEquals(DashboardActivity.class.getName(), next(preview).getComponent().getClassName());
    }

    /**
     * questions, change-password: a category opens its questions, an answered one asks before it is
     * recorded again; nick changes his password.
     */
    @Test
    public void f_questionsAndChangePassword() throws Exception {
        QuestionsActivity questions = Host.open(QuestionsActivity.class, null);
        // Waits for the two categories the server returns.
        await(() -> ((RecyclerView) questions.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        RecyclerView categories = questions.findViewById(R.id.recycler_view);
        // Tapping the first category lists its questions in the same recycler.
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits until the question is shown on screen, not merely present in the view tree.
        await(() -> withText(categories, "Introduce yourself") != null && withText(categories, "Introduce yourself").isShown());
        ((View) withText(categories, "Introduce yourself").getParent()).performClick(); // answered in e_
        // Lets the confirmation dialog for an already-answered question show.
        idle();
        // The proceed button is found by its text in the latest dialog.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.proceed)).performClick();
        assertEquals(RecordActivity.class.getName(), next(questions).getComponent().getClassName());
        // The questions screen finishes once recording starts.
        assertTrue(questions.isFinishing());

        ChangePasswordActivity change = Host.open(ChangePasswordActivity.class, null);
        // Wrong old password; the await below accepts any of three ways the screen may report the
        // refusal: an error on either field or a dialog.
        type(change, R.id.inpOldPassword, "Wrong1234");
        type(change, R.id.inpPassword, "Changed123");
        type(change, R.id.inpConfirmPassword, "Changed123");
        click(change, R.id.btnSave);
        await(() -> error(change, R.id.inpOldPassword) != null || error(change, R.id.inpPassword) != null
                || ShadowDialog.getLatestDialog() != null);
        // Retries with the password set by the reset link; the new password fields keep their
        // values.
        type(change, R.id.inpOldPassword, "Renewed123");
        click(change, R.id.btnSave);
        await(change::isFinishing);
    }

    /**
     * change-profile, change-email, dashboard log-off: nick renames himself (the dashboard shows it)
     * and picks a photo, changes his email (the dashboard reloads it) and logs off from the
     * dashboard's menu.
     */
    @Test
    public void g_changeProfileAndEmail() throws Exception {
        ChangeProfileActivity profile = Host.open(ChangeProfileActivity.class, null);
        type(profile, R.id.inpFullName, "Nick Newer");
        click(profile, R.id.btnSave);
        // Polls the stored profile user until the server-confirmed name is saved.
        await(() -> "Nick Newer".equals(new LoginComponent().getProfileUser().getName()));
        // The photo tap starts an activity for result; the test answers it itself with a Uri to a
        // 3-byte file in the cache directory.
        click(profile, R.id.imgUserPhoto);
        File photo = new File(app.getCacheDir(), "picked.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits until the saved profile user has a non-empty picture.
        await(() -> !new LoginComponent().getProfileUser().getProfilePicture().isEmpty());
        // Built with Robolectric.buildActivity rather than Host.open, so the test keeps the
        // controller and can pause and resume the screen later.
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        assertEquals("Nick Newer", text(dashboard.get(), R.id.txtUserName));

        ChangeEmailActivity email = Host.open(ChangeEmailActivity.class, null);
        type(email, R.id.inpNewEmail, "nick@mail.test");
        click(email, R.id.btnSave);
        // A new email equal to the current one is refused at once, without any await, so the check
        // happens on the device.
        assertEquals("The new email must be different with old email address.", error(email, R.id.inpNewEmail));
        type(email, R.id.inpNewEmail, "nicholas@mail.test");
        click(email, R.id.btnSave);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.change_email_title)));
        // Pausing and resuming the dashboard makes it reload the user; the await then sees the new
        // email stored.
        dashboard.pause().resume();
        await(() -> "nicholas@mail.test".equals(new LoginComponent().getProfileUser().getEmail()));

        click(dashboard.get(), R.id.imgUserPhoto);
        // The log-off entry belongs to the menu opened by the photo tap.
        dashboard.get().getWindow().getDecorView().findViewById(R.id.txtLogOff).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), app.getString(R.string.profile_yes)).performClick();
        // Pressing yes closes the confirmation before the dashboard finishes.
        assertFalse(confirm.isShowing());
        await(dashboard.get()::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(dashboard.get()).getComponent().getClassName());
        assertFalse(new LoginComponent().isLoggedIn());
    }

    // --- helpers

    private static void later(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due in
        // that span; the recording countdown and timer need this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the web page screen as started and returns the address it loads. */
    private static String loadedUrl(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is opened with the started intent so it sees the same extras as in the app.
        Activity page = Host.open(screen, started);
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /**
     * Depth-first search for the first TextView, including subclasses such as Button, whose text
     * matches exactly by character content; it returns null when nothing matches, e.g. asking for
     * "Proceed" in a dialog with "Cancel" and "Proceed" buttons returns the second button.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Joins the text of every TextView in pre-order, one per line; a dialog with title "A" and
     * message "B" gives "A\nB\n", which callers search with contains.
     */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 10 s of wall time; each round idles the looper, checks the condition, sleeps
     * 20 ms and then advances the looper clock by the same 20 ms; the condition gets one more
     * check after the deadline before the test fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            // The main looper's clock follows the real one, so delayed steps (the upload's end) come.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // Treats an empty error the same as no error, so callers can test against null.
        return error == null || error.length() == 0 ? null : error.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the caller checks the result.
        idle();
    }

    private static Intent next(Activity activity) {
        // Takes the intent off the shadow's queue, so a second call returns the next start; the
        // assertion fails if the screen started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        // Runs only after a start has been found and before the intent is handed back.
        Host.destroyFinished();
        return intent;
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // A reply outside 2xx makes getInputStream throw, which fails the test.
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
