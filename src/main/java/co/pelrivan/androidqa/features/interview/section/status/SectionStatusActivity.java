/*
 * Shows per-section progress after an interview and drives the final uploads, summary sync and
 * submission until a finished dialog appears. onCreate and onResume fill the section list, request
 * the server summary and start the upload queue when the upload service is not running.
 * showSummary passes the summary to markAnsweredQuestions, which writes answered states into the
 * SDK and rebuilds the list a second later. The presenter reports back through the SummaryView
 * callbacks: setSubmitted, onSuccess, showMessage and a not-authorized onError lead toward the
 * finished dialog. The sections list, the inherited questions list, sdk and interviewApi are
 * shared and re-read after changes.
 */
package co.pelrivan.androidqa.features.interview.section.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.interview3.VideoUploadInfoActivity2;
import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.widget.AnimatedDialog;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.dao.ResultSectionSummaryApiDao;
import co.pelrivan.qasdk.dao.SectionApiDao;
import co.pelrivan.qasdk.dao.SummaryQuestionApiDao;
import co.pelrivan.qasdk.dao.SummarySectionApiDao;
import co.pelrivan.qasdk.upload.SingleVideoUploadService;
import app.interview.data.InterviewLogCache;
import app.interview.data.ServiceUtils;
import di.ActivityComponent;
import events.VideoUploadEvent;
import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.inject.Inject;
import logging.ErrorLogger;
import summary.SectionAdapter;
import summary.SummaryPresenter;
import summary.SummaryView;
import app.util.CallCodePoller;
import app.util.DialogFactory;
import app.util.NetworkInfoHelper;

public class SectionStatusActivity extends VideoUploadInfoActivity2 implements SummaryView {

    /**
     * Lets onCreate post at most one VideoUploadEvent across its pending and compressing loops. It
     * is set to true before the loops and cleared after the first post.
     */
    private boolean notifyAllowed = true;

    @Inject
    SectionAdapter adapter;

    @Inject
    SummaryPresenter presenter;

    private boolean pendingFinish = false;

    /**
     * Replaced by the interview's sections in refreshState only when those are non-empty, so an
     * empty list from the interview keeps the last known sections. markAnsweredQuestions also
     * reassigns it after each SDK write.
     */
    private List<SectionApiDao> sections = new ArrayList<>();

    /**
     * Hides progress and shows the success dialog, then turns off pull-to-refresh so no refresh
     * starts behind the dialog, and calls onAllUploadsFinished. dialogShown stays true until the
     * confirm button dismisses the dialog.
     */
    private void showFinishedDialog() {
        showProgress(false);
        AnimatedDialog dialog = DialogFactory.createSuccessDialog(context, getString(R.string.dialog_interview_finished_title),
                getString(R.string.dialog_interview_finished));
        dialog.setConfirmClickListener(this::dismissFinishDialog)
                .show();
        dialogShown = true;
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
        onAllUploadsFinished();
    }

    private void dismissFinishDialog(AnimatedDialog dialog) {
        dialog.dismiss();
        dialogShown = false;
    }

    /**
     * Posted on the main looper by markAnsweredQuestions, so the list is rebuilt from the SDK
     * state it just wrote.
     */
    private void reloadSectionsDelayed() {
        refreshState();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SectionStatusActivity.class);
        context.startActivity(intent);
    }

    /**
     * Matches each summary result to a local section by section id, then each summary question to
     * a section question or sub-question by question id. An answered_counter of exactly 1 counts
     * as answered; any other value, such as 0 or 2, counts as not answered. A log entry is written
     * only when the stored state flips, while the SDK write runs on every match.
     */
    private void markAnsweredQuestions(SummarySectionApiDao summarySection){
        for (int i = 0; i < summarySection.getResult().size(); i++) {
            ResultSectionSummaryApiDao summarySec = summarySection.getResult().get(i);
            for (int a = 0; a < sections.size(); a++) {
                SectionApiDao sc = sections.get(a);
                if (summarySec.getSection_id() == sc.getId()) {
                    for (int b = 0; b < summarySec.getSummary().size(); b++) {
                        SummaryQuestionApiDao summaryQuestion = summarySec.getSummary().get(b);
                        for (int c = 0; c < sc.getSectionQuestions().size(); c++) {
                            QuestionApiDao qe = sc.getSectionQuestions().get(c);
                            if (summaryQuestion.getQuestion_id() == qe.getId()) {
                                if (summaryQuestion.getAnswered_counter() == 1) {
                                    // Test and rating-scale questions get a stored multiple answer
                                    // and are marked answered as "test"; any other section type
                                    // only gets setAnswered.
                                    if (sc.getType().equals("test") || sc.getSub_type().equals("rating_scale")) {
                                        if (!qe.isAnswered()) {
                                            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Section Status", "Answered, MCQ Status Changed id " + qe.getId()));
                                        }
                                        MultipleAnswerApiDao answer = new MultipleAnswerApiDao();
                                        answer.setId(12L);
                                        sdk.saveMultipleAnswer(qe, answer);
                                        sdk.markAnsweredAs(qe, "test");
                                        // Re-reading the interview after each write keeps sections
                                        // and interviewApi in step with stored data. Later outer
                                        // iterations read the refreshed list, while sc and qe keep
                                        // the objects fetched before the write.
                                        sections = (interviewApi = sdk.getCurrentInterview()).getSections();
                                    } else {
                                        if (!qe.isAnswered()) {
                                            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Section Status", "Answered,Video Status Changed id " + qe.getId()));
                                        }
                                        sdk.setAnswered(qe);
                                        sections = (interviewApi = sdk.getCurrentInterview()).getSections();
                                    }
                                } else {
                                    // For a counter other than 1, only test and rating-scale
                                    // questions are reset to not answered. For example, counter 0
                                    // on a question in another section type changes nothing.
                                    if (sc.getType().equals("test") || sc.getSub_type().equals("rating_scale")) {
                                        if (qe.isAnswered()) {
                                            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Section Status", "Not Answered, MCQ Status Changed id " + qe.getId()));
                                        }
                                        sdk.markNotAnswered(qe);
                                        sections = (interviewApi = sdk.getCurrentInterview()).getSections();
                                    }
                                }
                            }
                            // Sub-questions are matched against the same summary entry, but only
                            // the answered case in test and rating-scale sections is applied; no
                            // branch resets a sub-question to not answered.
                            if (qe.getSub_questions() != null) {
                                for (QuestionApiDao sub : qe.getSub_questions()) {
                                    if (summaryQuestion.getQuestion_id() == sub.getId()) {
                                        if (summaryQuestion.getAnswered_counter() == 1) {
                                            if (sc.getType().equals("test") || sc.getSub_type().equals("rating_scale")) {
                                                if (!sub.isAnswered()) {
                                                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Section Status", "Answered, MCQ Status Changed subs id " + sub.getId()));
                                                }
                                                MultipleAnswerApiDao answer = new MultipleAnswerApiDao();
                                                answer.setId(12L);
                                                sdk.saveMultipleAnswer(sub, answer);
                                                sdk.markAnsweredAs(sub, "test");
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        // The reload runs 1000 ms later and is posted even when no summary entry matched.
        new Handler(Looper.getMainLooper()).postDelayed(this::reloadSectionsDelayed, 1000);
    }

    @Override
    public void onError(Throwable error) {
        showProgress(false);
        String message = error.getMessage();
        if (message != null && message.toLowerCase(Locale.getDefault()).contains("not authorized")) {
            if (!sdk.isFinishInterview()) {
                onAllUploadsFinished();
            }
        }
    }

    @Override
    protected void setupViews() {
        presenter.attachView(this);
    }

    @Override
    protected void releaseResources() {
        presenter.detachView();
    }

    @Override
    protected void stopRefreshing() {
        super.stopRefreshing();
        // Upload verification runs only when online (the presenter shows the progress while it
        // verifies, so a later pass leaves no spinner over the finished dialog). Offline, the
        // failure is logged and nothing retries it here.
        if (NetworkInfoHelper.isNetworkConnected(context)) {
            presenter.verifyUpload(context);
        } else {
            if (interviewApi != null && interviewApi.getInterviewCode() != null)
                InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Section Status", "No Internet Connection, Failed, Finish Interview"));
        }
    }

    @Override
    public void onSuccess() {
        if (sdk.isCallCodeActive()){
            CallCodePoller.getInstance().stop();
        }

        if (interviewApi.getJob().isRequireCv()) {
            if (NetworkInfoHelper.isNetworkConnected(context)) {
                presenter.submitCv();
            } else {
                if (interviewApi != null && interviewApi.getInterviewCode() != null)
                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Section Status", "No Internet Connection, Failed, CV Status"));
            }
        } else {
            showFinishedDialog();
        }
    }

    @Override
    protected void restartUploads() {
        int queueIndex = 0;
        if (NetworkInfoHelper.isNetworkConnected(context)) {
            if (interviewApi != null && interviewApi.getInterviewCode() != null)
                presenter.loadSummary();
        }
        questionIndex = queueIndex;
        processUploadQueue();

        refreshState();
    }

    @Override
    public void setSubmitted(boolean submitted) {
        if (submitted || sdk.isFinishInterview()) {
            showFinishedDialog();
        } else {
            if (NetworkInfoHelper.isNetworkConnected(context)) {
                presenter.submit();
            }
        }
    }

    @Override
    protected void refreshState() {

        super.refreshState();
        questions.clear();
        if (interviewApi.getSections() != null && !interviewApi.getSections().isEmpty()) {
            sections = interviewApi.getSections();
        }
        for (SectionApiDao s : sections) {
            if (s.getType().equals("interview")) {
                questions.addAll(s.getSectionQuestions());
            }
        }

        questionCount = questions.size();

        adapter.updateSections(context, sections);
    }

    @Override
    public void showMessage(String message) {
        ErrorLogger.log(message);
        showFinishedDialog();
    }

    @Override
    public void showSummary(SummarySectionApiDao summary) {
        markAnsweredQuestions(summary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Section Status", "Open," + NetworkInfoHelper.describeNetworkSpeed(context)));
        } else {
            InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Section Status", "Open"));
        }

        swipeRefreshLayout.setEnabled(true);

        adapter.setHasStableIds(true);
        // Change animations get zero duration, so rows rebound after the delayed reload update
        // without a crossfade.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.getItemAnimator().setChangeDuration(0);

        // refreshState runs before loadSummary so the adapter and sections list hold local data
        // when the summary arrives.
        refreshState();

        if (interviewApi != null && interviewApi.getInterviewCode() != null) {
            presenter.loadSummary();
        }

        // The queue is processed here only when SingleVideoUploadService is not already running,
        // which avoids a second upload pass alongside the service.
        if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService.class)) {
            processUploadQueue();
        }

        notifyAllowed = true;

        // A pending question posts a VideoUploadEvent only when sdk.getCloseApps() reports 2 or
        // more; with 0 or 1 its status is only logged. After one event is posted, no further
        // pending or compressing question gets one during this onCreate.
        List<QuestionApiDao> pending = sdk.getQuestionsByStatus("pending");
        for (QuestionApiDao pendingQuestion : pending) {
            if (notifyAllowed) {
                InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Section Status", "Status pending id " + pendingQuestion.getId()));
                int close = sdk.getCloseApps();
                InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Section Status", "Status Info, Count close apps " + close));
                if (close >= 2) {
                    EventBus.getDefault().post(new VideoUploadEvent(pendingQuestion.getVideoPath(), pendingQuestion.getId()));
                    notifyAllowed = false;
                }
            }
        }

        List<QuestionApiDao> compressing = sdk.getQuestionsByStatus("compressing");
        for (QuestionApiDao questionCompress : compressing) {
            if (notifyAllowed) {
                InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Section Status", "Status compressing, id " + questionCompress.getId()));
                int close = sdk.getCloseApps();
                InterviewLogCache.addLog(sdk.getInterviewCode(), new LogDao("Section Status", "Status Info, Count close apps " + close));
                if (close >= 2) {
                    // A compressing question has its video path saved through the SDK before its
                    // upload event is posted.
                    sdk.saveVideoPath(questionCompress, questionCompress.getVideoPath());
                    EventBus.getDefault().post(new VideoUploadEvent(questionCompress.getVideoPath(), questionCompress.getId()));
                    notifyAllowed = false;
                }
            }
        }

        presenter.prepareCv(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sdk.isCallCodeActive()){
            CallCodePoller.getInstance().stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!ServiceUtils.isServiceRunning(context, SingleVideoUploadService.class)) {
            if (NetworkInfoHelper.isNetworkConnected(context)) {
                if (interviewApi != null && interviewApi.getInterviewCode() != null)
                    presenter.loadSummary();
            } else {
                if (interviewApi != null && interviewApi.getInterviewCode() != null)
                    InterviewLogCache.addLog(interviewApi.getInterviewCode(), new LogDao("Section Status", "Hit Section Summary, Failed, No Internet Connection"));
            }

            restartUploads();
        }

        if (sdk.isCallCodeActive()) {
            CallCodePoller.getInstance().start();
        }
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
}
