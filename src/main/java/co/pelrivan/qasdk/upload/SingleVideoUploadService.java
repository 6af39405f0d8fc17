/*
 * Runs one video upload as a foreground service. start packs the question id and interview code
 * into an intent. onStartCommand resolves the question and the current interview through
 * AstrntSdk, marks the question uploading and hands the request to the upload library with this
 * service as delegate. The library then calls onProgress, and onCompleted, onError and onCancelled
 * each end in finish, which clears the upload id and running flag, posts the events and stops the
 * service. The sdk, question and interview code fields are written on each start and read by those
 * callbacks.
 */
package co.pelrivan.qasdk.upload;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.interview.data.InterviewLogCache;
import app.network.ServerSetting;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.uploadservice.UploadService;
import events.UploadCompleteEvent;
import events.UploadEvent;
import helper.UploadNotificationFactory;
import helper.UploadRequestBuilder;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;
import sdk.AstrntSdk;

/**
 * Uploads one question's compressed video in the foreground, also while no screen is open: the
 * question goes uploading, then uploaded (or back to compressed on an error), and the upload
 * events are posted.
 */
public class SingleVideoUploadService extends Service implements UploadStatusDelegate {
    private static final String EXTRA_QUESTION_ID = "question_id";
    private static final String EXTRA_INTERVIEW_CODE = "interview_code";
    private static final int NOTIFICATION_ID = 1401;

    private AstrntSdk sdk;
    /**
     * Holds the question of the latest start; each callback marks and logs whichever question this
     * holds when it fires.
     */
    private QuestionApiDao question;
    private String interviewCode;

    public static void start(Context context, long questionId, String interviewCode) {
        Intent intent = new Intent(context, SingleVideoUploadService.class)
                .putExtra(EXTRA_QUESTION_ID, questionId)
                .putExtra(EXTRA_INTERVIEW_CODE, interviewCode);
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On newer Android versions the channel has to exist before a notification can be posted
        // on it; creating it again on later starts leaves the existing channel in place.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                UploadService.NOTIFICATION_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName("Upload").build());
        Notification notification = new NotificationCompat.Builder(this, UploadService.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle("Uploading video")
                .build();
        // This is called before any check, so even the early return for a missing video meets the
        // startForeground requirement that startForegroundService imposes.
        startForeground(NOTIFICATION_ID, notification);

        sdk = new AstrntSdk();
        // A null intent gives question id 0 and a null code, which go through the same lookup and
        // checks as a real request.
        long questionId = intent != null ? intent.getLongExtra(EXTRA_QUESTION_ID, 0) : 0;
        interviewCode = intent != null ? intent.getStringExtra(EXTRA_INTERVIEW_CODE) : null;
        question = sdk.findQuestionById(questionId);
        InterviewApiDao interview = sdk.getCurrentInterview();
        // Any missing piece, including a video path whose file is gone, goes to handleMissingVideo
        // and then ends through finish, so the events are still posted.
        if (question == null || interview == null || question.getVideoPath() == null || !new File(question.getVideoPath()).exists()) {
            sdk.handleMissingVideo(this, interviewCode, questionId);
            finish();
            return START_NOT_STICKY;
        }

        // The question is marked and the running flag set before the request is built, so a
        // failure thrown while building it is undone through onError and finish.
        sdk.markAsUploading(question);
        sdk.setRunningUploading(true);
        try {
            String url = ServerSetting.url(sdk.getApiUrl() + "v2/video/upload");
            String id = UploadRequestBuilder.create(this, interview, question, url, " from service")
                    .setNotificationConfig(UploadNotificationFactory.create(this, this, "Uploading video"))
                    .setDelegate(this)
                    .startUpload();
            sdk.setUploadId(id);
        } catch (Exception e) {
            // A failure while building or starting the request goes through onError with no server
            // response, so the body is empty and the question goes back to compressed.
            onError(this, null, null, e);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // Forwards the library's percentage, 0 to 100, for the held question.
        sdk.updateUploadProgress(question, uploadInfo.getProgressPercent());
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        sdk.markAsUploaded(question);
        InterviewLogCache.addLog(interviewCode, new LogDao("Upload Service", "Success uploaded for question id " + question.getId()));
        finish();
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        String body = serverResponse != null ? serverResponse.getBodyAsString() : "";
        // The server answers this way when it already holds the video.
        if (body.contains("interview_video")) {
            sdk.markAsUploaded(question);
        } else {
            sdk.markAsCompressed(question);
        }
        // The log carries the exception message when there is one, otherwise the server's body.
        InterviewLogCache.addLog(interviewCode, new LogDao("Upload Service", "Upload failed for question id " + question.getId()
                + " " + (exception != null ? exception.getMessage() : body)));
        finish();
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        // A cancelled upload puts the question back to compressed, the same state as a failed
        // upload.
        sdk.markAsCompressed(question);
        finish();
    }

    /**
     * Common end of the three final callbacks. It clears the upload id and running flag before
     * posting, so UploadEvent subscribers already see the upload as over, and UploadCompleteEvent
     * follows only when isAllUploaded is true. stopForeground(true) also removes the notification.
     */
    private void finish() {
        sdk.clearUploadId();
        sdk.setRunningUploading(false);
        EventBus.getDefault().post(new UploadEvent());
        if (sdk.isAllUploaded()) {
            EventBus.getDefault().post(new UploadCompleteEvent());
        }
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
