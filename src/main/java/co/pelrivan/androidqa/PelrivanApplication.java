/*
 * Application class that creates one static SDK instance and sets up crash reporting through
 * Sentry, Crashlytics and a chained uncaught-exception handler. It also watches the whole process
 * going to background and returning, logging each change against the current interview. On
 * background it can queue WorkManager chains that compress and upload recorded answers. Static
 * helpers such as getApi, uploadIfInterviewClosed and the crash handler all read the shared sdk
 * field, so onCreate must run initSdk before it installs the handler or the Sentry scope.
 */
package co.pelrivan.androidqa;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import anr.AppNotRespondingError;
import anr.AppNotRespondingWatcher;

import co.pelrivan.androidqa.worker.CompressWorker;
import co.pelrivan.androidqa.worker.RestartWorker;
import co.pelrivan.androidqa.worker.SectionTimerWorker;
import co.pelrivan.androidqa.worker.UploadWorker;
import co.pelrivan.profile.data.ProfileApi;
import co.pelrivan.qasdk.dao.InterviewApiDao;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.upload.SingleVideoUploadService;
import co.pelrivan.qasdk.uploadservice.UploadService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;

import config.AppConfig;

import di.ActivityComponent2;
import di.ActivityModule;
import di.DaggerActivityComponent;

import io.realm.Realm;
import io.sentry.Hint;
import io.sentry.Scope;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import logging.ErrorLogger;

import app.network.ApiClient;

import profile.injection.ProfileAppComponent;
import profile.injection.ProfileAppComponentFactory;

import modules.ProfileModule;

import sdk.AstrntSdk;
import startup.StartupInitializer;

import app.interview.data.InterviewLogCache;
import app.interview.data.ServiceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PelrivanApplication extends Application implements LifecycleObserver {
    /**
     * Static so the static helpers and the crash handler can reach it; it is set only by initSdk.
     */
    private static AstrntSdk sdk;
    private ActivityComponent2 component;
    private ProfileAppComponent lookup;
    private static ProfileApi profileApi;
    /**
     * Passed to AppConfig.init in onCreate, before the device default locale is applied.
     */
    public static final List<Locale> supportedLocales = Arrays.asList(
            new Locale("en", "US"),
            new Locale("id", "ID"),
            new Locale("pt", "PT")
    );

    /**
     * The handler that was installed before onCreate replaced it; crashHandler forwards each crash
     * to it after logging.
     */
    private static Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Adds a "Crash" entry to the current interview's log when an interview code exists, reports
     * the throwable to Sentry, then hands it to the saved handler so normal crash handling still
     * runs.
     */
    private static Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            InterviewApiDao interviewDao = sdk.getCurrentInterview();
            if (interviewDao != null && interviewDao.getInterviewCode() != null) {
                InterviewLogCache.addLog(interviewDao.getInterviewCode(),
                        new LogDao("Crash", throwable.getMessage()));
            }
            Sentry.captureException(throwable);
            defaultExceptionHandler.uncaughtException(thread, throwable);
        }
    };


    /**
     * Set first in onCreate and later passed to uploadIfInterviewClosed when the app goes to
     * background.
     */
    private Context appContext;

    public static PelrivanApplication from(Context context) {
        return (PelrivanApplication) context.getApplicationContext();
    }

    /**
     * An interview code ending in "+EU" selects the EU API base URL. For example, "X1+EU" gives
     * the EU client and "X1" gives the SDK's default client.
     */
    public static ApiClient getApi() {
        if (sdk.getInterviewCode() != null && sdk.getInterviewCode().endsWith("+EU"))
            return sdk.getApiClient("https://app-eu.service.example/api/");
        else
            return sdk.getApiClient();
    }

    /**
     * Created on the first call and reused on every later call.
     */
    public static ProfileApi getProfileApi() {
        if (profileApi == null) {
            profileApi = new ProfileApi("https://app.service.example/api/profile/", false);
        }
        return profileApi;
    }

    // Drops debug-level events before they are sent.
    private static SentryEvent filterDebugEvents(SentryEvent event, Hint hint) {
        // In a Sentry beforeSend callback, returning null discards the event; events at any other
        // level pass on unchanged.
        if (SentryLevel.DEBUG.equals(event.getLevel()))
            return null;
        return event;
    }

    /**
     * Options callback for SentryAndroid.init that installs the debug filter.
     */
    private static void configureSentry(SentryAndroidOptions options) {
        options.setBeforeSend((event, hint) -> filterDebugEvents(event, hint));
    }

    /**
     * Runs when onCreate configures the scope, so the tag holds the interview code current at
     * startup; with no code, no tag is set.
     */
    private static void addInterviewCodeTag(Scope scope) {
        if (sdk.getInterviewCode() != null)
            scope.setTag("interview_code", sdk.getInterviewCode());
    }

    /**
     * Fires when the whole process stops, not a single activity, because this object is registered
     * with ProcessLifecycleOwner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        if (sdk != null) {
            InterviewApiDao dao = sdk.getCurrentInterview();
            if (dao != null && dao.getInterviewCode() != null) {
                InterviewLogCache.addLog(dao.getInterviewCode(), new LogDao("App Interrupt", "App is stopped and running in background"));
                // The SDK is marked as in background whenever the timer is active, even if paused.
                // A SectionTimerWorker is queued only if the timer is running inside a started
                // section.
                if (sdk.isTimerActive()) {
                    if (!sdk.isTimerPaused() && sdk.isSectionStarted()) {
                        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(SectionTimerWorker.class)
                                .addTag("section_timer_work_name")
                                .build();

                        WorkManager.getInstance().enqueue(worker);
                    }
                    sdk.setInBackground(true);
                }
                // A background upload attempt is made only when UploadService reports no active
                // uploads.
                if (UploadService.getActiveUploads().isEmpty()) {
                    uploadIfInterviewClosed(appContext);
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onAppResumed() {
        if (sdk != null) {
            // Back in front, the section timer runs on the screens again.
            sdk.setInBackground(false);
            InterviewApiDao dao = sdk.getCurrentInterview();
            if (dao != null && dao.getInterviewCode() != null) {
                InterviewLogCache.addLog(dao.getInterviewCode(), new LogDao("App Interrupt", "App is resumed"));
            }
        }
    }

    /**
     * ANR listener. Only the message is kept: it is wrapped in a new Throwable, which Crashlytics
     * records as a non-fatal exception.
     */
    private static void logCrash(AppNotRespondingError anr) {
        FirebaseCrashlytics.getInstance().recordException(new Throwable(anr.getMessage()));
    }

    private void initSdk() {
        // The null check keeps the single static instance if this method is reached again.
        if (sdk == null) {
            sdk = new AstrntSdk(
                    this,
                    "https://api-qna.service.example/api/",
                    false,
                    "co.pelrivan.androidqa"
            );
        }
    }

    /**
     * A started section queues upload work only if the SDK reports an upload pending. With no
     * section started, work is queued only when the interview type is "close interview".
     */
    public static void uploadIfInterviewClosed(Context context) {
        if (sdk != null) {
            InterviewApiDao dao = sdk.getCurrentInterview();
            if (dao != null && dao.getInterviewCode() != null) {
                if (sdk.isSectionStarted()) {
                    if (sdk.isUploadPending()) {
                        enqueueUploadWork(context, dao);
                    }
                } else {
                    if (dao.getType().equals("close interview")) {
                        enqueueUploadWork(context, dao);
                    }
                }
            }
        }
    }

    private static void enqueueUploadWork(Context context, InterviewApiDao dao) {
        // Nothing is queued while SingleVideoUploadService is running.
        if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService.class)) {
            try {
                if (dao != null && dao.getInterviewCode() != null) {
                    // Questions left "uploading" or "compressing" are restarted directly through
                    // the SDK rather than through WorkManager.
                    List<QuestionApiDao> uploadingQuestions = sdk.getQuestionsByStatus("uploading");
                    for (QuestionApiDao question : uploadingQuestions)
                        sdk.uploadQuestion(question);
                    List<QuestionApiDao> compressingQuestions = sdk.getQuestionsByStatus("compressing");
                    for (QuestionApiDao question : compressingQuestions)
                        sdk.compressQuestion(question, question.getVideoPath());

                    List<QuestionApiDao> pendingQuestions = sdk.getQuestionsByStatus("pending");
                    List<QuestionApiDao> compressedQuestions = sdk.getQuestionsByStatus("compressed");

                    List<OneTimeWorkRequest> compressWork = new ArrayList<>();
                    List<OneTimeWorkRequest> uploadWork = new ArrayList<>();

                    // Each pending question gets its own CompressWorker, keyed by question id,
                    // that waits for storage not to be low. Exponential backoff starts at 30
                    // seconds and doubles on each retry: 30, 60, 120 s.
                    for (QuestionApiDao question : pendingQuestions) {
                        Data.Builder builder = new Data.Builder();
                        builder.putLong("key_notif_question_id", question.getId());
                        Constraints constraints = new Constraints.Builder()
                                .setRequiresStorageNotLow(true)
                                .build();

                        OneTimeWorkRequest compressWorker = new OneTimeWorkRequest.Builder(CompressWorker.class)
                                .setConstraints(constraints)
                                .setInputData(builder.build())
                                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                                .addTag("compress_work_name")
                                .build();

                        compressWork.add(compressWorker);
                    }

                    // Already-compressed questions get an UploadWorker with id and video path that
                    // waits for a network connection.
                    for (QuestionApiDao question : compressedQuestions) {
                        Data.Builder builder = new Data.Builder();
                        builder.putLong("key_notif_question_id", question.getId());
                        builder.putString("key_notif_video_path", question.getVideoPath());
                        Constraints constraints = new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build();

                        OneTimeWorkRequest uploadWorker =
                                new OneTimeWorkRequest.Builder(UploadWorker.class)
                                        .setConstraints(constraints)
                                        .setInputData(builder.build())
                                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                                        .addTag("upload_work_name")
                                        .build();
                        uploadWork.add(uploadWorker);
                    }

                    // Added as the last step of whichever chain is queued below.
                    OneTimeWorkRequest restartWorker =
                            new OneTimeWorkRequest.Builder(RestartWorker.class)
                                    .addTag("restart_work_name")
                                    .build();

                    // Compress requests run in parallel, then uploads, then the restart. For
                    // example, 2 pending and 1 compressed gives 2 compress jobs, then 1 upload,
                    // then the restart. The uploads here cover only questions already compressed,
                    // and if both lists are empty nothing is queued, not even the restart.
                    if (!compressWork.isEmpty() && !uploadWork.isEmpty())
                        WorkManager.getInstance().beginWith(compressWork).then(uploadWork).then(restartWorker).enqueue();
                    else if (!compressWork.isEmpty())
                        WorkManager.getInstance().beginWith(compressWork).then(restartWorker).enqueue();
                    else if (!uploadWork.isEmpty())
                        WorkManager.getInstance().beginWith(uploadWork).then(restartWorker).enqueue();
                }
            } catch (Exception e) {
                // Failures are logged and reported but not rethrown, so the lifecycle callback
                // that called this keeps running.
                ErrorLogger.logException(e);
                Sentry.captureException(e);
            }
        }
    }

    public ActivityComponent2 getComponent() {
        // Built lazily once per application instance, with an ActivityModule bound to this
        // application.
        if (component == null) {
            component = DaggerActivityComponent.builder()
                    .setModule(new ActivityModule(this))
                    .build();
        }
        return component;
    }

    public ProfileAppComponent getLookup() {
        // Built lazily once, with a ProfileModule bound to this application.
        if (lookup == null) {
            lookup = ProfileAppComponentFactory.builder()
                    .profileModule(new ProfileModule(this))
                    .build();
        }
        return lookup;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // AppConfig is refreshed after the framework has applied the new configuration.
        AppConfig.refresh();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;

        AppConfig.init(getApplicationContext(), supportedLocales);
        AppConfig.setLocale(Locale.getDefault());
        // Must come before the crash handler and the Sentry scope setup, because both read sdk.
        initSdk();

        StartupInitializer.init(this, 0);

        SentryAndroid.init(this, PelrivanApplication::configureSentry);
        Sentry.configureScope(PelrivanApplication::addInterviewCodeTag);

        // The previous handler is saved before replacing it; crashHandler calls it at the end of
        // every crash.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // If Realm fails to initialise, onCreate returns here. The ANR watcher, the lifecycle
        // observer and the stored version values are then never set up, so no background or resume
        // logging happens.
        try {
            Realm.init(appContext);
        } catch (Exception e) {
            ErrorLogger.logError("Exception realm %s", e.getMessage());
            return;
        }

        new AppNotRespondingWatcher()
                .setIgnoreDebugger(true)
                .setListener(PelrivanApplication::logCrash)
                .start();

        // Registers for process-wide lifecycle events, which drive onAppBackgrounded and
        // onAppResumed.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Stores the app version code and name in Hawk storage on every start.
        Hawk.put("versionCode", 278);
        Hawk.put("versionName", "11.7.0");
    }
}
