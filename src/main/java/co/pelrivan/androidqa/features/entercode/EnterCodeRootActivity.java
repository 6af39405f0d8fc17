/*
 * Enter-code screen on the same layout that shows a rooted-device or realm-error notice when
 * either check trips. When the device passes the su check, a code from a deep link is forwarded to
 * EnterCodeActivity, which does the real submission. The realm flag comes in through start and is
 * read in onCreate before initViews, which treats it like a root result. Updates are checked at
 * creation, and on each resume only an update already in progress is resumed.
 */
package co.pelrivan.androidqa.features.entercode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.faq.FaqActivity;
import co.pelrivan.androidqa.widget.AnimatedDialog;

import com.google.android.material.textfield.TextInputLayout;

import app.util.CommandRunner;
import app.util.DialogFactory;
import app.util.KeyboardUtils;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class EnterCodeRootActivity extends AppCompatActivity {

    AppUpdateManager appUpdateManager;
    protected Context context;
    private boolean isRooted = false;
    /**
     * Read from "EnterCode.ErrorRealm" in onCreate before initViews runs, so that initViews can
     * act on it.
     */
    private boolean isRealmError;
    private EditText inputCode;
    private TextInputLayout codeLayout;
    private TextView versionText;
    private AppCompatButton submitButton;
    protected AnimatedDialog currentDialog;


    /**
     * Both checks can trip; the realm notice then replaces the root notice in currentDialog. Each
     * branch dismisses the previous dialog before showing its own, and both set isRooted so later
     * taps and links show the warning again.
     */
    private void showRootWarning() {
        if (CommandRunner.runCommand("su")) {
            if (currentDialog == null) {
                currentDialog = DialogFactory.createLoadingDialog(this);
            }
            currentDialog.dismiss();
            currentDialog = DialogFactory.createNoticeDialog(this, getString(R.string.device_rooted), getString(R.string.security_rooted));
            currentDialog.show();
            isRooted = true;
        }
        if (isRealmError) {
            if (currentDialog == null) {
                currentDialog = DialogFactory.createLoadingDialog(this);
            }
            currentDialog.dismiss();
            currentDialog = DialogFactory.createNoticeDialog(this, getString(R.string.device_err_realm), getString(R.string.device_err_realm_desc));
            currentDialog.show();
            isRooted = true;
        }
    }

    private void initUpdateManager() {
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onUpdateStateChanged);
    }

    /**
     * The application context can start the activity because startWithCode sets
     * FLAG_ACTIVITY_NEW_TASK. This screen finishes only when the code is forwarded; a rooted
     * device stays here with the warning.
     */
    private void handleDeepLink() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String code = uri.getLastPathSegment();
            inputCode.setText(code);
            if (isRooted) {
                showRootWarning();
                return;
            }
            EnterCodeActivity.startWithCode(getApplicationContext(), code);
            finish();
        }
    }

    private void onUpdateStateChanged(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            launchUpdateFlow(appUpdateInfo);
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            launchUpdateFlow(appUpdateInfo);
        }
    }

    /**
     * Used on resume; unlike onUpdateStateChanged, it resumes only a developer-triggered update
     * already in progress and never starts a new one.
     */
    private void startUpdateFlow(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, 24);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The root check comes before the empty check, so a rooted device shows the warning even with
     * an empty field.
     */
    private void onSubmitClicked(View v) {
        KeyboardUtils.hideKeyboard(this);
        KeyboardUtils.disableTemporarily(v);

        String code = inputCode.getText().toString();
        if (isRooted) {
            showRootWarning();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            codeLayout.setError(getString(R.string.code_required));
            codeLayout.setFocusable(true);
        }
    }

    private void onProblemClicked(View v) {
        FaqActivity.Launcher.launch(context);
    }

    /**
     * Because isRealmError is already set, the warning can show here before any view is bound;
     * showRootWarning touches only dialogs.
     */
    private void initViews() {
        if (CommandRunner.runCommand("su")) {
            isRooted = true;
        }
        if (isRealmError) {
            isRooted = true;
            showRootWarning();
        }
        inputCode = findViewById(R.id.inp_code);
        codeLayout = findViewById(R.id.ly_code);
        versionText = findViewById(R.id.txtVersion);
        submitButton = findViewById(R.id.btn_submit);
        TextView problemText = findViewById(R.id.txt_problem);

        submitButton.setOnClickListener(this::onSubmitClicked);
        problemText.setOnClickListener(this::onProblemClicked);

    }

    /**
     * The realm flag travels as "EnterCode.ErrorRealm" and makes the screen show the realm notice
     * on creation.
     */
    public static void start(Context context, boolean isContinue, boolean isRealmError) {
        Intent intent = new Intent(context, EnterCodeRootActivity.class);
        intent.putExtra("EnterCode.Continue", isContinue);
        intent.putExtra("EnterCode.ErrorRealm", isRealmError);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    private void launchUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 24);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set first because onProblemClicked and the dialogs rely on it.
        context = this;
        setContentView(R.layout.activity_enter_code);
        isRealmError = getIntent().getBooleanExtra("EnterCode.ErrorRealm", false);
        initViews();
        versionText.setText("11.7.0");
        initUpdateManager();

        String code = getIntent().getStringExtra("EnterCode.Code");
        // A passed code is only shown in the field; this class does not submit it, and its deep
        // link is ignored.
        if (code != null && !code.isEmpty()) {
            inputCode.setText(code);
            if(isRooted){return;}
        } else {
            handleDeepLink();
        }

    }

    @Override
    protected void onResume() {
        // The update info arrives asynchronously, after registration, so startUpdateFlow can run
        // once the rest of onResume is done.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::startUpdateFlow);

        super.onResume();
        submitButton.setClickable(true);
    }
}
