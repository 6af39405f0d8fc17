/*
 * Shows the end-of-interview confirmation and lets the candidate go back to code entry or open a
 * learn-more screen. onCreate picks the image and description from the job's CV requirement and
 * logs the open. It marks the SDK interview finished and not started, then tints the submit button
 * and learn-more link from the SDK theme. When the session is not retained, onDestroy wipes stored
 * data and the session and replaces the sdk and interviewApi objects.
 */
package co.pelrivan.androidqa.features.interview.finished;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.interview3.VideoCompressActivity;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.learnmore.LearnMoreActivity;
import co.pelrivan.qasdk.dao.LogDao;
import app.interview.data.InterviewLogCache;
import di.ActivityComponent;
import sdk.AstrntSdk;
import app.util.KeyboardUtils;

public class FinishedActivity extends VideoCompressActivity {

    private AppCompatButton submitButton;

    private TextView learnMoreText;

    private void onSubmitClicked(View view) {
        KeyboardUtils.disableTemporarily(view);
        EnterCodeActivity.start(context, false);
        finish();
    }

    private void onLearnMoreClicked(View view) {
        KeyboardUtils.disableTemporarily(view);
        LearnMoreActivity.start(context);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FinishedActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds the submit button's background so onCreate can tint it in place; it stays untinted
     * when it is not a GradientDrawable.
     */
    private Drawable buttonBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatImageView imgFinished = (AppCompatImageView) findViewById(R.id.img_finished);
        TextView descriptionTextView = (TextView) findViewById(R.id.txt_description);
        submitButton = (AppCompatButton) findViewById(R.id.btn_submit);
        learnMoreText = (TextView) findViewById(R.id.txt_learn_more);

        // Image arguments are drawable resource ids
        if (interviewApi == null || interviewApi.getCandidate() == null || interviewApi.getJob() == null || interviewApi.getCompany() == null) {
            imgFinished.setImageResource(2131165511);
            // Empty strings fill both format arguments, so the no-CV text still formats when the
            // candidate, job or company is missing; this fallback uses the same image as the no-CV
            // branch.
            descriptionTextView.setText(getString(R.string.video_finished_no_cv, "", ""));
        } else {
            // Only a job that requires a CV gets the with-CV text and image; both texts take the
            // job title first and the company title second.
            if (interviewApi.getJob().isRequireCv()) {
                imgFinished.setImageResource(2131165432);
                descriptionTextView
                        .setText(getString(R.string.video_finished_with_cv, interviewApi.getJob().getTitle(), interviewApi.getCompany().getTitle()));
            } else {
                imgFinished.setImageResource(2131165511);
                descriptionTextView.setText(getString(R.string.video_finished_no_cv, interviewApi.getJob().getTitle(), interviewApi.getCompany().getTitle()));
            }

            // The open is logged only in this branch, where the interview object is known to be
            // present.
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Finished", "Open"));
        }

        sdk.setFinishInterview(true);
        sdk.setStartInterview(false);

        buttonBackground = submitButton.getBackground();
        // Stroke and fill are set on the same GradientDrawable with a 1-pixel stroke, so outline
        // and body share one colour. This is black in dark theme and the SDK theme colour
        // otherwise.
        if (buttonBackground instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) buttonBackground;
            if (sdk.isDarkTheme()) {
                gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.black));
                gradientDrawable.setColor(ContextCompat.getColor(context, R.color.black));
            } else {
                gradientDrawable.setStroke(1, sdk.getThemeColor());
                gradientDrawable.setColor(sdk.getThemeColor());
            }
        }

        // In dark theme the button turns black, so its text is switched to white to stay readable.
        if (sdk.isDarkTheme()) {
            submitButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        bindClickListeners();
    }

    /**
     * Wires both click handlers and colours the learn-more link. It is black in dark theme and the
     * SDK theme colour otherwise, the same colour the button background gets.
     */
    private void bindClickListeners() {
        submitButton.setOnClickListener(this::onSubmitClicked);
        learnMoreText.setOnClickListener(this::onLearnMoreClicked);
        if (sdk.isDarkTheme()) {
            learnMoreText.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            learnMoreText.setTextColor(sdk.getThemeColor());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unless the session is retained, stored data and the session are cleared. A
        // fresh SDK instance then replaces the old one for any later use.
        if (!sdk.isSessionRetained()) {
            sdk.clearData();
            sdk.clearSession();
            interviewApi = (sdk = new AstrntSdk()).getCurrentInterview();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_finished;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
}
