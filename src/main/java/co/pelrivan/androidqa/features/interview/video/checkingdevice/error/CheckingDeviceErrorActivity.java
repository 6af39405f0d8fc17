/*
 * Shows which pre-interview device checks failed, from a CheckingResult that start() puts into the
 * launch intent and onCreate reads back under the same key. onCreate hides the storage, camera,
 * microphone and network rows whose check passed, starts a section countdown when the current
 * section is timed, and logs the four flags. The camera and microphone links open this app's
 * settings page. The submit button either reruns a check or opens storage settings, and the screen
 * closes either way. The timer created in startCountdown is cancelled in onDestroy.
 */
package co.pelrivan.androidqa.features.interview.video.checkingdevice.error;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.interview.checkingnetwork.CheckingNetworkActivity;
import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.SectionApiDao;

import app.interview.data.InterviewLogCache;
import app.interview3.VideoCompressActivity;
import app.util.KeyboardUtils;
import di.ActivityComponent;
import devicecheck.CheckingResult;

public class CheckingDeviceErrorActivity extends VideoCompressActivity {

    private RelativeLayout storageLayout, cameraLayout, microphoneLayout, networkLayout;
    private AppCompatButton submitButton;
    private TextView cameraSettingsText, microphoneSettingsText, storageDescription;
    private CheckingResult checkResult;
    private CountDownTimer countDownTimer;
    private SectionApiDao sectionApi;

    /**
     * Opens the system details page for this app's own package, where its permissions can be
     * changed; the microphone link opens the same page.
     */
    private void onCameraSettingsClick(View view) {
        KeyboardUtils.disableTemporarily(view);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void onMicrophoneSettingsClick(View view) {
        KeyboardUtils.disableTemporarily(view);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void onSubmitClick(View view) {
        KeyboardUtils.disableTemporarily(view);

        // This matches the button text set in onCreate: with storage ready, submit reruns a check,
        // using the device check when the check type is 0 and the network check for any other
        // value. Otherwise it opens storage settings.
        if (checkResult.isStorageReady()) {
            if (checkResult.getCheckType() == 0) CheckingDeviceActivity.start(context);
            else CheckingNetworkActivity.Companion.start(context);
        } else {
            Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // The screen is closed in both branches.
        finish();
    }

    private void startCountdown() {
        // The timer runs only when sections exist, one has started and it is timed; otherwise
        // countDownTimer stays null.
        if (sdk.hasSections() && sdk.isSectionStarted() && sdk.isSectionTimed()) {
            sectionApi = sdk.getCurrentSection();
            // The section duration is treated as seconds and ticks come once per second, so a
            // duration of 120 gives a 120000 ms timer.
            countDownTimer = new CountDownTimer(sectionApi.getDuration()*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Holds whole seconds left, not hours: 59500 ms gives 59, which is stored as
                    // the section's time left.
                    long hour = millisUntilFinished / 1000;
                    sdk.updateSectionTimeLeft(sectionApi,(int) hour);
                }

                @Override
                public void onFinish() {
                    // Writes 0 at the end, because the last tick can still report a second or
                    // more.
                    sdk.updateSectionTimeLeft(sectionApi,0);
                }
            }.start();
        }
    }

    private void bindViews() {
        storageLayout = findViewById(R.id.ly_storage);
        cameraLayout = findViewById(R.id.ly_camera);
        microphoneLayout = findViewById(R.id.ly_microphone);
        networkLayout = findViewById(R.id.ly_network);

        storageDescription = findViewById(R.id.txt_storage_description);
        cameraSettingsText = findViewById(R.id.txt_camera_settings);
        submitButton = findViewById(R.id.btn_submit);
        cameraSettingsText = findViewById(R.id.txt_camera_settings);
        microphoneSettingsText = findViewById(R.id.txt_microphone_settings);

        cameraSettingsText.setOnClickListener((this::onCameraSettingsClick));
        microphoneSettingsText.setOnClickListener((this::onMicrophoneSettingsClick));
        submitButton.setOnClickListener((this::onSubmitClick));
    }

    /**
     * The result is stored under the CheckingResult class name, the key onCreate reads.
     */
    public static void start(Context context, CheckingResult checkingResult) {
        Intent intent = new Intent(context, CheckingDeviceErrorActivity.class);
        intent.putExtra(CheckingResult.class.getName(), checkingResult);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();

        checkResult = getIntent().getParcelableExtra(CheckingResult.class.getName());
        // Without a result there is nothing to show, so the screen closes before any flag is read.
        if (checkResult == null) { finish(); return; }
        if (checkResult.isStorageReady()) {
            storageLayout.setVisibility(View.GONE);
        } else {
            storageLayout.setVisibility(View.VISIBLE);
            long storage = sdk.getStorageDifference();
            // Every hyphen is removed from the formatted text, so a difference of -250 appears as
            // 250.
            storageDescription.setText(String.format(getString(R.string.error_storage_description), storage).replaceAll("-", ""));
            submitButton.setText(R.string.go_to_storage_setting);
        }

        if (checkResult.isCameraReady()) cameraLayout.setVisibility(View.GONE);
        else cameraLayout.setVisibility(View.VISIBLE);

        if (checkResult.isMicrophoneReady()) microphoneLayout.setVisibility(View.GONE);
        else microphoneLayout.setVisibility(View.VISIBLE);

        if (checkResult.isNetworkReady()) networkLayout.setVisibility(View.GONE);
        else networkLayout.setVisibility(View.VISIBLE);

        startCountdown();
        InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Checking Device", "Storage " + checkResult.isStorageReady() + "Network " + checkResult.isNetworkReady() + "Camera " + checkResult.isCameraReady() + "Sound " + checkResult.isMicrophoneReady()));
    }

    @Override
    protected void onDestroy() {
        // The timer is null when no timed section was running; cancelling it stops section-time
        // updates after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checking_device_error;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
}
