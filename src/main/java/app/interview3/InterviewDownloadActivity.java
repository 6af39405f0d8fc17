/*
 * Downloads the media an interview session needs, one file at a time, while showing a progress
 * dialog and watching connectivity. startDownloads rebuilds the item lists with
 * collectDownloadItems and then runs a fixed chain: welcome video, section media, question media,
 * support materials, question-analogy images and multiple-answer images. Each stage walks its list
 * through its own index field and calls itself again from the download callbacks, so the indices
 * and counters are shared state that carry over into a restart. Every saved path is persisted
 * through sdk, and a failure while offline parks the chain until the connectivity receiver reports
 * a connection.
 */
package app.interview3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.AnimatedDialog;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.dao.SectionApiDao;
import co.pelrivan.qasdk.dao.SupportMaterialDao;
import co.pelrivan.qasdk.dao.BranoTecDao;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.interview.data.InterviewFolders;
import app.interview.data.InterviewLogCache;
import app.interview.data.UrlFileNameHelper;
import logging.ErrorLogger;
import app.util.DialogFactory;
import app.util.NetworkInfoHelper;
import downloader.DownloadError;
import downloader.Downloader;
import downloader.OnDownloadListener;
import downloader.Progress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Being abstract, it is used through subclasses. Its protected entry points are ensurePermissions
 * and startDownloads, and the overridable hooks are onAllDownloadsDone and onNetworkChanged. sdk,
 * interviewApi, context and showProgress are used here but not declared in this class, so they are
 * inherited.
 */
public abstract class InterviewDownloadActivity extends MvpActivity {

    /**
     * Rebuilt by setProgressVisible when missing or when its alert type is not 6, and set to null
     * when hidden. A null value therefore means no progress dialog is open, and the progress
     * callbacks test for that before use.
     */
    protected AnimatedDialog progressDialog;
    /**
     * Holds the not-connected error dialog built by showDeviceNotConnected.
     */
    protected AnimatedDialog alertDialog;
    /**
     * Reaches 3 once every requested permission is granted; ensurePermissions asks again only
     * while the value is below 3.
     */
    protected int permissionState = 0;
    /**
     * Each stage has its own position into its list. The position moves forward after every item,
     * whether it succeeded, failed or was skipped, and nothing here resets it, so a restarted
     * chain resumes where each stage stopped.
     */
    protected int sectionIndex = 0;
    protected int cheatSheetIndex = 0;
    protected int questionAnalogyIndex = 0;
    protected int optionAnalogyIndex = 0;
    protected int questionMediaIndex = 0;
    /**
     * completedCount counts items finished or already on disk, and totalCount counts the collected
     * items; the update...Progress methods turn the pair into the overall percentage.
     * collectDownloadItems resets totalCount but never completedCount.
     */
    protected int completedCount = 0;
    protected int totalCount = 0;
    /**
     * Counts support materials actually saved or found on disk, for the summary log written when
     * the cheat-sheet stage ends.
     */
    protected int cheatSheetsDownloaded = 0;
    /**
     * Set by any cheat-sheet download error. cheatSheetError keeps only the text of the latest
     * error and is logged with the summary.
     */
    protected boolean cheatSheetFailed = false;
    protected String cheatSheetError = "";

    /**
     * Refilled from the current interview by each collectDownloadItems call; the stage methods
     * read them by index.
     */
    protected List<SectionApiDao> sectionsWithMedia = new ArrayList<>();
    protected List<QuestionApiDao> questionAnalogies = new ArrayList<>();
    protected List<MultipleAnswerApiDao> multipleAnswers = new ArrayList<>();
    protected List<SupportMaterialDao> supportMaterials = new ArrayList<>();
    protected List<QuestionApiDao> questionsWithMedia = new ArrayList<>();

    /**
     * Limits showDeviceNotConnected to one dialog at a time; cleared when that dialog is confirmed
     * or dismissed.
     */
    protected boolean deviceNotConnectedShown = false;
    /**
     * True while a chain started by startDownloads is active; onPause clears it when it cancels
     * the downloads.
     */
    protected boolean downloading = false;
    /**
     * Set when a download failed while offline. resumeDownloadIfConnected restarts the chain only
     * while this flag and downloading are both true.
     */
    private boolean waitingForNetwork = false;

    /**
     * Registered in onStart for the connectivity-change broadcast. It refreshes interviewApi from
     * sdk and ignores the event when there is no interview or no interview code. Otherwise it logs
     * the new state under that code and then passes it to onNetworkChanged.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (sdk != null) {
                InterviewDownloadActivity.this.interviewApi = sdk.getCurrentInterview();

                if (InterviewDownloadActivity.this.interviewApi != null && InterviewDownloadActivity.this.interviewApi.getInterviewCode() != null) {
                    if (NetworkInfoHelper.isNetworkConnected(context)) {
                        InterviewLogCache.addLog(InterviewDownloadActivity.this.interviewApi.getInterviewCode(), new LogDao("Network Interrupt", "Network Connectivity changed, Connected"));
                        onNetworkChanged(true);
                    } else {
                        InterviewLogCache.addLog(InterviewDownloadActivity.this.interviewApi.getInterviewCode(), new LogDao("Network Interrupt", "Network Connectivity changed, Not Connected"));
                        onNetworkChanged(false);
                    }
                }
            }
        }
    };

    /**
     * Both branches ask for camera and microphone. From API level 33 the third permission is
     * notification posting; below it, the third is external-storage writing. If any permission is
     * permanently denied, the settings dialog opens. If all are granted, permissionState becomes
     * 3, so the ensurePermissions call that follows does nothing. A partial grant without
     * permanent denial leaves the state unchanged, so a later ensurePermissions asks again.
     */
    @SuppressLint("CheckResult")
    protected void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter
                    .withActivity(this)
                    .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showPermissionDeniedDialog();
                            }

                            if (report.areAllPermissionsGranted()) {
                                permissionState = 3;
                                ensurePermissions();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continuing lets the system prompt appear again instead of showing a
                            // custom rationale first.
                            token.continuePermissionRequest();
                        }
                    })
                    .onSameThread()
                    .check();
        } else {
            Dexter
                    .withActivity(this)
                    .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showPermissionDeniedDialog();
                            }

                            if (report.areAllPermissionsGranted()) {
                                permissionState = 3;
                                ensurePermissions();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Offers to open this app's system settings page, where permanently denied permissions can
     * still be granted; the cancel button only closes the dialog.
     */
    private void showPermissionDeniedDialog() {

        AnimatedDialog dialog = DialogFactory.createConfirmCancelDialog(context, getString(R.string.required_permissions), getString(R.string.you_have_denied_some_permissions_allow_all_permissions_at_settings_permissions),
                        getString(R.string.go_to_settings), getString(R.string.no),
                        this::openAppSettings);

        dialog.setCancelClickListener(InterviewDownloadActivity::dismissDialog);

        dialog.show();
    }

    /**
     * Also called from the grant callback. That callback sets permissionState to 3 first, so the
     * second call stops here and no request loop forms.
     */
    protected void ensurePermissions() {
        if (permissionState < 3) {
            requestPermissions();
        }
    }

    protected void requestPermissions() {
        requestMediaPermissions();
    }

    /**
     * Order matters: the lists and totalCount must be rebuilt before downloadBranoTec, because
     * every stage reads them. Clearing waitingForNetwork here means a later offline failure must
     * set it again before a reconnect can restart the chain.
     */
    protected void startDownloads() {
        downloading = true;
        waitingForNetwork = false;
        setProgressVisible(true);
        collectDownloadItems();
        downloadBranoTec();
    }

    /**
     * Reached at the end of the chain. Subclasses can override it; the default only hides the
     * dialog.
     */
    protected void onAllDownloadsDone() {
        setProgressVisible(false);
    }

    /**
     * The flag keeps repeated disconnect events or failures from stacking dialogs. It is cleared
     * by onNotConnectedConfirmed or onNotConnectedDismissed.
     */
    protected void showDeviceNotConnected() {
        if (!deviceNotConnectedShown) {
            deviceNotConnectedShown = true;

            alertDialog = DialogFactory.createErrorDialogWithConfirm(
                    context,
                    getString(R.string.device_not_connected),
                    this::onNotConnectedConfirmed);

            alertDialog.setOnDismissListener(this::onNotConnectedDismissed);
            alertDialog.show();
        }
    }

    /**
     * A connection restarts the chain only if an offline failure parked it (see
     * resumeDownloadIfConnected). A loss of connection only shows the dialog and does not stop a
     * running download.
     */
    protected void onNetworkChanged(boolean isConnected) {
        if (isConnected) {
            resumeDownloadIfConnected();
        } else {
            showDeviceNotConnected();
        }
    }

    /**
     * Does nothing once the activity is finishing, so code that closes the activity must hide the
     * dialog first. Showing reuses the current dialog only when its alert type is 6; otherwise it
     * builds a new one at progress 0 with the preparing text. Hiding dismisses the dialog and
     * drops the reference.
     */
    public void setProgressVisible(boolean value) {
        if (!isFinishing()) {
            if (value) {
                if (progressDialog == null || progressDialog.getAlertType() != 6) {
                    progressDialog = DialogFactory.createProgressDialog(
                            context,
                            getString(R.string.preparing_qa_session),
                            0
                    );
                }
                progressDialog.show();
            } else if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void finish() {
        // Both indicators are closed before super.finish, because setProgressVisible does nothing
        // once isFinishing returns true.
        showProgress(false);
        setProgressVisible(false);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        setProgressVisible(false);
        super.onDestroy();
        // Pairs with the registration made in onStart.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only an active chain with work left is stopped: its state is persisted, all downloads
        // are cancelled and downloading is cleared. resumeDownloadIfConnected requires
        // downloading, so a later reconnect alone does not restart a chain stopped here.
        if (sdk.getPendingDownloads() != 0) {
            if (downloading) {
                sdk.persist();
                Downloader.cancelAll();
                downloading = false;
            }
        }
        setProgressVisible(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerConnectivityReceiver();
    }

    protected void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    protected void onStop() {
        setProgressVisible(false);
        super.onStop();
    }

    /**
     * First stage, for the welcome video. It counts the video in totalCount, reuses a file already
     * present in the interview's branoTec folder, or else starts the download. Success and failure
     * both continue to section media. When there are no sections, sectionsWithMedia is empty, so
     * that stage passes straight on to the later ones.
     */
    private void downloadBranoTec() {
        BranoTecDao branoTec = sdk.getBranoTecDao();

        // The video is skipped when there is none or when it was tried: its path is saved, or ""
        // after a failed download.
        if (!sdk.isBranoTecPending()) {
            if (sdk.hasSections()) {
                downloadSectionMedia();
            } else {
                downloadQuestionMedia();
            }
            return;
        }

        // Added after startDownloads has run collectDownloadItems, so the video is part of the
        // total for this pass. The next collectDownloadItems call resets totalCount without it.
        totalCount++;
        ErrorLogger.log("Welcome Video Start Download");

        String videoUrl = branoTec.getWelcome_video_url();
        File dir = InterviewFolders.ensureSubFolder(context, interviewApi.getInterviewCode(), "branoTec");

        // Creates only the last directory level, in case ensureSubFolder returned a folder that
        // does not exist yet; each stage repeats this check.
        if (!dir.exists()) {
            dir.mkdir();
        }

        // The local path is built from the URL's file name. A file left at that path by an earlier
        // run is therefore taken as already downloaded, without any check of its size or contents.
        String fileName = UrlFileNameHelper.extractFileName(videoUrl);
        String savedPath = dir.getPath() + "/" + fileName;
        File downloadedFile = new File(savedPath);

        if (downloadedFile.exists()) {
            sdk.setBranoTecUri(savedPath);
            sdk.persist();
            completedCount++;
            if (sdk.hasSections()) {
                downloadSectionMedia();
            } else {
                downloadQuestionMedia();
            }
            return;
        }

        InterviewDownloadActivity activity = InterviewDownloadActivity.this;

        // The cancel listener cancels every download, while the pause listener only hides the
        // dialog; neither one moves the chain forward. The returned id is handed to
        // sdk.setDownloadId.
        int downloadID = Downloader.download(videoUrl, dir.getPath(), fileName)
                .build()
                .setOnCancelListener(activity::onBranoTecCancel)
                .setOnPauseListener(activity::onBranoTecFailed)
                .setOnProgressListener(activity::updateBranoTecProgress)
                .start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                ErrorLogger.log("Welcome Video Complete Download");

                sdk.setBranoTecUri(savedPath);
                // Persisted at once, so the saved path survives if the activity is paused or
                // stopped before the next item.
                sdk.persist();

                // Rebuilding the lists resets totalCount, so percentages from here on are measured
                // against the freshly collected items.
                collectDownloadItems();

                completedCount++;
                downloadSectionMedia();
            }

            @Override
            public void onError(DownloadError dex) {
                setProgressVisible(false);
                Downloader.cancelAll();

                // The partial file is removed so that the existence check on a later pass cannot
                // take it for a finished download.
                if (downloadedFile.exists()) {
                    downloadedFile.delete();
                }

                sdk.setBranoTecUri("");
                sdk.persist();

                collectDownloadItems();

                // Like a failed item of the other stages, it is not tried again: the chain goes on.
                if (NetworkInfoHelper.isNetworkConnected(context)) {
                    downloadSectionMedia();
                } else {
                    // Parks the chain. On reconnect, resumeDownloadIfConnected sees this flag and
                    // calls startDownloads, which passes over the video because its path is now
                    // stored.
                    waitingForNetwork = true;
                    showDeviceNotConnected();
                }
            }
        });

        sdk.setDownloadId(downloadID);
    }

    /**
     * Second stage. Each call handles the entry at sectionIndex. It either recurses at once (file
     * present, or no media) or returns and lets the download callback recurse, so only one
     * download runs at a time. Files go to the instructions folder. Past the end of the list, it
     * routes to the first later stage that has items, or ends the chain if none do.
     */
    private void downloadSectionMedia() {
        setProgressVisible(true);
        if (sectionIndex < sectionsWithMedia.size()) {
            SectionApiDao section = sectionsWithMedia.get(sectionIndex);
            if (section.getMedia() != null) {
                String mediaUrl = section.getMedia().getMediaUrl();
                File dir = InterviewFolders.ensureSubFolder(context, interviewApi.getInterviewCode(), "instructions");

                if (!dir.exists()) {
                    dir.mkdir();
                }

                String fileName = UrlFileNameHelper.extractFileName(mediaUrl);
                String savedPath = dir.getPath() + "/" + fileName;
                File downloadedFile = new File(savedPath);

                if (downloadedFile.exists()) {
                    // A file already on disk counts as completed and its path is saved, the same
                    // as after a download.
                    sdk.saveSectionMediaPath(section, savedPath);
                    sdk.persist();
                    sectionIndex++;
                    completedCount++;
                    downloadSectionMedia();
                    return;
                }

                InterviewDownloadActivity activity = InterviewDownloadActivity.this;
                int downloadId = Downloader.download(mediaUrl, dir.getPath(), fileName)
                        .build()
                        .setOnCancelListener(activity::onSectionMediaCancel)
                        .setOnPauseListener(activity::onSectionMediaFailed)
                        .setOnProgressListener(activity::updateSectionMediaProgress)
                        .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        ErrorLogger.log("Section Media Id : " + section.getId() + " Complete Download");
                        sdk.saveSectionMediaPath(section, savedPath);
                        sdk.persist();
                        // Rebuilding the lists leaves sectionIndex alone, so the index must
                        // already point past this section before collectDownloadItems runs.
                        sectionIndex++;
                        completedCount++;
                        collectDownloadItems();
                        downloadSectionMedia();
                    }

                    @Override
                    public void onError(DownloadError dex) {
                        setProgressVisible(false);
                        Downloader.cancelAll();
                        if (downloadedFile.exists()) downloadedFile.delete();
                        sdk.saveSectionMediaPath(section, "");
                        sdk.persist();
                        // A failed item is skipped, not retried, and adds nothing to
                        // completedCount.
                        sectionIndex++;
                        collectDownloadItems();
                        if (NetworkInfoHelper.isNetworkConnected(context)) {
                            downloadSectionMedia();
                        } else {
                            waitingForNetwork = true;
                            showDeviceNotConnected();
                        }
                    }
                });

                sdk.setDownloadId(downloadId);
            } else {
                // Unlike the other stages, a section without media is passed over without adding
                // to completedCount.
                sectionIndex++;
                downloadSectionMedia();
            }
        } else {
            // Example: with no question media and no support materials but two analogy images, the
            // chain goes to downloadQuestionAnalogyMedia. If there is any question media or
            // support material, it goes to downloadQuestionMedia, which passes an empty list
            // straight on to the cheat sheets.
            if (questionsWithMedia.isEmpty()) {
                if (supportMaterials.isEmpty()) {
                    if (questionAnalogies.isEmpty() && multipleAnswers.isEmpty()) {
                        onAllDownloadsDone();
                    } else {
                        downloadQuestionAnalogyMedia();
                    }
                } else {
                    downloadQuestionMedia();
                }
            } else {
                downloadQuestionMedia();
            }
        }
    }

    /**
     * Third stage, with the same pattern as the section stage, saving into the questionMedia
     * folder. downloadBranoTec enters it directly when the interview has no sections.
     */
    private void downloadQuestionMedia() {
        setProgressVisible(true);
        if (questionMediaIndex < questionsWithMedia.size()) {
            QuestionApiDao question = questionsWithMedia.get(questionMediaIndex);
            if (question.getMedia() != null) {
                String mediaUrl = question.getMedia().getMediaUrl();
                File dir = InterviewFolders.ensureSubFolder(context, interviewApi.getInterviewCode(), "questionMedia");

                if (!dir.exists()) {
                    dir.mkdir();
                }

                String fileName = UrlFileNameHelper.extractFileName(mediaUrl);
                String savedPath = dir.getPath() + "/" + fileName;
                File downloadedFile = new File(savedPath);

                if (downloadedFile.exists()) {
                    sdk.saveQuestionMediaPath(question, savedPath);
                    sdk.persist();
                    questionMediaIndex++;
                    completedCount++;
                    downloadQuestionMedia();
                    return;
                }

                InterviewDownloadActivity activity = InterviewDownloadActivity.this;
                int downloadId = Downloader.download(mediaUrl, dir.getPath(), fileName)
                        .build()
                        .setOnCancelListener(activity::onQuestionMediaCancel)
                        .setOnPauseListener(activity::onQuestionMediaFailed)
                        .setOnProgressListener(activity::updateQuestionMediaProgress)
                        .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        ErrorLogger.log("Question Media Id : " + question.getId() + " Complete Download");
                        sdk.saveQuestionMediaPath(question, savedPath);
                        sdk.persist();
                        questionMediaIndex++;
                        collectDownloadItems();
                        completedCount++;
                        downloadQuestionMedia();
                    }

                    @Override
                    public void onError(DownloadError dex) {
                        setProgressVisible(false);
                        Downloader.cancelAll();
                        if (downloadedFile.exists()) downloadedFile.delete();
                        sdk.saveQuestionMediaPath(question, "");
                        sdk.persist();
                        questionMediaIndex++;
                        collectDownloadItems();
                        if (NetworkInfoHelper.isNetworkConnected(context)) {
                            downloadQuestionMedia();
                        } else {
                            waitingForNetwork = true;
                            showDeviceNotConnected();
                        }
                    }
                });

                sdk.setDownloadId(downloadId);
            } else {
                // An entry whose media is null is skipped but still counted as completed.
                questionMediaIndex++;
                completedCount++;
                downloadQuestionMedia();
            }
        } else {
            // Support materials come next when there are any; otherwise the chain moves to the
            // analogy stage or ends.
            if (supportMaterials.isEmpty()) {
                if (questionAnalogies.isEmpty() && multipleAnswers.isEmpty()) {
                    onAllDownloadsDone();
                } else {
                    downloadQuestionAnalogyMedia();
                }
            } else {
                downloadCheatSheets();
            }
        }
    }

    /**
     * Fourth stage, for support materials. Unlike the other stages, it takes the file name from
     * the material's own name rather than its URL. It stores files in a folder named after the job
     * title, with spaces turned into underscores. At the end it logs how many materials ended up
     * on disk out of the list size, plus the last error text if any download failed.
     */
    private void downloadCheatSheets() {

        // Logged whenever the stage runs at index 0, so a restart before the first material
        // finishes logs it again.
        if (cheatSheetIndex == 0) {
            InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    new LogDao("CheatSheet Info", "Prepare cheatsheet")
            );
        }

        setProgressVisible(true);
        if (cheatSheetIndex < supportMaterials.size()) {
            SupportMaterialDao cheatSheet = supportMaterials.get(cheatSheetIndex);
            if (cheatSheet.getUrl() != null) {
                String mediaUrl = cheatSheet.getUrl();
                File dir = InterviewFolders.ensureSubFolder(context, interviewApi.getInterviewCode(), sdk.getCurrentInterview().getJob().getTitle().replaceAll(" ", "_").trim());

                if (!dir.exists()) {
                    dir.mkdir();
                }

                // This name does not come from the URL and can contain path parts, which is why
                // the containment check below runs before the file is used.
                String fileName = supportMaterials.get(cheatSheetIndex).getName();
                String savedPath = dir.getPath() + "/" + fileName;


                if (cheatSheetIndex == 0) {
                    InterviewLogCache.addLog(
                            interviewApi.getInterviewCode(),
                            new LogDao("CheatSheet Info", "Directory cheatsheet " + dir.getPath())
                    );
                }


                File downloadedFile = new File(savedPath);

                // A name that resolves outside dir, such as ../notes.pdf under a folder
                // /x/Job_Title, is skipped. It counts as completed but is neither downloaded nor
                // saved, and it is not added to cheatSheetsDownloaded.
                if (!isInsideFolder(dir, downloadedFile)) {
                    cheatSheetIndex++;
                    completedCount++;
                    downloadCheatSheets();
                    return;
                }

                if (downloadedFile.exists()) {
                    sdk.saveCheatSheetPath(cheatSheet, savedPath);
                    sdk.persist();
                    cheatSheetIndex++;
                    completedCount++;
                    cheatSheetsDownloaded++;
                    downloadCheatSheets();
                    return;
                }

                InterviewDownloadActivity activity = InterviewDownloadActivity.this;
                int downloadId = Downloader.download(mediaUrl, dir.getPath(), fileName)
                        .build()
                        .setOnCancelListener(activity::onCheatSheetCancel)
                        .setOnPauseListener(activity::onCheatSheetFailed)
                        .setOnProgressListener(activity::updateCheatSheetProgress)
                        .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        ErrorLogger.log("Cheatsheet Media Id : " + cheatSheet.getId() + " Complete Download");
                        sdk.saveCheatSheetPath(cheatSheet, savedPath);
                        sdk.persist();
                        cheatSheetIndex++;
                        collectDownloadItems();
                        completedCount++;
                        cheatSheetsDownloaded++;
                        downloadCheatSheets();
                    }

                    @Override
                    public void onError(DownloadError dex) {
                        setProgressVisible(false);
                        cheatSheetFailed = true;
                        cheatSheetError = "";

                        // Any exception while reading the error text is caught and printed, which
                        // leaves cheatSheetError empty.
                        try {
                            cheatSheetError = dex.getException().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Downloader.cancelAll();
                        if (downloadedFile.exists()) downloadedFile.delete();
                        sdk.saveCheatSheetPath(cheatSheet, "");
                        sdk.persist();
                        cheatSheetIndex++;
                        collectDownloadItems();
                        if (NetworkInfoHelper.isNetworkConnected(context)) {
                            downloadCheatSheets();
                        } else {
                            waitingForNetwork = true;
                            showDeviceNotConnected();
                        }
                    }
                });

                sdk.setDownloadId(downloadId);
            } else {
                // A material with no URL is skipped but counted as completed; it is not counted in
                // cheatSheetsDownloaded.
                cheatSheetIndex++;
                completedCount++;
                downloadCheatSheets();
            }
        } else {
            // Example: five materials, of which three were saved, one failed and one had no URL,
            // give "total file cheatsheet download 3 of 5", followed by the failed download's
            // error text.
            InterviewLogCache.addLog(
                    interviewApi.getInterviewCode(),
                    new LogDao("CheatSheet Info", "total file cheatsheet download " + cheatSheetsDownloaded + " of " + supportMaterials.size())
            );

            if (cheatSheetFailed) {
                InterviewLogCache.addLog(
                        interviewApi.getInterviewCode(),
                        new LogDao("CheatSheet Info", cheatSheetError)
                );
            }


            if (questionAnalogies.isEmpty() && multipleAnswers.isEmpty()) {
                onAllDownloadsDone();
            } else {
                downloadQuestionAnalogyMedia();
            }
        }
    }

    /**
     * Fifth stage, for the images of questions in analogy sections, saved to question_analogy. It
     * follows the same one-at-a-time pattern, keyed by each question's image URL.
     */
    private void downloadQuestionAnalogyMedia() {
        setProgressVisible(true);
        if (questionAnalogyIndex < questionAnalogies.size()) {
            QuestionApiDao question = questionAnalogies.get(questionAnalogyIndex);
            if (question.getImage_url() != null) {
                String mediaUrl = question.getImage_url();
                File dir = InterviewFolders.ensureSubFolder(context, interviewApi.getInterviewCode(), "question_analogy");

                if (!dir.exists()) {
                    dir.mkdir();
                }

                String fileName = UrlFileNameHelper.extractFileName(mediaUrl);
                String savedPath = dir.getPath() + "/" + fileName;
                File downloadedFile = new File(savedPath);

                if (downloadedFile.exists()) {
                    sdk.saveQuestionAnalogyPath(question, savedPath);
                    sdk.persist();
                    questionAnalogyIndex++;
                    completedCount++;
                    downloadQuestionAnalogyMedia();
                    return;
                }

                InterviewDownloadActivity activity = InterviewDownloadActivity.this;
                int downloadId = Downloader.download(mediaUrl, dir.getPath(), fileName)
                        .build()
                        .setOnCancelListener(activity::onQuestionAnalogyCancel)
                        .setOnPauseListener(activity::onQuestionAnalogyFailed)
                        .setOnProgressListener(activity::updateQuestionAnalogyProgress)
                        .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        ErrorLogger.log("Question Analogy Media Id : " + question.getId() + " Complete Download");
                        sdk.saveQuestionAnalogyPath(question, savedPath);
                        sdk.persist();
                        questionAnalogyIndex++;
                        collectDownloadItems();
                        completedCount++;
                        downloadQuestionAnalogyMedia();
                    }

                    @Override
                    public void onError(DownloadError dex) {
                        setProgressVisible(false);
                        Downloader.cancelAll();
                        if (downloadedFile.exists()) downloadedFile.delete();
                        sdk.saveQuestionAnalogyPath(question, "");
                        sdk.persist();
                        questionAnalogyIndex++;
                        collectDownloadItems();
                        if (NetworkInfoHelper.isNetworkConnected(context)) {
                            downloadQuestionAnalogyMedia();
                        } else {
                            waitingForNetwork = true;
                            showDeviceNotConnected();
                        }
                    }
                });

                sdk.setDownloadId(downloadId);
            } else {
                questionAnalogyIndex++;
                completedCount++;
                downloadQuestionAnalogyMedia();
            }
        } else {
            // Multiple-answer images are reached only through this stage. When questionAnalogies
            // is empty, the earlier stages still enter it if multiple-answer images remain.
            if (multipleAnswers.isEmpty()) {
                onAllDownloadsDone();
            } else {
                downloadMultipleAnswerMedia();
            }
        }
    }

    /**
     * Last stage, for image-type answers saved to multiple_answer. optionAnalogyIndex indexes
     * multipleAnswers, and the chain ends when that list is exhausted.
     */
    private void downloadMultipleAnswerMedia() {
        setProgressVisible(true);
        if (optionAnalogyIndex < multipleAnswers.size()) {
            MultipleAnswerApiDao multipleAnswer = multipleAnswers.get(optionAnalogyIndex);
            if (multipleAnswer.getImage_url() != null) {
                String mediaUrl = multipleAnswer.getImage_url();
                File dir = InterviewFolders.ensureSubFolder(context, interviewApi.getInterviewCode(), "multiple_answer");

                if (!dir.exists()) {
                    dir.mkdir();
                }

                String fileName = UrlFileNameHelper.extractFileName(mediaUrl);
                String savedPath = dir.getPath() + "/" + fileName;
                File downloadedFile = new File(savedPath);

                if (downloadedFile.exists()) {
                    sdk.saveMultipleAnswerPath(multipleAnswer, savedPath);
                    sdk.persist();
                    optionAnalogyIndex++;
                    completedCount++;
                    downloadMultipleAnswerMedia();
                    return;
                }

                InterviewDownloadActivity activity = InterviewDownloadActivity.this;
                int downloadId = Downloader.download(mediaUrl, dir.getPath(), fileName)
                        .build()
                        .setOnCancelListener(activity::onOptionAnalogyCancel)
                        .setOnPauseListener(activity::onOptionAnalogyFailed)
                        .setOnProgressListener(activity::updateOptionAnalogyProgress)
                        .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        ErrorLogger.log("Option Analogy Media Id : " + multipleAnswer.getId() + " Complete Download");
                        sdk.saveMultipleAnswerPath(multipleAnswer, savedPath);
                        sdk.persist();
                        optionAnalogyIndex++;
                        collectDownloadItems();
                        completedCount++;
                        downloadMultipleAnswerMedia();
                    }

                    @Override
                    public void onError(DownloadError dex) {
                        setProgressVisible(false);
                        Downloader.cancelAll();
                        if (downloadedFile.exists()) downloadedFile.delete();
                        sdk.saveMultipleAnswerPath(multipleAnswer, "");
                        sdk.persist();
                        optionAnalogyIndex++;
                        collectDownloadItems();
                        if (NetworkInfoHelper.isNetworkConnected(context)) {
                            downloadMultipleAnswerMedia();
                        } else {
                            waitingForNetwork = true;
                            showDeviceNotConnected();
                        }
                    }
                });

                sdk.setDownloadId(downloadId);
            } else {
                optionAnalogyIndex++;
                completedCount++;
                downloadMultipleAnswerMedia();
            }
        } else {
            onAllDownloadsDone();
        }
    }

    /**
     * Dismisses the dialog first, then opens this package's system details page as a new task.
     */
    private void openAppSettings(AnimatedDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getApplicationContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private static void dismissDialog(AnimatedDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the test.
     * The trailing separator stops a sibling folder that shares the prefix from matching:
     * /data/Job does not contain /data/Job2/a.pdf. Any IOException is treated as outside.
     */
    private static boolean isInsideFolder(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Cancel listener for the multiple-answer download. It hides the dialog and cancels every
     * download, but the index is not advanced, so the next startDownloads tries the same item
     * again.
     */
    private void onOptionAnalogyCancel() {
        setProgressVisible(false);
        Downloader.cancelAll();
    }

    /**
     * Pause listener: it only hides the dialog and leaves the download, the index and the chain as
     * they are.
     */
    private void onOptionAnalogyFailed() {
        setProgressVisible(false);
    }

    /**
     * Example: completedCount 3, totalCount 8 and the current file at 50 percent give (300 + 50) /
     * 8 = 43. The result is capped at 100 because completedCount is never reset while totalCount
     * is recounted.
     */
    private void updateOptionAnalogyProgress(Progress progress) {
        int fileProgress = (int) (progress.currentBytes * 100L / progress.totalBytes);
        if (progressDialog == null) {
            // Brings the dialog back when it was hidden earlier, for example after a not-connected
            // dialog.
            setProgressVisible(true);
        }
        if (progressDialog != null) {
            // finished files count as 100 each, plus the share of the current file
            int overallProgress = (completedCount * 100 + fileProgress) / totalCount;
            progressDialog.setProgress(overallProgress > 100 ? 100 : overallProgress);
            progressDialog.setTitleText(getString(R.string.download_analogy_test));
        }
    }

    /**
     * Same computation as updateOptionAnalogyProgress, with the same analogy title.
     */
    private void updateQuestionAnalogyProgress(Progress progress) {
        int fileProgress = (int) (progress.currentBytes * 100L / progress.totalBytes);
        if (progressDialog == null) {
            setProgressVisible(true);
        }
        if (progressDialog != null) {
            int overallProgress = (completedCount * 100 + fileProgress) / totalCount;
            progressDialog.setProgress(overallProgress > 100 ? 100 : overallProgress);
            progressDialog.setTitleText(getString(R.string.download_analogy_test));
        }
    }

    private void onQuestionAnalogyCancel() {
        setProgressVisible(false);
        Downloader.cancelAll();
    }

    private void onQuestionAnalogyFailed() {
        setProgressVisible(false);
    }

    private void onQuestionMediaCancel() {
        setProgressVisible(false);
        Downloader.cancelAll();
    }

    private void onQuestionMediaFailed() {
        setProgressVisible(false);
    }

    /**
     * Same computation, titled for question media.
     */
    private void updateQuestionMediaProgress(Progress progress) {
        int fileProgress = (int) (progress.currentBytes * 100L / progress.totalBytes);
        if (progressDialog == null) {
            setProgressVisible(true);
        }
        if (progressDialog != null) {
            int overallProgress = (completedCount * 100 + fileProgress) / totalCount;
            progressDialog.setProgress(overallProgress > 100 ? 100 : overallProgress);
            progressDialog.setTitleText(getString(R.string.download_question_media));
        }
    }

    private void onSectionMediaCancel() {
        setProgressVisible(false);
        Downloader.cancelAll();
    }

    private void onSectionMediaFailed() {
        setProgressVisible(false);
    }

    /**
     * Same computation, titled for section media.
     */
    private void updateSectionMediaProgress(Progress progress) {
        int fileProgress = (int) (progress.currentBytes * 100L / progress.totalBytes);
        if (progressDialog == null) {
            setProgressVisible(true);
        }
        if (progressDialog != null) {
            int overallProgress = (completedCount * 100 + fileProgress) / totalCount;
            progressDialog.setProgress(overallProgress > 100 ? 100 : overallProgress);
            progressDialog.setTitleText(getString(R.string.download_section_media));
        }
    }

    private void onCheatSheetCancel() {
        setProgressVisible(false);
        Downloader.cancelAll();
    }

    private void onCheatSheetFailed() {
        setProgressVisible(false);
    }

    /**
     * Same computation, titled for support materials.
     */
    private void updateCheatSheetProgress(Progress progress) {
        int fileProgress = (int) (progress.currentBytes * 100L / progress.totalBytes);
        if (progressDialog == null) {
            setProgressVisible(true);
        }
        if (progressDialog != null) {
            int overallProgress = (completedCount * 100 + fileProgress) / totalCount;
            progressDialog.setProgress(overallProgress > 100 ? 100 : overallProgress);
            progressDialog.setTitleText(getString(R.string.download_support_material));
        }
    }

    private void onBranoTecCancel() {
        setProgressVisible(false);
        Downloader.cancelAll();
    }

    private void onBranoTecFailed() {
        setProgressVisible(false);
    }

    /**
     * Sets no title, so the dialog keeps the text it was created with or was last given.
     */
    private void updateBranoTecProgress(Progress progress) {
        int fileProgress = (int) (progress.currentBytes * 100L / progress.totalBytes);
        if (progressDialog == null) {
            setProgressVisible(true);
        }
        if (progressDialog != null) {
            int overallProgress = (completedCount * 100 + fileProgress) / totalCount;
            progressDialog.setProgress(overallProgress > 100 ? 100 : overallProgress);
        }
    }

    /**
     * Clears the guard so the next disconnect can show the dialog again, and hides the inherited
     * progress indicator.
     */
    private void onNotConnectedConfirmed(AnimatedDialog dialog) {
        showProgress(false);
        deviceNotConnectedShown = false;
    }

    /**
     * Any dismissal, including back press, also resets the guard.
     */
    private void onNotConnectedDismissed(DialogInterface dialog) {
        dialog.dismiss();
        deviceNotConnectedShown = false;
    }

    /**
     * All three conditions must hold: sdk reports pending downloads, onPause has not stopped the
     * chain, and an offline failure parked it. startDownloads then re-enters at downloadBranoTec.
     * Stages whose index is already at the end pass straight through, so work resumes at the item
     * after the one that failed. In every other case the dialog is only hidden.
     */
    private void resumeDownloadIfConnected() {
        if (sdk.getPendingDownloads() != 0 && downloading && waitingForNetwork) {
            sdk.persist();
            collectDownloadItems();
            startDownloads();
            downloading = true;
            setProgressVisible(true);
        } else {
            setProgressVisible(false);
        }
    }

    // Gathers every media item still to download and counts them for the progress bar.
    void collectDownloadItems() {
        // Only totalCount and the lists are reset. completedCount and the stage indices keep their
        // values, so the stages can rebuild the lists mid-chain without losing their place.
        totalCount = 0;
        sectionsWithMedia.clear();
        supportMaterials.clear();
        questionAnalogies.clear();
        multipleAnswers.clear();
        questionsWithMedia.clear();
        // Refreshed so the lists reflect the interview that sdk currently holds.
        interviewApi = sdk.getCurrentInterview();

        List<QuestionApiDao> allQuestions = new ArrayList<>();

        if (sdk.hasSections()) {
            for (SectionApiDao section : interviewApi.getSections()) {
                if (section.getMedia() != null) {
                    sectionsWithMedia.add(section);
                    totalCount++;
                }

                for (QuestionApiDao q : section.getSectionQuestions()) {
                    if (q.getMedia() != null) {
                        questionsWithMedia.add(q);
                        totalCount++;
                    }
                }

                // Null entries are dropped. Every other material is queued even if its URL is
                // null, and the cheat-sheet stage then skips it.
                for (SupportMaterialDao material : section.getSupport_materials()) {
                    if (material != null) {
                        supportMaterials.add(material);
                        totalCount++;
                    }
                }

                // Only sections of this assessment type add analogy images and image-type answers.
                // Answer images are collected for each question in such a section, whether or not
                // the question has an image of its own.
                if (section.getAssessment_type() != null &&
                        section.getAssessment_type().equals("tdl_iq_analogy_question")) {
                    for (QuestionApiDao q : section.getSectionQuestions()) {
                        if (q.getImage_url() != null) {
                            questionAnalogies.add(q);
                            totalCount++;
                        }

                        for (MultipleAnswerApiDao answer : q.getMultiple_answers()) {
                            if (answer.getAnswer_type().equals("image")) {
                                multipleAnswers.add(answer);
                                totalCount++;
                            }
                        }
                    }
                }

                allQuestions.addAll(section.getSectionQuestions());
            }
        } else {
            // Without sections, only the interview's top-level questions are scanned, so no
            // section, support-material or analogy items are collected.
            allQuestions.addAll(interviewApi.getQuestions());
        }

        // Example without sections: of three questions, one has media and one has two
        // sub-questions, one of which has media. That adds two entries and makes totalCount 2.
        // Only one level of sub-questions is searched.
        for (QuestionApiDao q : allQuestions) {
            if (q.getMedia() != null) {
                questionsWithMedia.add(q);
                totalCount++;
            }

            if (q.getSub_questions() != null && !q.getSub_questions().isEmpty()) {
                for (QuestionApiDao sub : q.getSub_questions()) {
                    if (sub.getMedia() != null) {
                        questionsWithMedia.add(sub);
                        totalCount++;
                    }
                }
            }
        }
    }
}
