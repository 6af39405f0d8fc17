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

    /** video-info, device-check, video-instruction, video-question, video-record, video-preview, video-upload-info. */
    @Test
    public void aVideoAnswerGoesFromInfoToTheFinishedUpload() {
        String base = "co.pelrivan.androidqa.features.interview.video.";
        Activity info = next(enterCode("VIDEO1"), base + "info.VideoInfoActivity");
        click(info, R.id.btn_start);
        Activity check = next(info, base + "checkingdevice.CheckingDeviceActivity");
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);   // permissions asked after 3 s, next after 3 s more
        Activity instruction = next(check, base + "instruction.VideoInstructionActivity");
        click(instruction, R.id.ll_understand);
        click(instruction, R.id.btn_continue);
        Activity question = next(instruction, base + "question.VideoQuestionActivity");
        click(question, R.id.btn_answer);
        Activity record = next(question, base + "record.VideoRecordActivity");

        long questionId = new AstrntSdk().getCurrentQuestion().getId();
        click(record, R.id.btn_record);                      // countdown: the question's prep time
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);   // recording starts
        File take = new File(record.getExternalFilesDir(null).getParentFile(), "take.mp4");
        ShadowMediaMetadataRetriever.addMetadata(take.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        click(record, R.id.btn_record);                      // finish the take
        Activity preview = next(record, base + "preview.VideoPreviewActivity");
        assertTrue(new File(new AstrntSdk().getCurrentQuestion().getVideoPath()).exists());

        preview.findViewById(R.id.btn_done).performClick();  // submit the answer
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(questionId + 1, new AstrntSdk().getCurrentQuestion().getId());
    }

    /** device-check-error: a failed check shows only the failed rows; Submit runs the check again. */
    @Test
    public void aFailedCheckShowsItsRowsAndRetries() {
        enterCode("VIDEO1");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent intent = new Intent(app, CheckingDeviceErrorActivity.class)
                .putExtra(CheckingResult.class.getName(), new CheckingResult(true, false, true, true, 0));
        Activity error = Robolectric.buildActivity(CheckingDeviceErrorActivity.class, intent).setup().get();
        assertEquals(View.GONE, error.findViewById(R.id.ly_storage).getVisibility());
        assertEquals(View.VISIBLE, error.findViewById(R.id.ly_camera).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.ly_network).getVisibility());
        click(error, R.id.btn_submit);
        assertEquals(CheckingDeviceActivity.class.getName(),
                shadowOf(error).getNextStartedActivity().getComponent().getClassName());

        Activity empty = Robolectric.buildActivity(CheckingDeviceErrorActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
