/*
 * Runs a timed multiple-choice test one question at a time. A question with a non-empty
 * sub-question list goes to the grouped view, and any other question goes to the single view. Both
 * views report events through listeners, which update currentQuestion and pass answers to the
 * presenter. The QuizView callbacks showResult, showNextQuestion2 and setTimerVisible then move
 * the test forward. Two flags are shared across these paths: finishShown follows the loading
 * dialog, and navigationLocked covers the gap while the next question is set up. When sdk reports
 * no further question, the answer status screen opens after 1.5 seconds and this activity
 * finishes.
 */
package co.pelrivan.androidqa.features.interview.mcq.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import answer.QuestionPresenter
import answer.QuizView
import app.databinding.McqTestBinding
import app.interview.data.InterviewLogCache
import app.util.DialogFactory
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusActivity
import co.pelrivan.androidqa.widget.AnimatedDialog
import co.pelrivan.androidqa.widget.GroupMcqQuestionView
import co.pelrivan.androidqa.widget.McqQuestionView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import di.ActivityComponent
import config.AppConfig
import javax.inject.Inject
import app.interview3.MvpActivity
import keyboard.KeyboardHelper
import keyboard.KeyboardListener
import java.util.Locale

/**
 * Implements QuizView so that the presenter attached in setupViews can call back to show results,
 * advance and toggle the loading dialog.
 */
class NonSectionMcqTestActivity : MvpActivity(), QuizView {

    companion object {
        /**
         * No extras are passed, because the question data is read from sdk rather than from the
         * intent.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, NonSectionMcqTestActivity::class.java))
        }
    }

    /**
     * Filled by activityComponent.inject in injectDependencies, so every use goes through a safe
     * call.
     */
    @set:Inject
    var presenter: QuestionPresenter? = null
    private var keyboardObserver: KeyboardHelper? = null

    /**
     * Starts as an empty QuestionApiDao so it is never null. setupQuestionViews and most
     * group-view callbacks replace it before any answer is sent.
     */
    private var currentQuestion: QuestionApiDao = QuestionApiDao()
    private var subQuestion: QuestionApiDao? = null
    /**
     * Set in setupQuestionViews. showResult uses it to choose between moving inside the
     * sub-questions and moving to the next top-level question.
     */
    private var hasSubQuestions = false
    /**
     * Equals the last show value passed to setTimerVisible. While it is true, the submit and timer
     * callbacks return early, so a question is not answered twice while the dialog is up.
     */
    private var finishShown = false
    /**
     * Set by finishTest when it advances and cleared when either view reports onShowQuestion. In
     * between, it blocks showResult and timer-driven sends for the old question.
     */
    private var navigationLocked = false
    private lateinit var binding: McqTestBinding

    /**
     * Pairs with releaseResources, which detaches the presenter from this view.
     */
    override fun setupViews() {
        presenter?.attachView(this)
    }

    override fun releaseResources() {
        presenter?.detachView()
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_mcq_test

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = McqTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.toolbar.setTitle(getString(R.string.q_a_session))
        setSupportActionBar(binding.toolbar.toolbar)
        // Only a locale whose country code contains "PT" gets the smaller bold title style, and
        // other locales keep the default.
        val currentCountry = AppConfig.getLocale().country
        if (currentCountry.contains("PT")) {
            binding.toolbar.toolbar.setTitleTextAppearance(context, R.style.AppTheme_TitleTextBoldSmall)
        }

        // The open event is logged only when both the interview and its interviewCode are
        // non-null.
        interviewApi?.let { interview ->
            interview.interviewCode?.let {
                InterviewLogCache.addLog(interview.interviewCode, LogDao("MCQ Question", "Open"))
            }
        }
        setupQuestionViews()

        keyboardObserver = KeyboardHelper()
        // The word counter stays hidden until the keyboard listener registered in onResume reports
        // that the keyboard is shown.
        binding.ftqCounter.counterLayout.visibility = View.GONE
    }

    override fun reset() {
    }

    override fun onDestroy() {
        // Both question views are torn down before super.onDestroy, whichever of them was visible.
        binding.mcqQuestionView.destroyView()
        binding.groupMcqQuestionView.destroyView()
        super.onDestroy()
    }

    override fun onPause() {
        // Media on both views and the keyboard listener are stopped here, and onResume restarts
        // all three.
        super.onPause()
        binding.mcqQuestionView.stopMediaPlayback()
        binding.groupMcqQuestionView.stopMediaPlayback(false)
        keyboardObserver?.stopListening()
    }

    override fun onResume() {
        super.onResume()
        binding.mcqQuestionView.resumeMediaPlayback()
        binding.groupMcqQuestionView.resumeMediaPlayback()
        // The listener is registered again on every resume because onPause stops it. The counter
        // is visible only while the keyboard is up, and both views are told about each change.
        keyboardObserver?.startListening(this, object : KeyboardListener {
            override fun onKeyboardShown() {
                binding.ftqCounter.counterLayout.visibility = View.VISIBLE
                binding.mcqQuestionView.updateKeyboardEvent(true)
                binding.groupMcqQuestionView.updateKeyboardEvent(true)
            }

            override fun onKeyboardHidden() {
                binding.ftqCounter.counterLayout.visibility = View.GONE
                binding.mcqQuestionView.updateKeyboardEvent(false)
                binding.groupMcqQuestionView.updateKeyboardEvent(false)
            }
        })

    }

    /**
     * Receives the activity captured by the delayed runnable in finishTest. With timeUp false it
     * calls setTimerVisible(true, false), which shows the dialog. With timeUp true it calls
     * setTimerVisible(false, true), which only hides progress.
     */
    private fun showAnswerStatus(activity: NonSectionMcqTestActivity, timeUp: Boolean) {
        activity.setTimerVisible(!timeUp, timeUp)
        McqAnswerStatusActivity.launch(activity.context)
        activity.finish()
    }

    /**
     * With a further question, this advances the index, locks navigation and rebuilds the views.
     * Otherwise it waits before leaving. For example, timesUp false calls setTimerVisible(true,
     * false), which raises the loading dialog and sets finishShown until the next onShowQuestion
     * clears it.
     */
    private fun finishTest(timesUp: Boolean) {
        if (sdk.hasNextQuestion()) {
            sdk.increaseQuestionIndex()
            currentQuestion = sdk.getCurrentQuestion()
            navigationLocked = true
            setTimerVisible(!timesUp, timesUp)
            setupQuestionViews()
        } else {
            val activity = this
            // Posted on the main looper, so the status screen opens 1500 ms later even though this
            // method has already returned.
            Handler(Looper.getMainLooper()).postDelayed({
                showAnswerStatus(activity, timesUp)
            }, 1500)
        }
    }

    override fun showResult(timeUp: Boolean, isNext: Boolean) {
        // Ignored while navigation is locked, so a result that arrives before the new question is
        // shown cannot advance twice.
        if (navigationLocked) return
        // In the grouped case the sub-question index is moved first, and hasSubQuestionNavigation
        // is asked afterwards. Once the index leaves the sub-question range, control falls to
        // finishTest, as for a single question.
        if (hasSubQuestions) {
            if (isNext) {
                sdk.increaseSubQuestionIndex()
            } else {
                sdk.decreaseSubQuestionIndex()
            }

            if (sdk.hasSubQuestionNavigation()) {
                if (isNext) {
                    binding.groupMcqQuestionView.showNextQuestion()
                } else {
                    binding.groupMcqQuestionView.showPrevQuestion()
                }
            } else {
                finishTest(timeUp)
            }

            return
        }
        finishTest(timeUp)
    }

    /**
     * Runs on create and after each advance. It reloads currentQuestion from sdk, installs fresh
     * listeners on both views and then picks which view is shown.
     */
    private fun setupQuestionViews() {
        showProgress(false)

        currentQuestion = sdk.getCurrentQuestion()
        binding.mcqQuestionView.setViewListener(object : McqQuestionView.McqViewListener {
            override fun onCounterUpdate(question: QuestionApiDao, counter: Int) {
                // The arguments are the live counter followed by max_length and min_length. Any
                // slash followed by a space in the formatted text loses the space.
                binding.ftqCounter.counterText.text = context.getString(
                    R.string.bla_words_at_least_bla,
                    counter,
                    question.max_length,
                    question.min_length
                ).replace("/ ", "/")
            }

            // Fires only when no dialog is up and navigation is unlocked. It shows the time-up
            // dialog and sends the current question with timeUp and isNext both true.
            override fun onTimerDone() {
                if (!finishShown && !navigationLocked) {
                    setTimerVisible(true, true)
                    presenter?.sendQuestion(context, currentQuestion, true, true)
                }
            }

            override fun onSubmitData(question: QuestionApiDao, timesUp: Boolean) {
                if (finishShown) return
                currentQuestion = question
                // Playback is stopped and the video hidden before the answer is handed to the
                // presenter.
                binding.mcqQuestionView.stopMediaPlayback()
                binding.mcqQuestionView.hideVideoMedia()
                presenter?.answerQuestion(question, null, timesUp, true, true)
            }

            override fun onShowQuestion(question: QuestionApiDao) {
                // A newly displayed question clears both flags, which re-enables the timer and
                // submit callbacks.
                finishShown = false
                navigationLocked = false
                presenter?.addLastSeen(question)
            }

            override fun onSubmitMediaAttempt(question: QuestionApiDao) {
                presenter?.addMedia(question)
            }
        })

        binding.groupMcqQuestionView.setViewListener(object : GroupMcqQuestionView.ViewListener {
            override fun onPlayerComplete() {
                //do nothing
            }

            override fun onTimerDone() {
                if (!finishShown && !navigationLocked) {
                    setTimerVisible(true, true)
                    presenter?.sendQuestion(context, currentQuestion, true, true)
                }
            }

            override fun onSubmitSubMediaAttempt(subQuestion: QuestionApiDao?) {
                presenter?.addMedia(subQuestion)
            }

            override fun onShowQuestion(question: QuestionApiDao?, subQuestion: QuestionApiDao?) {
                // The grouped view must pass a non-null question here, because the !! operator
                // throws a NullPointerException otherwise.
                currentQuestion = question!!
                finishShown = false
                navigationLocked = false
                presenter?.addLastSeen(currentQuestion)
            }

            override fun onSubmitMediaAttempt(question: QuestionApiDao?) {
                currentQuestion = question!!
                presenter?.addMedia(question)
            }

            override fun onSubmitNext(
                question: QuestionApiDao?,
                subQuestion: QuestionApiDao?,
                timesUp: Boolean
            ) {
                if (finishShown) return
                currentQuestion = question!!
                // Same call as onShowNextQuestion except that the last argument is false.
                // onSubmitPrev also passes false as the fourth argument.
                presenter?.answerQuestion(question, subQuestion, timesUp, true, false)
            }

            override fun onCounterUpdate(
                question: QuestionApiDao?,
                subQuestion: QuestionApiDao?,
                counter: Int
            ) {
                currentQuestion = question!!
                // The limits come from the sub-question, so a null subQuestion formats null values
                // into the text.
                binding.ftqCounter.counterText.text = String.format(
                    Locale.getDefault(),
                    getString(R.string.bla_words_at_least_bla),
                    counter,
                    subQuestion?.max_length,
                    subQuestion?.min_length
                ).replace("/ ", "/")
            }

            override fun onShowReview(question: QuestionApiDao?, subQuestion: QuestionApiDao?) {
                currentQuestion = question!!
                // Both fields are stored before the finishShown check, so they are updated even
                // while the dialog is up.
                this@NonSectionMcqTestActivity.subQuestion = subQuestion

                if (finishShown) return

                // The third argument is true when the grouped view's progress is below 5. For
                // example, a progress of 3 passes true and a progress of 5 passes false.
                presenter?.answerQuestion(
                    currentQuestion,
                    this@NonSectionMcqTestActivity.subQuestion,
                    binding.groupMcqQuestionView.currentProgress < 5,
                    true,
                    true
                )
            }

            override fun onSubmitPrev(
                question: QuestionApiDao?,
                subQuestion: QuestionApiDao?,
                timesUp: Boolean
            ) {
                if (finishShown) return
                currentQuestion = question!!
                presenter?.answerQuestion(question, subQuestion, timesUp, false, false)
            }

            override fun onShowNextQuestion(
                question: QuestionApiDao?,
                subQuestion: QuestionApiDao?,
                timesUp: Boolean
            ) {
                if (finishShown) return
                // Unlike the other submit callbacks, this one leaves currentQuestion unchanged.
                presenter?.answerQuestion(question, subQuestion, timesUp, true, true)
            }
        })

        // Questions with sub questions go to the group view, all others to the single view
        if (currentQuestion.sub_questions != null) {
            // A non-null but empty sub-question list falls through to the single view.
            val isEmpty = currentQuestion.sub_questions?.isEmpty()
            if (!isEmpty!!) {
                hasSubQuestions = true
                binding.groupMcqQuestionView.visibility = View.VISIBLE
                binding.groupMcqQuestionView.setQuestion(currentQuestion)
                // The hidden view's timer is stopped so that only the visible view's timer can
                // fire onTimerDone.
                binding.mcqQuestionView.stopTimer()
                return
            }
        }
        // Reset on each setup, so a single question that follows a grouped one switches showResult
        // back to the direct finishTest path.
        hasSubQuestions = false
        binding.groupMcqQuestionView.visibility = View.GONE
        binding.mcqQuestionView.setQuestion(currentQuestion)
        binding.groupMcqQuestionView.stopTimer()
    }

    override fun showNextQuestion2(
        timeUp: Boolean,
        isNext: Boolean
    ) {
        // Media is stopped only in sub-question mode, and currentQuestion is then sent in either
        // mode.
        if (sdk.isSubQuestionMode()) {
            binding.mcqQuestionView.stopMediaPlayback()
            binding.groupMcqQuestionView.stopMediaPlayback(false)
        }
        presenter?.sendQuestion(context, currentQuestion, timeUp, isNext)
    }

    override fun setTimerVisible(show: Boolean, timeUp: Boolean) {
        // Both branches store show in finishShown. In sub-question mode timeUp is ignored, so only
        // hasNextQuestion picks the dialog there.
        var normalizedTimeUp = timeUp
        if (sdk.isSubQuestionMode()) {
            normalizedTimeUp = false
            finishShown = show
        } else {
            finishShown = show
        }
        if (show) {
            val dialog: AnimatedDialog =
                if (normalizedTimeUp) {
                    // The time-up message appears when timeUp holds and either view reports zero
                    // progress. Otherwise the choice depends on whether a further question exists.
                    if (binding.mcqQuestionView.getCurrentProgress() == 0L) {
                        DialogFactory.createLoadingDialogWithContent(
                            context,
                            getString(R.string.mcq_times_up),
                            getString(R.string.mcq_finish_message)
                        )
                    } else if (binding.groupMcqQuestionView.currentProgress == 0L) {
                        DialogFactory.createLoadingDialogWithContent(
                            context,
                            getString(R.string.mcq_times_up),
                            getString(R.string.mcq_finish_message)
                        )
                    } else {
                        if (sdk.hasNextQuestion()) {
                            DialogFactory.createLoadingDialog(context)
                        } else {
                            DialogFactory.createLoadingDialogWithContent(
                                context,
                                getString(R.string.that_s_it),
                                getString(R.string.mcq_finish_message)
                            )
                        }
                    }
                } else {
                    if (sdk.hasNextQuestion()) {
                        DialogFactory.createLoadingDialog(context)
                    } else {
                        DialogFactory.createLoadingDialogWithContent(
                            context,
                            getString(R.string.that_s_it),
                            getString(R.string.mcq_finish_message)
                        )
                    }
                }
            // The chosen dialog is stored before showProgress(true) is called. The return then
            // skips the showProgress(false) call below.
            this.dialog = dialog
            showProgress(true)
            return
        }
        showProgress(false)
    }

}
