package co.pelrivan.androidqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;


import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.AstrntSdk;

/** Job app-start: the app starts from its launcher; the intro shows once, later launches route on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;

    @Before
    public void host() throws Exception {
        // The host's part: Robolectric creates none of the manifest's providers.
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
        Hawk.deleteAll(); // a fresh device: no interview left stored by an earlier test class
    }

    private Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Host.open(cls, intent);
    }

    @Test
    public void introShowsOnceThenTheLaunchRoutesOn() throws Exception {
        assertEquals("co.pelrivan.androidqa.PelrivanApplication", app.getClass().getName());

        Activity first = launch();
        assertEquals("co.pelrivan.androidqa.features.intro.IntroActivity", first.getClass().getName());
        assertFalse(first.isFinishing());
        TextView info = first.findViewById(R.id.tv_info_1);
        assertEquals(app.getString(R.string.info_1_intro), info.getText().toString());

        // Later launches route and finish: nothing under way and no one logged in -> enter a code,
        assertEquals("co.pelrivan.androidqa.features.entercode.EnterCodeActivity", routeOfNextLaunch());
        // an interview under way -> it resumes through the continue screen.
        new AstrntSdk().setFinishInterview(false);
        assertEquals("co.pelrivan.androidqa.features.interview.continues.ContinueActivity", routeOfNextLaunch());
    }

    private String routeOfNextLaunch() throws Exception {
        Activity later = launch();
        assertTrue(later.isFinishing());
        return shadowOf(later).getNextStartedActivity().getComponent().getClassName();
    }
}
