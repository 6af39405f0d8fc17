/*
 * Uploads an interview's recorded answer videos one question at a time and shows their status on a
 * screen the user can swipe to refresh. processNextUpload is the central step: it walks
 * `questions` by currentIndex, skips missing, unanswered or already uploaded videos, starts
 * compression for raw or pending ones, and otherwise starts one HTTP upload with this activity as
 * its delegate. The delegate callbacks and the EventBus compress, upload and upload-complete
 * events call back into that step, and restartUpload, the compress event and a swipe refresh first
 * reset currentIndex to 0. State is shared between the fields here and dataStore, which holds the
 * active upload id, each question's status and its progress. Once the index passes questionCount
 * and UploadService has no tasks left, the screen marks itself finished and shows the done menu
 * item.
 */
package co.pelrivan.androidqa.features.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import qa.sdk.core.event.CompressEvent;
import qa.sdk.core.event.UploadCompleteEvent;
import qa.sdk.core.event.UploadEvent;
import qa.sdk.core.util.ApiLogger;
import qa.sdk.core.util.ServiceUtils;
import qa.sdk.core.util.UploadHelper;
import qa.sdk.core.util.UploadRequestBuilder;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.di.component.ActivityComponent;
import co.pelrivan.androidqa.features.interview.finished.CustomFinishedActivity;
import co.pelrivan.androidqa.features.interview.finished.FinishedActivity;
import co.pelrivan.androidqa.features.interview.finished.ProfileFinishedActivity;
import app.util.DialogFactory;
import app.util.NetworkInfoHelper;
import co.pelrivan.androidqa.widget.AnimatedDialog;
import co.pelrivan.qasdk.dao.BaseApiDao;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.upload.SingleVideoUploadService;
import co.pelrivan.qasdk.utils.services.SendLogService;
import co.pelrivan.qasdk.videocompressor.services.VideoCompressService;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;
import net.gotev.uploadservice.HttpUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class BaseUploadActivity extends BaseActivity implements
        UploadStatusDelegate, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.swipe_to_refresh)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view_upload_info)
    protected RecyclerView recyclerView;

    /**
     * Index into `questions` of the question being handled. processNextUpload treats any value at
     * or above questionCount as the end of the work.
     */
    protected int currentIndex;
    protected int questionCount;

    /**
     * Set only in markUploadFinished. It decides which back-press dialog appears and whether the
     * done menu item is visible.
     */
    protected boolean uploadFinished = false;
    /**
     * Keeps dialogs from stacking. The no-connection, error and finished dialogs each set it and
     * clear it from their confirm listener, and the first two also clear it on dismiss.
     */
    protected boolean dialogShowing = false;
    /**
     * Counts failed attempts on the current question while the network is up. When it reaches 3
     * the question is skipped, and skipToNextQuestion sets it back to 0.
     */
    protected int retryCount = 0;

    /**
     * Read here only by position, in processNextUpload.
     */
    protected List<QuestionApiDao> questions = new ArrayList<>();
    /**
     * The question most recently picked in processNextUpload. The upload callbacks record status
     * and progress on it, so it must still be the uploading question when they arrive.
     */
    protected QuestionApiDao currentQuestion;

    /**
     * Registered in onStart and unregistered in onDestroy. On a connectivity change it only writes
     * a debug log.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("Network connectivity change");
        }
    };

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    /**
     * Logs the press when there is an interview code, then shows a notice whose button only closes
     * it. Because super is not called, the activity stays open whether or not uploads are
     * finished.
     */
    @Override
    public void onBackPressed() {
        if (interview != null && interview.getInterviewCode() != null)
            ApiLogger.log(interview.getInterviewCode(), new LogDao("User Action", "Press Back Button"));
        if (!uploadFinished)
            DialogFactory.createConfirmDialog(activity,
                    getString(R.string.upload_in_progress),
                    getString(R.string.upload_warning_back_dialog),
                    getString(R.string.dialog_ok),
                    AnimatedDialog::dismissWithAnimation
            ).show();
        else
            DialogFactory.createConfirmCancelDialog(activity,
                    getString(R.string.upload_warning_finished_title),
                    getString(R.string.upload_warning_finished_msg),
                    getString(R.string.dialog_ok),
                    getString(R.string.dialog_cancel),
                    AnimatedDialog::dismissWithAnimation
            ).show();
    }

    /**
     * A finished compression restarts the scan from the first question. The next upload starts
     * only when SingleVideoUploadService is not already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompressEvent(CompressEvent event) {
        if (event != null) {
            currentIndex = 0;
            if (!ServiceUtils.isServiceRunning(activity, SingleVideoUploadService.class))
                processNextUpload();
            refreshInterview();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(getString(R.string.q_a_session));
        setSupportActionBar(toolbar);
        dataStore.setShowUpload(true);

        // questionCount is read once here, so processNextUpload keeps using this total for the
        // rest of the screen's life.
        questionCount = dataStore.getTotalQuestions();

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_video_upload_info;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upload_info, menu);
        // The done item is shown only after uploads finish. markUploadFinished calls
        // invalidateOptionsMenu so that this method runs again with the new flag.
        menu.findItem(R.id.action_done).setVisible(uploadFinished);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done marks the interview finished, then picks a screen: the profile screen for profile
        // interviews, the custom screen when the company has a non-empty finish page URL, and the
        // default screen otherwise. Each branch finishes this activity.
        if (item.getItemId() == R.id.action_done) {
            dataStore.finishInterview();
            if (dataStore.isProfileInterview()) {
                ProfileFinishedActivity.start(activity);
                finish();
            } else {
                if (interview.getCompany() != null
                        && interview.getCompany().getFinish_page_url() != null
                        && !interview.getCompany().getFinish_page_url().isEmpty()) {
                    CustomFinishedActivity.start(activity);
                } else {
                    FinishedActivity.start(activity);
                }
                finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe rescans only when neither the upload service nor the compress service is
        // running. Otherwise nothing restarts, and the spinner stays on until refreshInterview is
        // next called.
        ApiLogger.log(interview.getInterviewCode(), new LogDao("Swipe refresh", "On Refresh "));
        if (!ServiceUtils.isServiceRunning(activity, SingleVideoUploadService.class) && !ServiceUtils.isServiceRunning(activity, VideoCompressService.class)) {
            currentIndex = 0;
            processNextUpload();
            refreshInterview();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids the EventBus error raised when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadCompleteEvent(UploadCompleteEvent event) {
        if (event != null) {
            restartUpload();
        }
    }

    /**
     * Unlike the compress event, this one does not reset currentIndex, so the scan continues from
     * the current question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadEvent event) {
        if (event != null) {
            if (!ServiceUtils.isServiceRunning(activity, SingleVideoUploadService.class)) {
                Timber.d("event bus upload");
                processNextUpload();
            }
            refreshInterview();
        }
    }

    /**
     * Scanning again from index 0 lets processNextUpload skip uploaded and unanswered questions
     * and stop at the first one that still needs work.
     */
    protected void restartUpload() {
        currentIndex = 0;
        processNextUpload();
        refreshInterview();
    }

    protected void showNoConnectionDialog() {
        if (!dialogShowing) {
            dialogShowing = true;
            Dialog dialog = DialogFactory.createErrorDialogWithConfirm(activity, getString(R.string.device_not_connected), e -> {
                e.dismiss();
                dialogShowing = false;
            });
            dialog.setOnDismissListener(di -> {
                di.dismiss();
                dialogShowing = false;
            });
            dialog.show();
        }
    }

    protected void hideProgress() {
        setLoading(false);
    }

    /**
     * Beyond hiding progress and showing the done item, this starts SendLogService unless it is
     * already running.
     */
    protected void markUploadFinished() {
        setLoading(false);
        uploadFinished = true;
        invalidateOptionsMenu();
        // Send the collected logs once every upload is done
        if (!ServiceUtils.isServiceRunning(activity, SendLogService.class)) {
            SendLogService.start(activity);
        }
    }

    /**
     * The interview is refreshed before the next step so that step reads the latest data from
     * dataStore. Each skipped question adds one nested processNextUpload call.
     */
    protected void skipToNextQuestion() {
        retryCount = 0;
        currentIndex++;
        refreshInterview();
        processNextUpload();
    }

    /**
     * Also stops the swipe spinner, so every path that refreshes ends a pending pull-to-refresh.
     */
    protected void refreshInterview() {
        swipeRefreshLayout.setRefreshing(false);
        interview = dataStore.getCurrentInterview();
    }

    /**
     * Compression starts only when there is an interview code and no compression is running. The
     * question at the last index is only logged. Example: with questionCount 5, currentIndex 4
     * gives 4 + 1 == 5, so the last-question branch runs.
     */
    protected void startCompressionIfNeeded(QuestionApiDao question) {
        if (interview != null && interview.getInterviewCode() != null) {
            if (!ServiceUtils.isServiceRunning(activity, VideoCompressService.class)) {
                if (currentIndex + 1 != questionCount) {
                    ApiLogger.log(interview.getInterviewCode(), new LogDao("Event", "Do Compression " + question.getId()));
                    ApiLogger.log(dataStore.getInterviewCode(), new LogDao("Start compress", "from base upload " + question.getId()));
                    Timber.d("start compress from base upload");
                    VideoCompressService.start(activity, question.getVideoPath(), question.getId(), dataStore.getInterviewCode());
                } else {
                    ApiLogger.log(interview.getInterviewCode(), new LogDao("Last question", "Info "));
                    Timber.d("last question");
                }
            }
        }
    }


    /**
     * Each call handles at most one question: it finishes the run, skips (recursing through
     * skipToNextQuestion), starts compression, or starts one upload. Results come back through the
     * delegate callbacks or events, which call this method again.
     */
    protected void processNextUpload() {
        // A stored upload id is passed to UploadService.stopUpload and cleared before any new upload
        // starts, so only one id is ever kept in dataStore.
        String processID = dataStore.getUploadId();
        if (processID != null) {
            Timber.d("remove process uploading");
            ApiLogger.log(interview.getInterviewCode(), new LogDao("Remove upload with ID " + processID, "Removed from Activity"));
            UploadService.stopUpload(processID);
            dataStore.clearUploadId();
        }

        // The finishing work runs only once UploadService.getTaskList() is empty; otherwise this returns and
        // a later upload or compress event re-enters here to finish.
        if (currentIndex >= questionCount) {
            if (UploadService.getTaskList().isEmpty()) {
                Timber.d("stop uploading");
                ApiLogger.log(interview.getInterviewCode(), new LogDao("Stop all process upload", "Stopped"));
                UploadService.stopAllUploads();
                if (!dataStore.shouldSkipFinishDialog() && !dialogShowing) {
                    DialogFactory.createInfoDialog(activity, getString(R.string.dialog_interview_finished_title),
                            getString(R.string.dialog_interview_finished)).setConfirmClickListener(e -> {
                        e.dismiss();
                        dialogShowing = false;
                    }).show();
                    dialogShowing = true;
                }
                hideProgress();
                markUploadFinished();
            } else {
                Timber.d("do upload from main looper");
                ApiLogger.log(interview.getInterviewCode(), new LogDao("Do upload from", "Main looper"));
            }
            return;
        }

        // The path is picked by file and status. A `_raw.mp4` file is compressed first, "pending"
        // goes to compression, "not_answer" and "uploaded" are skipped, and any other status is
        // uploaded.
        currentQuestion = questions.get(currentIndex);
        try {
            if (currentQuestion.getVideoPath() == null) {
                Timber.d("get Video path null %d", currentQuestion.getId());
                dataStore.handleMissingVideo(activity, interview.getInterviewCode(), currentQuestion.getId());
                skipToNextQuestion();
                return;
            }
            File file = new File(currentQuestion.getVideoPath());
            if (!file.exists()) {
                Timber.d("get Video file %d", currentQuestion.getId());
                dataStore.handleMissingVideo(activity, interview.getInterviewCode(), currentQuestion.getId());
                skipToNextQuestion();
            } else if (currentQuestion.getVideoPath().contains("_raw.mp4")) {
                // Raw recordings have to be compressed before they can be uploaded
                if (!currentQuestion.getUploadStatus().equals("compressing")) {
                    dataStore.markAsCompressing(currentQuestion, currentQuestion.getVideoPath());
                    Timber.d("contains raw %d", currentQuestion.getId());
                    startCompressionIfNeeded(currentQuestion);
                }

            } else if (currentQuestion.getUploadStatus().equals("pending")) {
                startCompressionIfNeeded(currentQuestion);
            } else if (currentQuestion.getUploadStatus().equals("not_answer")
                    || currentQuestion.getUploadStatus().equals("uploaded")) {
                skipToNextQuestion();
            } else {
                // If the single-video service is already uploading, this call starts nothing and
                // waits for a later event to call it again.
                if (!ServiceUtils.isServiceRunning(activity, SingleVideoUploadService.class)) {
                    dataStore.markAsUploading(currentQuestion);
                    dataStore.setRunningUploading(true);

                    // Example: currentIndex 1 with questionCount 4 gives "Uploading video 2 from
                    // 4".
                    String message = "Uploading video " + (currentIndex + 1) + " from " + questionCount;
                    UploadNotificationConfig uploadRequest = UploadHelper.createNotificationConfig(activity, this, message);
                    uploadRequest.setNotificationChannelId(UploadService.NAMESPACE);
                    uploadRequest.setClearOnActionForAllStatuses(true);
                    uploadRequest.setRingToneEnabled(false);

                    Timber.d("Start delegate upload %d", currentQuestion.getId());

                    // The endpoint path is appended directly, so getApiUrl must end with a slash.
                    String fullURl = dataStore.getApiUrl() + "v2/video/upload";
                    UploadRequest request = UploadRequestBuilder.build(activity, interview, currentQuestion, fullURl, " from activity");
                    request.setNotificationConfig(uploadRequest);
                    request.setDelegate(this);
                    // startUpload is reached through a cast to HttpUploadRequest, and the id it
                    // returns is stored in dataStore.
                    String uploadId = ((HttpUploadRequest) request).startUpload();
                    dataStore.setUploadId(uploadId);
                    Timber.d("VideoUploadInfoActivity %s", uploadId);
                }
            }
        } catch (Exception e) {
            // When online, any exception counts as a failed attempt. The third attempt skips the
            // question, and earlier ones retry the same index at once. When offline, only the
            // dialog is shown and no retry is started from here.
            Timber.d("VideoUploadInfoActivity %s", e.getMessage());
            ApiLogger.log(interview.getInterviewCode(), new LogDao("Video Upload Status (Error)", "Error " + e.getMessage()));
            if (NetworkInfoHelper.isNetworkConnected(activity)) {
                retryCount++;
                if (retryCount >= 3) {
                    skipToNextQuestion();
                    return;
                }
                Timber.d("do upload from connected");
                ApiLogger.log(interview.getInterviewCode(), new LogDao("Do upload from", "Connected"));
                processNextUpload();
            } else {
                showNoConnectionDialog();
            }
        }
    }

    /**
     * Clearing the stored id first keeps processNextUpload from passing an upload that already
     * ended to UploadService.stopUpload.
     */
    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        dataStore.clearUploadId();
        dataStore.setRunningUploading(false);

        Timber.d("Video Upload Complete %d", currentQuestion.getId());

        // Marking the question uploaded before restartUpload makes the rescan pass over it.
        dataStore.markAsUploaded(currentQuestion);

        ApiLogger.log(interview.getInterviewCode(), new LogDao("Video Upload Status (Complete)", "Success uploaded for question id " + currentQuestion.getId() + " on activity"));

        restartUpload();
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        dataStore.clearUploadId();
        dataStore.setRunningUploading(false);
        Timber.d("Video Upload Error : ");
        String resp = "";
        if (serverResponse != null && serverResponse.getBody() != null) {
            try {
                BaseApiDao baseApiDao = new Gson().fromJson(serverResponse.getBodyAsString(), BaseApiDao.class);
                resp = baseApiDao.getMessage();
                Timber.d(baseApiDao.getMessage());
            } catch (Exception e) {
                resp = e.getMessage();
            }
        } else if (exception != null) {
            resp = exception.getMessage();
        }

        if (resp != null && resp.contains("interview_video")) {
            dataStore.markAsUploaded(currentQuestion);
            ApiLogger.log(interview.getInterviewCode(), new LogDao("Video Upload Status (Force Complete)", "Success uploaded for question id " + currentQuestion.getId() + " with getting error : " + resp));
            restartUpload();
            return;
        }

        if (!dialogShowing) {
            dialogShowing = true;
            // The null reason is replaced only when a dialog is about to be shown. If a dialog is
            // already open, it stays null for the log line below.
            if (resp == null) {
                resp = "unable to resolve host";
            }
            Dialog dialog = DialogFactory.createErrorDialogWithConfirm(activity, getErrorMessage(resp), e -> {
                e.dismiss();
                dialogShowing = false;
            });
            dialog.setOnDismissListener(di -> {
                di.dismiss();
                dialogShowing = false;
            });
            // The dialog is not shown while the activity is finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        }

        if (interview != null && interview.getInterviewCode() != null)
            ApiLogger.log(interview.getInterviewCode(),
                new LogDao("Video Upload Status (Error)",
                    "Error " + resp));

        // Putting the question back to compressed lets the next pass treat it as ready to upload
        // again, under the same three-attempt rule as the catch in processNextUpload.
        dataStore.markAsCompressed(currentQuestion);
        if (NetworkUtils.isConnected(activity)) {
            retryCount++;
            if (retryCount >= 3) {
                skipToNextQuestion();
                return;
            }
            Timber.d("do upload from mark compressed");
            ApiLogger.log(interview.getInterviewCode(), new LogDao("Do upload from", "mark compressed"));
            processNextUpload();
        } else {
            showNoConnectionDialog();
        }

    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        dataStore.clearUploadId();
        dataStore.setRunningUploading(false);

        dataStore.markAsCompressed(currentQuestion);

        Timber.d("Video Foreground Upload Canceled");
        ApiLogger.log(interview.getInterviewCode(), new LogDao("Foreground Upload (Cancelled)", "Cancelled with id " + currentQuestion.getId()));
        restartUpload();
    }

    /**
     * The value from uploadInfo.getProgressPercent() is stored against currentQuestion, so progress always lands on
     * the question being uploaded.
     */
    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // refreshInterview runs even when uploadInfo is null, so the interview is always read
        // again from dataStore.
        if (uploadInfo != null) {
            Timber.d("Video Upload Progress : %s", uploadInfo.getProgressPercent());

            dataStore.updateProgress(currentQuestion, uploadInfo.getProgressPercent());
        }
        refreshInterview();
    }
}
