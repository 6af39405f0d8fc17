/*
 * Runs video compression requests for questions. listen registers one Requests subscriber on the
 * default EventBus, which turns each VideoUploadEvent into a call to start, and start sends the
 * path, question id and interview code to onStartCommand. That method checks the input file,
 * derives the output path, marks the question compressing and runs VideoProcessor, whose listener
 * handles the outcome. Only success sets the new video path, marks the question compressed and
 * posts CompressEvent, while each listener outcome clears the running flag, logs and stops this
 * request's start id.
 */
package co.pelrivan.qasdk.videocompressor.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import app.interview.data.InterviewLogCache;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import events.CompressEvent;
import events.VideoUploadEvent;
import sdk.AstrntSdk;
import video.ProcessListener;
import video.VideoProcessor;

/**
 * Compresses a question's recorded video: "_raw.mp4" becomes ".mp4", the question is marked
 * compressed and CompressEvent is posted. Compression requests arrive as VideoUploadEvent on the
 * default EventBus (listen) or through start.
 */
public class VideoCompressService extends Service {
    private static final String EXTRA_VIDEO_PATH = "video_path";
    private static final String EXTRA_QUESTION_ID = "question_id";
    private static final String EXTRA_INTERVIEW_CODE = "interview_code";

    /**
     * One subscriber for the whole process; the synchronized listen creates and registers it at
     * most once.
     */
    private static Requests requests;

    public static void start(Context context, String videoPath, long questionId, String interviewCode) {
        context.startService(new Intent(context, VideoCompressService.class)
                .putExtra(EXTRA_VIDEO_PATH, videoPath)
                .putExtra(EXTRA_QUESTION_ID, questionId)
                .putExtra(EXTRA_INTERVIEW_CODE, interviewCode));
    }

    /**
     * Receives the compression requests (VideoUploadEvent) for the whole process.
     */
    public static synchronized void listen(Context context) {
        if (requests == null) {
            requests = new Requests();
            EventBus.getDefault().register(requests);
        }
        // Replaced on every call, so the latest caller's application context is used; an
        // application context is not tied to any single screen.
        requests.context = context.getApplicationContext();
    }

    public static class Requests {
        private Context context;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onVideoUploadEvent(VideoUploadEvent event) {
            // Runs on the main thread and takes the interview code from the sdk when the event
            // arrives, not from the event.
            start(context, event.getVideoPath(), event.getQuestionId(), new AstrntSdk().getInterviewCode());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AstrntSdk sdk = new AstrntSdk();
        String input = intent.getStringExtra(EXTRA_VIDEO_PATH);
        long questionId = intent.getLongExtra(EXTRA_QUESTION_ID, 0);
        String interviewCode = intent.getStringExtra(EXTRA_INTERVIEW_CODE);
        QuestionApiDao question = sdk.findQuestionById(questionId);
        if (question == null || input == null || !new File(input).exists()) {
            sdk.handleMissingVideo(this, interviewCode, questionId);
            // stopSelf with a start id stops the service only if no newer start has arrived, so
            // finishing one request does not end another one that is still running.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // For example, /v/q7_raw.mp4 becomes /v/q7.mp4, and /v/q7.mp4 becomes
        // /v/q7_compressed.mp4; replace changes every match in the path, not only the suffix.
        String output = input.contains("_raw.mp4") ? input.replace("_raw.mp4", ".mp4") : input.replace(".mp4", "_compressed.mp4");
        sdk.markAsCompressing(question, input);
        sdk.setRunningCompressing(true);
        InterviewLogCache.addLog(interviewCode, new LogDao("Compress Service", "Start compress " + questionId));
        VideoProcessor.create(output).input(input).listener(new ProcessListener() {
            @Override
            public void onSuccess(int successCode) {
                // The question is looked up again by id when compression ends, then given the
                // output path before it is marked compressed.
                QuestionApiDao compressed = sdk.findQuestionById(questionId);
                compressed.setVideoPath(output);
                sdk.markAsCompressed(compressed);
                done("Compressed " + questionId);
                EventBus.getDefault().post(new CompressEvent());
            }

            @Override
            public void onProgress(double progress) {
            }

            // On error, and likewise on cancel, the question is not marked compressed and no
            // CompressEvent is posted; only the flag, the log and the stop happen.
            @Override
            public void onError(Throwable exception) {
                done("Compress failed " + questionId + " " + exception.getMessage());
            }

            @Override
            public void onCancel() {
                done("Compress cancelled " + questionId);
            }

            private void done(String message) {
                sdk.setRunningCompressing(false);
                InterviewLogCache.addLog(interviewCode, new LogDao("Compress Service", message));
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
