package app.interview3;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.pelrivan.androidqa.PelrivanApplication;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import co.pelrivan.qasdk.upload.SingleVideoUploadService;

import di.ActivityComponent;
import events.VideoUploadEvent;
import org.greenrobot.eventbus.EventBus;
import sdk.AstrntSdk;
import subcomponent.ActivitySubcomponentModule;

/**
 * Base of the interview screens: sets the layout, loads the interview session and injects the
 * screen before its own onCreate body runs.
 */
public abstract class VideoCompressActivity extends AppCompatActivity {

    protected Context context;
    protected AstrntSdk sdk;
    protected InterviewApiDao interviewApi;
    protected InterviewApiDao interview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sdk = new AstrntSdk();
        interviewApi = sdk.getCurrentInterview();
        interview = interviewApi;
        setContentView(getLayoutId());
        injectDependencies(PelrivanApplication.from(this).getComponent()
                .newActivitySubcomponent(new ActivitySubcomponentModule(this)));
    }

    /**
     * Reads the current interview again from the session.
     */
    protected void loadInterview() {
        interviewApi = sdk.getCurrentInterview();
    }

    /**
     * Asks the compressor for one answer's video; it posts CompressEvent when the file is ready.
     */
    protected void startVideoCompression(String videoPath, long questionId) {
        EventBus.getDefault().post(new VideoUploadEvent(videoPath, questionId));
    }

    /**
     * Starts the upload of one answer's video, saved on the question before.
     */
    protected void uploadVideo(String videoPath, long questionId) {
        SingleVideoUploadService.start(this, questionId, sdk.getInterviewCode());
    }

    protected void onRefresh() {
        loadInterview();
    }

    protected abstract int getLayoutId();

    protected abstract void injectDependencies(ActivityComponent activityComponent);
}
