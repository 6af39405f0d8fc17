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
    public void theRatePromptShowsOnceAndTheUpdateCheckLetsTheScreenResume() throws Exception {
        new AstrntSdk().setKeyShowRating(true);
        ActivityController<EnterCodeActivity> screen = Robolectric.buildActivity(EnterCodeActivity.class).setup();
        assertTrue(dialogText().contains(app.getString(R.string.dialog_rate_title)));
        assertFalse(new AstrntSdk().isKeyShowRating());
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
    }





    @Test
    public void finishedScreenGoesBackToEnterCodeAndTheProblemLinkOpensTheFaq() throws Exception {
        submit("DONE1");
        nextScreen();
        FinishedActivity done = Robolectric.buildActivity(FinishedActivity.class).setup().get();
        done.findViewById(R.id.btn_submit).performClick();
        assertEquals(EnterCodeActivity.class.getName(), nextScreen());

        EnterCodeActivity entry = Robolectric.buildActivity(EnterCodeActivity.class).setup().get();
        entry.findViewById(R.id.txt_problem).performClick();
        assertEquals(FaqActivity.class.getName(), nextScreen());
    }
}
