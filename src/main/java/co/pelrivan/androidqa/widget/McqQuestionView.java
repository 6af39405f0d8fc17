/*
 * Shows one timed question at a time with its number, the total count and a countdown, and turns
 * submit, next or a timeout into calls on McqViewListener. setQuestion stores the question and
 * runs showQuestion, which rebinds the inner QuestionView, sets the submit button's visibility,
 * notifies the listener and restarts the timer. setViewListener must come first, because
 * showQuestion calls the listener without a null check. Both buttons and the timer's onFinish end
 * in submitAnswer, and destroyView or stopTimer cancel the countdown.
 */
package co.pelrivan.androidqa.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import co.pelrivan.androidqa.R;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;

import app.util.KeyboardUtils;
import app.util.TimeFormatter;

import sdk.AstrntSdk;
import app.interview.data.InterviewLogCache;

public class McqQuestionView extends LinearLayout {
    /**
     * Lets the low-time warning color be applied only once per question; setUpTimer clears it for
     * each new question.
     */
    private boolean colorChanged = false;
    private AstrntSdk pelrivanSDK;
    /**
     * Whole seconds left on the current countdown, written by onTick and setCurrentProgress; the
     * button handlers treat 0 as time already up.
     */
    private long currentProgress;
    private McqViewListener viewListener;

    private QuestionView questionView;
    private LinearLayout lySection;
    private TextView txtQuestionNo, txtTotalQuestion, txtTimeLeft, txtTimeLeftInfo;
    private AppCompatButton btnSubmit;
    private AppCompatImageView imgTime, btnNext;
    private CountDownTimer countDownTimer;
    private Context context;
    private int totalQuestion;

    public McqQuestionView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public McqQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public McqQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private QuestionApiDao currentQuestion;

    private void checkFreeTextCondition() {
        questionView.checkFreeTextCondition(currentQuestion, true, false);
    }

    private void init() {
        pelrivanSDK = new AstrntSdk();
        // The total is read once at construction and never refreshed, so the header always shows
        // this first value.
        totalQuestion = pelrivanSDK.getTotalQuestions();
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_mcq_question, this);
        txtQuestionNo = view.findViewById(R.id.txt_question_no);
        txtTotalQuestion = view.findViewById(R.id.txt_total_question);
        txtTimeLeft = view.findViewById(R.id.txt_time_left);
        txtTimeLeftInfo = view.findViewById(R.id.txt_time_left_info);
        lySection = view.findViewById(R.id.ly_section);
        questionView = view.findViewById(R.id.question_view);
        btnSubmit = view.findViewById(R.id.btn_submit);
        imgTime = view.findViewById(R.id.img_time);
        btnNext = view.findViewById(R.id.btn_next);

        btnSubmit.setOnClickListener(v -> {
            KeyboardUtils.disableTemporarily(v);
            long currentProgress = getCurrentProgress();
            // A progress of 0 sends the answer as timed out, even if unanswered; with the timer
            // disabled no countdown runs, so the flag is forced off and the answer takes the
            // normal path.
            boolean submitUnanswered = currentProgress == 0;
            if (pelrivanSDK.isTimerDisabled()) {
                submitUnanswered = false;
            }
            submitAnswer(submitUnanswered);
        });
        // Next uses the same rule as submit, so both buttons submit the current answer the same
        // way.
        btnNext.setOnClickListener(v -> {
            KeyboardUtils.disableTemporarily(v);
            long currentProgress = getCurrentProgress();
            boolean submitUnanswered = currentProgress == 0;
            if (pelrivanSDK.isTimerDisabled()) {
                submitUnanswered = false;
            }
            submitAnswer(submitUnanswered);
        });
    }

    private void setUpTimer() {
        colorChanged = false;
        lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.uploading));
        if (pelrivanSDK.isTimerDisabled()) {
            imgTime.setVisibility(GONE);
            txtTimeLeft.setVisibility(GONE);
        } else {
            imgTime.setVisibility(VISIBLE);
            txtTimeLeft.setVisibility(VISIBLE);
            // Cancelling the previous countdown keeps a single timer alive; a leftover one would
            // still reach onFinish and submit a timeout for whichever question is current then.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // getMaxTime is taken as seconds, so 30 becomes a 30000 ms countdown that ticks every
            // second.
            countDownTimer = new CountDownTimer(currentQuestion.getMaxTime() * 1000, 1000) {
                @Override
                public void onFinish() {
                    InterviewLogCache.addLog(pelrivanSDK.getCurrentInterview().getInterviewCode(), new LogDao("MCQ / FTQ Test", "Time Out"));
                    KeyboardUtils.disableTemporarily(btnSubmit);
                    // A free-text answer still in the input is handed to the SDK before the
                    // timed-out submission.
                    if (currentQuestion.getType_child().equals("freetext")) {
                        pelrivanSDK.saveFreeTextAnswer(currentQuestion, questionView.getAnswer());
                    }
                    // The question is re-read from the SDK, so the timed-out submission carries
                    // the SDK's current question rather than the one set on this view.
                    currentQuestion = pelrivanSDK.getCurrentQuestion();
                    submitAnswer(true);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down, so 5999 ms left reads as 5 and switches the
                    // section to the warning color for the last stretch.
                    currentProgress = millisUntilFinished / 1000;
                    if (currentProgress <= 5 && !colorChanged) {
                        lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed));
                        colorChanged = true;
                    }
                    // At 1 second or less the submit button is disabled for a moment, while
                    // onFinish is about to submit.
                    if (currentProgress <= 1) {
                        KeyboardUtils.disableTemporarily(btnSubmit);
                    }
                    txtTimeLeft.setText(TimeFormatter.formatMillis(millisUntilFinished));
                }
            }.start();
        }
    }

    private void showQuestion(QuestionApiDao question) {
        int questionNumber = pelrivanSDK.getQuestionIndex(currentQuestion.getId());
        // Adds one to the SDK's index and caps the result at the total: index 2 of 10 shows 3, and
        // an index of 10 or more shows 10.
        int currentNo = questionNumber < totalQuestion ? questionNumber + 1 : totalQuestion;
        // Shows the full time limit until the first tick replaces it.
        txtTimeLeft.setText(TimeFormatter.formatDuration(question.getMaxTime()));

        txtTimeLeftInfo.setText(context.getString(R.string.time_left));

        // A fresh listener is installed for each question; it routes QuestionView events to
        // viewListener, which must already be set.
        questionView.setViewListener(new QuestionView.ViewListener() {
            @Override
            public void onShowButton(boolean show) {
                if (show) {
                    btnSubmit.setVisibility(VISIBLE);
                } else {
                    btnSubmit.setVisibility(GONE);
                }
            }

            @Override
            public void onSubmitAttempt(QuestionApiDao question) {
                viewListener.onSubmitMediaAttempt(question);
            }

            @Override
            public void onSubmitFreeText(QuestionApiDao question, boolean isValid, boolean patternError) {
                currentQuestion = question;
                viewListener.onSubmitData(currentQuestion, false);
            }

            @Override
            public void onShowButtonRatingScale(boolean isEnabled, MultipleAnswerApiDao multipleAnswerApiDao) {

            }

            @Override
            public void onEnableNextQuestion(boolean isNext) {

            }

            @Override
            public void onCounterUpdate(QuestionApiDao question, int count) {
                viewListener.onCounterUpdate(question, count);
            }

            @Override
            public void onPlayerStart() {

            }

            @Override
            public void onPlayerComplete() {

            }
        });
        questionView.setQuestion(question, 0);
        // Free text always shows submit; other types show it only if already answered, and
        // QuestionView's onShowButton can change that afterwards.
        if (question.getType_child().equals("freetext")) {
            btnSubmit.setVisibility(View.VISIBLE);
        } else if (currentQuestion.isAnswered()) {
            btnSubmit.setVisibility(VISIBLE);
        } else {
            btnSubmit.setVisibility(GONE);
        }

        viewListener.onShowQuestion(currentQuestion);
        setUpTimer();
        txtTotalQuestion.setText(getContext().getString(R.string.of) + " " + totalQuestion);
        txtQuestionNo.setText(getContext().getString(R.string.question) + " " + currentNo);
    }

    private void submitAnswer(boolean timeOut) {
        // A timeout submits the question as it stands; free text goes to QuestionView's check
        // instead and reaches onSubmitData when QuestionView calls onSubmitFreeText; any other
        // type submits directly.
        if (timeOut) {
            viewListener.onSubmitData(currentQuestion, true);
        } else if (currentQuestion.getType_child().equals("freetext")) {
            checkFreeTextCondition();
        } else {
            viewListener.onSubmitData(currentQuestion, false);
        }
    }

    public void destroyView() {
        // Cancelling here keeps onFinish from logging and submitting after the view is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (questionView != null) {
            questionView.destroyView();
        }
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public QuestionApiDao getQuestion() {
        return currentQuestion;
    }

    public void hideVideoMedia() {
        // These media calls do nothing until a question has been set.
        if (currentQuestion != null) {
            if (questionView != null) {
                questionView.goneVideoMedia();
            }
        }
    }

    public void resumeMediaPlayback() {
        if (currentQuestion != null) {
            if (questionView != null) {
                questionView.resumeMediaPlayback();
            }
        }
    }

    /**
     * A running countdown overwrites this value on its next tick.
     */
    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setQuestion(QuestionApiDao question) {
        this.currentQuestion = question;
        showQuestion(currentQuestion);
    }

    public void setViewListener(McqViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void stopMediaPlayback() {
        if (currentQuestion != null) {
            if (questionView != null) {
                questionView.stopMediaPlayback();
            }
        }
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void updateKeyboardEvent(boolean isKeyboardVisible) {
        questionView.updateKeyboardEvent(isKeyboardVisible);
    }

    public interface McqViewListener {
        void onShowQuestion(QuestionApiDao questionApiDao);

        void onSubmitData(QuestionApiDao questionApiDao, boolean timeOut);

        void onSubmitMediaAttempt(QuestionApiDao questionApiDao);

        void onCounterUpdate(QuestionApiDao questionApiDao, int pcounter);

        void onTimerDone();
    }
}
