/*
 * Shows preview controls and reports taps to a PreviewListener, keeping a string state that picks
 * the play or pause icon. The play/pause button toggles between "playing" and "pause", done sets
 * "done", and retake only calls the listener; a "finished" state set by the screen clears the ring
 * and reports the end. Progress arrives in milliseconds and is kept and drawn as whole seconds
 * against a maximum set separately.
 */
package co.pelrivan.profile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.pelrivan.androidqa.R;
import rjsv.circularview.CircleView;

/**
 * The preview's controls: play/pause with a circle of the elapsed seconds, done and retake. The
 * states are "play", "pause", "done", "finished" and "retake".
 */
public class ProfilePreviewButtonView extends LinearLayout {

    CircleView circleProgress;
    ImageView icPausePlay;
    RelativeLayout btnDone;
    RelativeLayout btnPausePlay;
    RelativeLayout btnRetake;

    private PreviewListener previewListener;
    /**
     * Starts empty, so the first play/pause tap plays.
     */
    private String currentState = "";
    private int currentProgress;
    private int maxProgress;

    public ProfilePreviewButtonView(Context context) {
        super(context);
        init();
    }

    public ProfilePreviewButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_preview_button_profile, this);
        circleProgress = layout.findViewById(R.id.circleProgress);
        icPausePlay = layout.findViewById(R.id.icPausePlay);
        btnDone = layout.findViewById(R.id.btnDone);
        btnPausePlay = layout.findViewById(R.id.btnPausePlay);
        btnRetake = layout.findViewById(R.id.btnRetake);
        btnDone.setOnClickListener(this::onViewClicked);
        btnPausePlay.setOnClickListener(this::onViewClicked);
        btnRetake.setOnClickListener(this::onViewClicked);
    }

    void onViewClicked(View view) {
        // With no listener every tap is ignored, state changes included.
        if (previewListener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btnPausePlay) {
            // Playing pauses; any other state plays (from the pause point after a pause).
            if ("playing".equals(currentState)) {
                setCurrentState("pause");
                previewListener.onVideoPause();
            } else {
                // Here the listener runs before the state becomes "playing", the reverse of the
                // pause branch above.
                previewListener.onVideoPlay();
                setCurrentState("playing");
            }
        } else if (id == R.id.btnDone) {
            // Done only records the state and tells the listener; the buttons stay enabled.
            setCurrentState("done");
            previewListener.onVideoDone();
        } else if (id == R.id.btnRetake) {
            previewListener.onVideoRetake();
        }
    }

    public void setPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
        // Only "playing" shows the pause icon; every other state, including "done" and "finished",
        // shows play.
        icPausePlay.setImageResource("playing".equals(currentState) ? R.drawable.ic_preview_pause : R.drawable.ic_preview_play);
        if ("finished".equals(currentState)) {
            // Resets the ring to empty before the listener hears of the end; with no listener the
            // reset still happens.
            setCurrentProgress(0);
            if (previewListener != null) {
                previewListener.onVideoFinished();
            }
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        circleProgress.setMaximumValue(maxProgress);
    }

    /**
     * In seconds.
     */
    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Takes the elapsed milliseconds and keeps whole seconds.
     */
    public void setCurrentProgress(long millis) {
        // Integer division drops the remainder, e.g. 2999 ms gives 2 and 3000 ms gives 3.
        currentProgress = (int) (millis / 1000);
        circleProgress.setProgressValue(currentProgress);
    }

    public interface PreviewListener {
        void onVideoPlay();

        void onVideoPause();

        void onVideoDone();

        void onVideoRetake();

        void onVideoFinished();
    }
}
