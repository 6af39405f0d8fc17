/*
 * Acts as the launch screen, showing two bulleted intro notes and routing returning users
 * elsewhere. bindViews builds each note as a spannable string, with a bullet over the whole text
 * and bold on the first match of a second string resource. onCreate stops the video upload service
 * and checks the stored first-open flag. On the first open it clears the flag and stays, and the
 * continue button leads to code entry. On later opens it picks the next screen from interview
 * state, login state and the profile, sets the locale from the interview language and finishes.
 */
package co.pelrivan.androidqa.features.intro;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import javax.inject.Inject;

import co.pelrivan.androidqa.PelrivanApplication;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity;
import co.pelrivan.androidqa.features.interview.continues.ContinueActivity;
import co.pelrivan.profile.data.models.ProfileUserDao;
import co.pelrivan.profile.features.dashboard.DashboardActivity;
import co.pelrivan.profile.features.login.LoginActivity;
import co.pelrivan.profile.features.welcome.WelcomeActivity;
import co.pelrivan.qasdk.upload.SingleVideoUploadService;

import app.interview3.VideoCompressActivity;
import di.ActivityComponent;
import config.AppConfig;
import common.LoginComponent;
import app.util.KeyboardUtils;

public class IntroActivity extends VideoCompressActivity {

    private TextView infoText1, infoText2;
    private AppCompatButton continueButton;

    /**
     * Set by injectDependencies, or directly through IntroActivityInjector.
     */
    @Inject
    LoginComponent session;

    private float getBulletIndent() {
        Resources r = getResources();
        // Converts 10 dp to pixels for the bullet gap; at a density of 2.0 this gives 20 px, which
        // bindViews truncates to an int.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
    }

    private void applyBoldSpan(SpannableString content, String boldText) {
        // Only the first occurrence is bolded; if the text is absent, indexOf returns -1 and no
        // span is added.
        int start = content.toString().indexOf(boldText);
        if (start >= 0) {
            int end = start + boldText.length();
            content.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void onContinueClick(View view) {
        KeyboardUtils.disableTemporarily(view);
        EnterCodeActivity.start(context, false);
        finish();
    }

    private void bindViews() {
        continueButton = findViewById(R.id.btn_submit);
        infoText1 = findViewById(R.id.tv_info_1);
        infoText2 = findViewById(R.id.tv_info_2);

        continueButton.setOnClickListener((this::onContinueClick));

        String infoOne = getString(R.string.info_1_intro);
        String infoTwo = getString(R.string.info_2_intro);

        int bulletIndent = (int) getBulletIndent();

        SpannableStringBuilder infoOneSpan = new SpannableStringBuilder();
        SpannableStringBuilder infoTwoSpan = new SpannableStringBuilder();

        SpannableString infoOneString = new SpannableString(infoOne);
        SpannableString infoTowString = new SpannableString(infoTwo);

        infoOneString.setSpan(new BulletSpan(bulletIndent), 0, infoOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoTowString.setSpan(new BulletSpan(bulletIndent), 0, infoTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        applyBoldSpan(infoOneString, getString(R.string.info_1_intro_bold));
        applyBoldSpan(infoTowString, getString(R.string.info_2_intro_bold));

        infoOneSpan.append(infoOneString);
        infoTwoSpan.append(infoTowString);


        infoText1.setText(infoOneSpan);
        infoText2.setText(infoTwoSpan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        // Sends the launch intent through onNewIntent, the same handler later intents use.
        onNewIntent(getIntent());

        Intent intent = new Intent(this, SingleVideoUploadService.class);
        // Stops any running SingleVideoUploadService before routing.
        stopService(intent);

        if (!sdk.isKeyFirstOpen()) {
            if (sdk.isFinishInterview()) {
                if (session.isLoggedIn()) {
                    ProfileUserDao user = session.getProfileUser();
                    // A logged-in user with at least one video goes to the dashboard; a null user
                    // or an empty or null list falls through.
                    if ((user != null) && (user.getVideos() != null && !user.getVideos().isEmpty())) {
                        DashboardActivity.start(context);
                    } else {
                        ProfileUserDao profileUser = session.getProfileUser();
                        // The profile is fetched again here; an introduction question leads to the
                        // welcome screen, otherwise to login.
                        if ((profileUser != null) && (profileUser.getIntroductionQuestion() != null)) {
                            WelcomeActivity.start(context);
                        } else LoginActivity.start(context);
                    }
                } else {
                    // Language codes map to locale indexes: "EN" gives 0, "PT-BR" gives 2, and any
                    // other non-null code, including lowercase "en", gives 1. A null language
                    // leaves the locale unchanged.
                    if(sdk.getCurrentInterview() != null && sdk.getCurrentInterview().getLang() != null){
                        if(sdk.getCurrentInterview().getLang().equals("EN")){
                            AppConfig.setLocale(PelrivanApplication.supportedLocales.get(0));
                        }else if(sdk.getCurrentInterview().getLang().equals("PT-BR")){
                            AppConfig.setLocale(PelrivanApplication.supportedLocales.get(2));
                        }else{
                            AppConfig.setLocale(PelrivanApplication.supportedLocales.get(1));
                        }

                    }

                    // Pending interviews lead to the continue screen; a null or empty list leads
                    // to code entry.
                    if(sdk.getPendingInterviews() != null && !sdk.getPendingInterviews().isEmpty()){
                        ContinueActivity.startNewTask(context);
                    }else {
                        EnterCodeActivity.start(context, false);
                    }
                }
            } else {
                // An unfinished interview always resumes on the continue screen after the same
                // locale mapping.
                if(sdk.getCurrentInterview() != null && sdk.getCurrentInterview().getLang() != null){
                    if(sdk.getCurrentInterview().getLang().equals("EN")){
                        AppConfig.setLocale(PelrivanApplication.supportedLocales.get(0));
                    }else if(sdk.getCurrentInterview().getLang().equals("PT-BR")){
                        AppConfig.setLocale(PelrivanApplication.supportedLocales.get(2));
                    }else{
                        AppConfig.setLocale(PelrivanApplication.supportedLocales.get(1));
                    }

                }
                ContinueActivity.startNewTask(context);
            }
            // Each routing branch ends here, so the intro screen is not kept behind the next
            // screen.
            finish();
        } else {
            // On the first open the flag is cleared and the intro stays, so the next launch takes
            // the routing path.
            sdk.setKeyFirstOpen(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

}
