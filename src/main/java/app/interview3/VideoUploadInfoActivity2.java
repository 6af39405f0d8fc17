/*
 * Uploads the videos of an interview's questions one at a time. A pass walks questions from
 * questionIndex up to questionCount. For each question it requests compression over the event bus,
 * starts a multipart upload with this activity as the status delegate, or skips the question.
 * Upload callbacks update the question's status through sdk and restart the pass from index zero.
 * Compression and upload events posted on EventBus resume or restart the pass, so the list is
 * re-scanned until nothing is left. The shared state is questionIndex, currentQuestion,
 * retryCount, dialogShown and the map from upload ids to questions.
 */
package app.interview3;

import android.app.Dialog;
import app.network.ServerSetting;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.interview.data.InterviewLogCache;
import app.interview.data.ServiceUtils;
import helper.UploadNotificationFactory;
import helper.UploadRequestBuilder;
import app.util.DialogFactory;
import app.util.NetworkInfoHelper;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.interview.finished.CustomFinishedActivity;
import co.pelrivan.androidqa.features.interview.finished.FinishedActivity;
import co.pelrivan.androidqa.features.interview.finished.ProfileFinishedActivity;
import co.pelrivan.androidqa.widget.AnimatedDialog;
import co.pelrivan.qasdk.dao.BaseApiDao;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.upload.SingleVideoUploadService;
import net.gotev.uploadservice.UploadInfo;
import co.pelrivan.qasdk.uploadservice.UploadService;
import co.pelrivan.qasdk.utils.services.SendLogWorkerJava;

import com.google.gson.Gson;

import config.AppConfig;

import di.ActivityComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import events.CompressEvent;
import events.UploadCompleteEvent;
import events.UploadEvent;
import events.VideoUploadEvent;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for upload related activities: it mainly contains code to manage the sequential
 * upload of multiple videos. This activity should be extended to customize some UI interactions.
 */
public abstract class VideoUploadInfoActivity2 extends MvpActivity
        implements
             UploadStatusDelegate,  SwipeRefreshLayout.OnRefreshListener {

    protected Toolbar toolbar;

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected RecyclerView recyclerView;

    /**
     * Walked in order by processUploadQueue. It must hold at least questionCount entries whenever
     * a pass runs, because questions.get is called before the try block, so an index error there
     * is not caught.
     */
    protected List<QuestionApiDao> questions = new ArrayList<>();

    /**
     * Set to true only in onAllUploadsFinished. It decides whether the Done menu item is visible
     * and which dialog onBackPressed shows.
     */
    protected boolean finishVisible = false;

    /**
     * Read from sdk.getTotalQuestions in onCreate. processUploadQueue treats questionIndex >=
     * questionCount as the end of a pass.
     */
    protected int questionCount;

    /**
     * Reset to 0 by restartUploads, onCompressEvent and onRefresh, and increased only by
     * moveToNextQuestion.
     */
    protected int questionIndex;

    /**
     * The question the pass is on. onProgress reports against it, and questionForUpload falls back
     * to it when an upload id is unknown.
     */
    protected QuestionApiDao currentQuestion;

    private Drawable toolbarBackground;

    /**
     * Keeps the error and no-connection dialogs from stacking. It is set when one opens and
     * cleared by every dismiss path.
     */
    protected boolean dialogShown = false;

    /**
     * Counts failures on the current question. When it reaches 3 the question is skipped: failures
     * one and two retry, and the third calls moveToNextQuestion. moveToNextQuestion resets it, so
     * each question gets its own three attempts.
     */
    protected int retryCount = 0;

    /**
     * Reset to true at the start of each checkUploads call. It turns false once a job starts, so
     * later pending and compressing entries in the same call are not started.
     */
    private boolean uploadAllowed = true;

    /**
     * Maps the id returned by startUpload to the question that was sent. Callbacks then resolve
     * the right question even after currentQuestion has moved on.
     */
    private final Map<String, QuestionApiDao> uploadQuestions = new HashMap<>();

    /**
     * Removes the entry, so each id resolves once. Null info, an unknown id or a repeated callback
     * falls back to currentQuestion.
     */
    private QuestionApiDao questionForUpload(UploadInfo uploadInfo) {
        QuestionApiDao question = uploadInfo != null ? uploadQuestions.remove(uploadInfo.getUploadId()) : null;
        return question != null ? question : currentQuestion;
    }

    /**
     * Starts the compression or upload of a waiting video, if any. Returns whether one was started.
     */
    private boolean checkUploads() {
        // Reads the questions in two status groups; a third group, "compressing", is read further
        // down.
        List<QuestionApiDao> questionsPending = sdk.getQuestionsByStatus("pending");
        List<QuestionApiDao> questionsCompressed = sdk.getQuestionsByStatus("compressed");

        boolean isUploading = false;
        uploadAllowed = true;

        // Only the first pending question starts compression, and only when none is running. After
        // that, uploadAllowed blocks the rest.
        for (QuestionApiDao data: questionsPending) {
            if (uploadAllowed && !sdk.isRunningCompressing()) {
                InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Upload Status", "Start compress, From pending status base upload "+ data.getId()));
                startVideoCompression(data.getVideoPath(), data.getId());
                uploadAllowed = false;
                isUploading =  true;
            }
        }

        for (QuestionApiDao data : questionsCompressed) {
            // A compressed question is handed to SingleVideoUploadService only while that service
            // is not already running.
            if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService.class)) {
                if (!sdk.isRunningUploading()) {
                    InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Current status", "Uploading from compressed base upload "+ data.getId()));
                    SingleVideoUploadService.start(context, data.getId(), interviewApi.getInterviewCode());
                    isUploading =  true;
                    uploadAllowed = false;
                }

                // With two or more upload attempts, a start is allowed even while the sdk reports
                // an upload running. It still requires that nothing started earlier in this call,
                // so the same entry is not started twice.
                if (sdk.getUploadAttempts() >= 2) {
                    if (uploadAllowed) {
                        SingleVideoUploadService.start(context, data.getId(), interviewApi.getInterviewCode());
                        isUploading =  true;
                        uploadAllowed = false;
                    }
                }
            }
        }

        // Questions left in "compressing" are marked again and compression restarts from their
        // video path, under the same single-start rule.
        List<QuestionApiDao> questionsCompressingStatus = sdk.getQuestionsByStatus("compressing");
        for (QuestionApiDao questionApiDao : questionsCompressingStatus) {
            if (uploadAllowed && !sdk.isRunningCompressing()) {
                sdk.markAsCompressing(questionApiDao, questionApiDao.getVideoPath());
                timber.log.Timber.d("current status compress is compressing");
                InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Upload Status", "Status compressing, from current compressing "+ questionApiDao.getId()));
                startVideoCompression(questionApiDao.getVideoPath(), questionApiDao.getId());
                uploadAllowed = false;
                isUploading =  true;
            }
        }
        // A false result tells processUploadQueue that nothing is queued, so it may stop all
        // uploads.
        return isUploading;
    }



    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity changes are not acted upon.
        }

    };

    /**
     * Called from onCreate before the toolbar and swipeRefreshLayout are dereferenced. The ids
     * must exist in the layout returned by getLayoutId.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_to_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_upload_info);
    }

    /**
     * The confirm-button handlers and the dismiss listeners both clear dialogShown. Whichever way
     * a dialog closes, the next error can show a new one.
     */
    private void dismissErrorDialog(AnimatedDialog dialog) {
        dialog.dismiss();
        dialogShown = false;
    }

    private void onErrorDialogDismissed(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        dialogShown = false;
    }

    private void dismissDeviceDialog(AnimatedDialog dialog) {
        dialog.dismiss();
        dialogShown = false;
    }

    private void onDeviceDialogDismissed(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        dialogShown = false;
    }

    /**
     * Reports percent against currentQuestion, not through questionForUpload, because that lookup
     * removes the mapping the final callback still needs. refreshState runs even when uploadInfo
     * is null.
     */
    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        if (uploadInfo != null) {
            try {
                timber.log.Timber.d("Video Upload Progress : %s", uploadInfo.getProgressPercent());
                sdk.updateUploadProgress(currentQuestion, uploadInfo.getProgressPercent());
            } catch (Exception es) {
                es.printStackTrace();
                // Only a failure whose message contains the error_deleted_thread text resets the
                // upload. It clears the id and running flag and marks the question compressed, so
                // a later pass uploads it again.
                if (es.getMessage() != null && es.getMessage().contains(getString(R.string.error_deleted_thread))) {
                    try {
                        sdk.clearUploadId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sdk.setRunningUploading(false);
                    sdk.markAsCompressed(currentQuestion);
                }
            }
        }
        refreshState();
    }

    /**
     * A cancelled upload returns its question to compressed, which keeps it eligible, and restarts
     * the pass from the first question.
     */
    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        QuestionApiDao question = questionForUpload(uploadInfo);
        sdk.clearUploadId();
        sdk.setRunningUploading(false);
        sdk.markAsCompressed(question);
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Upload Status", "Foreground Upload (Cancelled), Cancelled with id " + question.getId()));
        restartUploads();
    }

    protected void stopRefreshing() {
        showProgress(false);
    }

    /**
     * After marking the question uploaded, restartUploads rescans from zero. processUploadQueue
     * skips uploaded entries through moveToNextQuestion until it reaches the next one that needs
     * work.
     */
    @Override
    public void onCompleted(Context context,  UploadInfo uploadInfo,  ServerResponse serverResponse) {
        QuestionApiDao question = questionForUpload(uploadInfo);
        sdk.clearUploadId();
        sdk.setRunningUploading(false);
        sdk.markAsUploaded(question);
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Upload Status", "Video Upload Status (Complete), Success uploaded for question id " + question.getId() + " on activity"));
        restartUploads();
    }

    /**
     * Does nothing unless interviewApi and its code are non-null. Both branches post the same
     * VideoUploadEvent when no compression is running and differ only in log text. For example,
     * with questionCount 5 and questionIndex 4, 4 + 1 equals 5, so the last-question branch runs.
     * It does not change the question's status itself.
     */
    protected void requestCompression(QuestionApiDao questionApiDao) {
        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            if ((questionIndex + 1) != questionCount) {
                InterviewLogCache.addLog(this.interviewApi.getInterviewCode(), new LogDao("Upload Status", "Event, Do Compression " + questionApiDao.getId()));
                if (!sdk.isRunningCompressing()) {
                    InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Upload Status", "Start compress, from base upload "+ questionApiDao.getId()));
                    EventBus.getDefault().post(new VideoUploadEvent(questionApiDao.getVideoPath(), questionApiDao.getId()));
                }
            } else  {
                InterviewLogCache.addLog(this.interviewApi.getInterviewCode(), new LogDao("Upload Status", "Last question, Info"));
                InterviewLogCache.addLog(this.interviewApi.getInterviewCode(), new LogDao("Upload Status", "Event,Do Compression " + questionApiDao.getId()));
                if (!sdk.isRunningCompressing()) {
                    InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Upload Status", "Start compress, from base upload last question"+ questionApiDao.getId()));
                    EventBus.getDefault().post(new VideoUploadEvent(questionApiDao.getVideoPath(), questionApiDao.getId()));
                }
            }
        }
    }

    /**
     * Handles the video of the current question: compresses, uploads or skips it. Once every
     * question was handled, stops the upload service if nothing is left to compress or upload.
     */
    protected void processUploadQueue() {
        // Any upload id still stored in sdk is stopped and cleared before the next step. Because
        // this runs at the start of every pass, a refresh during an upload stops that upload.
        String previousUploadId = sdk.getUploadId();
        if (previousUploadId != null) {
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Upload Status", "Remove upload with ID " + previousUploadId + " Removed from Activity"));
            UploadService.stopUpload(previousUploadId);
            sdk.clearUploadId();
        }
        // End of a pass. If active uploads remain, the method only logs, and their delegate
        // callbacks restart the pass later. Otherwise checkUploads gets one more chance to start
        // work before everything is stopped.
        if (questionIndex >= questionCount) {
            if (UploadService.getActiveUploads().isEmpty()) {
                if (!checkUploads()) {
                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Upload Status", "Stop all process upload, Stopped"));
                    UploadService.stopAllUploads();
                    if (!sdk.isAllUploaded() && !dialogShown) {
                        if (NetworkInfoHelper.isNetworkConnected(context)) {
                            if (isDestroyed()) return;
                        } else
                            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Upload Status", "Check status review, No internet connection"));
                    }
                    stopRefreshing();
                }
            } else {
                timber.log.Timber.d("do upload from main looper");
                InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Upload Status", "Do upload from, Main looper"));
            }
            return;
        }
        // Picks the question for this step. This line sits outside the try, so only the steps
        // below are covered by the retry logic.
        currentQuestion = questions.get(questionIndex);
        try {
            // A question with no video path is handed to handleMissingVideo and skipped.
            if (currentQuestion.getVideoPath() == null) {
                sdk.handleMissingVideo(context, interviewApi.getInterviewCode(), currentQuestion.getId());
                moveToNextQuestion();
                return;
            }

            File input = new File(currentQuestion.getVideoPath());

            if (input.exists()) {
                // A path containing "_raw.mp4" counts as not yet compressed. It is marked
                // compressing and compression is requested once. The pass then stops at this
                // question until an event restarts it.
                if (currentQuestion.getVideoPath().contains("_raw.mp4")) {
                    if (!currentQuestion.getUploadStatus().equals("compressing")) {
                        sdk.markAsCompressing(currentQuestion, currentQuestion.getVideoPath());
                        requestCompression(currentQuestion);
                    }
                } else {
                    // Pending videos are sent for compression, and the pass halts here instead of
                    // moving on.
                    if (currentQuestion.getUploadStatus().equals("pending")) {
                        requestCompression(currentQuestion);
                        return;
                    }

                    // Unanswered or already uploaded questions need no work, so the pass advances.
                    if (currentQuestion.getUploadStatus().equals("not_answer") || currentQuestion.getUploadStatus().equals("uploaded")) {
                        moveToNextQuestion();
                        return;
                    }

                    // Any other status starts an upload, but only while SingleVideoUploadService
                    // is not running. If it is running, this pass simply ends here.
                    if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService.class)) {
                        if (!sdk.isRunningUploading()) {
                            // Status and running flag are set before the upload starts, so a pass
                            // that re-enters through an event finds the upload already running.
                            sdk.markAsUploading(currentQuestion);
                            sdk.setRunningUploading(true);
                            // Numbers are one-based: questionIndex 0 with questionCount 3 gives
                            // "Uploading video 1 from 3".
                            String message = "Uploading video " + (questionIndex + 1) + " from " + questionCount;
                            UploadNotificationConfig notification = UploadNotificationFactory.create(context, this, message);
                            notification.setNotificationChannelId(UploadService.NOTIFICATION_CHANNEL_ID);
                            notification.setClearOnActionForAllStatuses(true);
                            notification.setRingToneEnabled(false);
                            String uploadEndpoint = ServerSetting.url(sdk.getApiUrl() + "v2/video/upload");
                            // Registers this activity as the delegate, so onProgress, onCompleted,
                            // onCancelled and onError receive this upload. The id is stored in
                            // sdk, to be stopped at the next pass start, and mapped to the
                            // question.
                            String id = UploadRequestBuilder.create(context, interviewApi, currentQuestion, uploadEndpoint, " from activity").setNotificationConfig(notification).setDelegate(this).startUpload();
                            sdk.setUploadId(id);
                            uploadQuestions.put(id, currentQuestion);
                            timber.log.Timber.d("VideoUploadInfoActivity %s", id);
                        } else if (sdk.getUploadAttempts() >= 2) {
                            sdk.markAsUploading(currentQuestion);
                            sdk.setRunningUploading(true);
                            String message = "Uploading video " + (questionIndex + 1) + " from " + questionCount;
                            UploadNotificationConfig notification = UploadNotificationFactory.create(context, this, message);
                            notification.setNotificationChannelId(UploadService.NOTIFICATION_CHANNEL_ID);
                            notification.setClearOnActionForAllStatuses(true);
                            notification.setRingToneEnabled(false);
                            String uploadEndpoint = ServerSetting.url(sdk.getApiUrl() + "v2/video/upload");
                            String id = UploadRequestBuilder.create(context, interviewApi, currentQuestion, uploadEndpoint, " from activity").setNotificationConfig(notification).setDelegate(this).startUpload();
                            sdk.setUploadId(id);
                            uploadQuestions.put(id, currentQuestion);
                        }
                    }
                }
            } else {
                // A path whose file no longer exists is treated like a missing video and skipped.
                sdk.handleMissingVideo(context, interviewApi.getInterviewCode(), currentQuestion.getId());
                moveToNextQuestion();
            }
        } catch (Exception e) {
            timber.log.Timber.d("VideoUploadInfoActivity %s", e.getMessage());
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Upload Status", "Video Upload Status (Error), Error " + e.getMessage()));
            if (NetworkInfoHelper.isNetworkConnected(context)) {
                retryCount++;
                if (retryCount >= 3) {
                    moveToNextQuestion();
                } else {
                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Upload Status", "Do upload from, Connected"));
                    processUploadQueue();
                }
            } else {
                showNoConnectionDialog();
            }
        }
    }

    /**
     * Restarts the queue from the first video.
     */
    protected void restartUploads() {
        // Starting at index zero re-checks every question, because a question earlier in the list
        // may have changed status since the last pass.
        questionIndex = 0;
        processUploadQueue();
        refreshState();
    }

    protected void showNoConnectionDialog() {
        // Shows nothing while another dialog is open. The flag is cleared by dismissDeviceDialog
        // or onDeviceDialogDismissed.
        if (!dialogShown) {
            dialogShown = true;
            Dialog dialog = DialogFactory.createErrorDialogWithConfirm(context, getString(R.string.device_not_connected), this::dismissDeviceDialog);
            dialog.setOnDismissListener(this::onDeviceDialogDismissed);
            dialog.show();
        }
    }

    protected void onAllUploadsFinished() {
        showProgress(false);
        finishVisible = true;
        // Rebuilding the menu makes onCreateOptionsMenu read the new finishVisible and show Done.
        invalidateOptionsMenu();

        // WorkManager holds the log-sending job until a network connection exists. Each call
        // enqueues a further request tagged "sendlog", because enqueue is not unique.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        OneTimeWorkRequest uploadWorkRequestBuilder = new OneTimeWorkRequest.Builder(SendLogWorkerJava.class)
                .setConstraints(constraints)
                .addTag("sendlog")
                .build();

        WorkManager.getInstance(this).enqueue(uploadWorkRequestBuilder);
    }

    /**
     * processUploadQueue may call this again for each skipped question, so a run of skipped
     * questions nests one call per question.
     */
    protected void moveToNextQuestion() {
        retryCount = 0;
        questionIndex++;
        refreshState();
        processUploadQueue();
    }

    protected void refreshState() {
        swipeRefreshLayout.setRefreshing(false);
        // Reloads interviewApi from sdk, so later log entries and the Done handler use the current
        // interview.
        interviewApi = sdk.getCurrentInterview();

    }

    /**
     * Does not call super, so back never leaves this screen. It only shows an in-progress notice,
     * or a finished warning once Done is visible, and the listener passed to each dialog only
     * dismisses it.
     */
    @Override
    public void onBackPressed() {
        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            InterviewLogCache.addLog(this.interviewApi.getInterviewCode(), new LogDao("Upload Status", "User Action, Press Back Button"));
        }
        if (!finishVisible) {
            AnimatedDialog dialog = DialogFactory.createInfoDialog(context, getString(R.string.upload_in_progress),
                    getString(R.string.upload_warning_back_dialog))
                    .setConfirmText(getString(R.string.dialog_ok)).setConfirmClickListener(AnimatedDialog::dismissWithAnimation);
            dialog.show();
        } else {
            DialogFactory.createConfirmCancelDialog(context, getString(R.string.upload_warning_finished_title),
                    getString(R.string.upload_warning_finished_msg),
                    getString(R.string.dialog_ok),
                    getString(R.string.dialog_cancel),
                    AnimatedDialog::dismissWithAnimation
            ).show();
        }
    }

    /**
     * Any non-null compression event restarts the pass from zero, unless SingleVideoUploadService
     * is running. The spinner is reset either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompressEvent(CompressEvent evt) {
        if (evt != null) {
            questionIndex = 0;
            if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService.class)) {
                processUploadQueue();
            }
            refreshState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the toolbar is titled and installed below.
        bindViews();
        toolbar.setTitle(getString(R.string.q_a_session));
        setSupportActionBar(toolbar);
        // A locale whose country contains "PT" gets a smaller bold title style.
        if (AppConfig.getLocale().getCountry().contains("PT")) {
            toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall);
        }
        sdk.setShowUpload(true);
        // Must be set before any pass runs, since it bounds the end-of-pass check.
        questionCount = sdk.getTotalQuestions();

        swipeRefreshLayout.setOnRefreshListener(this);

        toolbarBackground = toolbar.getBackground();
        // Only a GradientDrawable background is tinted. The stroke is 1 px and the fill uses the
        // theme color.
        if (toolbarBackground instanceof GradientDrawable) {
            ((GradientDrawable) toolbarBackground).setStroke(1, sdk.getThemeColor());
            ((GradientDrawable) toolbarBackground).setColor(sdk.getThemeColor());
        }
        if (sdk.isLightTheme()) {
            toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upload_info, menu);
        // On light themes the Done title is recoloured black by a span that covers its whole
        // length.
        if (sdk.isLightTheme()) {
            MenuItem item = menu.findItem(R.id.action_done);

            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }
        MenuItem done = menu.findItem(R.id.action_done);
        // Hidden until onAllUploadsFinished sets finishVisible and invalidates the menu.
        done.setVisible(finishVisible);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onStart.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done finishes the interview and picks the closing screen. Profile interviews go to their
        // own screen. Otherwise, a missing company or empty finish page url gives the default
        // screen, and anything else the custom one. This activity then closes.
        if (item.getItemId() == R.id.action_done) {
            sdk.finishInterview();

            if (sdk.isProfileInterview()) {
                ProfileFinishedActivity.start(context);
            } else {
                if (interviewApi.getCompany() == null || interviewApi.getCompany().getFinish_page_url() == null || interviewApi.getCompany().getFinish_page_url().isEmpty()) {
                    FinishedActivity.start(context);
                } else {
                    CustomFinishedActivity.start(context);
                }
            }

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Upload Status", "Swipe refresh, On Refresh "));
        // A manual refresh restarts the pass from zero only while SingleVideoUploadService is not
        // running.
        if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService.class)) {
            questionIndex = 0;
            processUploadQueue();
            refreshState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guards against registering twice, since onStart can run again after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentFilter filter = new IntentFilter();
        // The receiver ignores what it receives, but it stays registered from here until
        // onDestroy.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, this activity is not subscribed, so compression and upload events are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadCompleteEvent(UploadCompleteEvent evt) {
        if (evt != null) {
            restartUploads();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadEvent evt) {
        if (evt != null) {

            if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService.class)) {
                processUploadQueue();
            }
            refreshState();
        }
    }

    @Override
    public int getLayoutId() {
        // Must contain the toolbar, swipe_to_refresh and recycler_view_upload_info ids looked up
        // by bindViews.
        return R.layout.activity_video_upload_info;
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        component.inject(this);
    }

    /**
     * The message is taken from the server body parsed as BaseApiDao when one exists. If parsing
     * fails, it is the parser's exception message. With no body, it is the upload exception's
     * message. A message containing "interview_video" counts as success: the question is marked
     * uploaded and the pass restarts without a retry.
     */
    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        QuestionApiDao question = questionForUpload(uploadInfo);
        sdk.clearUploadId();
        sdk.setRunningUploading(false);
        String message = "";
        if (serverResponse != null && serverResponse.getBody() != null) {
            try {
                BaseApiDao response = new Gson().fromJson(serverResponse.getBodyAsString(), BaseApiDao.class);
                message = response.getMessage();
                timber.log.Timber.e(response.getMessage());
            } catch (Exception e) {
                message = e.getMessage();
            }
        } else {
            if (exception != null) {
                message = exception.getMessage();
            }
        }

        if (message != null && message.contains("interview_video")) {
            sdk.markAsUploaded(question);
            InterviewLogCache.addLog(this.interviewApi.getInterviewCode(), new LogDao("Upload Status", "Video Upload Status (Force Complete), Success uploaded for question id " + question.getId() + " with getting error : " + message));
            restartUploads();
            return;
        }
        if (!dialogShown) {
            dialogShown = true;
            // A null message is replaced with fallback text. This replacement happens only when a
            // dialog is about to open.
            if (message == null) {
                message = "unable to resolve host";
            }

            Dialog dialog = DialogFactory.createErrorDialogWithConfirm(context, getUserFriendlyMessage(message), this::dismissErrorDialog);
            dialog.setOnDismissListener(this::onErrorDialogDismissed);

            // The dialog is shown only while the activity is neither finishing nor destroyed, so
            // it is not attached to a window that is gone.
            if (!isFinishing()) {
                if (isDestroyed()) return;

                dialog.show();
            }

        }

        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            InterviewLogCache.addLog(this.interviewApi.getInterviewCode(), new LogDao("Upload Status", "Video Upload Status (Error), Error " + message));
        }
        // The failed question goes back to compressed, so a later attempt uploads it again. The
        // retry rule matches processUploadQueue's catch block: three connected failures skip the
        // question, and offline shows the no-connection dialog.
        sdk.markAsCompressed(question);
        if (NetworkInfoHelper.isNetworkConnected(context)) {
            retryCount++;
            if (retryCount >= 3) {
                moveToNextQuestion();
            } else {
                InterviewLogCache.addLog(this.interviewApi.getInterviewCode(), new LogDao("Upload Status", "Base Upload, Do upload from, mark compressed"));
                processUploadQueue();
            }
        } else {
            showNoConnectionDialog();
        }
    }
}
