package co.pelrivan.androidqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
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
    public void backgroundingWithARunningSectionTimerKeepsItRunning() throws Exception {
        host(new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        interview("SECT1");
        sdk.startSection();
        sdk.updateSectionTimeLeft(sdk.getCurrentSection(), 300);

        ActivityController<Activity> screen = leaveApp();
        List<WorkInfo> timer = WorkManager.getInstance(app).getWorkInfosByTag("section_timer_work_name").get();
        assertEquals(1, timer.size());
        await(() -> new AstrntSdk().getCurrentSection().getDurationSection() < 300);

        // Back in the app: the worker ends and the screens count again.
        screen.start().resume();
        await(() -> !new AstrntSdk().isInBackground());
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
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
