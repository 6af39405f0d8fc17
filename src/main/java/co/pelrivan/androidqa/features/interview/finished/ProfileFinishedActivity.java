/*
 * Ends an interview by pointing the candidate to a profile page and offering a feedback email.
 * onCreate formats the profile link from a string resource using the job id and candidate id, or
 * empty strings when any interview part is missing. It shows the link, logs the open, and marks
 * the SDK interview finished and not started. The submit button opens the link in a viewer app and
 * closes this screen, and the feedback text opens an email chooser. onDestroy only defers to the
 * superclass, so no session data is cleared here.
 */
package co.pelrivan.androidqa.features.interview.finished;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import app.interview3.VideoCompressActivity;
import co.pelrivan.androidqa.R;
import co.pelrivan.qasdk.dao.LogDao;
import app.interview.data.InterviewLogCache;
import di.ActivityComponent;
import app.util.KeyboardUtils;

public class ProfileFinishedActivity extends VideoCompressActivity {

    /**
     * finish() only schedules the close, so the view intent below still starts after it.
     */
    private void onProfileLinkClicked(View view) {
        KeyboardUtils.disableTemporarily(view);
        finish();
        String url = profileLink;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void onSendFeedbackClicked(View view) {
        KeyboardUtils.disableTemporarily(view);
        sendFeedbackEmail();
    }

    /**
     * Builds an ACTION_SEND email intent with fixed recipient and CC addresses and with subject
     * and body from string resources. It routes the intent through a chooser so the user picks the
     * mail app.
     */
    private void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("vnd.android.cursor.item/email");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
        intent.putExtra(Intent.EXTRA_CC, new String[]{"reviewer@support.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_feedback_body));

        startActivity(Intent.createChooser(intent, getString(R.string.send_email_using)));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileFinishedActivity.class);
        context.startActivity(intent);
    }

    /**
     * Filled in onCreate and read by onProfileLinkClicked, so it is null until onCreate has run.
     */
    private String profileLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView profileLinkText = (TextView) findViewById(R.id.txt_profile_link);
        View submitButton = (AppCompatButton) findViewById(R.id.btn_submit);
        View sendFeedbackText = (TextView) findViewById(R.id.txt_send_feedback);

        toolbar.setTitle(getString(R.string.register_profile_title));
        setSupportActionBar(toolbar);

        if (interviewApi == null || interviewApi.getCandidate() == null || interviewApi.getJob() == null || interviewApi.getCompany() == null) {
            profileLink = getString(R.string.http_profile_link_result, "", "");
            profileLinkText.setText(profileLink);
        } else {

            // Appending "" turns the numeric ids into strings; for example, job 12 and candidate
            // 34 fill the format as "12" and "34".
            profileLink = getString(R.string.http_profile_link_result, interviewApi.getJob().getId() + "", interviewApi.getCandidate().getId() + "");
            profileLinkText.setText(profileLink);

            if (interviewApi != null && interviewApi.getInterviewCode() != null) {
                InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Profile Finished", "Open"));
            }
        }

        sdk.setFinishInterview(true);
        sdk.setStartInterview(false);

        submitButton.setOnClickListener(this::onProfileLinkClicked);
        sendFeedbackText.setOnClickListener(this::onSendFeedbackClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_finished;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
}
