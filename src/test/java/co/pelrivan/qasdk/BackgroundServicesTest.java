/*
 * Exercises the interview SDK's background jobs, namely video compression through WorkManager and
 * a service, the single-video upload service and log sending, under Robolectric against a local
 * server. Before each test it starts the server, clears SDK data, fetches interview VIDEO1 over
 * the real API client, stores its result and token, and saves a 4-byte raw file as question 1001's
 * video path. The @Subscribe methods add compress and upload events to events in the order they
 * arrive, and tests check them by index. Results are read back from the SDK's store and, through
 * the same API, from the server.
 */
package co.pelrivan.qasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.interview.data.InterviewLogCache;
import co.pelrivan.androidqa.worker.CompressWorker;
import co.pelrivan.qasdk.dao.InterviewResultApiDao;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.upload.SingleVideoUploadService;
import co.pelrivan.qasdk.utils.services.SendLogWorkerJava;
import co.pelrivan.qasdk.videocompressor.services.VideoCompressService;
import events.CompressEvent;
import events.UploadCompleteEvent;
import events.UploadEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import remote.InterviewApi;
import sdk.AstrntSdk;
import server.PelrivanServer;

/** Jobs compression, upload-service and log-send, against the server stand-in with interview VIDEO1. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    /**
     * Filled by the subscriber methods; JUnit creates a new instance for each test, so it starts
     * empty each time.
     */
    private final List<Object> events = new ArrayList<>();
    private Application app;
    private AstrntSdk sdk;
    /**
     * The 4-byte file saved as question 1001's video path, used as the input that is compressed
     * and uploaded.
     */
    private File raw;

    @Subscribe
    public void on(CompressEvent e) { events.add(e); }

    @Subscribe
    public void on(UploadEvent e) { events.add(e); }

    @Subscribe
    public void on(UploadCompleteEvent e) { events.add(e); }

    @Before
    public void interviewUnderWay() throws Exception {
        // Started for every test and stopped in @After.
        PelrivanServer.start();
        app = RuntimeEnvironment.getApplication();
        // The test WorkManager runs enqueued work synchronously by default, so assertions right
        // after enqueue already see the work's effects.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        sdk = new AstrntSdk(app, "https://api-qna.service.example/api/", false, "co.pelrivan.androidqa");
        sdk.clearData();
        sdk.release(); // clients built for an earlier test's server port
        Map<String, Object> body = new HashMap<>();
        body.put("interview_code", "VIDEO1");
        // blockingFirst waits for the server's reply before the result is stored.
        InterviewResultApiDao result = sdk.getApiClient().getApi().interviewCode(body).blockingFirst();
        sdk.saveInterviewResult(result, null, false, "test");
        sdk.saveInterviewToken(null, result.getToken(), "VIDEO1");
        raw = new File(app.getFilesDir(), "1001_raw.mp4");
        Files.write(raw.toPath(), new byte[]{1, 2, 3, 4});
        sdk.saveVideoPath(sdk.findQuestionById(1001), raw.getPath());
        // Registered after setup and unregistered in stop, so instances from earlier tests stop
        // receiving events from the default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        PelrivanServer.stop();
    }

    @Test
    public void compressWorkerRequestReachesTheCompressor() throws Exception {
        Data input = new Data.Builder().putLong("key_notif_question_id", 1001).build();
        // The worker's job is to start VideoCompressService with the question id; Robolectric only
        // records that start, so the test creates and starts the service itself.
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(CompressWorker.class).setInputData(input).build()).getResult().get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VideoCompressService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(VideoCompressService.class, started).create().startCommand(0, 1);
        await(() -> "compressed".equals(sdk.findQuestionById(1001).getUploadStatus()));
        String compressed = sdk.findQuestionById(1001).getVideoPath();
        // The compressed file is named from the question id without the _raw suffix, and its bytes
        // equal the raw input, so the four bytes came through unchanged.
        assertEquals(new File(app.getFilesDir(), "1001.mp4").getPath(), compressed);
        assertArrayEquals(Files.readAllBytes(raw.toPath()), Files.readAllBytes(new File(compressed).toPath()));
        assertTrue(events.get(0) instanceof CompressEvent);
    }

    @Test
    public void uploadServiceSendsTheVideoAndMarksItUploaded() throws Exception {
        // Uploading expects a video that has already been compressed.
        sdk.markAsCompressed(sdk.findQuestionById(1001));
        SingleVideoUploadService.start(app, 1001, "VIDEO1");
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SingleVideoUploadService.class, started).create().startCommand(0, 1);

        await(() -> "uploaded".equals(sdk.findQuestionById(1001).getUploadStatus()));
        assertTrue(events.get(0) instanceof UploadEvent);
        assertTrue(events.get(1) instanceof UploadCompleteEvent);
        Map<String, Object> body = new HashMap<>();
        body.put("interview_code", "VIDEO1");
        for (QuestionApiDao q : sdk.getApiClient().getApi().interviewCode(body).blockingFirst().getInterview().getQuestions()) {
            // Only question 1001 reports as answered: each question's isAnswered must equal
            // whether its id is 1001.
            assertEquals(q.getId() == 1001, q.isAnswered());
        }
    }

    @Test
    public void logWorkerSendsTheCacheAndDropsIt() throws Exception {
        InterviewLogCache.addLog("VIDEO1", new LogDao("Test", "one"));
        // Read after adding, so it also counts any logs already cached for VIDEO1.
        int cached = InterviewLogCache.getLogs("VIDEO1").size();
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(SendLogWorkerJava.class).addTag("sendlog").build()).getResult().get();

        // The worker runs before enqueue returns, so by now the cache is already empty.
        assertTrue(InterviewLogCache.getLogs("VIDEO1").isEmpty());
        Map<String, Object> none = new HashMap<>();
        none.put("logs", new ArrayList<>());
        // Sending an empty list makes the server report how many logs it holds; with a single
        // cached log the expected message is "1 logs stored".
        assertEquals(cached + " logs stored", sdk.getApiClient().getApi().sendLog(sdk.getToken(), none).blockingFirst().getMessage());
    }

    @Test
    public void eachLogReachesTheServerOnceAndARefusedSendKeepsThem() {
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);   // the sends go when the test lets them
        try {
            for (int i = 0; i < 7; i++) InterviewLogCache.addLog("VIDEO1", new LogDao("Test", "log " + i));
            int cached = InterviewLogCache.getLogs("VIDEO1").size();
            InterviewApi api = new InterviewApi(sdk.getApiClient());
            String token = sdk.getToken();
            // A token the server refuses, so the first send fails.
            sdk.saveInterviewToken(null, "refused", null);
            api.initialize(app);
            // triggerActions runs the queued sends on the test thread, so the refused send has
            // finished before the assertion below.
            io.triggerActions();
            assertEquals(cached, InterviewLogCache.getLogs("VIDEO1").size());   // kept for the next send

            sdk.saveInterviewToken(null, token, null);
            api.initialize(app);
            api.initialize(app);                                              // before the first one's reply
            io.triggerActions();
            Map<String, Object> none = new HashMap<>();
            none.put("logs", new ArrayList<>());
            // The server holds exactly the cached count, e.g. 7 rather than 14, even though both
            // sends were queued before either reply.
            assertEquals(cached + " logs stored", sdk.getApiClient().getApi().sendLog(token, none).blockingFirst().getMessage());
        } finally {
            // Runs even when an assertion fails, so later tests get real schedulers back.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void refusedLogsGoBackUnrenamedWhileTheScreensLog() throws Exception {
        for (int i = 0; i < 7; i++) InterviewLogCache.addLog("VIDEO1", new LogDao("Hit API", "log " + i));
        List<LogDao> expected = InterviewLogCache.getLogs("VIDEO1");
        sdk.saveInterviewToken(null, "refused", null);
        // Here the refused send runs on a real io thread while the loop below adds logs.
        new InterviewApi(sdk.getApiClient()).initialize(app);               // refused on the io thread
        for (int i = 0; i < 300; i++) {                                     // the screens log meanwhile
            LogDao log = new LogDao("Test", "screen " + i);
            expected.add(log);
            InterviewLogCache.addLog("VIDEO1", log);
        }
        // Waits until the cache holds at least the 307 expected logs, so the refused ones have
        // been put back.
        await(() -> InterviewLogCache.getLogs("VIDEO1").size() >= expected.size());
        // Set equality ignores order and duplicates; it requires every log to be present, and the
        // refused ones to keep their "Hit API" name.
        assertEquals(new HashSet<>(expected), new HashSet<>(InterviewLogCache.getLogs("VIDEO1")));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about 5 s, idling the main looper every round; the final
        // assertion fails on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
