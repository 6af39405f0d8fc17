package co.pelrivan.androidqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.interview.data.InterviewLogCache;
import app.network.ServerSetting;
import app.util.CallCodePoller;
import co.pelrivan.androidqa.features.SectionScreensTest;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.interview.checkingnetwork.CheckingNetworkActivity;
import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.test.SectionMcqTestActivity;
import co.pelrivan.qasdk.dao.InterviewResultApiDao;
import co.pelrivan.qasdk.upload.SingleVideoUploadService;
import co.pelrivan.qasdk.videocompressor.services.VideoCompressService;
import sdk.AstrntSdk;
import server.PelrivanServer;

/** Jobs bg-upload-chain, section-timer, crash-anr and call-code-poll, from the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    private Application app;
    private AstrntSdk sdk;

    private void host(Configuration work) throws Exception {
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, work);
        freshProcessLifecycle();
    }

    /**
     * Robolectric keeps one ProcessLifecycleOwner for all the tests of the JVM, still counting the screens and holding
     * the Applications of earlier tests. This test's process starts with a fresh one, as a new process does: it follows
     * this test's screens, and the Application joins it as its onCreate does.
     */
    private void freshProcessLifecycle() throws Exception {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(owner, "registry", new LifecycleRegistry(owner));
        set(owner, "startedCounter", 0);
        set(owner, "resumedCounter", 0);
        set(owner, "pauseSent", true);
        set(owner, "stopSent", true);
        ProcessLifecycleOwner.init$lifecycle_process_release(app);
        owner.getLifecycle().addObserver((LifecycleObserver) app);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void interview(String code) throws Exception {
        PelrivanServer.start();
        sdk = new AstrntSdk(app, "https://api-qna.service.example/api/", false, "co.pelrivan.androidqa"); // as onCreate, once a process
        sdk.clearData();
        sdk.release(); // clients built for an earlier test's server port
        Map<String, Object> body = new HashMap<>();
        body.put("interview_code", code);
        InterviewResultApiDao result = sdk.getApiClient().getApi().interviewCode(body).blockingFirst();
        sdk.saveInterviewResult(result, null, false, "test");
        sdk.saveInterviewToken(null, result.getToken(), code);
    }

    /** The user leaves the app: its only screen stops and ProcessLifecycleOwner reports ON_STOP. */
    private ActivityController<Activity> leaveApp() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    @After
    public void stop() {
        PelrivanServer.stop();
    }

    @Test
    public void backgroundingWithPendingAnswersChainsCompressUploadRestart() throws Exception {
        host(new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        interview("VIDEO1");
        File raw = new File(app.getFilesDir(), "1001_raw.mp4");
        Files.write(raw.toPath(), new byte[]{1, 2, 3});
        sdk.saveVideoPath(sdk.findQuestionById(1001), raw.getPath());
        sdk.saveVideoPath(sdk.findQuestionById(1002), raw.getPath());
        sdk.markAsCompressed(sdk.findQuestionById(1002));

        leaveApp();

        WorkManager work = WorkManager.getInstance(app);
        WorkInfo compress = work.getWorkInfosByTag("compress_work_name").get().get(0);
        WorkInfo upload = work.getWorkInfosByTag("upload_work_name").get().get(0);
        WorkInfo restart = work.getWorkInfosByTag("restart_work_name").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, compress.getState()); // waits for storage
        assertEquals(WorkInfo.State.BLOCKED, upload.getState());
        assertEquals(WorkInfo.State.BLOCKED, restart.getState());

        // Storage is fine: the compressor gets the pending answer; the upload comes next.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(compress.getId());
        assertEquals(VideoCompressService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfoById(upload.getId()).get().getState());

        // Online: the upload service gets the compressed answer, then the chain starts again for what is left.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(upload.getId());
        assertEquals(SingleVideoUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, work.getWorkInfosByTag("compress_work_name").get().size());
    }

    @Test
    @Config(shadows = SectionScreensTest.ActivityDisplay.class) // the question view sizes its images by the display
    public void backgroundingWithARunningSectionTimerKeepsItRunning() throws Exception {
        host(new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        PelrivanServer.start();
        new AstrntSdk().release(); // clients built for an earlier test's server port
        Hawk.deleteAll(); // the store is built once per sandbox: an earlier test's session stays in it
        sdk = new AstrntSdk();
        sdk.clearData();
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 500_000, 500_000); // the host's disk has room

        // SECT2's one section is a timed (25 s) multiple-choice section, started through the screens.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(EnterCodeActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.inp_code)).setText("SECT2");
        screen.get().findViewById(R.id.btn_submit).performClick();
        screen = next(screen, SectionInfoActivity.class);
        screen.get().findViewById(R.id.btn_start).performClick();
        tapDialog(R.string.video_info_confirm);
        screen = next(next(screen, CheckingNetworkActivity.class), SectionMcqInfoActivity.class);
        screen.get().findViewById(R.id.btn_start).performClick();
        ActivityController<? extends Activity> test = next(screen, SectionMcqTestActivity.class);

        // The user leaves the app: the timer goes on in the background.
        test.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, timerWork().size());
        int left = sdk.getCurrentSection().getDuration();
        await(() -> new AstrntSdk().getCurrentSection().getDuration() < left);

        // Back in the app: the worker ends and the screen counts again.
        test.restart().resume();
        await(() -> timerWork().get(0).getState().isFinished());
        assertFalse(sdk.isTimerPaused());

        // Leaving again, four seconds before the end: the time runs out in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(sdk.getCurrentSection().getDuration() - 4));
        test.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, timerWork().size());
        await(() -> timerWork().stream().allMatch(w -> w.getState().isFinished()));
        assertEquals(0, sdk.getCurrentSection().getDuration());

        // Back in the app the timer runs in front again, and the screen's own timer ends the section.
        test.restart().resume();
        assertFalse(sdk.isTimerPaused());
        for (int i = 0; i < 200 && !test.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(test.get().isFinishing());
        CallCodePoller.getInstance().stop(); // started by the screens of a running session
    }

    private List<WorkInfo> timerWork() {
        try {
            return WorkManager.getInstance(app).getWorkInfosByTag("section_timer_work_name").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the current one started (once the server answered); the current one stops, or ends if it finished. */
    private ActivityController<? extends Activity> next(ActivityController<? extends Activity> current, Class<? extends Activity> expected) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                assertEquals(expected.getName(), intent.getComponent().getClassName());
                ActivityController<? extends Activity> started = Robolectric.buildActivity(expected, intent).setup();
                current.pause().stop();
                if (current.get().isFinishing()) current.destroy();
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started, expected " + expected.getSimpleName());
    }

    /** Taps the dialog button that reads the given text. */
    private void tapDialog(int text) throws InterruptedException {
        String label = app.getString(text);
        Button[] button = new Button[1];
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && (button[0] = button(d.getWindow().getDecorView(), label)) != null));
        button[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText()) && v.isShown()) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void crashIsLoggedAndPassedOnAndAStallIsReported() throws Exception {
        host(new Configuration.Builder().build());
        interview("VIDEO1");
        Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        app.onCreate(); // the crash handler chains to the handler it finds at start

        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn[0]);
        assertTrue(InterviewLogCache.getLogs("VIDEO1").stream().anyMatch(l -> "Crash".equals(l.getEvent()) && "boom".equals(l.getMessage())));

        // The main thread stays busy (the test does not let its looper run): the watcher reports it.
        long end = System.currentTimeMillis() + 12000;
        while (ShadowLog.getLogsForTag("FirebaseCrashlytics").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).throwable.getMessage().startsWith("Application Not Responding"));
    }

    @Test
    public void callCodePollerAsksForTheQueueEveryFiveSecondsUntilStopped() throws Exception {
        host(new Configuration.Builder().build());
        AtomicInteger polls = new AtomicInteger();
        HttpServer queue = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        queue.createContext("/api/queue", exchange -> {
            polls.incrementAndGet();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        queue.start();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + queue.getAddress().getPort());
        try {
            new AstrntSdk().release();
            CallCodePoller.getInstance().stop(); // one an earlier test's screens left running, with that test's server client:
            java.lang.reflect.Field made = CallCodePoller.class.getDeclaredField("instance");
            made.setAccessible(true);
            made.set(null, null); // the process-wide poller is made again for this server
            CallCodePoller.getInstance().start();
            ShadowLooper.idleMainLooper();
            await(() -> polls.get() == 1);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            await(() -> polls.get() == 2);
            CallCodePoller.getInstance().stop();
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            Thread.sleep(300);
            assertEquals(2, polls.get());
        } finally {
            queue.stop(0);
            System.clearProperty(ServerSetting.PROPERTY);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
