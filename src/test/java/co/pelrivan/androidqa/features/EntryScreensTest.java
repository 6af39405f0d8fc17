// The jobs of the interview entry screens, run through the real screens against the
// server stand-in (stubs/server, seed.json).
package co.pelrivan.androidqa.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import co.pelrivan.androidqa.Host;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.branotec.BranoTecActivity;
import co.pelrivan.androidqa.features.cddsupport.ChangeDeviceActivity;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.entercode.EnterCodeRootActivity;
import co.pelrivan.androidqa.features.faq.FaqActivity;
import co.pelrivan.androidqa.features.gdpr.GdprActivity;
import co.pelrivan.androidqa.features.imagezoom.ImageZoomActivity;
import co.pelrivan.androidqa.features.interview.alreadyfinish.AlreadyFinishedActivity;
import co.pelrivan.androidqa.features.interview.checkingnetwork.CheckingNetworkActivity;
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity;
import co.pelrivan.androidqa.features.interview.finished.CustomFinishedActivity;
import co.pelrivan.androidqa.features.interview.finished.FinishedActivity;
import co.pelrivan.androidqa.features.interview.finished.ProfileFinishedActivity;
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity;
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity;
import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity;
import co.pelrivan.androidqa.features.interview.ratingscale.howto.RatingScaleHowToActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.error.CheckingDeviceErrorActivity;
import co.pelrivan.androidqa.features.jobdescription.JobDescriptionActivity;
import co.pelrivan.androidqa.features.learnmore.LearnMoreActivity;
import co.pelrivan.androidqa.features.queue.QueueActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity;
import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity;
import co.pelrivan.androidqa.features.interview.video.upload.VideoUploadInfoActivity;
import co.pelrivan.androidqa.features.register.RegisterActivity;
import co.pelrivan.androidqa.features.register.RegisterProfileActivity;
import co.pelrivan.profile.features.login.LoginActivity;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import server.PelrivanServer;
import sdk.AstrntSdk;

/** Entry screen jobs through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SectionScreensTest.ActivityDisplay.class) // the question views size images by the screen's display
public class EntryScreensTest {
    /**
     * The application Robolectric provides for each test; its shadow records every started
     * activity, and nextScreen drains that record.
     */
    private Application app;
    /**
     * The base address that PelrivanServer.start returns, used by post and in expected addresses
     * such as server + "/jobs/71", so these assertions follow whatever port this run got.
     */
    private String server;

    /**
     * Order matters: the server starts first so its address exists before Host.start and the SDK
     * reset, and the Hawk store is emptied last so no session from a previous test decides where a
     * code is routed.
     */
    @Before
    public void host() throws Exception {
        server = PelrivanServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
        new AstrntSdk().release(); // clients built for an earlier test's server port
        Hawk.deleteAll(); // the stored session outlives the test in this sandbox
    }

    /**
     * Stopping the server frees its port for the next test's start, and the second Hawk.deleteAll
     * covers a test that failed midway with a session still stored.
     */
    @After
    public void stop() {
        PelrivanServer.stop();
        Hawk.deleteAll(); // no session left for the tests that follow
    }

    /**
     * The next screen started, waiting for the server's answer (the presenters answer on Rx threads)
     * while the main looper's clock runs on (they open a closed interview's screen 2-3 s later).
     */
    private String nextScreen() throws InterruptedException {
        // Each pass advances the main looper's virtual clock by 50 ms and then sleeps 50 ms of
        // real time so the Rx threads can post their answer. 200 passes allow about 10 s on both
        // clocks, which covers the 2–3 s delayed opening. When nothing starts, the method returns
        // null, so the caller's assertEquals reports a null class name instead of throwing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // getNextStartedActivity takes the intent off the shadow's record, so each start is
            // reported once. That is why tests call nextScreen just to drain a start they do not
            // check.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Host.destroyFinished();
                // The fully qualified class name, which is why every caller compares it with
                // SomeActivity.class.getName().
                return next.getComponent().getClassName();
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Whether a dialog with this text shows, waiting for the server's answer. */
    private boolean dialogShows(String text) throws InterruptedException {
        // idle() runs only the tasks already due and does not move the clock forward, unlike
        // nextScreen, so this waits on other threads' answers and not on delayed tasks.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the most recent dialog is checked, and the text must only be contained in its
            // joined texts, so a fragment such as the not-found sentence matches a longer message.
            // While an earlier submit's dialog is still the latest one and showing, its different
            // text keeps the loop polling until the new dialog replaces it.
            if (d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The address the page's web view loaded; its close button ends the page. */
    private String pageOf(Class<? extends Activity> page) {
        // Opens the page with no extras, so any address it loads comes from the page's own
        // resources or from the interview already stored by an earlier submit.
        Activity screen = Host.open(page, null);
        String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(screen.findViewById(R.id.btn_close).getHeight() > 0); // its icon shows
        screen.findViewById(R.id.btn_close).performClick();
        // The check runs right after the click with no idling, so the close button must call
        // finish synchronously for it to pass.
        assertTrue(screen.isFinishing());
        return url;
    }

    /**
     * Searches depth-first for a Button whose text equals the label exactly (contentEquals
     * compares characters), clicks the first match, and returns performClick's result, which is
     * true only when a click listener ran. A label on a plain TextView is never matched.
     */
    private static boolean tap(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    /**
     * The lookup is scoped to the given view, so passing one custom field row finds that row's own
     * inpTextField. String.valueOf turns an absent error into "null", which makes the assertEquals
     * fail with a readable message instead of a NullPointerException.
     */
    private static String error(View screen, int layout) {
        return String.valueOf(((TextInputLayout) screen.findViewById(layout)).getError());
    }

    /** The view, scrolled to if it lies further down, shows whole inside the window with a size. */
    private static void assertInWindow(View v) {
        Host.onWindow(v); // laid out
        // With immediate set to true, the scrolling parents jump to the rectangle without
        // animating, so the second onWindow call reads the position after the scroll.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect at = Host.onWindow(v);
        // The failure message names the view's resource entry and its rectangle, so a view that is
        // off screen or has zero size is identified. An empty rectangle fails even when it lies
        // inside the root's bounds.
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " at " + at,
                !at.isEmpty() && Host.onWindow(v.getRootView()).contains(at));
    }

    /** The message shows under its field, above the next field. */
    private static void assertUnder(View field, String message, View next) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the
        // message, ignoring case. The first match is taken, and get(0) throws when the message is
        // shown nowhere.
        ArrayList<View> shown = new ArrayList<>();
        field.getRootView().findViewsWithText(shown, message, View.FIND_VIEWS_WITH_TEXT);
        Rect at = Host.onWindow(shown.get(0));
        // The message must lie fully between the bottom edge of its field and the top edge of the
        // next field, so an error drawn over either field or placed elsewhere fails.
        assertTrue(message + " at " + at, !at.isEmpty() && at.top >= Host.onWindow(field).bottom && at.bottom <= Host.onWindow(next).top);
    }

    /** A request to the server stand-in outside the app, as another device or the back office would send it. */
    private void post(String path) throws Exception {
        // For example, post("interview/finish?interview_code=VIDEO1") requests server +
        // "/api/interview/finish?interview_code=VIDEO1". No body is written, and getResponseCode
        // is the call that sends the request. Anything other than 200 fails the test at this
        // point.
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/api/" + path).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }

    private static String texts(View v) {
        // Preorder walk that writes each TextView's text (Buttons included) followed by a newline.
        // Because of the trailing newline, label + "\n" matches only a text that ends with that
        // label.
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Every call opens a new enter code screen, so earlier screens' states do not carry over. Only
     * the empty-code error appears synchronously; any server answer has to be awaited afterwards
     * with nextScreen or dialogShows.
     */
    private EnterCodeActivity submit(String code) {
        EnterCodeActivity screen = Host.open(EnterCodeActivity.class, null);
        ((EditText) screen.findViewById(R.id.inp_code)).setText(code);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    /** Start on the test's info screen: a new test asks to confirm the start, a continued one goes on at once. */
    private void startTest(boolean confirm) throws InterruptedException {
        Host.open(McqInfoActivity.class, null).findViewById(R.id.btn_start).performClick();
        // A continued test skips the confirmation, so tapping it there would find no dialog;
        // startTest(false) is used after a resume.
        if (confirm) {
            assertTrue(dialogShows(app.getString(R.string.mcq_info_start_session)));
            // The confirm button is found by the string resource video_info_confirm, shared with
            // the video info screen, so changing that resource changes which button is tapped
            // here.
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.video_info_confirm));
        }
        assertEquals(NonSectionMcqTestActivity.class.getName(), nextScreen());
    }

    private static void choose(View question, String label) {
        // Every touchable txt_choice whose row contains the label gets clicked, not only the first
        // one. Clicking the same label twice toggles it on a question that takes several answers,
        // as the Four, Six, Four sequence relies on.
        for (View v : question.getTouchables()) // the choice circle beside the answer
            if (v.getId() == R.id.txt_choice && texts((View) v.getParent()).contains(label + "\n")) v.performClick();
        // Runs the work the click posted, so the selection is stored before the caller looks at
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View field, String text) {
        field.requestFocus();
        field.getOnFocusChangeListener().onFocusChange(field, true); // the host keeps no touch mode: the field held the focus already
        // Appending one character at a time makes the field grow step by step as it would under
        // typing, so any text listener sees each intermediate value rather than a single
        // replacement.
        for (char c : text.toCharArray()) ((EditText) field).append(String.valueOf(c));
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Uses the same 50 ms clock step and 50 ms sleep as nextScreen, for up to 200 passes. The
        // final assertTrue checks the condition once more, so a timeout fails instead of passing
        // silently.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The answer status opens with every question answered, still open: End shows. */
    private void assertStatusOpen(int answered) throws InterruptedException {
        // The start of the status screen is drained first, then the screen is opened. The same
        // count fills both placeholders of the answered string, which means every question was
        // answered.
        assertEquals(McqAnswerStatusActivity.class.getName(), nextScreen());
        Activity status = Host.open(McqAnswerStatusActivity.class, null);
        String text = app.getString(R.string.bla_of_bla_questions_answered, answered, answered);
        await(() -> texts(status.getWindow().getDecorView()).contains(text));
        // isShown needs the button and all its ancestors to be visible, so a hidden End anywhere
        // up the tree counts as a locked status.
        assertTrue("the answer status is locked", status.findViewById(R.id.btn_end).isShown());
    }

    @Test
    public void enterCodeRoutesByTheAnswerAndShowsItsMessages() throws Exception {
        // The empty code is checked with no waiting because the required-field error is set before
        // any request is made.
        EnterCodeActivity empty = submit("");
        assertEquals(app.getString(R.string.code_required),
                ((TextInputLayout) empty.findViewById(R.id.ly_code)).getError().toString());
        // a finished code this device never held: the server's "already end" gives only the notice
        submit("DONE1");
        assertTrue(dialogShows(app.getString(R.string.time_is_up)));
        submit("EXPIRED1");
        assertTrue(dialogShows(app.getString(R.string.deadline_has_passed)));
        submit("OLD1");
        assertTrue(dialogShows(app.getString(R.string.app_version_is_old)));
        submit("NOPE1");
        assertTrue(dialogShows("We couldn't find the interview code you entered"));

        // left before the interview's screen opens, 3 s after the answer: the gone screen goes no further,
        // and the code entered again opens the interview
        EnterCodeActivity left = submit("VIDEO1");
        long asked = android.os.SystemClock.uptimeMillis();
        // Waits until the looper holds a task scheduled at least 3000 ms after the submit, which
        // means the delayed opening has been posted. Leaving before that point would test nothing.
        await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= asked + 3000);
        left.onBackPressed();
        Host.destroyFinished();
        // The clock already stands at or after the time of the post, so 3 s more reaches any delay
        // of up to 3 s. If the destroyed screen still acted, a start would appear and assertNull
        // would fail.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Entering the same code again after leaving must still route normally. The codes that
        // follow each pick a different first screen from the server's answer.
        submit("VIDEO1");
        assertEquals(VideoInfoActivity.class.getName(), nextScreen());
        submit("OPEN1");
        assertEquals(CheckingDeviceActivity.class.getName(), nextScreen());
        submit("QUEUE1");
        assertEquals(QueueActivity.class.getName(), nextScreen());
        submit("PROFILE1");
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void aFinishedInterviewEnteredAgainOpensAlreadyFinishedWithItsStatus() throws Exception {
        // The first submit stores this interview on the device; the finish request then comes from
        // outside, so the second submit meets an interview this device already held.
        submit("VIDEO1");
        nextScreen();
        post("interview/finish?interview_code=VIDEO1");
        submit("VIDEO1");
        assertEquals(AlreadyFinishedActivity.class.getName(), nextScreen());
        AlreadyFinishedActivity done = Host.open(AlreadyFinishedActivity.class, null);
        // The title greets the candidate by the name stored with the interview, filled into the
        // hi_name string.
        assertEquals(app.getString(R.string.hi_name, "Vera Video"), ((TextView) done.findViewById(R.id.txt_title)).getText().toString());
        done.findViewById(R.id.btn_submit).performClick();
        assertEquals(VideoUploadInfoActivity.class.getName(), nextScreen());

        // a test ended on the server: its View status opens the answer status, which ends without the server refusing it
        submit("MCQ1");
        nextScreen();
        post("interview/finish?interview_code=MCQ1");
        submit("MCQ1");
        assertEquals(AlreadyFinishedActivity.class.getName(), nextScreen());
        Host.open(AlreadyFinishedActivity.class, null).findViewById(R.id.btn_submit).performClick();
        // For a test, the same button leads to the answer status instead of the upload info
        // screen. Opening the status must end with the finished dialog rather than a refusal
        // dialog from the server.
        assertEquals(McqAnswerStatusActivity.class.getName(), nextScreen());
        Host.open(McqAnswerStatusActivity.class, null);
        assertTrue(dialogShows(app.getString(R.string.dialog_interview_finished_title)));
    }

    @Test
    public void aDeepLinkSubmitsItsCodeAndTheRootScreenForwardsIt() throws Exception {
        Uri link = Uri.parse("https://app.service.example/code/VIDEO1");
        Intent browsed = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity checks the manifest's intent filters: a browsable link with a code path
        // must resolve to the enter code screen, and the site root must resolve to nothing, so the
        // app does not claim every page on that host.
        assertEquals(EnterCodeActivity.class.getName(), app.getPackageManager().resolveActivity(browsed, 0).activityInfo.name);
        Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse("https://jobs.service.example/")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertNull(app.getPackageManager().resolveActivity(site, 0));
        // The code taken from the link is submitted without any typing; the screen that follows is
        // the one VIDEO1 routes to.
        Host.open(EnterCodeActivity.class, new Intent(Intent.ACTION_VIEW, link));
        assertEquals(VideoInfoActivity.class.getName(), nextScreen());

        Activity root = Host.open(EnterCodeRootActivity.class, new Intent(Intent.ACTION_VIEW, link));
        // The root screen forwards the code in the "EnterCode.Code" extra and finishes itself, so
        // it never stays in the back stack.
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(EnterCodeActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("VIDEO1", forwarded.getStringExtra("EnterCode.Code"));
        assertTrue(root.isFinishing());

        // a link whose host names "profile" marks the session as a profile one, which registration reads later
        Host.open(EnterCodeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://profile.service.example/code/OPEN1")));
        assertEquals(CheckingDeviceActivity.class.getName(), nextScreen());
        // The profile flag is read back through a new AstrntSdk instance, so it must have been
        // stored by the link handling and not only held by the screen.
        assertTrue(new AstrntSdk().isProfile());
    }

    @Test
    public void gdprContinuesOnlyWithBothBoxesTicked() throws Exception {
        submit("OPEN1");
        nextScreen();
        GdprActivity gdpr = Host.open(GdprActivity.class, new Intent().putExtra("log_time", ""));
        assertEquals("We keep your answers for this application only.",
                ((TextView) gdpr.findViewById(R.id.txt_gdpr_text)).getText().toString());
        // With no box ticked, Continue must start nothing. The check is made at once, so a start
        // that arrives later would be caught only by the next nextScreen call.
        gdpr.findViewById(R.id.btn_continue).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // the consent, its rows and Continue show inside the window (scrolled to), and taps at their places tick and send it
        for (int id : new int[] {R.id.txt_gdpr_text, R.id.txt_agreement, R.id.txt_compliance_company, R.id.txt_compliance, R.id.btn_continue})
            assertInWindow(gdpr.findViewById(id));
        // Host.tap is given the rows and not the checkboxes, so the rows must pass the tap on to
        // their boxes for Continue to go through.
        Host.tap(gdpr.findViewById(R.id.ll_agreement));
        Host.tap(gdpr.findViewById(R.id.ll_compliance));
        Host.tap(gdpr.findViewById(R.id.btn_continue));
        assertEquals(RegisterActivity.class.getName(), nextScreen());

        // a closed code: the consent is sent to the server, then the interview's info screen
        submit("GDPR1");
        assertEquals(GdprActivity.class.getName(), nextScreen());
        gdpr = Host.open(GdprActivity.class, new Intent().putExtra("log_time", ""));
        // Only the agreement row is clicked for this code before Continue, and the info screen
        // must still follow.
        gdpr.findViewById(R.id.ll_agreement).performClick();
        gdpr.findViewById(R.id.btn_continue).performClick();
        assertEquals(McqInfoActivity.class.getName(), nextScreen());
        // its first question takes several answers: a picked one tapped again is taken out, the others stay to be sent
        startTest(true);
        View question = Host.open(NonSectionMcqTestActivity.class, null).findViewById(R.id.mcq_question_view);
        // Four picked, Six picked, then Four tapped again and removed, which leaves only Six: one
        // answer, labelled Six.
        for (String label : new String[] {"Four", "Six", "Four"}) {
            choose(question, label);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a tapped choice takes taps again after 0.5 s
        }
        // The selection is read from the SDK's stored current question, not from the screen, so
        // this checks what would be sent.
        QuestionApiDao even = new AstrntSdk().getCurrentQuestion();
        assertEquals(1, even.getSelectedAnswer().size());
        assertEquals("Six", even.getSelectedAnswer().get(0).getLabel());
    }

    @Test
    public void errorDialogsTellTheFailureAndUnauthorizedLeadsToContinue() throws Exception {
        submit("GDPR1");
        nextScreen();
        GdprActivity gdpr = Host.open(GdprActivity.class, new Intent().putExtra("log_time", ""));
        // onError is called directly with made-up failures. The dialog is chosen by the exception
        // type for the timeout and by the message text for the deadline and the 401 case.
        gdpr.onError(new SocketTimeoutException("timeout"));
        assertTrue(dialogShows(app.getString(R.string.failed_connect_to_server)));
        gdpr.onError(new Throwable("The deadline of this interview code has expired"));
        assertTrue(dialogShows(app.getString(R.string.deadline_has_passed)));

        gdpr.onError(new Throwable("You are not authorized to access this interview")); // the server's 401
        assertTrue(dialogShows(app.getString(R.string.dialog_unauthorized_title)));
        // tap returns true only when a button labelled with the platform's OK string was found and
        // had a listener; that listener has to open the continue screen.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(android.R.string.ok)));
        assertEquals(ContinueActivity.class.getName(), nextScreen());
    }

    @Test
    public void registerNamesTheMissingFieldsThenSendsTheForm() throws Exception {
        submit("OPEN1");
        nextScreen();
        RegisterActivity form = Host.open(RegisterActivity.class, new Intent().putExtra("log_time", ""));
        form.findViewById(R.id.btn_submit).performClick(); // both e-mails empty: the confirmation keeps its error
        assertEquals(app.getString(R.string.confirmation_email_wrong_format), error(form.getWindow().getDecorView(), R.id.ly_confirm_email));
        ((EditText) form.findViewById(R.id.inp_email)).setText("nick@mail");
        ((EditText) form.findViewById(R.id.inp_confirm_email)).setText("nick@mail.test");
        // Compares window positions: Submit's top edge must not be above the app bar's bottom
        // edge, so the bar cannot cover the button.
        assertTrue(Host.onWindow(form.findViewById(R.id.btn_submit)).top >= Host.onWindow(form.findViewById(R.id.view_app_bar)).bottom); // Submit lies below the app bar's texts
        form.findViewById(R.id.btn_submit).performClick();
        // The first child of ly_custom_field is the first custom field row; its error is looked up
        // inside that row, because every row reuses the same inpTextField id.
        View city = ((ViewGroup) form.findViewById(R.id.ly_custom_field)).getChildAt(0);
        assertEquals(app.getString(R.string.full_name_required), error(form.getWindow().getDecorView(), R.id.ly_full_name));
        assertEquals(app.getString(R.string.email_wrong_format), error(form.getWindow().getDecorView(), R.id.ly_email));
        assertEquals(app.getString(R.string.email_dont_match), error(form.getWindow().getDecorView(), R.id.ly_confirm_email));
        assertEquals(app.getString(R.string.custom_field_is_required), error(city, R.id.inpTextField));
        // Four errors at once and no started screen show that validation blocks the request
        // entirely instead of sending a partial form.
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.inp_full_name)).setText("Nick New");
        ((EditText) form.findViewById(R.id.inp_preferred_name)).setText("Nick");
        ((EditText) form.findViewById(R.id.inp_email)).setText("nick@mail.test");
        ((EditText) form.findViewById(R.id.inp_phone)).setText("5550100");
        ((EditText) city.findViewById(R.id.inpTextFieldEditText)).setText("Springfield");
        // The full name, preferred name, matching e-mails, phone and custom field are now all
        // filled, so the request is sent and the server's answer picks the next screen.
        form.findViewById(R.id.btn_submit).performClick();
        // the registered candidate's own code is a closed video interview
        assertEquals(VideoInfoActivity.class.getName(), nextScreen());
    }

    @Test
    public void registerProfileNamesTheMissingFieldsThenSendsTheForm() throws Exception {
        submit("OPEN1");
        nextScreen();
        RegisterProfileActivity form = Host.open(RegisterProfileActivity.class, null);
        View screen = form.getWindow().getDecorView();
        // The profile form is opened with no extras, unlike RegisterActivity, which is given a
        // log_time extra.
        form.findViewById(R.id.btn_submit).performClick(); // both e-mails empty: the confirmation keeps its error
        assertEquals(app.getString(R.string.confirmation_email_wrong_format), error(screen, R.id.ly_confirm_email));
        ((EditText) form.findViewById(R.id.inp_email)).setText("rita@mail.test");
        ((EditText) form.findViewById(R.id.inp_confirm_email)).setText("rita@mail.tst");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.full_name_required), error(screen, R.id.ly_full_name));
        assertEquals(app.getString(R.string.email_dont_match), error(screen, R.id.ly_confirm_email));
        // The full-name error must be drawn between the full-name field and the e-mail field, not
        // over either of them.
        assertUnder(form.findViewById(R.id.inp_full_name), app.getString(R.string.full_name_required), form.findViewById(R.id.inp_email));
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.inp_full_name)).setText("Rita Profile");
        ((EditText) form.findViewById(R.id.inp_confirm_email)).setText("rita@mail.test");
        // This form's custom field is the first row of ly_custom_field, and it is filled through
        // that row's own edit text.
        View city = ((ViewGroup) form.findViewById(R.id.ly_custom_field)).getChildAt(0);
        ((EditText) city.findViewById(R.id.inpTextFieldEditText)).setText("Riverton");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(VideoInfoActivity.class.getName(), nextScreen());
    }

    @Test
    public void theInterviewsMediaAreSavedBeforeItStartsAndTheWelcomeVideoPlaysFromThem() throws Exception {
        submit("MEDIA1");
        assertEquals(VideoInfoActivity.class.getName(), nextScreen());
        AstrntSdk sdk = new AstrntSdk();
        // The question's offline path must lie in a questionMedia folder. The saved bytes must
        // read as the path /media/clip.mp4, which ties the file to the address it was fetched
        // from.
        File clip = new File(sdk.getCurrentInterview().getQuestions().get(0).getMedia().getOfflinePath());
        assertEquals("questionMedia", clip.getParentFile().getName());
        assertEquals("/media/clip.mp4", new String(Files.readAllBytes(clip.toPath()), StandardCharsets.UTF_8));
        // The welcome video's local path comes from the SDK and is checked the same way, against
        // its own served path.
        File welcomeFile = new File(sdk.getBranoTecUri());
        assertEquals("/media/welcome.mp4", new String(Files.readAllBytes(welcomeFile.toPath()), StandardCharsets.UTF_8));

        // Built with Robolectric directly; setup runs create, start and resume, so the video
        // address and menu are read from a resumed screen.
        ActivityController<BranoTecActivity> welcome = Robolectric.buildActivity(BranoTecActivity.class).setup();
        VideoView video = welcome.get().findViewById(R.id.video_view_portrait); // the seeded video is upright
        assertEquals(Uri.fromFile(welcomeFile).toString(), shadowOf(video).getVideoURIString());
        Menu bar = ((Toolbar) welcome.get().findViewById(R.id.toolbar_center)).getMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // Next stays hidden until the video completes. Calling the completion listener with a null
        // player stands for the end of playback; the SDK then records that the video was watched,
        // and Next appears.
        assertFalse(bar.findItem(R.id.action_next).isVisible());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.isFinishWatchBranoTec());
        assertTrue(bar.findItem(R.id.action_next).isVisible());
        shadowOf(welcome.get()).clickMenuItem(R.id.action_next);
        // Clicking Next finishes the welcome screen at once, so the check needs no idling.
        assertTrue(welcome.get().isFinishing());

        // a welcome video the server doesn't have: left out like any failed item, the question's clip is still saved
        submit("MEDIA2");
        assertEquals(VideoInfoActivity.class.getName(), nextScreen());
        clip = new File(new AstrntSdk().getCurrentInterview().getQuestions().get(0).getMedia().getOfflinePath());
        assertEquals("/media/clip.mp4", new String(Files.readAllBytes(clip.toPath()), StandardCharsets.UTF_8));
        // A missing welcome video leaves the stored path empty, while the question's clip is still
        // saved.
        assertEquals("", sdk.getBranoTecUri());
        VideoView streamed = Host.open(BranoTecActivity.class, null).findViewById(R.id.video_view_portrait);
        // With no local file, the screen plays the server address itself, built from the same base
        // address as the rest of the run.
        assertEquals(server + "/gone/welcome.mp4", shadowOf(streamed).getVideoURIString()); // played from its address
    }

    @Test
    public void checkingNetworkOpensTheTestsHowToOrTellsThatTheNetworkIsDown() throws Exception {
        submit("RATE1");
        nextScreen();
        Host.open(CheckingNetworkActivity.class, null);
        // The shadow connectivity manager reports an active network by default, so the check
        // passes and opens the rating scale how-to screen for this code.
        assertEquals(RatingScaleHowToActivity.class.getName(), nextScreen());

        // Setting the active network to null means no network; the same screen then opens the
        // device-check error instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Host.open(CheckingNetworkActivity.class, null);
        assertEquals(CheckingDeviceErrorActivity.class.getName(), nextScreen());
    }

    @Test
    public void theHelpPagesLoadTheirAddressesAndCloseOnTheirButton() throws Exception {
        submit("MEDIA1");
        nextScreen();
        // The FAQ and learn-more addresses come from string resources. The job description and
        // custom finish addresses come from the interview data stored by MEDIA1.
        assertEquals(app.getString(R.string.faq_url), pageOf(FaqActivity.class));
        assertEquals(app.getString(R.string.learn_more_url), pageOf(LearnMoreActivity.class));
        assertEquals(server + "/jobs/71", pageOf(JobDescriptionActivity.class));
        assertEquals(server + "/finish/7", pageOf(CustomFinishedActivity.class));
        // Closing the custom finish page also starts enter code, which is drained here.
        assertEquals(EnterCodeActivity.class.getName(), nextScreen()); // the custom finish page closes to enter code
        // The interview was cleared by the step before. The test passes only if creating the
        // screen and recreating it, as a rotation would, throw nothing without an interview.
        Robolectric.buildActivity(CustomFinishedActivity.class).setup().recreate(); // opened and turned after the interview was cleared

        Activity zoom = Host.open(ImageZoomActivity.class,
                new Intent().putExtra("imageUrl", server + "/media/chart.png"));
        assertTrue(zoom.findViewById(R.id.btn_close).getHeight() > 0);
        await(() -> ((android.widget.ImageView) zoom.findViewById(R.id.img_preview)).getDrawable() != null);
        // The close button's rectangle and the picture's rectangle must not intersect once the
        // picture is in place, so close stays tappable.
        assertFalse(android.graphics.Rect.intersects(Host.onWindow(zoom.findViewById(R.id.btn_close)), Host.onWindow(zoom.findViewById(R.id.img_preview)))); // the loaded picture does not lie over close
        zoom.findViewById(R.id.btn_close).performClick();
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void theQueuePollsUntilItsTurn() throws Exception {
        submit("QUEUE1");
        nextScreen();
        QueueActivity queue = Host.open(QueueActivity.class,
                new Intent().putExtra("code", "QUEUE1").putExtra("no", 2).putExtra("TIME", 30));
        String next = null;
        // Each turn moves the main clock 5 s forward so the next poll comes due, then waits with
        // nextScreen. At most 5 turns means up to 25 s of polling time plus each wait.
        for (int turn = 0; turn < 5 && next == null; turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            next = nextScreen();
        }
        assertEquals("the queue lets the candidate into the interview", VideoInfoActivity.class.getName(), next);
    }

    @Test
    public void continueResumesTheSavedInterviewOrGoesBackToEnterCode() throws Exception {
        submit("VIDEO1");
        nextScreen();
        ContinueActivity resume = Host.open(ContinueActivity.class, null);
        // For a video interview, tapping the continue row goes straight back to its info screen.
        resume.findViewById(R.id.ly_continue).performClick();
        assertEquals(VideoInfoActivity.class.getName(), nextScreen());

        // a test left half answered (question 1 answered, then the app closed) resumes at its info screen, not its end
        submit("MCQ1");
        nextScreen();
        startTest(true);
        View question = Host.open(NonSectionMcqTestActivity.class, null).findViewById(R.id.mcq_question_view);
        choose(question, "3");
        choose(question, "4");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // On a single-answer question, picking 3 and then 4 leaves one pick. The row colours show
        // which is picked: primary for the first row and white for the second.
        ViewGroup list = question.findViewById(R.id.recycler_view_answer); // one choice: the earlier pick draws unpicked again
        assertEquals(app.getColor(R.color.primary), ((TextView) list.getChildAt(0).findViewById(R.id.txt_choice)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.white), ((TextView) list.getChildAt(1).findViewById(R.id.txt_choice)).getCurrentTextColor());
        question.findViewById(R.id.btn_submit).performClick();
        await(() -> "Question 2".contentEquals(((TextView) question.findViewById(R.id.txt_question_no)).getText()));
        // Host.stop followed by initialize on a new SDK means the resumed interview can come only
        // from what was saved to storage.
        Host.stop();
        new AstrntSdk().initialize(); // the process ended: the interview is read back from storage
        resume = Host.open(ContinueActivity.class, null);
        resume.findViewById(R.id.ly_continue).performClick();
        // After the reload, a half-answered test resumes at its info screen and not at its end.
        assertEquals(McqInfoActivity.class.getName(), nextScreen());
        // its Exit leads back to the continue screen, whose Continue works again
        shadowOf(Host.open(McqInfoActivity.class, null)).clickMenuItem(R.id.action_exit);
        assertEquals(ContinueActivity.class.getName(), nextScreen());
        resume = Host.open(ContinueActivity.class, null);
        resume.findViewById(R.id.ly_continue).performClick();
        assertEquals(McqInfoActivity.class.getName(), nextScreen());
        // Question 2 must show, so the answer to question 1 survived the reload.
        startTest(false); // no start confirmation: the test goes on at question 2
        View rest = Host.open(NonSectionMcqTestActivity.class, null).findViewById(R.id.mcq_question_view);
        assertEquals("Question 2", ((TextView) rest.findViewById(R.id.txt_question_no)).getText().toString());
        // This question takes a typed answer; type sends the focus change first and then the text
        // one character at a time.
        type(rest.findViewById(R.id.inp_answer), "I built a weekly sales report");
        rest.findViewById(R.id.btn_submit).performClick();
        await(() -> "Question 3".contentEquals(((TextView) rest.findViewById(R.id.txt_question_no)).getText()));
        choose(rest, "March");
        rest.findViewById(R.id.btn_submit).performClick();
        // Three questions answered in all: question 1 before the reload, questions 2 and 3 after
        // it.
        assertStatusOpen(3);

        resume = Host.open(ContinueActivity.class, null);
        // The continue screen's submit button drops the saved interview and goes back to enter
        // code.
        resume.findViewById(R.id.btn_submit).performClick();
        assertEquals(EnterCodeActivity.class.getName(), nextScreen());
        // another test on this install starts afresh and its answer status opens with End
        submit("FTQ1");
        nextScreen();
        startTest(true);
        View next = Host.open(NonSectionMcqTestActivity.class, null).findViewById(R.id.mcq_question_view);
        type(next.findViewById(R.id.inp_answer), "A delivery app");
        next.findViewById(R.id.btn_submit).performClick();
        // The new code has a single typed question, so its status must show one of one answered,
        // with End.
        assertStatusOpen(1);
    }


    @Test
    public void theRatePromptShowsOnceAndTheUpdateCheckLetsTheScreenResume() throws Exception {
        // an interview ends (Done on its upload screen), then its finished screen leads to enter code
        submit("VIDEO1");
        nextScreen();
        // The video interview is ended from outside, so entering the code again leads through the
        // already finished screen to the upload screen.
        post("interview/finish?interview_code=VIDEO1");
        submit("VIDEO1");
        nextScreen();
        Host.open(AlreadyFinishedActivity.class, null).findViewById(R.id.btn_submit).performClick();
        assertEquals(VideoUploadInfoActivity.class.getName(), nextScreen());
        VideoUploadInfoActivity upload = Host.open(VideoUploadInfoActivity.class, null);
        // The upload screen shows the finished dialog and a visible Done item; Done has to open
        // the finished screen.
        assertTrue(dialogShows(app.getString(R.string.dialog_interview_finished_title)));
        assertTrue(((Toolbar) upload.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_done).isVisible());
        shadowOf(upload).clickMenuItem(R.id.action_done);
        assertEquals(FinishedActivity.class.getName(), nextScreen()); // the finished upload screen no longer listens for upload events
        Host.open(FinishedActivity.class, null).findViewById(R.id.btn_submit).performClick();
        assertEquals(EnterCodeActivity.class.getName(), nextScreen());
        // Enter code is built directly after a finished interview; it shows the rate prompt, and
        // the stored flag is then false, so the prompt is not shown again.
        ActivityController<EnterCodeActivity> screen = Robolectric.buildActivity(EnterCodeActivity.class).setup();
        assertTrue(dialogShows(app.getString(R.string.dialog_rate_title)));
        assertFalse(new AstrntSdk().isKeyShowRating());
        // Pausing and resuming again runs the screen's resume path, which must leave the screen
        // open.
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
    }





    @Test
    public void theClosingScreensTellTheJobAndLeadOn() throws Exception {
        submit("VIDEO1");
        nextScreen();
        FinishedActivity done = Host.open(FinishedActivity.class, null);
        // The description fills video_finished_no_cv with the job title and the company name from
        // the stored interview.
        assertEquals(app.getString(R.string.video_finished_no_cv, "Video Editor", "Northwind Studio"),
                ((TextView) done.findViewById(R.id.txt_description)).getText().toString());
        done.findViewById(R.id.txt_learn_more).performClick();
        assertEquals(LearnMoreActivity.class.getName(), nextScreen());
        ProfileFinishedActivity profile = Host.open(ProfileFinishedActivity.class, null);
        // The profile link is built from the profile link result string with the two values from
        // the stored interview, and the button must open a view intent on exactly that address.
        String link = app.getString(R.string.http_profile_link_result, "11", "101");
        assertEquals(link, ((TextView) profile.findViewById(R.id.txt_profile_link)).getText().toString());
        profile.findViewById(R.id.btn_submit).performClick();
        assertEquals(Uri.parse(link), shadowOf(app).getNextStartedActivity().getData());

        // The finish screen opened earlier is clicked after other screens have come and gone, and
        // its Submit must still end the session and open enter code.
        done.findViewById(R.id.btn_submit).performClick(); // the destroyed finish screen ends the session
        assertEquals(EnterCodeActivity.class.getName(), nextScreen());

        EnterCodeActivity entry = Host.open(EnterCodeActivity.class, null);
        // The problem text on enter code opens the FAQ screen.
        entry.findViewById(R.id.txt_problem).performClick();
        assertEquals(FaqActivity.class.getName(), nextScreen());

        // change device: this device lets the interview go and goes back to enter code
        Activity change = Host.open(ChangeDeviceActivity.class, null);
        change.findViewById(R.id.btn_switch).performClick();
        assertEquals(EnterCodeActivity.class.getName(), nextScreen());
        // After the switch, no current interview remains in the SDK, so this device no longer
        // holds the interview.
        assertNull(new AstrntSdk().getCurrentInterview());
    }
}
