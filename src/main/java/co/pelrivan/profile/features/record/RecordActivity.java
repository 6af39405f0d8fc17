/*
 * Records a video answer to one question and passes the file to the preview screen. The record
 * button holds a string state (pre_record, on_countdown, on_record, on_finish). Clicks, the two
 * timers and camera events move that state, and this activity is registered as the button's
 * RecordListener. The camera opens in onResume and closes in onPause. onVideoTaken stores the
 * result file and opens the preview. The current timer and the delayed-start handler are shared,
 * and they are cancelled both when the camera closes and on destroy.
 */
package co.pelrivan.profile.features.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import co.pelrivan.androidqa.R;
import co.pelrivan.profile.data.models.ProfileUserDao;
import co.pelrivan.profile.data.models.QuestionDao;
import co.pelrivan.profile.features.preview.PreviewActivity;
import co.pelrivan.profile.features.questions.QuestionsActivity;
import co.pelrivan.profile.widgets.ProfileRecordButtonView;
import co.pelrivan.androidqa.widget.AnimatedDialog;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.otaliastudios.cameraview.CameraView;

import app.util.TimeFormatter;

import java.io.File;

import javax.inject.Inject;

import app.profile.upload.BaseActivity;

import profile.injection.ActivityComponent;

import app.profile.helper.AlertDialogs;
import common.LoginComponent;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.VideoResult;

public class RecordActivity extends BaseActivity
    implements ProfileRecordButtonView.RecordListener {

  /**
   * Read in onCreate for the profile user, so it must be set before that runs.
   */
  @Inject LoginComponent presenter;

  /**
   * camera, recordButton, countDownText, instructionText, progressBar and timerText stay
   * package-visible because RecordCountDownTimer updates them directly.
   */
  CameraView camera;
  private AppCompatImageView recordIndicator;
  private TextView questionText;
  ProfileRecordButtonView recordButton;
  TextView countDownText;
  TextView instructionText;
  RoundCornerProgressBar progressBar;
  TextView timerText;
  /**
   * Holds whichever timer runs now, the pre-record countdown or the recording timer, so camera
   * close and destroy can cancel it.
   */
  private CountDownTimer countDownTimer;
  private RelativeLayout backButtonLayout;
  private AnimationDrawable indicatorAnimation;
  /**
   * Set when recording starts and replaced by the camera's result file. openPreview does nothing
   * while it is null.
   */
  private File recordFile;
  private QuestionDao question;
  private ProfileUserDao user;
  /**
   * Main-thread handler used only for the delayed start of the recording timer. Clearing it drops
   * a start that is still pending.
   */
  private final Handler timerHandler = new Handler(Looper.getMainLooper());

  private void initViews() {
    camera = findViewById(R.id.cameraView);
    recordIndicator = findViewById(R.id.viewRecordIndicator);
    questionText = findViewById(R.id.txtQuestion);
    recordButton = findViewById(R.id.btnRecord);
    countDownText = findViewById(R.id.txt_count_down);
    instructionText = findViewById(R.id.txt_instruction_time);
    progressBar = findViewById(R.id.playerProgress);
    timerText = findViewById(R.id.txtTimer);

    backButtonLayout = findViewById(R.id.btnBack);
    backButtonLayout.setOnClickListener(this::onBackClick);
    recordButton.setOnClickListener(this::onRecordButtonClick);
  }

  private void onBackClick(View view) {
    QuestionsActivity.start(context);
    finish();
  }

  /**
   * Clicks act only in two states: pre_record starts the countdown and on_record ends the
   * recording early. Clicks during the countdown or after finishing are ignored.
   */
  private void onRecordButtonClick(View view) {
    switch (recordButton.getCurrentState()) {
      case "pre_record":
        recordButton.setCurrentState("on_countdown");
        break;
      case "on_record":
        recordButton.setCurrentState("on_finish");
        break;
    }
  }

  private void startRecordingTimer() {
    // Runs for the button's maximum in whole seconds, ticking once a second. A maximum of 120
    // gives 120000 ms.
    countDownTimer = new RecordCountDownTimer(this, recordButton.getMaxProgress() * 1000, 1000).start();
  }

  private void openPreview() {
    if (recordFile != null) {
      PreviewActivity.startPreview(context, Uri.fromFile(recordFile), this.question);
      this.finish();
    }
  }

  private void setupCameraListener() {
    CameraListener listener = new CameraListener() {
      @Override
      public void onCameraClosed() {
        // Stops the timers and any pending timer start so nothing moves the button after the
        // camera is gone.
        if (countDownTimer != null) {
          countDownTimer.cancel();
        }
        timerHandler.removeCallbacksAndMessages(null);

        // An interrupted recording is kept only if it ran for at least 5 seconds
        if (recordButton.getCurrentState().equals("on_record")) {
          // Progress here is whatever the recording timer last set, which is the whole seconds
          // still left, and it is 0 before the timer's delayed start.
          if (recordButton.getCurrentProgress() < 5) {
            showToast("Your previous record failed, because you close the app");
            recordButton.setCurrentState("pre_record");
          } else {
            recordButton.setCurrentProgress(0);
            recordButton.setCurrentState("on_finish");
          }
        } else if (recordButton.getCurrentState().equals("on_countdown")) {
          showToast("Your previous record failed, because you close the app");
          recordButton.setCurrentState("pre_record");
        }
      }

      @Override
      public void onCameraError(@NonNull CameraException exception) {
        // Recovers from any camera error by reopening with a fresh listener. Clearing first keeps
        // the listener from being registered twice.
        camera.clearCameraListeners();
        camera.close();
        setupCameraListener();
        camera.open();
      }

      @Override
      public void onCameraOpened(@NonNull CameraOptions event) {
        super.onCameraOpened(event);
        camera.takePictureSnapshot();
      }

      @Override
      public void onVideoTaken(@NonNull VideoResult result) {
        super.onVideoTaken(result);
        // The result file replaces the path chosen in startRecordingToFile before the preview
        // opens.
        recordFile = result.getFile();
        openPreview();
      }
    };
    camera.addCameraListener(listener);
  }

  private void bindQuestion() {
    questionText.setText(question.getTitle());

    // A null or empty video list hides the back button.
    if (user.getVideos() == null || user.getVideos().isEmpty()) {
      backButtonLayout.setVisibility(View.GONE);
    } else {
      backButtonLayout.setVisibility(View.VISIBLE);
    }

    // Shows a fixed two-minute length until onRecording replaces it with the button's maximum.
    timerText.setText(String.format(" - %s", TimeFormatter.formatMillis(120000)));
    recordButton.setRecordListener(this);
    setupRecordIndicator();
  }

  private void setupRecordIndicator() {
    recordIndicator.setBackgroundResource(R.drawable.profile_bg_record_indicator);
    // The cast only works if the drawable resource inflates to an AnimationDrawable.
    indicatorAnimation = (AnimationDrawable) recordIndicator.getBackground();
  }

  @Override protected int getLayoutId() {
    return R.layout.record_activity;
  }

  @Override protected void injectComponent(ActivityComponent activityComponent) {
    activityComponent.inject(this);
  }

  /**
   * The system back action never leaves this screen; the dialog's only button just dismisses it.
   */
  @Override public void onBackPressed() {
    AlertDialogs.createConfirmDialog(context,
        getString(R.string.app_name),
        getString(R.string.cant_close_apps_when_recording),
        getString(R.string.dialog_ok),
        AnimatedDialog::dismissWithAnimation).show();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The key must match the one written in start(). Without an extra, the user's introduction
    // question is used.
    question = getIntent().getParcelableExtra("RecordActivity.Question.Item");
    this.user = presenter.getProfileUser();
    if (question == null) {
      question = user.getIntroductionQuestion();
    }
    bindQuestion();
    setupCameraListener();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    timerHandler.removeCallbacksAndMessages(null);
    camera.destroy();
  }

  @Override public void onFinished() {
    // Stopping an active recording leads to onVideoTaken, which opens the preview.
    if (camera.isTakingVideo()) {
      camera.stopVideo();
    }

    indicatorAnimation.stop();
    recordIndicator.setBackgroundResource(R.drawable.circle_blue_16);
  }

  @Override protected void onPause() {
    super.onPause();
    // Closing the camera fires onCameraClosed, which settles any recording or countdown that was
    // running.
    camera.close();
  }

  @Override public void onPreRecord() {
    countDownText.setVisibility(View.GONE);
    instructionText.setVisibility(View.GONE);
  }

  @Override public void onRecording() {
    backButtonLayout.setVisibility(View.GONE);
    timerText.setText(String.format(" - %s", TimeFormatter.formatMillis(recordButton.getMaxProgress() * 1000)));
    startRecordingToFile();
    indicatorAnimation.start();
    setupRecordIndicator();

    // The recording timer starts 2 s after the video begins, so its display trails the camera's
    // own limit of the same length.
    timerHandler.postDelayed(this::startRecordingTimer, 2000);
  }

  @Override protected void onResume() {
    super.onResume();
    camera.open();
  }

  @Override public void onCountdown() {
    countDownText.setVisibility(View.VISIBLE);
    instructionText.setVisibility(View.VISIBLE);

    // The countdown lasts the button's full maximum, the same length as the recording. A tick with
    // 9999 ms left gives 9 seconds and shows 10, and the final 1 is shown by onFinish.
    countDownTimer = new CountDownTimer(recordButton.getMaxProgress() * 1000, 1000) {
      @Override
      public void onTick(long l) {
        long seconds = l / 1000;
        countDownText.setText(String.valueOf(seconds + 1));
        recordButton.setCurrentProgress(seconds);
      }

      @Override
      public void onFinish() {
        countDownText.setText(String.valueOf(1));
        recordButton.setCurrentProgress(0);
        countDownText.setVisibility(View.GONE);
        instructionText.setVisibility(View.GONE);
        recordButton.setCurrentState("on_record");
      }
    }.start();
  }

  @Override public void onCountdownSkip() {

  }

  private void startRecordingToFile() {
    // getExternalFilesDir returns the app's own Movies folder, and mkdir adds only the Profile
    // level beneath it.
    File desDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Profile");
    if (!desDir.exists()) {
      desDir.mkdir();
    }

    // One name per question id, such as pelrivan_profile_7_raw.mp4 for id 7. Recording the same
    // question again reuses that path.
    recordFile = new File(desDir, "pelrivan_profile_" + question.getId() + "_raw.mp4");
    // The second argument caps the video at the button's maximum in milliseconds, so the camera
    // stops on its own.
    camera.takeVideo(recordFile, recordButton.getMaxProgress() * 1000);
  }

  /**
   * Omitting the question is allowed; onCreate then falls back to the user's introduction
   * question.
   */
  public static void start(Context context, QuestionDao question) {
    Intent intent = new Intent(context, RecordActivity.class);
    intent.putExtra("RecordActivity.Question.Item", question);
    context.startActivity(intent);
  }
}
