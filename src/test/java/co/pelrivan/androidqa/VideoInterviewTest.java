package co.pelrivan.androidqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.orhanobut.hawk.Hawk;
import com.otaliastudios.cameraview.CameraView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.error.CheckingDeviceErrorActivity;
import co.pelrivan.androidqa.widget.CustomFieldView;
import co.pelrivan.androidqa.widget.TouchOverlayView;
import co.pelrivan.qasdk.dao.CustomFieldApiDao;
import sdk.AstrntSdk;
import server.PelrivanServer;

/** Video interview jobs through the real screens, from enter code with the seeded video interview VIDEO1. */
@RunWith(RobolectricTestRunner.class)
public class VideoInterviewTest {
    private static final String VIDEO = "co.pelrivan.androidqa.features.interview.video.";
    private Application app;

    @Before
    public void host() throws Exception {
        PelrivanServer.start();
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app); // the upload chain's work runs at once
        Host.start(app);
        new AstrntSdk().release();   // clients built for an earlier test's server port
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.BLUETOOTH_CONNECT);
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);   // 2 GB free
    }

    @After
    public void stop() {
        Host.stop(); // the screens left open would keep listening on the process-wide event bus for the next tests
        Hawk.deleteAll();   // the stored session outlives the test in this process: no interview is left under way
        PelrivanServer.stop();
    }

    /** Waits for a condition, letting the main looper's clock run and the started services work. */
    private void await(BooleanSupplier done) {
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                try {
                    Class<? extends Service> cls = Class.forName(s.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(cls, s).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            met = done.getAsBoolean();
            if (!met) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue(met);
    }

    /** The next screen started (waiting for the server's answer), opened; it must be the expected one. */
    private Activity next(String expected) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected, started[0].getComponent().getClassName());
        try {
            Class<? extends Activity> cls = Class.forName(expected).asSubclass(Activity.class);
            Activity opened = Host.open(cls, started[0]);
            Host.destroyFinished();
            return opened;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void enterCode(String code) {
        Activity enter = Host.open(EnterCodeActivity.class, null);
        ((EditText) enter.findViewById(R.id.inp_code)).setText(code);
        enter.findViewById(R.id.btn_submit).performClick();
    }

    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the button with this text on the dialog shown last. */
    private void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Both buttons of the dialog shown last lie inside its window with a size; a tap at its place on the one with this text. */
    private void tapDialogOnWindow(String text, String other) {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (View button : new View[] {find(window, other), find(window, text)}) {
            Rect at = Host.onWindow(button);
            assertTrue(at.toString(), !at.isEmpty() && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(at));
        }
        Host.tap(find(window, text));
    }

    private static View find(View v, String text) {
        return find(v, text, Button.class);
    }

    private static View find(View v, String text, Class<? extends TextView> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Records a take of 6 s on the record screen (the camera stand-in writes the file) and opens its preview. */
    private Activity record(Activity record, int countdownSeconds) {
        long id = new AstrntSdk().getCurrentQuestion().getId();
        File take = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VIDEO1/video/" + id + "_raw.mp4");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(take)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowLooper.idleMainLooper(countdownSeconds + 1, TimeUnit.SECONDS);
        assertTrue(take.exists());
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(record.findViewById(R.id.btn_record).isClickable());
        click(record, R.id.btn_record);                      // finish the take
        return next(VIDEO + "preview.VideoPreviewActivity");
    }

    /** The instruction's "I understand" and Continue, then the question screen. */
    private Activity understand(Activity instruction) {
        click(instruction, R.id.ll_understand);
        click(instruction, R.id.btn_continue);
        return next(VIDEO + "question.VideoQuestionActivity");
    }

    /**
     * video-info, video-howto, device-check, video-instruction, video-question, video-record, video-preview
     * (retake, submit), video-upload-info: both questions answered, uploaded one at a time, then the finish screen.
     */
    @Test
    public void aVideoInterviewGoesFromInfoToTheFinishScreen() {
        enterCode("VIDEO1");
        Activity info = next(VIDEO + "info.VideoInfoActivity");
        ShadowLooper.idleMainLooper(); // laid out: the content starts below the app bar, whose menu stays in reach
        assertTrue(((View) info.findViewById(R.id.root_tooltip).getParent()).getTop() >= info.findViewById(R.id.app_bar).getBottom());
        click(info, R.id.btn_start);
        click(next(VIDEO + "howto.VideoHowToActivity"), R.id.btn_submit);
        next(VIDEO + "checkingdevice.CheckingDeviceActivity");
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);   // permissions asked after 3 s, next after 3 s more
        Activity instruction = next(VIDEO + "instruction.VideoInstructionActivity");
        assertEquals(View.GONE, instruction.findViewById(R.id.btn_continue).getVisibility());   // offered once "I understand" is ticked
        understand(instruction);                            // question 1: no media
        Activity record = next(VIDEO + "record.VideoRecordActivity");
        click(record, R.id.btn_record);
        Activity preview = record(record, 30);              // the question's preparation time
        click(preview, R.id.btn_done);
        tapDialog(app.getString(R.string.no));              // not sent: the preview goes on
        assertTrue(preview.findViewById(R.id.btn_retake).isEnabled());

        click(preview, R.id.btn_retake);
        tapDialog(app.getString(R.string.retake));
        record = next(VIDEO + "record.VideoRecordActivity");
        preview = record(record, 5);                        // a retake counts down 5 s
        assertEquals(View.GONE, preview.findViewById(R.id.btn_retake).getVisibility());   // the last attempt: sent at once
        Activity question = understand(next(VIDEO + "instruction.VideoInstructionActivity"));
        assertEquals(1002, new AstrntSdk().getCurrentQuestion().getId());
        VideoView player = question.findViewById(R.id.video_view);
        shadowOf(player).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);   // the saved copy fails: the stream takes its place
        assertTrue(shadowOf(player).getVideoURIString().startsWith("http"));
        MediaPlayer.OnErrorListener onStream = shadowOf(player).getOnErrorListener();
        onStream.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);   // the stream fails too: it is not set up again, so no endless retry
        assertSame(onStream, shadowOf(player).getOnErrorListener());

        click(question, R.id.img_play);                     // question 2 has a media video: one of its 2 plays
        assertEquals(1, new AstrntSdk().getCurrentQuestion().getMediaAttemptLeft());
        assertEquals(1f, question.findViewById(R.id.btn_answer).getAlpha(), 0f);
        click(question, R.id.btn_answer);
        tapDialog(app.getString(R.string.yes));
        record = next(VIDEO + "record.VideoRecordActivity");
        click(record, R.id.btn_record);
        preview = record(record, 30);
        click(preview, R.id.btn_done);
        tapDialog(app.getString(R.string.yes));

        Activity upload = next(VIDEO + "upload.VideoUploadInfoActivity");
        await(() -> new AstrntSdk().getTotalUploads() == 2);
        Menu menu = ((Toolbar) upload.findViewById(R.id.toolbar)).getMenu();
        await(() -> menu.findItem(R.id.action_done).isVisible());   // Done shows once all answers are up
        shadowOf(upload).clickMenuItem(R.id.action_done);
        next("co.pelrivan.androidqa.features.interview.finished.FinishedActivity");
    }

    /** video-record: CameraView fails to start the take; the Camera2 fallback over TouchOverlayView records it for the preview. */
    @Test
    public void aCameraThatFailsToStartRecordsThroughTheFallback() {
        enterCode("VIDEO1");
        click(next(VIDEO + "info.VideoInfoActivity"), R.id.btn_start);
        click(next(VIDEO + "howto.VideoHowToActivity"), R.id.btn_submit);
        next(VIDEO + "checkingdevice.CheckingDeviceActivity");
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        understand(next(VIDEO + "instruction.VideoInstructionActivity"));
        Activity record = next(VIDEO + "record.VideoRecordActivity");
        CameraView.failNextVideoStart = true;
        click(record, R.id.btn_record);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS); // the countdown: the take starts through the fallback
        assertEquals(View.GONE, record.findViewById(R.id.camera_view).getVisibility());
        assertTrue(((ViewGroup) record.findViewById(R.id.wrap_view)).getChildAt(0) instanceof TouchOverlayView);
        Activity preview = record(record, 0);
        assertTrue(new File(((Uri) preview.getIntent().getParcelableExtra("video_uri")).getPath()).length() > 0);
    }

    /**
     * An open code checks the device before registration; video-info then offers practice: a practice take ends at the
     * answer time limit; "Start session" opens the first real question.
     */
    @Test
    public void practiceLeadsToTheFirstQuestion() {
        enterCode("OPEN1");
        next(VIDEO + "checkingdevice.CheckingDeviceActivity");
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);   // passed: the device is checked for this code
        Activity form = next("co.pelrivan.androidqa.features.register.RegisterProfileActivity");
        ((EditText) form.findViewById(R.id.inp_full_name)).setText("Rita Profile");
        ((EditText) form.findViewById(R.id.inp_email)).setText("rita@mail.test");
        ((EditText) form.findViewById(R.id.inp_confirm_email)).setText("rita@mail.test");
        View city = ((ViewGroup) form.findViewById(R.id.ly_custom_field)).getChildAt(0);
        ((EditText) city.findViewById(R.id.inpTextFieldEditText)).setText("Riverton");
        click(form, R.id.btn_submit);
        Activity info = next(VIDEO + "info.VideoInfoActivity");
        assertEquals("co.pelrivan.androidqa.features.branotec.BranoTecActivity",   // the code's welcome video opens over it
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_practice).getVisibility());
        click(info, R.id.btn_practice);
        next(VIDEO + "checkingdevice.CheckingDeviceActivity");
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Activity instruction = next(VIDEO + "instruction.VideoInstructionActivity");
        assertEquals(app.getString(R.string.qna_practice),
                ((TextView) instruction.findViewById(R.id.txt_index_of_size)).getText().toString());
        understand(instruction);
        Activity record = next(VIDEO + "record.VideoRecordActivity");
        click(record, R.id.btn_record);
        long id = new AstrntSdk().getCurrentQuestion().getId();
        File take = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), new AstrntSdk().getInterviewCode() + "/video/" + id + "_raw.mp4");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(take)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowLooper.idleMainLooper(31 + 50, TimeUnit.SECONDS);   // countdown, then 50 s of the 60 s answer time
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);        // the time limit ends the take
        Activity preview = next(VIDEO + "preview.VideoPreviewActivity");
        click(preview, R.id.btn_done);
        tapDialog(app.getString(R.string.retake));
        tapDialog(app.getString(R.string.cancel));          // no retake: the preview goes on
        assertTrue(preview.findViewById(R.id.btn_done).isEnabled());
        click(preview, R.id.btn_done);
        tapDialogOnWindow(app.getString(R.string.start_session), app.getString(R.string.retake));

        Activity first = next(VIDEO + "instruction.VideoInstructionActivity");
        assertEquals(app.getString(R.string.index_question_of, 1, 1),
                ((TextView) first.findViewById(R.id.txt_index_of_size)).getText().toString());
        assertFalse(new AstrntSdk().isPracticeMode());
        assertEquals(1, new AstrntSdk().getAttemptCount());  // practice spent none of the question's attempts
    }

    /**
     * video-info without a connection offers "Test cam & mic": the practice runs as the cam-and-mic test; a silent take
     * gets the mic-issue dialog, whose "Change device" opens the change-device screen.
     */
    @Test
    public void theCamAndMicTestRunsFromTheInfoScreen() {
        enterCode("VIDEO1");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);       // the info screen opens without a connection
        Activity info = next(VIDEO + "info.VideoInfoActivity");
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_test_cam_mic).getVisibility());
        shadowOf(network).setActiveNetworkInfo(connected);
        click(info, R.id.btn_test_cam_mic);
        next(VIDEO + "checkingdevice.CheckingDeviceActivity");
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Activity instruction = next(VIDEO + "instruction.VideoInstructionActivity");
        assertEquals(app.getString(R.string.test_cam_mic),
                ((TextView) instruction.findViewById(R.id.txt_index_of_size)).getText().toString());
        understand(instruction);
        Activity record = next(VIDEO + "record.VideoRecordActivity");
        click(record, R.id.btn_record);
        Activity preview = record(record, 30);
        click(preview, R.id.btn_pause_play);
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);   // played to its end: the take was silent (-50 dB)
        tapDialogOnWindow(app.getString(R.string.change_device), app.getString(R.string.retake));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);   // the screen leaves 4 s after the tap
        next("co.pelrivan.androidqa.features.cddsupport.ChangeDeviceActivity");
    }

    /** CustomFieldView with ChoiceAdapter (the registration's choice fields): at most maxOptions picks; one replaces in a single choice. */
    @Test
    public void aChoiceFieldKeepsToItsMaximum() {
        enterCode("OPEN1");
        await(() -> shadowOf(app).getNextStartedActivity() != null);   // the open interview is stored
        Activity screen = Host.open(Activity.class, null);
        CustomFieldView shifts = new CustomFieldView(screen);
        screen.setContentView(shifts);
        shifts.showField(new AstrntSdk().getCustomFieldById(72));         // "Shifts": up to 2 of 3
        pick(shifts, "Morning", "Evening", "Night");
        assertEquals(Arrays.asList("Morning", "Evening"), new AstrntSdk().getCustomFieldById(72).getAnswers());
        assertTrue(shifts.isCanSubmit());

        CustomFieldApiDao single = new AstrntSdk().getCustomFieldById(72);
        single.setMaxOptions(1);
        single.getAnswers().clear();
        shifts.showField(single);
        pick(shifts, "Morning", "Night");
        assertEquals(Arrays.asList("Night"), new AstrntSdk().getCustomFieldById(72).getAnswers());
    }

    private static void pick(CustomFieldView field, String... items) {
        for (String item : items) {
            ShadowLooper.idleMainLooper();
            View row = find(field, item, CheckedTextView.class);
            assertNotNull(item, row);
            row.performClick();
        }
    }

    /** video-info without storage: the storage settings; device-check, device-check-error: a failed check shows only the failed rows, Submit runs the check again. */
    @Test
    public void aFailedCheckShowsItsRowsAndRetries() {
        enterCode("VIDEO1");
        Activity info = next(VIDEO + "info.VideoInfoActivity");
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 0, 0);   // no room for the answers
        click(info, R.id.btn_start);
        tapDialog(app.getString(R.string.go_to_storage_setting));
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        click(info, R.id.btn_start);
        click(next(VIDEO + "howto.VideoHowToActivity"), R.id.btn_submit);
        next(VIDEO + "checkingdevice.CheckingDeviceActivity");
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Activity error = next(VIDEO + "checkingdevice.error.CheckingDeviceErrorActivity");
        assertEquals(View.VISIBLE, error.findViewById(R.id.ly_network).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.ly_storage).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.ly_camera).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.ly_microphone).getVisibility());

        shadowOf(network).setActiveNetworkInfo(connected);
        click(error, R.id.btn_submit);
        assertTrue(error.isFinishing());
        next(VIDEO + "checkingdevice.CheckingDeviceActivity");
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        next(VIDEO + "instruction.VideoInstructionActivity");

        Activity empty = Host.open(CheckingDeviceErrorActivity.class, null);
        assertTrue(empty.isFinishing());   // no result to show
    }
}
