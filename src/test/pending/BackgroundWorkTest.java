// Waits here until PelrivanApplication is in the build (with every interview screen); then it moves to
// src/test/java/co/pelrivan/androidqa/ beside AppStartTest, once the manifest names the Application.
package co.pelrivan.androidqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Log;

import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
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
import co.pelrivan.qasdk.videocompressor.services.VideoCompressService;
import sdk.AstrntSdk;
import server.PelrivanServer;

/** Jobs bg-upload-chain, section-timer, crash-anr and call-code-poll, from the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    private Application app;
    private AstrntSdk sdk;

    private void host(Configuration work) {
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, work);
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    private void interview(String code) throws Exception {
        PelrivanServer.start();
        sdk = new AstrntSdk();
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
        host(new Configuration.Builder().build());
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
