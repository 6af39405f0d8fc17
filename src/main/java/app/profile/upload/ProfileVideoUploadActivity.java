/*
 * Uploads a profile video through the upload service while showing a progress dialog, then submits
 * it through the presenter and ends with a success or retry dialog. uploadVideo stops any earlier
 * upload recorded in the repository and starts a new one, storing its id. Service callbacks drive
 * the bar and clear the id. Start failures and onError share one retry counter that either tries
 * again or shows a failure popup. After completion the bar holds near 90 to 98 while onUploadStep
 * calls come in. Once one reports done, the profile is reloaded after 1.5 seconds to choose the
 * final dialog.
 */
package app.profile.upload;

import android.content.Context;
import app.network.ServerSetting;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import co.pelrivan.androidqa.R;
import co.pelrivan.profile.data.models.ProfileUserDao;
import co.pelrivan.profile.data.models.QuestionDao;
import co.pelrivan.androidqa.widget.AnimatedDialog;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadService;

import com.google.android.material.button.MaterialButton;

import javax.inject.Inject;

import app.interview.data.UploadRequestFactory;
import app.util.NetworkInfoHelper;

import profile.injection.ActivityComponent;

import app.profile.helper.AlertDialogs;
import common.LoginComponent;
import app.profile.helper.VideoUploadBuilder;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadNotificationConfig;
import app.upload.UploadStepListener;

import logging.ErrorLogger;

import base.ProfileInteractor;
import net.gotev.uploadservice.UploadStatusDelegate;
import app.profile.video.UploadRetryDialog;

import popup.PopupDialog;

import co.pelrivan.profile.features.preview.SuccessUploadDialog;

public abstract class ProfileVideoUploadActivity extends ErrorDialogActivity implements UploadStatusDelegate, UploadStepListener {

    /**
     * Stores the upload id and room id and supplies the profile user.
     */
    @Inject
    LoginComponent profileRepository;

    /**
     * Attached in onCreate and detached in onDestroy through the base class hooks.
     */
    @Inject
    ProfileInteractor profilePresenter;

    protected AnimatedDialog uploadDialog;
    /**
     * True while the failure popup is up; it keeps a second popup from opening.
     */
    protected boolean uploadFailed = false;
    /**
     * Once true, uploadVideo skips uploading and goes straight to the finishing sequence.
     */
    protected boolean uploadFinished = false;

    protected QuestionDao questionDao;
    protected String videoPath;
    /**
     * Shared by start failures and onError; reset by completion and by giving up.
     */
    protected int retryCount = 0;
    /**
     * Counts onUploadStep calls from 1 and picks the value the bar holds near the end.
     */
    protected int progressStep = 1;

    private PopupDialog failedUploadDialog;

    private ProfileUserDao profileUserDao;
    /**
     * Only chooses the starting value of the upload progress dialog, 10 instead of 0.
     */
    protected boolean startAtTenPercent = false;


    /**
     * Popup button handler: clearing the flag lets a later failure show the popup again, and the
     * subclass hook runs before the popup closes.
     */
    private void onFailedDismissed(View v) {
        uploadFailed = false;
        onBeforeDismiss();
        failedUploadDialog.dismiss();
        failedUploadDialog = null;
    }


    private void bindSubmitButton(View view) {
        MaterialButton btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this::onFailedDismissed);
    }


    protected void uploadVideo() {
        if(uploadFinished) {
            finishUploadProgress();
            return;
        }

        // Stop an upload left over from a previous attempt
        String tempUploadId = profileRepository.getUploadId();
        if(tempUploadId != null) {
            UploadService.stopUpload(tempUploadId);
            profileRepository.setUploadId(null);
        }

        try {
            // A showing upload dialog is reused on retries, so progress continues in the same
            // dialog.
            if(uploadDialog == null || !uploadDialog.isShowing())
                showUploadProgress(true);

            UploadNotificationConfig uploadRequest =
                    UploadRequestFactory.
                            create(context, this, "Upload");

            uploadRequest.setNotificationChannelId(UploadService.NAMESPACE);
            uploadRequest.setClearOnActionForAllStatuses(true);
            uploadRequest.setRingToneEnabled(Boolean.FALSE);

            String uploadUrl = ServerSetting.url("https://app.example/api/profile/video/upload");
            String roomId = profileRepository.getRoomId();
            String uploadRequestId =
                    VideoUploadBuilder.
                            create(context, roomId, questionDao, videoPath, uploadUrl).
                            withRequest(uploadRequest).
                            withListener(this).
                            start();

            // Stored so that a later attempt can stop this upload; each service callback clears it
            // again.
            profileRepository.setUploadId(uploadRequestId);
            ErrorLogger.debug("Profile Upload %s", uploadRequestId);
        } catch (Exception exc) {
            ErrorLogger.debug("Profile Upload %s", exc.getMessage());

            // Retries happen only while a network is available. The first two failures retry at
            // once, the third waits 3 seconds, and the fourth gives up with the failure popup. A
            // completed upload or a retry run that gives up resets the count.
            if(NetworkInfoHelper.isNetworkConnected(context)) {
                retryCount++;
                if(retryCount > 3) {
                    retryCount = 0;
                    handleFailure();
                } else if(retryCount == 3) {
                    // Runs the retry on the main thread after 3 seconds. retryCount stays at 3, so
                    // the next failure raises it to 4 and gives up.
                    new Handler(Looper.getMainLooper()).postDelayed(this::uploadVideo, 3000);
                } else {
                    uploadVideo();
                }
            } else {
                // With no network the counter is left as it is and the popup shows at once.
                handleFailure();
            }
        }
    }
    protected void handleFailure() {
        // The flag keeps the popup to one showing; its button clears it when it retries.
        if(!uploadFailed) {
            uploadFailed = true;
            showFailedUploadDialog();
        }
    }

    public void showFailedUploadDialog() {
        // Hides both the upload progress dialog and any loading dialog before the popup appears.
        showUploadProgress(false);
        showProgress(false);

        failedUploadDialog =
                new PopupDialog.PopupDialogBuilder(this).
                        setCancelable(false).
                        setBackgroundColor(Color.parseColor("#73000000")).
                        setCenterGravity().
                        setLayout(R.layout.dialog_failed_upload, this::bindSubmitButton).
                        build();

        failedUploadDialog.show();
    }

    protected void finishUploadProgress() {
        uploadFinished = true;
        // The bar jumps to 100, and the result dialog follows 1.5 seconds later on the main
        // thread.
        uploadDialog.setProgress(100);
        new Handler(Looper.getMainLooper()).
                postDelayed(this::completeUpload, 1500);
    }

    public void showUploadProgress(boolean show) {
        if(isFinishing())
            return;

        if(show) {
            if(startAtTenPercent) {
                uploadDialog = AlertDialogs.createProgressDialog(context, getString(R.string.profile_uploading), 10);
            } else {
                uploadDialog = AlertDialogs.createProgressDialog(context, getString(R.string.profile_uploading), 0);
            }
            uploadDialog.setCancelable(false);
            uploadDialog.show();
        } else {
            // Hiding only dismisses; the reference is kept, so later progress calls still reach
            // this dialog.
            if(uploadDialog != null)
                uploadDialog.dismiss();
        }
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // From 90% on, the real percent is ignored and the bar holds at a value set by
        // progressStep, 90 before any step. Below 90 the bar never shows under 10: 4% shows 10,
        // 55% shows 55.
        if(uploadInfo.getProgressPercent() >= 90) {
            if(progressStep  == 1) {
                uploadDialog.setProgress(90);
            } else if(progressStep  == 2) {
                uploadDialog.setProgress(94);
            } else if(progressStep  == 3) {
                uploadDialog.setProgress(96);
            } else {
                uploadDialog.setProgress(98);
            }
        } else {
            uploadDialog.setProgress(Math.max(uploadInfo.getProgressPercent(), 10));
        }
    }

    @Override
    public void onUploadStep(boolean isDone) {
        // Each call moves the bar up one notch before counting the step: step 1 shows 92, 2 shows
        // 94, 3 shows 96, later steps 98. A first call that isn't done shows 92, sets the step to
        // 2 and submits again 3 seconds later.
        if(progressStep  == 1) {
            uploadDialog.setProgress(92);
        } else if(progressStep  == 2) {
            uploadDialog.setProgress(94);
        } else if(progressStep  == 3) {
            uploadDialog.setProgress(96);
        } else {
            uploadDialog.setProgress(98);
        }
        progressStep ++;

        if(isDone) {
            uploadDialog.setProgress(100);
            finishUploadProgress();
        } else {
            new Handler(Looper.getMainLooper()).
                    postDelayed(this::submitVideo, 3000);
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        // Clearing the id keeps the next uploadVideo from stopping an upload that has already
        // ended.
        profileRepository.setUploadId(null);
        ErrorLogger.debug("Profile Video Upload Canceled");

        if(uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismissWithAnimation();
        }

        // The info dialog takes over the uploadDialog reference; its button dismisses it with an
        // animation.
        uploadDialog = AlertDialogs.createInfoDialog(this.context, "Upload Canceled", AnimatedDialog::dismissWithAnimation);
        uploadDialog.show();
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse response) {
        profileRepository.setUploadId(null);
        // A success clears past failures, so a later upload gets the full set of retries.
        retryCount = 0;
        ErrorLogger.debug("Profile Video Upload Complete");
        // The bar parks at 90 while the presenter handles the submission.
        uploadDialog.setProgress(90);
        submitVideo();
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void injectDependencies() {
        profilePresenter.attachView(this);
    }

    @Override
    protected void releaseDependencies() {
        profilePresenter.detachView();
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse response, Exception exc) {
        profileRepository.setUploadId(null);
        // An exception message takes precedence over the response body; if reading the body
        // throws, that exception's message is used instead.
        String message = "";

        if(exc != null) {
            message = exc.getMessage();
        } else if(response != null && response.getBody() != null) {
            try {
                message = response.getBodyAsString();
                ErrorLogger.error(message);
            } catch (Exception e) {
                message = e.getMessage();
            }
        }

        // This error text triggers an immediate restart that doesn't count against retryCount.
        if(message != null && message.contains("interview_video")) {
            uploadVideo();
            return;
        }

        // The same retry schedule as a failed start in uploadVideo.
        if(NetworkInfoHelper.isNetworkConnected(this.context)) {
            retryCount++;
            if(retryCount > 3) {
                retryCount = 0;
                handleFailure();
            } else if(retryCount == 3) {
                new Handler(Looper.getMainLooper()).postDelayed(this::uploadVideo, 3000);
            } else {
                uploadVideo();
            }
        } else {
            handleFailure();
        }
    }

    /**
     * Reloads the profile user from the repository. With no videos it offers the retry dialog;
     * otherwise it flags a refresh, saves the user and shows the success dialog.
     */
    private void completeUpload() {
        uploadDialog.dismiss();
        profileUserDao = profileRepository.getProfileUser();

        if(profileUserDao.getVideos() == null || profileUserDao.getVideos().isEmpty()) {
            uploadDialog.dismissWithAnimation();
            FragmentManager fragmentManager = getSupportFragmentManager();
            UploadRetryDialog.newInstance().show(fragmentManager, "TAG");
        } else {
            profileRepository.setRefreshNeeded(true);
            profileRepository.saveProfileUser(profileUserDao);
            SuccessUploadDialog.newInstance().show(getSupportFragmentManager(), "TAG");
        }
    }

    protected void submitVideo() {
        // Uses questionDao, which subclasses must set before an upload reaches this point.
        profilePresenter.submitVideo(questionDao.getId());
    }

    /**
     * Hook for subclasses, run when the failure popup's button is pressed; does nothing by
     * default.
     */
    protected void onBeforeDismiss() {}

}
