/*
 * Collects an interview code from a launching intent, a deep link or the input field, and points
 * the SDK at the EU backend when the code ends in "+EU" or at the default backend otherwise. It
 * then asks the presenter to start the interview. The presenter answers through the InterviewView
 * callbacks here, which set the interview locale and route to the GDPR, register, download,
 * device-check, queue or interview-info screens. onCreate runs initViews and initSdk before
 * handling a code, because that handling reads the root flag, writes into the input field and uses
 * the freshly made sdk. In-app updates are checked at creation and on every resume, and a rating
 * dialog chain can end at an email chooser, the store listing or the dashboard.
 */
package co.pelrivan.androidqa.features.entercode;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.work.WorkManager;

import co.pelrivan.androidqa.PelrivanApplication;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.faq.FaqActivity;
import co.pelrivan.androidqa.features.gdpr.GdprActivity;
import co.pelrivan.androidqa.features.interview.alreadyfinish.AlreadyFinishedActivity;
import co.pelrivan.androidqa.features.interview.mcq.info.McqInfoActivity;
import co.pelrivan.androidqa.features.interview.ratingscale.info.RatingScaleInfoActivity;
import co.pelrivan.androidqa.features.interview.section.info.SectionInfoActivity;
import co.pelrivan.androidqa.features.interview.section.mcq.answerstatus.SectionMcqAnswerStatusActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity;
import co.pelrivan.androidqa.features.interview.video.info.VideoInfoActivity;
import co.pelrivan.androidqa.features.queue.QueueActivity;
import co.pelrivan.androidqa.features.register.RegisterActivity;
import co.pelrivan.androidqa.widget.AnimatedDialog;
import co.pelrivan.profile.data.models.ProfileUserDao;
import co.pelrivan.profile.features.dashboard.DashboardActivity;
import co.pelrivan.profile.features.login.LoginActivity;
import co.pelrivan.profile.features.welcome.WelcomeActivity;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import co.pelrivan.qasdk.dao.InterviewResultApiDao;
import co.pelrivan.qasdk.dao.LogDao;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.util.CommandRunner;
import app.util.DialogFactory;
import app.util.InstallerUtils;
import app.util.KeyboardUtils;

import app.interview.data.InterviewLogCache;
import app.interview3.InterviewDownloadActivity;
import app.interview4.InterviewPresenter;
import app.interview4.InterviewView;

import di.ActivityComponent;

import config.AppConfig;

import common.LoginComponent;

import sdk.AstrntSdk;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import logging.ErrorLogger;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * The sdk, context, dialog, interview, interviewApi and permissionState fields used here come from
 * the superclass chain; only the presenter and session manager are injected in this class.
 */
public class EnterCodeActivity extends InterviewDownloadActivity implements InterviewView {


    /**
     * Attached in setupViews and detached in releaseResources; its results come back through the
     * InterviewView methods below.
     */
    @Inject
    InterviewPresenter presenter;
    @Inject
    LoginComponent sessionManager;
    AppUpdateManager appUpdateManager;
    /**
     * Time of the last code submission in the "yyyy-MM-dd HH:mm:ss" pattern and the default time
     * zone, handed to the GDPR and register screens. It stays empty when routing starts without a
     * submission in this instance, for example through ensurePermissions.
     */
    String submitTime = "";
    /**
     * Set in initViews when running "su" succeeds; while true, a typed, passed or linked code is
     * never sent to the presenter.
     */
    private boolean isRooted = false;
    private EditText inputCode;
    private TextInputLayout codeLayout;
    private TextView versionText;
    private AppCompatButton submitButton;
    private RelativeLayout parentLayout;
    private AnimatedDialog currentDialog;
    Drawable submitBackground;

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter_code;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    /**
     * Once downloads finish, the routing in showInterviewClosed runs again with interviewApi, so
     * the next screen is picked now that the files are present.
     */
    @Override
    protected void onAllDownloadsDone() {
        super.onAllDownloadsDone();
        showInterviewClosed(interviewApi, interviewApi.getType());
    }

    @Override
    protected void setupViews() {
        presenter.attachView(this);
    }


    @Override
    protected void releaseResources() {
        presenter.detachView();
    }

    /**
     * After the base permission handling, goes to the register path when the SDK flags
     * registration as needed, otherwise to the interview routing using interviewApi's type.
     */
    @Override
    protected void ensurePermissions() {
        super.ensurePermissions();
        if (sdk.isKeyNeedRegister()) {
            showSectionClosed(this.interviewApi);
        } else {
            showInterviewClosed(interviewApi, interviewApi.getType());
        }
    }

    /**
     * The root check runs first so that isRooted is already known when onCreate handles a passed
     * code.
     */
    private void initViews() {
        if (CommandRunner.runCommand("su")) {
            isRooted = true;
        }
        inputCode = findViewById(R.id.inp_code);
        codeLayout = findViewById(R.id.ly_code);
        versionText = findViewById(R.id.txtVersion);
        submitButton = findViewById(R.id.btn_submit);
        parentLayout = findViewById(R.id.bg_parent);
        TextView problemText = findViewById(R.id.txt_problem);


        submitButton.setOnClickListener(this::onSubmitClicked);
        problemText.setOnClickListener(this::onProblemClicked);
        parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
        codeLayout.setBoxBackgroundColor(ContextCompat.getColor(context, R.color.primary));
        submitBackground = submitButton.getBackground();
        // The restyle (1 px primary stroke, white fill, primary text) applies only to a
        // GradientDrawable background; any other drawable keeps its look.
        if(submitBackground instanceof GradientDrawable){
            GradientDrawable gradientDrawable = (GradientDrawable) submitBackground;
            gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.primary));
            gradientDrawable.setColor(ContextCompat.getColor(this, R.color.white));
            submitButton.setTextColor(ContextCompat.getColor(context, R.color.primary));
        }
    }

    /**
     * The flags start a new task and clear the old one, so this screen becomes the only one in the
     * task.
     */
    public static void start(Context context, boolean isContinue) {
        Intent intent = new Intent(context, EnterCodeActivity.class);
        intent.putExtra("EnterCode.Continue", isContinue);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * onCreate reads "EnterCode.Code" and submits it at once, with no tap on the submit button.
     */
    public static void startWithCode(Context context, String code) {
        Intent intent = new Intent(context, EnterCodeActivity.class);
        intent.putExtra("EnterCode.Code", code);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 24 is the request code passed to appUpdateManager.startUpdateFlowForResult. Result code 1 from that flow sends
        // the user to the store listing.
        if (requestCode == 24 && resultCode == 1) {
            openPlayStore();
        }
    }

    /**
     * The order matters: views and the root flag first, then a fresh SDK session, then the update
     * check, then any code handling that relies on all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initSdk();
        initUpdateManager();

        versionText.setText("11.7.0");
        String code = getIntent().getStringExtra("EnterCode.Code");
        // A passed code takes priority over a deep link. On a rooted device the early return also
        // skips the camera and mic resets and the work cancellation at the end.
        if (code != null && !code.isEmpty()) {
            if(isRooted){return;}
            inputCode.setText(code);
            // For example "ABC123+EU" selects the EU base URL, and "ABC123" selects the default
            // one; the whole string, suffix included, goes to the presenter.
            if (code.endsWith("+EU")) {
                sdk.setEuApiUrl(context, "https://app-eu.service.example/api/");
            } else {
                sdk.setApiUrl(context, "https://api-qna.service.example/api/");
            }
            presenter.startInterview(code);
            long submitTs = System.currentTimeMillis();
            submitTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(submitTs));
        } else {
            handleDeepLink();
            // The rating dialog can show only on a plain launch, because handleDeepLink clears the
            // rating flag whenever a link is present.
            if (sdk.isKeyShowRating()) {
                showRateDialog();
                sdk.setKeyShowRating(false);
            }
        }
        // Clearing these flags makes the camera and mic checks run again for each new entry, and
        // pending work tagged "sendlog" is cancelled.
        sdk.setCameraCheckDone(false);
        sdk.setMicCheckDone(false);
        WorkManager.getInstance(context).cancelAllWorkByTag("sendlog");

    }

    @Override
    protected void onDestroy() {
        // Dismissing the open dialog before the activity goes avoids a leaked dialog window.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs on every resume and only resumes an immediate update that is already in progress; new
     * updates are started from onUpdateStateChanged at creation.
     */
    private void handleUpdateResult(AppUpdateInfo info) {

        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, 24);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // The update info arrives asynchronously, so handleUpdateResult may run after the rest of
        // onResume.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::handleUpdateResult);

        super.onResume();
        // Re-enables the button that the delayed-section branch of showInterviewClosed disables.
        submitButton.setClickable(true);
    }

    /**
     * An empty code only shows a field error. On a rooted device the warning shows before any
     * backend is chosen. Otherwise this follows the same path as a code passed to onCreate.
     */
    private void onSubmitClicked(View v) {
        KeyboardUtils.hideKeyboard(this);
        KeyboardUtils.disableTemporarily(v);


        String code = inputCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            codeLayout.setError(getString(R.string.code_required));
            codeLayout.setFocusable(true);
        } else {
            if (isRooted) {
                showRootedWarning();
                return;
            }
            // codes ending in "+EU" are served by the EU backend
            if (code.endsWith("+EU")) {
                sdk.setEuApiUrl(context, "https://app-eu.service.example/api/");
            } else {
                sdk.setApiUrl(context, "https://api-qna.service.example/api/");
            }
            presenter.startInterview(code);
            long submitTs = System.currentTimeMillis();
            submitTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(submitTs));
        }
    }

    private void onProblemClicked(View v) {
        FaqActivity.Launcher.launch(context);
    }

    private void onHelpImproveCancel(AnimatedDialog dialog) {
        dialog.dismiss();
        openDashboardOrWelcome();
    }

    private void onHelpImproveConfirm(AnimatedDialog dialog) {
        dialog.dismiss();
        sendFeedbackEmail();
    }

    private void onPleaseHelpConfirm(AnimatedDialog dialog) {
        dialog.dismiss();
        openPlayStore();
    }

    private void onPleaseHelpCancel(AnimatedDialog dialog) {
        dialog.dismiss();
        openDashboardOrWelcome();
    }

    /**
     * Used only by the delayed default branch of showInterviewClosed: MCQ interviews go to the
     * answer-status screen, the rest to section info.
     */
    private void openNextSection() {
        if (sdk.isMcqInterview()) {
            SectionMcqAnswerStatusActivity.start(context);
            finish();
        } else {
            SectionInfoActivity.start(context);
            finish();
        }
    }

    private void onRateConfirm(AnimatedDialog dialog) {
        dialog.dismiss();
        showPleaseHelpDialog();
    }

    private void onRateCancel(AnimatedDialog dialog) {
        dialog.dismiss();
        showHelpImproveDialog();
    }

    public void showHelpImproveDialog() {
        currentDialog = DialogFactory.createConfirmCancelDialog(context, getString(R.string.help_improve_title), getString(R.string.help_improve_desc), getString(R.string.ok_sure), getString(R.string.no_thanks),
                        this::onHelpImproveConfirm)
                .setCancelClickListener(this::onHelpImproveCancel);
        currentDialog.show();
    }

    public void showPleaseHelpDialog() {
        currentDialog = DialogFactory.createConfirmCancelDialog(context, getString(R.string.dialog_please_help_title), getString(R.string.dialog_please_help_desc), getString(R.string.ok_sure), getString(R.string.no_thanks),
                        this::onPleaseHelpConfirm)
                .setCancelClickListener(this::onPleaseHelpCancel);
        currentDialog.show();
    }

    /**
     * Rating chain: "yes" leads to the please-help dialog, whose confirm opens the store listing.
     * "No" leads to the help-improve dialog, whose confirm opens the feedback email. Cancelling
     * either second dialog goes to openDashboardOrWelcome. currentDialog always holds the latest
     * dialog so onDestroy can dismiss it.
     */
    public void showRateDialog() {
        currentDialog = DialogFactory.createConfirmCancelDialog(context, getString(R.string.app_name), getString(R.string.dialog_rate_title), getString(R.string.yes), getString(R.string.no),
                        this::onRateConfirm)
                .setCancelClickListener(this::onRateCancel);
        currentDialog.show();
    }

    /**
     * Fills in fixed recipient and cc addresses and a localized subject and body, then wraps the
     * intent in a chooser so the user picks the sending app each time.
     */
    private void sendFeedbackEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        email.setType("vnd.android.cursor.item/email");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@service.example"});
        email.putExtra(Intent.EXTRA_CC, new String[]{"support@service.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
        email.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_feedback_body));
        startActivity(Intent.createChooser(email, getString(R.string.send_email_using)));
    }

    /**
     * With no app able to handle the market scheme, startActivity throws
     * ActivityNotFoundException, and the message goes to onError instead of crashing.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            onError(new Throwable(e.getMessage()));
        }
    }

    /**
     * A logged-in user with at least one video goes to the dashboard, and any other logged-in user
     * goes to welcome. When no one is logged in, nothing opens and this screen stays.
     */
    private void openDashboardOrWelcome() {
        if (sessionManager.isLoggedIn()) {
            ProfileUserDao profile = sessionManager.getProfileUser();
            if (profile != null && profile.getVideos() != null && !profile.getVideos().isEmpty()) {
                DashboardActivity.start(context);
            } else {
                WelcomeActivity.start(context);
            }
        }
    }

    /**
     * The interview argument is not read: logged-in users go to the dashboard, others to login,
     * and this screen finishes either way.
     */
    @Override
    public void showInterviewInfo(@NonNull InterviewApiDao interview) {
        if (sessionManager.isLoggedIn()) {
            DashboardActivity.start(context);
        } else {
            LoginActivity.start(context);
        }
        finish();
    }

    /**
     * Reloads the current interview from the SDK. With a candidate it opens the finished screen;
     * otherwise it shows a time-is-up dialog and stays here.
     */
    @Override
    public void showAlreadyEnded() {
        interviewApi = sdk.getCurrentInterview();

        if(interviewApi != null && interviewApi.getCandidate() != null){
            AlreadyFinishedActivity.Launcher.start(context);
            finish();
        }
        else{
            DialogFactory.createConfirmDialog(context,getString(R.string.time_is_up), getString(R.string.time_is_up_desc), getString(R.string.dialog_ok), AnimatedDialog::dismissWithAnimation).show();
        }
    }

    /**
     * Checks run in order: a finished interview opens the finished screen without closing this
     * one. A required download starts the downloads, and onAllDownloadsDone calls back here. A
     * missing GDPR consent opens the GDPR screen. Only then is the interview type used. The
     * interview is stored in the interview field, while sendInstallationLog reads interviewApi.
     */
    @Override
    public void showInterviewClosed(@NonNull InterviewApiDao interview, @NonNull String interviewType) {
        applyInterviewLanguage(interview);
        this.interview = interview;
        sdk.setStartInterview(false);
        sdk.setPendingCode(null);
        if (sdk.isFinishInterview()) {
            AlreadyFinishedActivity.Launcher.start(context);
        } else if (sdk.isDownloadRequired()) {
            startDownloads();
        } else {
            if (!sdk.isGdprAccepted()) {
                GdprActivity.Companion.start(context, submitTime);
            } else {
                sendInstallationLog();
                sdk.setStartInterview(false);
                // The type must match one of these exact strings; any other value, including
                // section types, falls to default.
                switch (interviewType) {
                    case "close interview":
                        VideoInfoActivity.start(context);
                        this.finish();
                        ErrorLogger.log("this interview type is video interview");
                        break;

                    case "close test":
                        McqInfoActivity.Companion.start(context);
                        this.finish();
                        ErrorLogger.log("this interview type is test");
                        break;
                    case "close aptitude":
                        RatingScaleInfoActivity.start(context);
                        this.finish();
                        ErrorLogger.log("this interview type is CLOSE APTITUDE");
                        break;
                    default:
                        // The submit button is disabled and this screen stays open for 2000 ms.
                        // The screen then opens the next section, unless the activity is finishing
                        // or destroyed by then.
                        if (sdk.isSectionDelayed()) {
                            submitButton.setClickable(false);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> { if (!isFinishing() && !isDestroyed()) openNextSection(); }, 2000);
                        } else {
                            SectionInfoActivity.start(context);
                            this.finish();
                            ErrorLogger.log("this interview type is section");
                        }
                }
            }
        }
    }

    /**
     * A type such as "close interview" contains "interview", so it takes the device check when the
     * SDK requires one. Other types reach GDPR or register only once permissionState is 3 or more;
     * below that, permissions are requested and this screen stays.
     */
    @Override
    public void showSectionClosed(@NonNull InterviewApiDao apiDao) {
        ErrorLogger.log("this interview type is need to register");
        applyInterviewLanguage(apiDao);
        this.interviewApi = apiDao;
        if (sdk.isDeviceCheckRequired() && apiDao.getType().contains("interview")) {
            CheckingDeviceActivity.start(context);
            finish();
        } else {
            sdk.setProfile(false);
            if (permissionState >= 3) {
                if (!sdk.isGdprAccepted()) {
                    GdprActivity.Companion.start(context, submitTime);
                } else {
                    RegisterActivity.Companion.start(context, submitTime);
                }
                finish();
            } else {
                requestPermissions();
            }
        }
    }

    /**
     * When a saved result JSON exists, it is parsed as InterviewResultApiDao and its interview
     * language is applied; requireNonNull throws if that result has no interview. The queue screen
     * gets the code currently in the input field, which passed and linked codes were also written
     * into.
     */
    @Override
    public void showQueuePosition(int position, int eta) {
        if (sdk.getSavedResult() != null && !sdk.getSavedResult().isEmpty()) {
            Gson gson = new Gson();
            InterviewApiDao interviewApiDao = gson.fromJson(sdk.getSavedResult(), InterviewResultApiDao.class).getInterview();
            applyInterviewLanguage(Objects.requireNonNull(interviewApiDao));
        }
        String code = inputCode.getText().toString();
        QueueActivity.launch(context,code, position, eta);
        finish();
    }

    /**
     * The code string is matched by substring. "expired" and "app is old" replace both title and
     * message with localized texts; any other error is shown as received, with error as the title
     * and code as the body.
     */
    @Override
    public void showError(@NonNull String error, @NonNull String code) {
        if (!isFinishing()) {
            if (code.contains("expired")) {
                error = context.getString(R.string.deadline_has_passed);
                code = context.getString(R.string.deadline_has_passed_message);
            } else if (code.contains("app is old")) {
                error = context.getString(R.string.oops);
                code = context.getString(R.string.app_version_is_old);
            }
            dialog = DialogFactory.createNoticeDialog(context, error, code);
            dialog.show();
        }
    }

    /**
     * Runs once at creation. The immediate flow starts when an update is available and immediate
     * updates are allowed, or when one is already in progress. Request code 24 is the one
     * onActivityResult checks.
     */
    private void initUpdateManager() {
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onUpdateStateChanged);
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 24);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void onUpdateStateChanged(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            startUpdateFlow(appUpdateInfo);
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            startUpdateFlow(appUpdateInfo);
        }
    }

    /**
     * Clears the session on the inherited sdk, then replaces it with a new instance, so every
     * later sdk call in this class uses the new one. interviewApi is loaded from it before
     * initialize runs.
     */
    private void initSdk() {
        sdk.setContext(context);
        sdk.clearSession();
        sdk = new AstrntSdk();
        interviewApi = sdk.getCurrentInterview();
        sdk.setUploadEnabled(false);
        sdk.setRecordingEnabled(false);
        sdk.initialize();
    }

    /**
     * A link whose host contains "profile" and whose path ends in "/ABC123+EU" sets profile mode,
     * fills the field with "ABC123+EU" and selects the EU backend. A link without a host makes
     * requireNonNull throw. The rating flag is cleared so onCreate skips the rating dialog.
     */
    private void handleDeepLink() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            sdk.setKeyShowRating(false);
            boolean isProfile = Objects.requireNonNull(uri.getHost()).contains("profile");
            sdk.setProfile(isProfile);
            String code = uri.getLastPathSegment();

            inputCode.setText(code);
            if (isRooted) {
                showRootedWarning();
                return;
            }
            if (code.endsWith("+EU")) {
                sdk.setEuApiUrl(context, "https://app-eu.service.example/api/");
            } else {
                sdk.setApiUrl(context, "https://api-qna.service.example/api/");
            }
            presenter.startInterview(code);
            long submitTs = System.currentTimeMillis();
            submitTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(submitTs));
        } else {
            sdk.setProfile(false);
        }
    }

    /**
     * Records the installer package name in the log cache under the interview code, and does
     * nothing when interviewApi or its code is null.
     */
    private void sendInstallationLog() {
        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            LogDao log = new LogDao("Enter Code", "Installation Source " + InstallerUtils.getInstallerPackage(context));
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), log);
        }
    }

    /**
     * Exact, case-sensitive match: "EN" selects locale index 0, "PT-BR" index 2, and every other
     * value index 1.
     */
    private void applyInterviewLanguage(@NonNull InterviewApiDao interview) {
        ErrorLogger.log("Interview Language : %s", interview.getLang());
        if (interview.getLang().equals("EN")) {
            AppConfig.setLocale(PelrivanApplication.supportedLocales.get(0));
        } else if (interview.getLang().equals("PT-BR")) {
            AppConfig.setLocale(PelrivanApplication.supportedLocales.get(2));
        } else {
            AppConfig.setLocale(PelrivanApplication.supportedLocales.get(1));
        }
    }

    /**
     * Shows the rooted notice through the inherited dialog field only if the su check succeeds
     * again at this moment.
     */
    private void showRootedWarning() {
        if (CommandRunner.runCommand("su")) {
            if (dialog == null) {
                dialog = DialogFactory.createLoadingDialog(this);
            }
            dialog = DialogFactory.createNoticeDialog(context, getString(R.string.device_rooted), getString(R.string.security_rooted));
            dialog.show();
            isRooted = true;
        }
    }
}
