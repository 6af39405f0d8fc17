/*
 * Shows the answer preview's controls and turns taps on them into string states that drive both
 * the widget's look and a PreviewListener. A tap on play/pause flips between "play" and "pause",
 * done sets "done", and retake goes straight to the listener; the owning screen also sets
 * "finished" or "finished_issue" and feeds progress values into the ring. Every state change goes
 * through setCurrentState, which stores the state first but updates icons, enabled flags and
 * visibility only once a listener is set, so setPreviewListener must come before states are
 * expected to show.
 */
package co.pelrivan.androidqa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.pelrivan.androidqa.R;

import rjsv.circularview.CircleView;

/**
 * Play/pause, done and retake controls of the answer preview, driven by string states
 * ("play", "pause", "finished", "finished_issue", "done"); the ring shows the seconds left.
 */
public class PreviewButtonView extends LinearLayout {

    /**
     * Last value given to the ring; setMaxProgress resets it to the maximum.
     */
    private int currentProgress;
    private int maxProgress;
    /**
     * Starts empty, so the first play/pause tap goes to "play", since only "play" flips to
     * "pause".
     */
    private String currentState = "";
    private boolean isPractice;
    /**
     * Hides the retake button when set, and is read again when the state becomes "finished".
     */
    private boolean isLastAttempt;
    private boolean isLastAttemptIssue;

    CircleView circleProgress;
    ImageView icPausePlay;
    LinearLayout btnDone;
    RelativeLayout btnPausePlay;
    LinearLayout btnRetake;

    private PreviewListener previewListener;

    public PreviewButtonView(Context context) {
        super(context);
        init();
    }

    public PreviewButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_preview_button, this);
        circleProgress = layout.findViewById(R.id.circle_progress);
        icPausePlay = layout.findViewById(R.id.ic_pause_play);
        btnDone = layout.findViewById(R.id.btn_done);
        btnPausePlay = layout.findViewById(R.id.btn_pause_play);
        btnRetake = layout.findViewById(R.id.btn_retake);
        // All three buttons share one handler that tells them apart by reference.
        btnDone.setOnClickListener(this::onViewClicked);
        btnPausePlay.setOnClickListener(this::onViewClicked);
        btnRetake.setOnClickListener(this::onViewClicked);
    }

    void onViewClicked(View view) {
        if (view == btnDone) {
            setCurrentState("done");
        } else if (view == btnPausePlay) {
            // Any state other than "play", including "", "pause" and "finished", leads to "play".
            setCurrentState("play".equals(currentState) ? "pause" : "play");
        } else if (view == btnRetake && previewListener != null) {
            previewListener.onVideoRetake();
        }
    }

    public void setIsPractice(boolean isPractice) {
        this.isPractice = isPractice;
    }

    public void setIsLastAttempt(boolean isLastAttempt) {
        this.isLastAttempt = isLastAttempt;
        // Takes effect at once, and setCurrentState("finished") applies the same rule again.
        btnRetake.setVisibility(isLastAttempt ? GONE : VISIBLE);
    }

    public void setIsLastAttemptIssue(boolean isLastAttemptIssue) {
        this.isLastAttemptIssue = isLastAttemptIssue;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentProgress(long currentProgress) {
        // Narrowed to int for the getter while the ring gets the full long value; a value above
        // Integer.MAX_VALUE would wrap in the getter only.
        this.currentProgress = (int) currentProgress;
        circleProgress.setProgressValue(currentProgress);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        // Setting the maximum also fills the ring, e.g. setMaxProgress(30) leaves progress at 30
        // of 30.
        currentProgress = maxProgress;
        circleProgress.setMaximumValue(maxProgress);
        circleProgress.setProgressValue(maxProgress);
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
        // The state is kept even with no listener, but the icon, enabled flags and callbacks are
        // all skipped; an unknown state string also falls through the switch with no effect.
        if (previewListener == null) return;
        switch (currentState) {
            case "play":
                // While playing, the icon shows the stop drawable, so the next tap reads as
                // stopping.
                icPausePlay.setImageResource(R.drawable.rd_stop);
                previewListener.onVideoPlay();
                break;
            case "pause":
                icPausePlay.setImageResource(R.drawable.rd_play);
                // Re-enables the controls that "done" disables, so a pause after done makes them
                // usable again.
                btnPausePlay.setEnabled(true);
                btnDone.setEnabled(true);
                btnRetake.setEnabled(true);
                previewListener.onVideoPause();
                break;
            case "finished":
                icPausePlay.setImageResource(R.drawable.rd_play);
                // Empties the ring when playback reaches the end.
                circleProgress.setProgressValue(0);
                btnRetake.setVisibility(isLastAttempt ? GONE : VISIBLE);
                previewListener.onVideoFinished();
                break;
            case "finished_issue":
                // the last take ended with a microphone issue: no more retakes, only done
                icPausePlay.setImageResource(R.drawable.rd_play);
                circleProgress.setProgressValue(0);
                // Unlike "finished", no listener callback fires here, and the retake rule reads
                // isLastAttemptIssue instead of isLastAttempt.
                btnRetake.setVisibility(isLastAttemptIssue ? GONE : VISIBLE);
                break;
            case "done":
                // Locks all three buttons, so no further taps reach the handler until a "pause"
                // state enables them.
                btnPausePlay.setEnabled(false);
                btnDone.setEnabled(false);
                btnRetake.setEnabled(false);
                previewListener.onVideoDone();
                break;
        }
    }

    public void setPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public interface PreviewListener {
        void onVideoPlay();

        void onVideoPause();

        void onVideoFinished();

        void onVideoDone();

        void onVideoRetake();
    }
}
