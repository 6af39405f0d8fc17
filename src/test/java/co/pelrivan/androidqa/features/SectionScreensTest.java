package co.pelrivan.androidqa.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.CallCodePoller;
import co.pelrivan.androidqa.Host;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.intro.IntroActivity;
import co.pelrivan.androidqa.features.interview.checkingnetwork.CheckingNetworkActivity;
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity;
import co.pelrivan.androidqa.features.interview.finished.FinishedActivity;
import co.pelrivan.androidqa.features.interview.ftq.howto.FtqHowToActivity;
import co.pelrivan.androidqa.features.interview.mcq.howto.McqHowToActivity;
import co.pelrivan.androidqa.features.interview.ratingscale.howto.RatingScaleHowToActivity;
import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity;
import co.pelrivan.androidqa.features.interview.ratingscale.sample.SampleQuestionTestActivity;
import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.singletest.NonSectionSingleMcqTestActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.singletest.SingleMcqTestActivity;
import co.pelrivan.androidqa.features.interview.section.rating.SectionRatingScaleInfoActivity;
import co.pelrivan.androidqa.features.interview.section.reference.SectionReferenceActivity;
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.answerstatus.SectionMcqAnswerStatusActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity;
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity;
import co.pelrivan.androidqa.features.interview.video.instruction.VideoInstructionActivity;
import co.pelrivan.androidqa.features.interview.video.preview.VideoPreviewActivity;
import co.pelrivan.androidqa.features.interview.video.question.VideoQuestionActivity;
import co.pelrivan.androidqa.features.interview.video.record.VideoRecordActivity;
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity;
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity;
import co.pelrivan.androidqa.features.interview.mcq.test.NonSectionMcqTestActivity;
import co.pelrivan.qasdk.dao.ResultSectionSummaryApiDao;
import co.pelrivan.qasdk.dao.SectionApiDao;
import co.pelrivan.qasdk.dao.SummaryQuestionApiDao;
import sdk.AstrntSdk;
import server.PelrivanServer;

/** Jobs (multiple-choice, rating-scale and section screens) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SectionScreensTest.ActivityDisplay.class)
public class SectionScreensTest {
    /** The host's part: an activity's context has the device's display (the question views size images by it). */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ActivityDisplay extends ShadowContextImpl {
        @Implementation
        protected Display getDisplay() {
            return ShadowDisplay.getDefaultDisplay();
        }
    }

    private Application app;

    @Before
    public void host() throws Exception {
        PelrivanServer.start();
        new AstrntSdk().release(); // clients built for an earlier test's server port
        Hawk.deleteAll(); // the store is built once per sandbox: an earlier test's session stays in it
        new AstrntSdk().clearData();
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 500_000, 500_000); // the host's disk has room
    }

    @After
    public void stop() {
        CallCodePoller.getInstance().stop(); // started by the screens of a running session
        Hawk.deleteAll(); // the next test class meets no session under way
        new AstrntSdk().clearData();
        PelrivanServer.stop();
    }

    /** The next screen started (waiting for the server's answer), built from its intent. */
    private Activity next(Class<? extends Activity> expected) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // fake time keeps pace with the real wait
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                assertEquals(expected.getName(), intent.getComponent().getClassName());
                Activity opened = Host.open(expected, intent);
                Host.destroyFinished();
                return opened;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started, expected " + expected.getSimpleName());
    }

    private String dialogText() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) return texts(d.getWindow().getDecorView());
            Thread.sleep(50);
        }
        return "";
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button shows whole on the window, where the user taps it (the host's screen is 320x470 dp). */
    private static void assertShown(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // laid out
        Rect seen = new Rect();
        assertTrue("button at " + seen, button.getGlobalVisibleRect(seen) && seen.height() == button.getHeight() && seen.height() > 0);
    }

    /** A tap on the info icon shows its tooltip beside it, whole on the window. */
    private static void assertTooltipBeside(Activity info, int icon) {
        View anchor = info.findViewById(icon);
        ViewGroup root = info.findViewById(R.id.root_tooltip);
        anchor.requestRectangleOnScreen(new Rect(0, 0, anchor.getWidth(), anchor.getHeight()), true);
        int shown = root.getChildCount();
        Host.tap(anchor);
        assertEquals("a tap on the icon shows its tooltip", shown + 1, root.getChildCount());
        View tooltip = root.getChildAt(shown);
        Rect at = Host.onWindow(tooltip), beside = Host.onWindow(anchor), seen = new Rect();
        beside.inset(-1, -1);
        assertTrue("tooltip at " + at + ", its icon at " + beside, Rect.intersects(at, beside)
                && tooltip.getGlobalVisibleRect(seen) && seen.equals(at));
    }

    private static void tapShown(Activity screen, int id) {
        assertShown(screen.findViewById(id));
        click(screen, id);
    }

    private void enterCode(String code) {
        EnterCodeActivity screen = Host.open(EnterCodeActivity.class, null);
        ((EditText) screen.findViewById(R.id.inp_code)).setText(code);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    /** Taps the button that reads the given text in a dialog on screen. */
    private void tapDialog(int text) throws InterruptedException {
        String label = app.getString(text);
        View[] button = new View[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && (button[0] = find(d.getWindow().getDecorView(), label, Button.class)) != null) return true;
            return false;
        });
        button[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        return find(v, text, TextView.class);
    }

    private static View find(View v, String text, Class<? extends TextView> kind) {
        if (kind.isInstance(v) && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, kind);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the choice circle beside the answer with this label. */
    private static void choose(View question, String label) {
        View answer = find(question, label);
        assertNotNull("no answer " + label, answer);
        ((View) answer.getParent()).findViewById(R.id.txt_choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's answered counter of every question of the code. */
    private static void assertAllAnswered(String code) {
        AstrntSdk sdk = new AstrntSdk();
        for (SummaryQuestionApiDao sent : sdk.getApiClient().getApi().summary(sdk.getToken(), code).blockingFirst().getResult())
            if (sent.getQuestion_id() < 3100 || sent.getQuestion_id() > 3199) // the practice ones are not counted
                assertEquals("question " + sent.getQuestion_id(), 1, sent.getAnswered_counter());
    }

    /** The practice answer that the server stand-in keeps for a question of an interview code. */
    private static Object sampleAnswer(String code, long questionId) {
        try {
            Field current = PelrivanServer.class.getDeclaredField("current"), interviews = PelrivanServer.class.getDeclaredField("interviews");
            current.setAccessible(true);
            interviews.setAccessible(true);
            Object held = interviews.get(current.get(null));
            Field sessions = held.getClass().getDeclaredField("sessions");
            sessions.setAccessible(true);
            Object session = ((Map<?, ?>) sessions.get(held)).get(code);
            Field answers = session.getClass().getDeclaredField("sampleAnswers");
            answers.setAccessible(true);
            return ((Map<?, ?>) answers.get(session)).get(questionId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** End session on the answer status screen: the session ends and Done opens the finished screen. */
    private void endSession(Activity status) throws InterruptedException {
        click(status, R.id.btn_end);
        tapDialog(R.string.end_session);
        awaitDialog(R.string.dialog_interview_finished_title);
        shadowOf(status).clickMenuItem(R.id.action_done);
        next(FinishedActivity.class);
    }

    /** The host's part: runs the services the screens started (compression and upload of the takes). */
    private boolean runServices() {
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /** A tap on a link in a page. */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    /** Types as a user does: the field takes the focus, then one key at a time. */
    private static void type(View field, String text) {
        field.requestFocus();
        field.getOnFocusChangeListener().onFocusChange(field, true); // the host keeps no touch mode: the field held the focus already
        for (char c : text.toCharArray()) ((EditText) field).append(String.valueOf(c));
    }

    private static void awaitDialog(int text) throws InterruptedException {
        await(() -> dialogShows(text));
    }

    private static boolean dialogShows(int text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(text));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the screen shows the text (the presenters answer on Rx threads). */
    private void await(Activity screen, String text) throws InterruptedException {
        for (int i = 0; i < 600 && !texts(screen.getWindow().getDecorView()).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(text + " not in " + texts(screen.getWindow().getDecorView()), texts(screen.getWindow().getDecorView()).contains(text));
    }

    /** SECT1 from enter code to its first section's info screen (the video section, with the cheat sheet). */
    private Activity firstSection() throws InterruptedException {
        enterCode("SECT1");
        Activity info = next(SectionInfoActivity.class);
        await(info, "Reasoning");
        assertTooltipBeside(info, R.id.iv_tooltip_estimate);
        tapShown(info, R.id.btn_start);
        tapDialog(R.string.video_info_confirm);
        next(CheckingNetworkActivity.class);
        return next(SectionVideoInfoActivity.class);
    }

    /** On to the Reasoning section's info screen: the video section's preparation time and its time run out. */
    private Activity reasoning() throws InterruptedException {
        firstSection();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the preparation time runs out: the section starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301)); // and its time: the section ends
        Activity reading = next(SectionMcqInfoActivity.class);
        await(reading, "Reasoning");
        return reading;
    }

    /** Starts the Reasoning section from its info screen and answers A: its answer status screen follows. */
    private Activity answerReasoning(Activity mcqInfo) throws InterruptedException {
        await(mcqInfo, "Reasoning");
        tapShown(mcqInfo, R.id.btn_start);
        Activity mcq = next(SectionMcqTestActivity.class);
        choose(mcq.findViewById(R.id.mcq_test_view), "A");
        click(mcq, R.id.btn_next); // a chosen answer enables Next, which ends the one-question section
        return next(SectionMcqAnswerStatusActivity.class);
    }

    /** The ended section's answer status follows, whose End section ends it. */
    private void endOnAnswerStatus() throws InterruptedException {
        click(next(SectionMcqAnswerStatusActivity.class), R.id.btn_end);
        tapDialog(R.string.end_section);
    }

    /** The server's answered counter of one question of a section interview. */
    private static int sentCount(String code, long questionId) {
        AstrntSdk sdk = new AstrntSdk();
        for (ResultSectionSummaryApiDao section : sdk.getApiClient().getApi().sectionSummary(sdk.getToken(), code).blockingFirst().getResult())
            for (SummaryQuestionApiDao sent : section.getSummary())
                if (sent.getQuestion_id() == questionId) return sent.getAnswered_counter();
        return 0;
    }

    /** From enter code to the first question of the interview's first section, a multiple-choice one. */
    private Activity firstMcqSection(String code, String section) throws InterruptedException {
        click(firstMcqInfo(code, section), R.id.btn_start);
        return next(SectionMcqTestActivity.class);
    }

    /** From enter code to the info screen of the interview's first section, a multiple-choice one. */
    private Activity firstMcqInfo(String code, String section) throws InterruptedException {
        enterCode(code);
        Activity info = next(SectionInfoActivity.class);
        await(info, section);
        assertFalse(info.findViewById(R.id.btn_cam_mic).isShown()); // its bar is for a checked device without network
        click(info, R.id.btn_start);
        tapDialog(R.string.video_info_confirm);
        next(CheckingNetworkActivity.class);
        Activity mcqInfo = next(SectionMcqInfoActivity.class);
        await(mcqInfo, section);
        return mcqInfo;
    }

    /** mcq-info, mcq-test, mcq-answer-status, mcq-single: MCQ1 from its info screen to the finished session. */
    @Test
    public void aTestIsAnsweredSentAndFinishedFromTheAnswerStatus() throws Exception {
        enterCode("MCQ1");
        Activity info = next(McqInfoActivity.class);
        await(info, "Analyst");
        assertTrue(Host.onWindow(info.findViewById(R.id.btn_start)).top >= Host.onWindow(info.findViewById(R.id.view_app_bar)).bottom); // Start lies below the app bar's texts
        click(info, R.id.btn_start);
        tapDialog(R.string.video_info_confirm);

        Activity test = next(NonSectionMcqTestActivity.class);
        View question = test.findViewById(R.id.mcq_question_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // question 1 is left unanswered until its time runs out
        await(() -> "Question 2".contentEquals(((TextView) question.findViewById(R.id.txt_question_no)).getText())); // the bar reads Question N of M
        type(question.findViewById(R.id.inp_answer), "I built a weekly sales report");
        question.findViewById(R.id.btn_submit).performClick();

        // a question with a picture: the picture and its answers both show on the screen
        ImageView picture = question.findViewById(R.id.img_view);
        await(() -> picture.getDrawable() != null); // the seed's image decoded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // laid out with it
        View march = ((View) find(question, "March").getParent()).findViewById(R.id.txt_choice);
        Rect seen = new Rect();
        assertTrue(picture.getGlobalVisibleRect(seen) && seen.height() > 0);
        assertTrue("answer at " + seen, march.getGlobalVisibleRect(seen) && seen.height() == march.getHeight() && seen.height() > 0);
        choose(question, "March");
        question.findViewById(R.id.btn_submit).performClick();

        Activity status = next(McqAnswerStatusActivity.class);
        await(status, app.getString(R.string.bla_of_bla_questions_answered, 2, 3));

        // mcq-single: a tapped number opens that question alone; Continue sends its answer and returns to the status screen
        ((View) find(status.findViewById(R.id.recycler_view_upload_info), "1").getParent()).performClick();
        Activity single = next(NonSectionSingleMcqTestActivity.class);
        assertShown(single.findViewById(R.id.btn_close));
        choose(single.findViewById(R.id.mcq_test_view), "4");
        click(single, R.id.btn_continue);
        Activity returned = next(McqAnswerStatusActivity.class);
        assertTrue("the status screen is locked", returned.findViewById(R.id.btn_end).isShown()); // the session goes on
        await(returned, app.getString(R.string.bla_of_bla_questions_answered, 3, 3));
        assertAllAnswered("MCQ1");
        endSession(returned);
    }

    /** rating-info, rating-howto, sample-question: RATE1 from its info screen through its two practice questions to the finish. */
    @Test
    public void aRatingTestGoesThroughHowToAndPracticeToItsQuestions() throws Exception {
        enterCode("RATE1");
        Activity info = next(RatingScaleInfoActivity.class);
        await(info, "Team Lead");
        tapShown(info, R.id.btn_start);
        tapDialog(R.string.video_info_confirm);
        next(CheckingNetworkActivity.class);
        Activity howTo = next(RatingScaleHowToActivity.class);
        click(howTo, R.id.btn_submit);

        Activity sample = next(SampleQuestionTestActivity.class);
        View practice = sample.findViewById(R.id.mcq_test_view);
        choose(practice, "2");
        assertTrue("the pick's description shows under the question", sample.findViewById(R.id.tv_desc_tdl).isShown());
        click(sample, R.id.btn_next);
        await(() -> "[31002]".equals(String.valueOf(sampleAnswer("RATE1", 3100)))); // the pick "2" reached the server
        await(() -> "2".contentEquals(((TextView) sample.findViewById(R.id.txt_question_no_non_section)).getText())); // the second practice question
        choose(practice, "1");
        click(sample, R.id.btn_next); // the last practice question: Next shows the closing panel
        click(sample, R.id.btn_get_started);
        tapDialog(R.string.start);

        Activity test = next(NonSectionMcqTestActivity.class);
        View question = test.findViewById(R.id.mcq_question_view);
        choose(question, "3");
        question.findViewById(R.id.btn_submit).performClick();
        Activity status = next(McqAnswerStatusActivity.class);
        await(status, app.getString(R.string.bla_of_bla_questions_answered, 1, 1));
        assertAllAnswered("RATE1");
        endSession(status);
    }

    /** mcq-howto, ftq-howto: after the network check a test opens its how-to, which starts the interview. */
    @Test
    public void theHowToOfAChoiceOrATextTestStartsItsQuestions() throws Exception {
        enterCode("MCQ1");
        next(McqInfoActivity.class);
        Host.open(CheckingNetworkActivity.class, null);
        click(next(McqHowToActivity.class), R.id.btn_submit);
        next(NonSectionMcqTestActivity.class);

        enterCode("FTQ1");
        next(McqInfoActivity.class);
        Host.open(CheckingNetworkActivity.class, null);
        click(next(FtqHowToActivity.class), R.id.btn_submit);
        next(NonSectionMcqTestActivity.class);
    }

    /**
     * section-info, section-video-info, section-mcq-info, section-reference, section-mcq-test, section-answer-status,
     * section-rating-info, section-status: SECT1 from its first section to its last.
     */
    @Test
    public void aSectionInterviewGoesFromItsFirstSectionToItsLast() throws Exception {
        Activity reading = reasoning();
        assertEquals("4", ((TextView) reading.findViewById(R.id.txt_total_minutes)).getText().toString()); // the section's 240 s
        // section-reference: a link in the instructions opens in its own screen, whose close leads back
        WebView instructions = reading.findViewById(R.id.web_view);
        shadowOf(instructions).getWebViewClient().shouldOverrideUrlLoading(instructions, link("http://127.0.0.1/guide"));
        Activity reference = next(SectionReferenceActivity.class);
        assertEquals("http://127.0.0.1/guide", shadowOf((WebView) reference.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(reference, R.id.btn_close);

        Activity review = answerReasoning(next(SectionMcqInfoActivity.class));
        tapShown(review, R.id.btn_end);
        tapDialog(R.string.end_section);

        Activity ratingInfo = next(SectionRatingScaleInfoActivity.class);
        await(ratingInfo, "Work style");
        tapShown(ratingInfo, R.id.btn_start);
        Activity rating = next(SectionMcqTestActivity.class);
        await(rating, app.getString(R.string.section_bla, 3));
        choose(rating.findViewById(R.id.mcq_test_view), "2");
        click(rating, R.id.btn_next); // a chosen rating enables Next
        Activity lastReview = next(SectionMcqAnswerStatusActivity.class);
        click(lastReview, R.id.btn_end);
        tapDialog(R.string.end_section);

        Activity status = next(SectionStatusActivity.class);
        await(status, app.getString(R.string.section_bla, 2)); // the sections one under another
        View videoRow = ((ViewGroup) status.findViewById(R.id.recycler_view_upload_info)).getChildAt(0);
        assertEquals(app.getString(R.string.failed), ((TextView) videoRow.findViewById(R.id.txt_upload_status_progress)).getText().toString()); // nothing recorded, nothing uploaded
        AstrntSdk sdk = new AstrntSdk();
        for (ResultSectionSummaryApiDao section : sdk.getApiClient().getApi().sectionSummary(sdk.getToken(), "SECT1").blockingFirst().getResult())
            if (section.getSection_id() != 51) // the video section ran out of time unanswered
                assertEquals("section " + section.getSection_id(), 1, section.getSummary().get(0).getAnswered_counter());
    }

    /** section-mcq-test, self-paced: after the first section's answer status, the next section sends each of its answers and ends through its own. */
    @Test
    public void aSelfPacedSectionSendsItsLastAnswerAfterAnAnswerStatus() throws Exception {
        Activity first = firstMcqSection("SECT4", "Basics");
        choose(first.findViewById(R.id.mcq_test_view), "A");
        click(first, R.id.btn_next);
        endOnAnswerStatus();

        workPaceEndsThroughItsAnswerStatus();
        assertEquals(1, sentCount("SECT4", 8202));
    }

    /** SECT4's rating section, started from its info: each answer is sent, the last one ends it through its own answer status. */
    private void workPaceEndsThroughItsAnswerStatus() throws Exception {
        Activity pace = next(SectionRatingScaleInfoActivity.class);
        await(pace, "Work pace");
        click(pace, R.id.btn_start);
        Activity test = next(SectionMcqTestActivity.class);
        View question = test.findViewById(R.id.mcq_test_view);
        choose(question, "Often");
        click(test, R.id.btn_next);
        await(() -> "2".contentEquals(((TextView) question.findViewById(R.id.txt_question_no)).getText()));
        choose(question, "Rarely");
        click(test, R.id.btn_next); // the last answer is sent and the interview moves on
        endOnAnswerStatus(); // the rating section's own
        next(SectionStatusActivity.class);
    }

    /** SECT3 from enter code to its first (60 s) section's second question, the first answered A. */
    private Activity routesSecondQuestion() throws InterruptedException {
        Activity test = firstMcqSection("SECT3", "Routes");
        View question = test.findViewById(R.id.mcq_test_view);
        choose(question, "A");
        click(test, R.id.btn_next);
        await(() -> "2".contentEquals(((TextView) question.findViewById(R.id.txt_question_no)).getText()));
        return test;
    }

    /**
     * section-mcq-test, timed: SECT3's first section of two questions; a chosen answer enables Next, and when the
     * section's time runs out the chosen answer is sent and one answer status follows, which counts no time again
     * and opens the next section at once.
     */
    @Test
    public void aTimedSectionWhoseTimeRunsOutOpensOneAnswerStatus() throws Exception {
        Activity test = routesSecondQuestion();
        choose(test.findViewById(R.id.mcq_test_view), "B");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the section's time runs out
        next(SectionMcqAnswerStatusActivity.class);
        assertEquals(1, sentCount("SECT3", 8301));
        assertEquals(1, sentCount("SECT3", 8302));
        await(next(SectionMcqInfoActivity.class), "Loads"); // at once: next waits far less than the section's 60 s
    }

    /**
     * section-info, continued: with the device checked and no network, the continued interview's section
     * info offers the camera test, which leads back to the section where the candidate was.
     */
    @Test
    public void theCameraTestOfAContinuedInterviewLeadsBackToItsSection() throws Exception {
        routesSecondQuestion();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the first section's time runs out
        next(SectionMcqAnswerStatusActivity.class);
        await(next(SectionMcqInfoActivity.class), "Loads");
        Host.stop(); // the app is closed in the second section
        Activity info = continueOfflineToTheCameraTest(app.getString(R.string.section_bla, 2));
        assertTrue(info.findViewById(R.id.btn_cam_mic).isShown());
        click(info, R.id.btn_cam_mic);
        next(CheckingDeviceActivity.class);
        Activity loads = next(SectionMcqInfoActivity.class);
        await(loads, "Loads");
        click(loads, R.id.btn_start); // the interview goes on from there
        next(SectionMcqTestActivity.class);
    }

    /**
     * With a device check done earlier and no network, Continue opens the section info, which shows the text; then the
     * network is back and the camera test may use the camera and mic.
     */
    private Activity continueOfflineToTheCameraTest(String shown) throws InterruptedException {
        new AstrntSdk().setDeviceChecked(true);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Host.open(ContinueActivity.class, null).findViewById(R.id.ly_continue).performClick();
        Activity info = next(SectionInfoActivity.class);
        await(info, shown);
        shadowOf(network).setActiveNetworkInfo(connected);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        return info;
    }

    /**
     * section-mcq-info, timed: a section left on its info screen until its time is over is stopped, and the
     * next section's info follows; the last one's time over, the times-up dialog, then the section status.
     */
    @Test
    public void aSectionWhoseTimeRunsOutOnItsInfoGoesOnToTheNext() throws Exception {
        firstMcqInfo("SECT3", "Routes");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // Routes' 60 s, never started
        Activity loads = next(SectionMcqInfoActivity.class);
        await(loads, "Loads");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        awaitDialog(R.string.mcq_times_up);
        next(SectionStatusActivity.class);
    }

    /** section-info, continued: a continued section whose time runs out on the section info is stopped; the times-up dialog, then the section status. */
    @Test
    public void aContinuedSectionWhoseTimeRunsOutOnTheSectionInfoEnds() throws Exception {
        firstMcqSection("SECT2", "Quick check");
        Host.stop(); // the app is closed in the section
        Host.open(ContinueActivity.class, null).findViewById(R.id.ly_continue).performClick();
        next(SectionInfoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26)); // the section's 25 s
        next(SectionStatusActivity.class); // after the times-up dialog
    }

    /**
     * section-info, continued, self-paced: the camera test of a continued self-paced interview leads back to
     * the question where the candidate was, which stays until answered, and the app closed again still offers Continue.
     */
    @Test
    public void theCameraTestOfAContinuedSelfPacedInterviewKeepsItsQuestions() throws Exception {
        Activity sorting = firstMcqSection("SECT5", "Sorting");
        choose(sorting.findViewById(R.id.mcq_test_view), "Red");
        click(sorting, R.id.btn_next);
        await(() -> "2".contentEquals(((TextView) sorting.findViewById(R.id.txt_question_no)).getText()));
        Host.stop(); // the app is closed in the first section
        click(continueOfflineToTheCameraTest("Sorting"), R.id.btn_cam_mic);
        next(CheckingDeviceActivity.class);
        Activity mcqInfo = next(SectionMcqInfoActivity.class);
        await(mcqInfo, "Sorting");
        click(mcqInfo, R.id.btn_start);
        Activity test = next(SectionMcqTestActivity.class);
        View question = test.findViewById(R.id.mcq_test_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // an untimed section counts no time
        assertEquals("2", ((TextView) question.findViewById(R.id.txt_question_no)).getText().toString());
        choose(question, "Top");
        click(test, R.id.btn_next);
        await(() -> "3".contentEquals(((TextView) question.findViewById(R.id.txt_question_no)).getText()));
        Host.stop(); // the app is closed again
        new AstrntSdk().setKeyFirstOpen(false); // its intro was seen on the first start
        Host.open(IntroActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        next(ContinueActivity.class);
    }

    /**
     * section-rating-info, continued, self-paced: after the continued section, the next (rating) section
     * starts as in a fresh run and ends through its answer status.
     */
    @Test
    public void aSectionAfterTheContinuedOneStartsAfresh() throws Exception {
        firstMcqSection("SECT4", "Basics");
        Host.stop(); // the app is closed in the first section
        continueSession();
        Activity basics = next(SectionMcqInfoActivity.class);
        await(basics, "Basics");
        click(basics, R.id.btn_start);
        Activity test = next(SectionMcqTestActivity.class);
        choose(test.findViewById(R.id.mcq_test_view), "Full");
        click(test, R.id.btn_next);
        endOnAnswerStatus(); // the continued section ended
        workPaceEndsThroughItsAnswerStatus();
    }

    /** section-answer-status, section-single, timed: the section's time goes on across its screens and ends it once. */
    @Test
    public void aTimedSectionsTimeGoesOnAcrossItsScreens() throws Exception {
        Activity test = routesSecondQuestion();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // half of the section's 60 s
        choose(test.findViewById(R.id.mcq_test_view), "B");
        click(test, R.id.btn_next);
        Activity review = next(SectionMcqAnswerStatusActivity.class);
        assertTrue(((TextView) review.findViewById(R.id.txt_time_left)).getText().toString().compareTo("00:31") < 0);
        ((View) find(review.findViewById(R.id.recycler_view_upload_info), "1").getParent()).performClick();
        Activity single = next(SingleMcqTestActivity.class);
        assertTrue(((TextView) single.findViewById(R.id.txt_time_left)).getText().toString().compareTo("00:31") < 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the rest of the section's time
        next(SectionMcqAnswerStatusActivity.class);
        await(next(SectionMcqInfoActivity.class), "Loads");
    }

    /** section-info, continued: a timed section continued mid-section counts its own time, not the interview's. */
    @Test
    public void aTimedSectionContinuedMidSectionCountsItsOwnTime() throws Exception {
        firstMcqSection("SECT3", "Routes");
        Host.stop(); // the app is closed in the section
        Host.open(ContinueActivity.class, null).findViewById(R.id.ly_continue).performClick();
        Activity info = next(SectionInfoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the section's and the interview's countdowns tick
        assertFalse(info.findViewById(R.id.txt_hours_info).isShown() || info.findViewById(R.id.txt_hours_info_max).isShown()); // the continue block stands in for the estimate rows
        tapShown(info, R.id.btn_start);
        next(CheckingNetworkActivity.class);
        Activity mcqInfo = next(SectionMcqInfoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String left = ((TextView) mcqInfo.findViewById(R.id.txt_time_left)).getText().toString();
        assertTrue(left, left.compareTo("01:00") < 0); // the section's 60 s, not the interview's 600 s
    }

    /** section-reference, timed: opened during the preparation, it counts the section after it and ends it at its time. */
    @Test
    public void theReferenceOpenedDuringThePreparationCountsTheSectionToItsEnd() throws Exception {
        WebView instructions = firstSection().findViewById(R.id.web_view);
        shadowOf(instructions).getWebViewClient().shouldOverrideUrlLoading(instructions, link("http://127.0.0.1/guide"));
        Activity reference = next(SectionReferenceActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the preparation time runs out: the section starts
        assertEquals(View.VISIBLE, reference.findViewById(R.id.ly_section).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301)); // and its time: the section ends
        await(next(SectionMcqInfoActivity.class), "Reasoning");
    }

    /** section-single: a tapped number on the section's answer status opens that question alone; its new answer is sent. */
    @Test
    public void aTappedNumberOnTheSectionAnswerStatusOpensThatQuestionAlone() throws Exception {
        Activity review = answerReasoning(reasoning());
        ((View) find(review.findViewById(R.id.recycler_view_upload_info), "1").getParent()).performClick();
        Activity single = next(SingleMcqTestActivity.class);
        choose(single.findViewById(R.id.mcq_test_view), "B");
        click(single, R.id.btn_continue);
        await(() -> sentCount("SECT1", 5201) == 1); // answered again: still answered once
        tapShown(single, R.id.btn_close);
        next(SectionMcqAnswerStatusActivity.class);
    }

    /** section-info's cheat sheets: downloaded with the interview, listed on the section's info screen, opened by a tap. */
    @Test
    public void aSectionListsItsDownloadedCheatSheetWhichOpens() throws Exception {
        Activity section = firstSection();
        View row = find(section.findViewById(R.id.rv_cheatsheet), "Route map");
        assertNotNull("no cheat sheet row", row);
        assertFalse(Rect.intersects(Host.onWindow(row), Host.onWindow(((View) row.getParent()).findViewById(R.id.iv_open)))); // its icon beside the name
        ((View) row.getParent()).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().toString(), open.getData().toString().endsWith("/routes.pdf"));
    }

    /** The app opened again after it was closed: Continue, then Continue session on the section info, through the network check. */
    private void continueSession() throws InterruptedException {
        Host.open(ContinueActivity.class, null).findViewById(R.id.ly_continue).performClick();
        click(next(SectionInfoActivity.class), R.id.btn_start);
        next(CheckingNetworkActivity.class);
    }

    /** SECT5's two multiple-choice sections answered, each ending through its own answer status: its first rating section's info follows. */
    private void sect5MultipleChoiceSections() throws InterruptedException {
        Activity test = firstMcqSection("SECT5", "Sorting");   // three self-paced multiple-choice questions
        View question = test.findViewById(R.id.mcq_test_view);
        String[] answers = {"Red", "Top", "Front"};
        for (int i = 0; i < answers.length; i++) {
            String no = String.valueOf(i + 1);
            await(() -> no.contentEquals(((TextView) question.findViewById(R.id.txt_question_no)).getText())); // the answer before was sent
            choose(question, answers[i]);
            click(test, R.id.btn_next);
        }
        endOnAnswerStatus();
        Activity counting = next(SectionMcqInfoActivity.class);
        await(counting, "Counting");
        click(counting, R.id.btn_start); // the app-wide info presenter started the first section
        Activity four = next(SectionMcqTestActivity.class);
        choose(four.findViewById(R.id.mcq_test_view), "Four");
        click(four, R.id.btn_next);
        endOnAnswerStatus(); // the second section's answer status too
    }

    /**
     * section-rating-info, continued, self-paced: continued on the info of a rating section not yet started,
     * Start section starts it on the server; it ends through its own answer status and the next section follows.
     */
    @Test
    public void aRatingSectionNotYetStartedStartsWhenContinuedOnItsInfo() throws Exception {
        sect5MultipleChoiceSections();
        await(next(SectionRatingScaleInfoActivity.class), "Habits");
        Host.stop(); // the app is closed on the info of the rating section, not started
        continueSession();
        Activity habits = next(SectionRatingScaleInfoActivity.class);
        await(habits, "Habits");
        click(habits, R.id.btn_start);
        Activity rate = next(SectionMcqTestActivity.class);
        AstrntSdk sdk = new AstrntSdk();
        SectionApiDao started = sdk.getApiClient().getApi().interviewCode(Collections.singletonMap("interview_code", "SECT5")).blockingFirst().getInterview().getSections().get(2);
        assertTrue(started.getTitle(), started.isOnGoing()); // the server's section/start for Habits
        choose(rate.findViewById(R.id.mcq_test_view), "Often");
        click(rate, R.id.btn_next);
        endOnAnswerStatus(); // Habits' own
        await(next(SectionRatingScaleInfoActivity.class), "Manner");
    }

    /**
     * section-mcq-info, section-rating-info, section-video-info, video-preview: after one multiple-choice
     * section, Start on the next one's info screen opens it; SECT5 runs on through its rating sections and its two
     * video sections, each ending after its recorded answer, to the section status. Each self-paced multiple-choice
     * and rating section ends through its own answer status.
     */
    @Test
    public void theSecondMultipleChoiceSectionStartsFromItsInfoScreen() throws Exception {
        sect5MultipleChoiceSections();
        for (String rating : new String[] {"Habits", "Manner"}) {
            Activity info = next(SectionRatingScaleInfoActivity.class);
            await(info, rating);
            click(info, R.id.btn_start);
            Activity rate = next(SectionMcqTestActivity.class);
            choose(rate.findViewById(R.id.mcq_test_view), "Often");
            click(rate, R.id.btn_next);
            endOnAnswerStatus();
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT);
        for (String video : new String[] {"Greeting", "Closing"}) {
            Activity info = next(SectionVideoInfoActivity.class);
            await(info, video);
            click(info, R.id.btn_start);
            Activity instruction = next(VideoInstructionActivity.class);
            click(instruction, R.id.ll_understand);
            click(instruction, R.id.btn_continue);
            next(VideoQuestionActivity.class);
            Activity record = next(VideoRecordActivity.class);
            click(record, R.id.btn_record);
            File take = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "SECT5/video/" + new AstrntSdk().getCurrentQuestion().getId() + "_raw.mp4");
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(take)), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21 + 8)); // the question's preparation, then a take of 8 s
            click(record, R.id.btn_record);
            Activity preview = next(VideoPreviewActivity.class);
            tapShown(preview, R.id.btn_done);
            tapDialog(R.string.yes);
        }
        Activity status = next(SectionStatusActivity.class); // the last video section ended
        await(() -> runServices() && new AstrntSdk().getTotalUploads() == 2); // both takes compressed and sent
        await(() -> runServices() && dialogShows(R.string.dialog_interview_finished_title)); // the uploads verified, the interview submitted
        shadowOf(status).clickMenuItem(R.id.action_done);
        next(FinishedActivity.class);
    }

    /** section-mcq-test, self-paced: Next on a question left as it was goes on, Back and Next too, the last one to the answer status. */
    @Test
    public void nextOnAnUnchangedQuestionGoesToTheNextOne() throws Exception {
        Activity test = firstMcqSection("SECT5", "Sorting");
        View question = test.findViewById(R.id.mcq_test_view);
        TextView number = question.findViewById(R.id.txt_question_no);
        click(test, R.id.btn_next); // question 1 left unanswered
        assertEquals("2", number.getText().toString());
        choose(question, "Top");
        click(test, R.id.btn_previous); // the answer is sent on the way back
        await(() -> "1".contentEquals(number.getText()));
        click(test, R.id.btn_next);
        assertEquals("2", number.getText().toString());
        click(test, R.id.btn_next); // the answered question left as it was
        assertEquals("3", number.getText().toString());
        click(test, R.id.btn_next);
        next(SectionMcqAnswerStatusActivity.class);
    }

    /** section-mcq-test, self-paced: Previous on a question left as it was goes back to the one before. */
    @Test
    public void previousOnAnUnchangedQuestionGoesToThePreviousOne() throws Exception {
        Activity test = firstMcqSection("SECT5", "Sorting");
        TextView number = test.findViewById(R.id.mcq_test_view).findViewById(R.id.txt_question_no);
        click(test, R.id.btn_next);
        click(test, R.id.btn_previous); // question 2 left unanswered
        assertEquals("1", number.getText().toString());
    }
}
