/*
 * Circular record button that inflates a layout with a progress ring, a state label and a stop
 * icon. Its state is one of five string constants. setCurrentState stores the state and, only when
 * a RecordListener is set, updates the ring, label, icon and clickability, then calls the matching
 * listener method. Callers push progress through setCurrentProgress, which moves the ring and,
 * while recording, can make the button clickable again. Recording sets the maximum to 120 and the
 * countdown sets it to 5, while the skip state keeps whatever maximum was set before.
 */
package co.pelrivan.profile.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import co.pelrivan.androidqa.R;

import rjsv.circularview.CircleView;

public class ProfileRecordButtonView extends LinearLayout {

    public static final String STATE_PRE_RECORD = "pre_record";
    public static final String STATE_ON_RECORD = "on_record";
    public static final String STATE_ON_COUNTDOWN = "on_countdown";
    public static final String STATE_ON_COUNTDOWN_SKIP = "on_countdown_skip";
    public static final String STATE_ON_FINISH = "on_finish";

    /**
     * Stored as an int, truncated from the long passed to setCurrentProgress.
     */
    private int currentProgress;
    private int maxProgress;
    /**
     * init does not call setCurrentState, so until the first state change the label and icon show
     * as the layout defines them.
     */
    private String currentState = STATE_PRE_RECORD;

    private CircleView circleProgress;
    private TextView txtState;
    private AppCompatImageView icStop;

    /**
     * Null until setRecordListener is called; while null, setCurrentState only records the state.
     */
    private RecordListener recordListener;

    public ProfileRecordButtonView(Context context) {
        super(context);
        init();
    }

    public ProfileRecordButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileRecordButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProfileRecordButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_record_button_profile, this);
        circleProgress = layout.findViewById(R.id.circleProgress);
        txtState = layout.findViewById(R.id.txtState);
        icStop = layout.findViewById(R.id.icStop);

        // The ring starts empty, and maxProgress stays 0 until setMaxProgress is first called.
        circleProgress.setProgressValue(0);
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
        // The field keeps the truncated int, but the ring receives the full long value.
        this.currentProgress = (int) currentProgress;
        circleProgress.setProgressValue(currentProgress);
        // Example: entering recording fills the ring at 120; a later progress of 116 leaves clicks
        // off, while 115 turns them on. This path never turns clicks off.
        if (getCurrentState().equals(STATE_ON_RECORD)){
            // Clickable again once the progress is at least 5 below the maximum
            if (getCurrentProgress() <= getMaxProgress() - 5){
                setClickable(true);
            }
        }
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
        if (recordListener != null){
            // The switch is on a String, so a null state throws a NullPointerException here, and a
            // value matching no constant changes nothing.
            switch (getCurrentState()){
                case STATE_PRE_RECORD:
                    setClickable(true);
                    circleProgress.setProgressValue(0);
                    txtState.setText(R.string.record);
                    txtState.setVisibility(VISIBLE);
                    icStop.setVisibility(GONE);
                    recordListener.onPreRecord();
                    break;

                case STATE_ON_RECORD:
                    // The maximum is set before the ring is filled, so the ring is drawn full at
                    // 120.
                    setMaxProgress(120);
                    circleProgress.setProgressValue(getMaxProgress());
                    setClickable(false);
                    txtState.setVisibility(GONE);
                    icStop.setVisibility(VISIBLE);
                    recordListener.onRecording();
                    break;

                case STATE_ON_COUNTDOWN:
                    // The countdown uses a maximum of 5, with the ring filled to it.
                    setMaxProgress(5);
                    setClickable(false);
                    txtState.setVisibility(GONE);
                    circleProgress.setProgressValue(getMaxProgress());
                    setMaxProgress(getMaxProgress());
                    recordListener.onCountdown();
                    break;

                case STATE_ON_COUNTDOWN_SKIP:
                    setClickable(false);
                    txtState.setVisibility(GONE);
                    // No new maximum is set, so coming straight from the countdown the ring fills
                    // to 5.
                    circleProgress.setProgressValue(getMaxProgress());
                    setMaxProgress(getMaxProgress());
                    recordListener.onCountdownSkip();
                    break;

                case STATE_ON_FINISH:
                    // The label's visibility is left unchanged, so it stays as the previous state
                    // set it.
                    setClickable(false);
                    icStop.setVisibility(GONE);
                    circleProgress.setProgressValue(0);
                    recordListener.onFinished();
                    break;
            }
        }
    }

    /**
     * The field and the ring's maximum are kept in step; setCurrentProgress checks against the
     * field.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        circleProgress.setMaximumValue(maxProgress);
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Each method is called only from setCurrentState, after the view has been updated for that
     * state.
     */
    public interface RecordListener{
        void onPreRecord();
        void onRecording();
        void onCountdownSkip();
        void onCountdown();
        void onFinished();
    }
}
