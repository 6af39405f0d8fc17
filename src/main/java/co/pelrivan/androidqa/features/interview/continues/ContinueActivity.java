/*
 * Runs the screen a candidate sees when returning to an interview already under way: it shows the
 * candidate and job names, and offers to continue or to go back to code entry. onCreate binds the
 * views and parses any saved result JSON into interviewResult, setting saved. onResume then posts
 * delayed checks that resume stalled uploads, enable the buttons and start a ten-minute timeout.
 * Continue resets the session and, after a delay, submits the interview code through the
 * presenter, whose callbacks (showSubmitted, showQueue, showAlreadyEnded, onError) route to the
 * next screen. The flags saved, IS_ERROR and IS_EXCEED_TIMEOUT decide what the enter-code button
 * does.
 */
package co.pelrivan.androidqa.features.interview.continues;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.interview3.InterviewDownloadActivity;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.faq.FaqActivity;
import co.pelrivan.androidqa.features.gdpr.GdprActivity;
import co.pelrivan.androidqa.features.interview.alreadyfinish.AlreadyFinishedActivity;
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity;
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity;
import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity;
import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.answerstatus.SectionMcqAnswerStatusActivity;
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity;
import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity;
import co.pelrivan.androidqa.features.interview.video.upload.VideoUploadInfoActivity;
import co.pelrivan.androidqa.features.queue.QueueActivity;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import co.pelrivan.qasdk.dao.InterviewResultApiDao;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.upload.SingleVideoUploadService;
import co.pelrivan.qasdk.uploadservice.UploadService;

import com.google.gson.Gson;

import app.interview.data.InterviewLogCache;
import app.interview.data.NotificationChecker;
import app.interview.data.ServiceUtils;
import app.interview.data.UploadStatusChecker;

import di.ActivityComponent;

import interview3.InterviewPresenter;
import interview3.InterviewView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import logging.ErrorLogger;

import app.util.DialogFactory;
import app.util.KeyboardUtils;

public class ContinueActivity extends InterviewDownloadActivity implements InterviewView {
    @Inject
    InterviewPresenter presenter;
    private TextView txtFullname;
    private TextView txtCompanyName;
    private TextView txtVersion;
    private RelativeLayout lyContinue;
    private AppCompatButton btnSubmit;
    private LinearLayout lyParent;
    /**
     * Set only by loadSavedResult when the SDK holds a non-empty saved result; otherwise null, so
     * it is read only on paths guarded by saved.
     */
    InterviewResultApiDao interviewResult;
    Drawable buttonShape;
    Drawable buttonShape2;
    /**
     * Set by onError; the enter-code button then leaves at once, without any upload checks.
     */
    private boolean IS_ERROR = false;
    /**
     * Set when the 600000 ms timer finishes; the enter-code button then stops all uploads instead
     * of warning about them.
     */
    private boolean IS_EXCEED_TIMEOUT = false;
    /**
     * True when a saved result existed at creation; it picks which interview code is submitted and
     * skips cache clearing in onContinue and resumeUploads.
     */
    private boolean saved = false;
    private CountDownTimer countDownTimer;
    /**
     * Local time formatted as yyyy-MM-dd HH:mm:ss, set in onCreate and at the end of onSubmit, and
     * passed on to GdprActivity.
     */
    String date = "";

    @Override
    protected void releaseResources() {
        // Pairs with attachView in setupViews.
        presenter.detachView();
    }

    @Override
    public void showInterviewDetails(InterviewApiDao interview) {

    }


    @Override
    public void showQueue(int total, int previous) {
        // Uses interviewApi's code even when the screen was opened from a saved result.
        QueueActivity.launch(context, interviewApi.getInterviewCode(), total, previous);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_continue;
    }


    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void setupViews() {
        presenter.attachView(this);
    }

    /**
     * The saved result is cleared before submitting, but interviewResult was already parsed in
     * onCreate, so the saved branch can still read its code. The boolean passed to the presenter
     * mirrors saved.
     */
    private void submitInterview() {
        showProgress(false);
        sdk.setSavedResult(null);
        if (saved) {
            presenter.submitInterviewCode(context, interviewResult.getData().getInterview_code(), true);
        } else {
            presenter.submitInterviewCode(context, interviewApi.getInterviewCode(), false);
        }
    }

    private void initListener() {
        btnSubmit.setOnClickListener(this::onSubmit);
        findViewById(R.id.txt_problem).setOnClickListener(this::onFAQ);
        lyContinue.setOnClickListener(this::onContinue);
        // Tints the backgrounds only when they are GradientDrawables: the parent is filled with
        // the primary colour, and the submit button gets a white fill with a 1 px primary stroke
        // and primary text. Other drawable types are left unchanged.
        buttonShape = lyParent.getBackground();
        buttonShape2 = btnSubmit.getBackground();
        if (buttonShape instanceof GradientDrawable) {
            GradientDrawable shape = ((GradientDrawable) buttonShape);
            shape.setColor(ContextCompat.getColor(context, R.color.primary));
        }
        if (buttonShape2 instanceof GradientDrawable) {
            GradientDrawable shape = ((GradientDrawable) buttonShape2);
            shape.setStroke(1, ContextCompat.getColor(context, R.color.primary));
            shape.setColor(ContextCompat.getColor(ContinueActivity.this, R.color.white));
            btnSubmit.setTextColor(ContextCompat.getColor(context, R.color.primary));
        }
    }


    /**
     * Picks one exit path in priority order: saved, then error, then timeout, then upload state.
     * Example: not saved, no error, no timeout and no active notification, with resumeUploads
     * returning false, leads straight to EnterCodeActivity. If resumeUploads returns true, only a
     * warning dialog is shown and the screen stays.
     */
    private void onSubmit(View view) {
        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Continue", "Tap Enter Code Button"));
        }
        // A saved result skips all upload checks and clears the running flags before leaving.
        if (saved) {
            sdk.setRunningUploading(false);
            sdk.setRunningCompressing(false);
            KeyboardUtils.disableTemporarily(view);
            EnterCodeActivity.start(context, true);
            finish();
            return;
        } else {
            if (IS_ERROR) {
                KeyboardUtils.disableTemporarily(view);
                EnterCodeActivity.start(context, true);
                finish();
            } else {
                if (IS_EXCEED_TIMEOUT) {
                    dialog = DialogFactory.createLoadingDialogWithTitle(context, getString(R.string.loading));
                    showProgress(true);
                    sdk.setRunningUploading(false);
                    sdk.setRunningCompressing(false);
                    UploadService.stopAllUploads();
                    KeyboardUtils.disableTemporarily(view);
                    // Gives the stopped uploads 5000 ms before code entry opens. The return here,
                    // like the one in the saved branch, skips the cache clearing and date update
                    // at the end of the method.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> openEnterCodeDelayed(), 5000);
                    return;
                } else {
                    // With no active notification, nothing is visibly uploading, so stalled work
                    // is restarted. The user may leave only if nothing needed restarting.
                    if (!NotificationChecker.hasActiveNotifications(context)) {
                        InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Continue", "Empty progress running"));
                        if (!resumeUploads()) {
                            sdk.setRunningUploading(false);
                            sdk.setRunningCompressing(false);
                            KeyboardUtils.disableTemporarily(view);
                            EnterCodeActivity.start(context, true);
                            finish();
                        } else {
                            DialogFactory.createConfirmDialog(context,
                                    getString(R.string.upload_in_progress),
                                    getString(R.string.upload_warning_entercode_dialog),
                                    getString(R.string.dialog_ok),
                                    dialog -> {
                                        dialog.dismissWithAnimation();
                                    }).show();
                        }
                    } else {
                        // A notification is present but neither flag is set, so the SDK is asked
                        // whether uploads are still pending before the user may leave.
                        if (!sdk.isRunningUploading() && !sdk.isRunningCompressing()) {
                            if (UploadStatusChecker.hasPendingOrUploads(sdk)) {
                                DialogFactory.createConfirmDialog(context,
                                        getString(R.string.upload_in_progress),
                                        getString(R.string.upload_warning_entercode_dialog),
                                        getString(R.string.dialog_ok),
                                        dialog -> {
                                            dialog.dismissWithAnimation();
                                        }).show();
                                InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Continue", "Dialog Action, The app still uploading question." + "isUploading " + sdk.isRunningUploading() + ", isCompressing " + sdk.isRunningCompressing()));
                            } else {
                                sdk.setRunningUploading(false);
                                sdk.setRunningCompressing(false);
                                KeyboardUtils.disableTemporarily(view);
                                EnterCodeActivity.start(context, true);
                                finish();
                            }
                        } else {
                            // Both flags still show work running, so the user is only warned and
                            // stays on this screen.
                            if (interviewApi != null && interviewApi.getInterviewCode() != null) {
                                InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Continue", "Dialog Action, The app still uploading question. " + " isUploading " + sdk.isRunningUploading() + " isCompressing " + sdk.isRunningCompressing()));
                            }
                            DialogFactory.createConfirmDialog(context,
                                    getString(R.string.upload_in_progress),
                                    getString(R.string.upload_warning_entercode_dialog),
                                    getString(R.string.dialog_ok),
                                    dialog -> {
                                        dialog.dismissWithAnimation();
                                    }).show();
                        }
                    }
                }
            }
        }
        // Reached by every branch except saved and timeout, including after finish() and after a
        // warning dialog.
        presenter.clearCache(context);
        long getDate = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = dateFormat.format(new Date(getDate));
    }

    private void onFAQ(View view) {
        FaqActivity.Launcher.launch(context);
    }

    /**
     * Cancelling the timer keeps IS_EXCEED_TIMEOUT from being set after the user has chosen to
     * continue. The 4000 ms delay runs with progress shown before submitInterview.
     */
    private void onContinue(View view) {
        sdk.resetSession();
        sdk.setContinueInterview(true);
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Continue", "Tap Continue Interview"));
        }
        KeyboardUtils.disableTemporarily(view);
        if(!saved){
            presenter.clearCache(context);
        }
        showProgress(true);
        new Handler(Looper.getMainLooper()).postDelayed(() -> submitInterview(), 4000);
    }

    /**
     * Opens section info when the interview has neither started nor finished, and answer status
     * otherwise. It also restores the clickability that showSubmitted's self-pace branch turned
     * off.
     */
    private void openSectionScreen() {
        if (!sdk.isStartInterview() && !sdk.getInformation().isFinished()) {
            SectionInfoActivity.start(context);
            finish();
        } else {
            SectionMcqAnswerStatusActivity.start(context);
            finish();
        }
        btnSubmit.setClickable(true);
        lyContinue.setClickable(true);
    }

    /**
     * The type must match one of the three strings exactly; any other value goes to
     * SectionStatusActivity. Both test and aptitude lead to McqAnswerStatusActivity.
     */
    private void moveToFinishScreen(String type) {
        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Continue",  "Move to Finish, Interview Type" +   type));
        }
        switch (type) {
            case "close interview":
                VideoUploadInfoActivity.start(context);
                ErrorLogger.log("this interview type is video interview");
                break;
            case "close test":
                McqAnswerStatusActivity.Launcher.launch(context);
                ErrorLogger.log("this interview type is test");
                break;
            case "close aptitude":
                McqAnswerStatusActivity.Launcher.launch(context);
                ErrorLogger.log("this interview type is CLOSE APTITUDE");
                break;
            default:
                SectionStatusActivity.start(context);
                ErrorLogger.log("this interview type is section");
                break;
        }
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ContinueActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clears the existing task, so Back does not return to earlier screens.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, ContinueActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadSavedResult();

        // Shows names from the parsed saved result only when it has a company. The version label
        // is a fixed string.
        if (saved) {
            if (interviewResult != null && interviewResult.getInterview().getCompany() != null) {
                txtFullname.setText(interviewResult.getInterview().getCandidate().getFullname());
                txtCompanyName.setText(String.format("%s %s %s", interviewResult.getInterview().getJob().getTitle(), context.getString(R.string.at), interviewResult.getInterview().getCompany().getTitle()));
                txtVersion.setText("11.7.0");
            }
        } else {
            // When the interview is already finished, the cache is cleared and the interview is
            // reloaded after 4000 ms through loadInterviewDelayed.
            if (interviewApi != null && interviewApi.getCandidate() != null && interviewApi.getCompany() != null) {
                txtFullname.setText(interviewApi.getCandidate().getFullname());
                txtCompanyName.setText(String.format("%s %s %s", interviewApi.getJob().getTitle(), context.getString(R.string.at), interviewApi.getCompany().getTitle()));
                txtVersion.setText("11.7.0");
                InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Continue", "Open"));
                if (sdk.isFinishInterview()) {
                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Continue", "Hit API interview"));
                    presenter.clearCache(context);
                    showProgress(true);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadInterviewDelayed(), 4000);
                }
            } else {
                // finish() does not stop this method, so the session reset and the date below still
                // run.
                EnterCodeActivity.start(context, false);
                finish();
            }
        }
        // Runs on every path above, including the one that has already called finish().
        sdk.resetSession();
        long getDate = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = dateFormat.format(new Date(getDate));
    }

    // Restarts interrupted uploads and at most one pending or compressing video; returns whether anything was resumed.
    private boolean resumeUploads() {
        // isResume is the return value. onlyPending becomes false as soon as anything starts, so
        // the pending and compressing lists together start at most one compression, and none if a
        // compressed upload was started first.
        boolean isResume = false;
        boolean onlyPending = true;


        List<QuestionApiDao> completeApis = sdk.getQuestionsByStatus("compressed");
        if (completeApis != null && completeApis.size() > 0) {
            for (QuestionApiDao questionApiDao : completeApis) {
                // Each compressed question starts an upload only while SingleVideoUploadService is
                // not running. Example: two compressed and one pending question with no service
                // running start an upload for the first compressed one, and the pending one is
                // then skipped.
                if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService.class)) {
                    InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Continue", "Uploading from compressed " + questionApiDao.getId()));
                    SingleVideoUploadService.start(context, questionApiDao.getId(), interviewApi.getInterviewCode());
                    isResume = true;
                    onlyPending = false;
                }
            }
        }

        List<QuestionApiDao> pendingApis = sdk.getQuestionsByStatus("pending");
        List<QuestionApiDao> compressingApis = sdk.getQuestionsByStatus("compressing");
        // Pending questions are tried before compressing ones, so a pending video wins over a
        // compressing one.
        if (pendingApis != null && pendingApis.size() > 0) {
            for (QuestionApiDao questionApi : pendingApis) {
                if (onlyPending) {
                    isResume = true;
                    onlyPending = false;
                    sdk.markAsUploading(questionApi, questionApi.getVideoPath());
                    InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Continue", "Pending, from current Pending " + questionApi.getId()));
                    startVideoCompression(questionApi.getVideoPath(), questionApi.getId());
                }
            }
        }
        if (compressingApis != null && compressingApis.size() > 0) {
            for (QuestionApiDao questionApi : compressingApis) {
                if (onlyPending) {
                    isResume = true;
                    onlyPending = false;
                    sdk.markAsUploading(questionApi, questionApi.getVideoPath());
                    InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Continue", "Compressing, from current compressing " + questionApi.getId()));
                    startVideoCompression(questionApi.getVideoPath(), questionApi.getId());
                }
            }
        }
        // Runs whether or not anything was resumed.
        if (!saved) {
            presenter.clearCache(context);
        }

        return isResume;
    }

    private void initView() {
        txtFullname = findViewById(R.id.txt_full_name);
        txtCompanyName = findViewById(R.id.txt_company_name);
        txtVersion = findViewById(R.id.txtVersion);
        lyContinue = findViewById(R.id.ly_continue);
        btnSubmit = findViewById(R.id.btn_submit);
        lyParent = findViewById(R.id.ly_parent);
        // Both controls stay disabled until checkUploadsOnResume enables them 2000 ms after
        // onResume.
        btnSubmit.setEnabled(false);
        lyContinue.setEnabled(false);
        initListener();
    }

    private void loadSavedResult() {
        // Parses only a non-null, non-empty string; otherwise saved stays false and
        // interviewResult stays null.
        if (!(sdk.getSavedResult() == null || sdk.getSavedResult().isEmpty())) {
            interviewResult = new Gson().fromJson(
                    sdk.getSavedResult(),
                    InterviewResultApiDao.class
            );
            saved = true;
        }
    }

    /**
     * Reached only from the not-saved branch of onCreate, so saved is false here.
     */
    private void loadInterviewDelayed() {
        showProgress(false);
        sdk.setSavedResult(null);
        presenter.submitInterviewCode(context, interviewApi.getInterviewCode(), saved);
    }

    /**
     * Resumes stalled uploads only when no notification is active, and clears the running flags
     * when nothing was resumed. The buttons are enabled and progress hidden on every call.
     */
    private void checkUploadsOnResume() {
        if (!NotificationChecker.hasActiveNotifications(context)) {
            if (!resumeUploads()){
                sdk.setRunningUploading(false);
                sdk.setRunningCompressing(false);
            }
        }
        btnSubmit.setEnabled(true);
        lyContinue.setEnabled(true);
        showProgress(false);
    }

    private void startTimerIfUploading() {
        // The timeout runs only while an upload notification is showing and the screen is there.
        if (!isDestroyed() && NotificationChecker.hasActiveNotifications(context)){
            startTimeoutTimer();
        }
    }

    private void openEnterCodeDelayed() {
        showProgress(false);
        EnterCodeActivity.start(context, false);
        finish();
    }

    @Override
    public void onError(Throwable throwable) {
        // The flag is set before the base handling so that a later tap on the enter-code button
        // takes the error path.
        IS_ERROR = true;
        super.onError(throwable);
    }

    @Override
    protected void loadInterview() {
        // Routes through showSubmitted after the base class has loaded the interview.
        super.loadInterview();
        showSubmitted(interviewApi);
    }

    @Override
    public void showSubmitted(InterviewApiDao interview) {
        // Routing order: finished interview, then already finished, then video flow, then download
        // needed, then GDPR not accepted, then by type. Only the download branch keeps this screen
        // open.
        if (sdk.isFinishInterview()) {
            // Uses the type of this.interview as it stands before the refresh further down.
            moveToFinishScreen(this.interview.getType());
        } else {
            if (sdk.getInformation().isFinished()) {
                AlreadyFinishedActivity.Launcher.start(context);
                finish();
            } else {
                // Replaces the field with the SDK's current interview. The check on the next lines
                // reads the type of the parameter interview, while the switch reads the type saved
                // here.
                this.interview = sdk.getCurrentInterview();
                sdk.setStartInterview(false);
                String interviewType = this.interview.getType();
                if (sdk.isVideoFlow() && interview.getType().contains("interview")) {
                    VideoInfoActivity.start(context);
                    ErrorLogger.log("this interview type is video interview");
                    finish();
                } else if (sdk.isDownloadRequired()) {
                    startDownloads();
                } else if (!sdk.isGdprAccepted()) {
                    // Passes along the timestamp set in onCreate or onSubmit.
                    GdprActivity.Companion.start(context, date);
                    finish();
                } else {
                    if (this.interview != null && this.interview.getInterviewCode() != null) {
                        InterviewLogCache.addLog(this.interview.getInterviewCode(), new LogDao("Continue", "Interview Type " + interviewType));
                    }
                    switch (interviewType) {
                        case "close interview":
                            if ((sdk.getInformation().isFinished())) {
                                AlreadyFinishedActivity.Launcher.start(context);
                            } else {
                                VideoInfoActivity.start(context);
                                ErrorLogger.log("this interview type is video interview");
                            }
                            finish();
                            break;
                        case "close test":
                            McqInfoActivity.Companion.start(context);
                            ErrorLogger.log("this interview type is test");
                            finish();
                            break;
                        case "close aptitude":
                            RatingScaleInfoActivity.start(context);
                            ErrorLogger.log("this interview type is CLOSE APTITUDE");
                            finish();
                            break;
                        default:
                            // For self-paced sections both controls are disabled. After 2000 ms
                            // the section screen opens, but only if the activity is neither
                            // finishing nor destroyed.
                            if (sdk.isSelfPace()) {
                                btnSubmit.setClickable(false);
                                lyContinue.setClickable(false);
                                new Handler(Looper.getMainLooper()).postDelayed(() -> { if (!isFinishing() && !isDestroyed()) openSectionScreen(); }, 2000);
                            } else {
                                SectionInfoActivity.start(context);
                                ErrorLogger.log("this interview type is section");
                                finish();
                            }
                            break;
                    }
                }
            }
        }


    }

    // After ten minutes of uploading, the enter-code button stops all uploads instead of waiting.
    private void startTimeoutTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 600000 ms is ten minutes. Ticks every 1000 ms are ignored, and any earlier timer is
        // cancelled first, so only one countdown runs.
        countDownTimer = new CountDownTimer(600000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                IS_EXCEED_TIMEOUT = true;
                InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Continue", "Timeout"));
            }
        }.start();
    }

    @Override
    protected void onRefresh() {
        // A refresh re-runs the same routing, using interviewApi as the interview.
        super.onRefresh();
        showSubmitted(interviewApi);
    }

    @Override
    public void showAlreadyEnded() {
        AlreadyFinishedActivity.Launcher.start(context);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Cancelling first stops onFinish from writing a timeout log after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Every resume posts both checks: uploads are checked after 2000 ms, with progress shown
        // until then, and the timeout after 6000 ms. Because startTimeoutTimer cancels the
        // previous timer, each resume with an active notification restarts the ten minutes.
        super.onResume();
        registerConnectivityReceiver();
        Handler handler = new Handler(Looper.getMainLooper());
        showProgress(true);
        handler.postDelayed(() -> checkUploadsOnResume(), 2000);

        new Handler(Looper.getMainLooper()).postDelayed(() -> startTimerIfUploading(), 6000);
    }
}
