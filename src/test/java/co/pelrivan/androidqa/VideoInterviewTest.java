// Waits here until every interview screen is in the build (the DI component names them all); then it
// moves to src/test/java/co/pelrivan/androidqa/ beside AppStartTest. Not run yet: the steps follow the
// screens' code and may need the host's part adjusted on the first run.
package co.pelrivan.androidqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;

import androidx.startup.InitializationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.TimeUnit;

import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.error.CheckingDeviceErrorActivity;
import co.pelrivan.androidqa.features.interview.video.howto.VideoHowToActivity;
import devicecheck.CheckingResult;
import sdk.AstrntSdk;
import server.PelrivanServer;

/** Jobs of issue 12 through the real screens, from enter code with the seeded video interview VIDEO1. */
@RunWith(RobolectricTestRunner.class)
public class VideoInterviewTest {
    private Application app;

    @Before
    public void host() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
            // kept from an earlier test in this sandbox
        }
        Robolectric.setupContentProvider(InitializationProvider.class);
        PelrivanServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    private Activity next(Activity from, String expected) {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected, intent.getComponent().getClassName());
        try {
            Class<? extends Activity> cls = Class.forName(expected).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Activity enterCode(String code) {
        Activity enter = Robolectric.buildActivity(EnterCodeActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.inp_code)).setText(code);
        enter.findViewById(R.id.btn_submit).performClick();
        return enter;
    }

    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** video-howto: OK opens the device check. */
    @Test
    public void howToLeadsToTheDeviceCheck() {
        enterCode("VIDEO1");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Activity howTo = Robolectric.buildActivity(VideoHowToActivity.class).setup().get();
        click(howTo, R.id.btn_submit);
        assertEquals(CheckingDeviceActivity.class.getName(),
                shadowOf(howTo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(howTo.isFinishing());
    }
}
