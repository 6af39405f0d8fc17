/*
 * Drives a circular record button through string states, each of which sets the label, counter
 * visibility, clickability and ring before calling the matching RecordListener method. The screen
 * sets the maximum and pushes progress values; entering "on_record" switches the maximum to the
 * question's answer time when a question is set, and each progress update during recording may
 * make the button clickable again. States set before a listener exists are stored but change
 * nothing on screen.
 */
package co.pelrivan.androidqa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.pelrivan.androidqa.R;
import co.pelrivan.qasdk.dao.QuestionApiDao;

import rjsv.circularview.CircleView;

/**
 * Circular record button of the interview, driven by string states like ProfileRecordButtonView.
 * The countdown keeps the maximum the screen sets (preparation time); recording switches to the
 * question's answer time.
 */
public class RecordButtonView extends LinearLayout {

    private int currentProgress;
    private int maxProgress;
    /**
     * Initial state; it is only stored, since setCurrentState is not called for it here.
     */
    private String currentState = "pre_record";
    /**
     * Optional; when null, "on_record" keeps the current maximum.
     */
    private QuestionApiDao question;

    CircleView circleProgress;
    View bgCircle;
    TextView txtState;
    TextView txtCounter;

    private RecordListener recordListener;

    public RecordButtonView(Context context) {
        super(context);
        init();
    }

    public RecordButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_record_button, this);
        circleProgress = layout.findViewById(R.id.circle_progress);
        bgCircle = layout.findViewById(R.id.bg_circle);
        txtState = layout.findViewById(R.id.txt_state);
        txtCounter = layout.findViewById(R.id.txt_counter);
        // Starts with an empty ring until a state or progress value is set.
        circleProgress.setProgressValue(0);
    }

    public void setQuestion(QuestionApiDao question) {
        this.question = question;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public String getCurrentState() {
        return currentState;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = (int) currentProgress;
        // The ring and the counter text both show the raw value given, e.g. 42 shows as "42".
        circleProgress.setProgressValue(currentProgress);
        txtCounter.setText(String.valueOf(currentProgress));
        // While recording, the button becomes clickable only once five units have gone from the
        // maximum: with a maximum of 60 it stays locked from 60 to 56 and unlocks at 55.
        if ("on_record".equals(currentState) && currentProgress <= maxProgress - 5) {
            setClickable(true);
        }
    }

    public void setCurrentProgress(long currentProgress, String label) {
        setCurrentProgress(currentProgress);
        // Overwrites the numeric text set just above, so the counter shows the label while the
        // ring still takes the number.
        txtCounter.setText(label);
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
        if (recordListener == null) return;
        switch (currentState) {
            case "pre_record":
                setClickable(true);
                circleProgress.setProgressValue(0);
                txtState.setText(R.string.record);
                txtState.setVisibility(VISIBLE);
                txtCounter.setVisibility(GONE);
                recordListener.onPreRecord();
                break;
            case "on_record":
                // Replaces the countdown maximum with the answer time before the ring is filled,
                // so later progress values are measured against it.
                if (question != null) setMaxProgress(question.getMaxTime());
                currentProgress = maxProgress;
                circleProgress.setProgressValue(maxProgress);
                // Locked at the start of recording; setCurrentProgress unlocks it later.
                setClickable(false);
                txtState.setText(R.string.recording);
                txtState.setVisibility(VISIBLE);
                txtCounter.setVisibility(VISIBLE);
                recordListener.onRecording();
                break;
            case "on_countdown":
                // Starts the countdown from a full ring using the maximum the screen set before,
                // with the counter shown.
                currentProgress = maxProgress;
                setClickable(false);
                txtState.setVisibility(GONE);
                txtCounter.setVisibility(VISIBLE);
                circleProgress.setProgressValue(maxProgress);
                recordListener.onCountdown();
                break;
            case "on_countdown_skip":
                // Same as "on_countdown" except that the counter's visibility is left as it was.
                currentProgress = maxProgress;
                setClickable(false);
                txtState.setVisibility(GONE);
                circleProgress.setProgressValue(maxProgress);
                recordListener.onCountdownSkip();
                break;
            case "on_finish":
                setClickable(false);
                // Empties the ring and leaves the button locked; the labels are not changed.
                circleProgress.setProgressValue(0);
                recordListener.onFinished();
                break;
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        // Changes only the ring's scale, not the current progress or the ring's value.
        circleProgress.setMaximumValue(maxProgress);
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public interface RecordListener {
        void onPreRecord();

        void onRecording();

        void onCountdown();

        void onCountdownSkip();

        void onFinished();
    }
}
