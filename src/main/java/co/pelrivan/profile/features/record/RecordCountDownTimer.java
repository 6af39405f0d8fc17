/*
 * Runs the on-screen timer while a video records, ticking once a second. It mirrors the time left
 * onto the record button, the progress bar and the text timer, and shows a large countdown for the
 * last five seconds. It writes straight into RecordActivity's package-visible views, so it only
 * works while those views exist. The activity cancels it when the camera closes and on destroy.
 */
package co.pelrivan.profile.features.record;

import android.os.CountDownTimer;
import android.view.View;

import app.util.TimeFormatter;

class RecordCountDownTimer extends CountDownTimer {
    final RecordActivity activity;

    RecordCountDownTimer(RecordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Only a recording still in progress is stopped and finished here. Otherwise only the
        // display is reset, with the bar set full and the timer at zero.
        if (activity.recordButton.getCurrentState().equals("on_record")) {
            if (activity.camera.isTakingVideo()) {
                activity.camera.stopVideo();
            }

            activity.recordButton.setCurrentProgress(0);
            activity.recordButton.setCurrentState("on_finish");
        }

        activity.progressBar.setProgress(100.0F);
        activity.timerText.setText(TimeFormatter.formatMillis(0));
        activity.countDownText.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long l) {
        // Despite the name, this holds whole seconds left, so 4500 ms gives 4.
        long millis = l / 1000;
        activity.recordButton.setCurrentProgress(millis);
        // Once fewer than 5 seconds remain, the countdown text reappears and shows 5 down to 1.
        if (millis < 5) {
            if (activity.countDownText.getVisibility() == View.GONE) {
                activity.countDownText.setVisibility(View.VISIBLE);
                activity.instructionText.setVisibility(View.GONE);
            }
            activity.countDownText.setText(String.valueOf(millis + 1));
        }
        // The division is done in integers before the result becomes a float. With a maximum of
        // 120 and 61 s left, 6100 / 120 gives 50, not 50.8.
        float progress = (100 * millis) / activity.recordButton.getMaxProgress();
        activity.progressBar.setProgress(progress);
        activity.timerText.setText(String.format(" - %s", TimeFormatter.formatMillis(l)));
    }
}
