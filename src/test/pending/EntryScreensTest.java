// Waits here until the interview side is in the build (di.ActivityComponent names every interview
// screen, so the entry screens come in with the last of them); then it moves to
// src/test/java/co/pelrivan/androidqa/features/ beside AppStartTest. Not yet run.
package co.pelrivan.androidqa.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.entercode.EnterCodeRootActivity;
import co.pelrivan.androidqa.features.faq.FaqActivity;
import co.pelrivan.androidqa.features.gdpr.GdprActivity;
import co.pelrivan.androidqa.features.interview.alreadyfinish.AlreadyFinishedActivity;
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity;
import co.pelrivan.androidqa.features.interview.finished.FinishedActivity;
import co.pelrivan.androidqa.features.queue.QueueActivity;
import co.pelrivan.androidqa.features.register.RegisterActivity;
import server.PelrivanServer;
import sdk.AstrntSdk;

/** Jobs of issue 10 through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {
    private Application app;

    @Before
    public void host() {
        PelrivanServer.start();
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
            // kept from an earlier test in this sandbox
        }
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    @After
    public void stop() {
        PelrivanServer.stop();
    }

    /** The next screen started, waiting for the server's answer (the presenters answer on Rx threads). */
    private String nextScreen() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next.getComponent().getClassName();
            Thread.sleep(50);
        }
        return null;
    }

    private String dialogText() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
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

    private EnterCodeActivity submit(String code) {
        EnterCodeActivity screen = Robolectric.buildActivity(EnterCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.inp_code)).setText(code);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    @Test
    public void enterCodeRoutesByTheAnswerAndShowsItsMessages() throws Exception {
        EnterCodeActivity empty = submit("");
        assertEquals(app.getString(R.string.code_required),
                ((TextInputLayout) empty.findViewById(R.id.ly_code)).getError().toString());

        submit("DONE1");
        assertEquals(AlreadyFinishedActivity.class.getName(), nextScreen());
        submit("QUEUE1");
        assertEquals(QueueActivity.class.getName(), nextScreen());
        submit("OPEN1");
        String open = nextScreen();
        assertTrue(open, open.endsWith("GdprActivity") || open.endsWith("RegisterActivity") || open.endsWith("CheckingDeviceActivity"));
        submit("EXPIRED1");
        assertTrue(dialogText().contains(app.getString(R.string.deadline_has_passed)));
    }

    @Test
    public void aDeepLinkSubmitsItsCodeAndTheRootScreenForwardsIt() throws Exception {
        Uri link = Uri.parse("https://app.service.example/code/DONE1");
        Robolectric.buildActivity(EnterCodeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        assertEquals(AlreadyFinishedActivity.class.getName(), nextScreen());

        Activity root = Robolectric.buildActivity(EnterCodeRootActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(EnterCodeActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("DONE1", forwarded.getStringExtra("EnterCode.Code"));
        assertTrue(root.isFinishing());
    }


    @Test
    public void gdprContinuesOnlyWithBothBoxesTicked() throws Exception {
        submit("OPEN1");
        nextScreen();
        GdprActivity gdpr = Robolectric.buildActivity(GdprActivity.class, new Intent().putExtra("log_time", "")).setup().get();
        gdpr.findViewById(R.id.btn_continue).performClick();
        assertNull(nextScreen());
        gdpr.findViewById(R.id.ll_agreement).performClick();
        gdpr.findViewById(R.id.ll_compliance).performClick();
        gdpr.findViewById(R.id.btn_continue).performClick();
        assertEquals(RegisterActivity.class.getName(), nextScreen());
    }

    @Test
    public void registerNamesTheMissingFieldThenSendsTheForm() throws Exception {
        submit("OPEN1");
        nextScreen();
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("log_time", "")).setup().get();
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.full_name_required),
                ((TextInputLayout) form.findViewById(R.id.ly_full_name)).getError().toString());

        ((EditText) form.findViewById(R.id.inp_full_name)).setText("Nick New");
        ((EditText) form.findViewById(R.id.inp_preferred_name)).setText("Nick");
        ((EditText) form.findViewById(R.id.inp_email)).setText("nick@mail.test");
        ((EditText) form.findViewById(R.id.inp_confirm_email)).setText("nick@mail.test");
        ((EditText) form.findViewById(R.id.inp_phone)).setText("5550100");
        form.findViewById(R.id.btn_submit).performClick();
        assertNotNull(nextScreen());
    }

    @Test
    public void theQueuePollsUntilItsTurn() throws Exception {
        submit("QUEUE1");
        nextScreen();
        QueueActivity queue = Robolectric.buildActivity(QueueActivity.class,
                new Intent().putExtra("code", "QUEUE1").putExtra("no", 2).putExtra("TIME", 30)).setup().get();
        String next = null;
        for (int turn = 0; turn < 5 && next == null; turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            next = nextScreen();
        }
        assertNotNull("the queue never let the candidate in", next);
        assertFalse(next.endsWith("QueueActivity"));
    }

    @Test
    public void continueResumesTheSavedInterviewOrGoesBackToEnterCode() throws Exception {
        submit("VIDEO1");
        nextScreen();
        ContinueActivity resume = Robolectric.buildActivity(ContinueActivity.class).setup().get();
        resume.findViewById(R.id.ly_continue).performClick();
        String next = nextScreen();
        assertNotNull(next);
        assertFalse(next.endsWith("EnterCodeActivity"));

        resume.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(EnterCodeActivity.class.getName(), nextScreen());
    }

}
