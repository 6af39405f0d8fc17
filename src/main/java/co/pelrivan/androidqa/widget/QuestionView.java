/*
 * Shows one quiz question: its title as plain text or as HTML in a WebView, an optional image, an
 * optional audio or video clip, and either a free-text box or a list or grid of answer options.
 * setQuestion calls showQuestion, which picks the mode, wires the input and adapters, loads the
 * image and then the media. For free text this view is the TextWatcher: beforeTextChanged saves
 * the text, and onTextChanged and checkMaxWord restore that saved text to reject pasted or
 * over-long input. Option taps reach the adapter click streams, are saved through the SDK object
 * and are reported to the ViewListener, which must be set before a free-text question is shown.
 * checkFreeTextCondition saves the typed answer and decides whether to submit it, and destroyView
 * releases the players and the click subscription.
 */
package co.pelrivan.androidqa.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import answer.AnswerAdapter;
import answer2.MultipleAnswerAdapter;

import app.util.DialogFactory;
import app.util.HtmlDetector;
import app.util.KeyboardUtils;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.features.imagezoom.ImageZoomActivity;
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao;
import co.pelrivan.qasdk.dao.QuestionApiDao;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.greenrobot.eventbus.EventBus;
import sdk.AstrntSdk;
import events.KeyboardEvent;
import io.reactivex.disposables.Disposable;
import logging.ErrorLogger;
import html.HtmlStyles;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("ClickableViewAccessibility")
public class QuestionView extends LinearLayout implements TextWatcher {

    private TextView txtCounter, txtInstruction, txtQuestion, txtQuestionSecond;
    private RecyclerView recyclerView;
    private AnswerAdapter adapter;
    private MultipleAnswerAdapter ratingScaleAnswerAdapter;
    private Context context;
    /**
     * beforeAnswer is the text saved by beforeTextChanged and is the value restored when an edit
     * is rejected; beforeAnswerSize is its length, used to tell one typed character from a larger
     * insertion.
     */
    private String answer, beforeAnswer = "";
    private int beforeAnswerSize = 0;
    private AppCompatImageView imgQuestion, imgQuestionAnalogy;
    private RelativeLayout frame, frameAnalogy;
    private LinearLayout viewQuestionHeader;
    private ConstraintLayout constraintLayout;
    private AudioQuestionView audioQuestionView;
    private VideoQuestionView videoQuestionView;
    /**
     * anyChanges marks an edited answer and gates saving in checkFreeTextCondition.
     * anyChangesKeyboard turns on when the input gains focus, so word checks only run for user
     * edits. isDialogShow stops a second too-long dialog while one is open.
     */
    private boolean anyChanges = false, anyChangesKeyboard = false, singleQuestion = false, sampleQuestion = false, moreThanMaxWord = false, lessThanMinWord = false, isDialogShow = false;
    private LinearLayout lyFtqInfo;
    private ViewListener viewListener;
    private CustomCompatEdiText inpAnswer;
    private LinearLayout lyFreeText;
    /**
     * Cached word count from the last count; isLessThanMinWord and isMoreThanMaxWord read this
     * cache instead of recounting the text.
     */
    private int countWords = 0;
    private SpinKitView progressImage, progressImageAnalogy;
    private WebView webView, webViewSecond;
    /**
     * Holds the click subscription of the adapter bound most recently; destroyView disposes it.
     */
    private Disposable disposable;
    /**
     * Each view creates its own SDK object, which stores answers and reports the test mode (rating
     * scale, self pace, answer reset).
     */
    private AstrntSdk pelrivanSDK;
    private boolean isPortrait = false;
    /**
     * Picasso holds a Target only weakly. Each pending target is therefore kept here, and in the
     * image tags, until its callback or a newer load clears the set; otherwise the load could be collected before
     * it delivers.
     */
    final Set<Target> targets = new HashSet<>();
    private QuestionApiDao currentQuestion;
    /**
     * True when the question's display_answer is "horizontal"; it selects the three-column grid,
     * the square analogy image frame and the extra listener calls on option taps.
     */
    private boolean isHorizontal = false;

    /**
     * Every constructor stores the context before calling init, so the child views are bound
     * before any other method runs.
     */
    public QuestionView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public QuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public QuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Runs from afterTextChanged once the user has focused the input, and applies two rules that
     * both undo the edit by restoring beforeAnswer. With copy-paste disabled, any growth other
     * than exactly one character is rejected. A word count over max_length is rejected and a
     * dialog opens. The counter text and the listener are refreshed at the end in every case.
     */
    private void checkMaxWord() {
        countWords = countWords(getAnswer());
        if (currentQuestion.getDisableCopyPaste() == 1) {
            // Example: beforeAnswerSize is 3 and "abc" becomes "abcxyz" (6). 3+1 is not 6 and 6 >
            // 3, so the text goes back to "abc". Typing one character (length 4) or deleting
            // (shorter) passes through.
            if ((getAnswer().length() > 0) && (beforeAnswerSize + 1 != getAnswer().length())) {
                if (getAnswer().length() > (beforeAnswerSize)) {
                    setAnswer(beforeAnswer);
                    // The watcher is detached while setText runs, so the restore does not re-enter
                    // beforeTextChanged and afterTextChanged and overwrite the saved text.
                    inpAnswer.removeTextChangedListener(this);
                    inpAnswer.setText(beforeAnswer);
                    inpAnswer.addTextChangedListener(this);
                    countWords = countWords(getAnswer());
                    // setText leaves the cursor elsewhere, so the cursor is moved to the end and
                    // typing continues after the restored text.
                    inpAnswer.setSelection(inpAnswer.getText().length());
                }
            }
        }

        // Example: max_length is 50 and a paste brings the count to 53. The text is restored and
        // the count is recomputed from it before the dialog opens.
        if (countWords > currentQuestion.getMax_length()) {

            // While a dialog is open this whole block is skipped: the text is not reverted here
            // and no second dialog opens. The OK callback resets the flag.
            if (!isDialogShow) {
                setAnswer(beforeAnswer);
                inpAnswer.removeTextChangedListener(this);
                inpAnswer.setText(beforeAnswer);
                inpAnswer.addTextChangedListener(this);
                countWords = countWords(getAnswer());

                DialogFactory.createConfirmDialog(context,
                        context.getString(R.string.dialog_too_long, currentQuestion.getMax_length()),
                        context.getString(R.string.dialog_too_long_message),
                        context.getString(R.string.dialog_ok),
                        sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            isDialogShow = false;
                        }).show();
                isDialogShow = true;
                // Clearing focus fires the focus listener set in showQuestion, which posts a
                // KeyboardEvent(false).
                inpAnswer.clearFocus();
            }

        }

        // showQuestion uses the same string and arguments (count, max, min), so the counter reads
        // the same before and after typing.
        txtCounter.setText(getContext().getString(R.string.bla_words_at_least_bla, countWords,
                currentQuestion.getMax_length(), currentQuestion.getMin_length()).replace("/ ", "/"));

        viewListener.onCounterUpdate(currentQuestion, countWords);
    }

    /**
     * Splits on runs of whitespace. Leading blanks yield an empty first element that is not a
     * word, so one is subtracted: "  hi there" gives ["", "hi", "there"] and 2. Trailing blanks
     * yield no element, and a string of only blanks splits into an empty array, which counts as 0.
     */
    private int countWords(String s) {
        int wordCount = 0;
        if ((s == null) || s.isEmpty()) return 0;
        String[] words = s.split("\\s+");
        if ((words.length > 0) && words[0].trim().isEmpty()) wordCount = words.length - 1;
        else wordCount = words.length;

        return wordCount;
    }

    /**
     * Inflates view_question with this view as its parent, so the layout's children become
     * children of this LinearLayout, then caches each child the other methods use. The SDK object
     * is also created here.
     */
    private void init() {
        pelrivanSDK = new AstrntSdk();

        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_question, this);
        constraintLayout = view.findViewById(R.id.constraintImg);
        frame = view.findViewById(R.id.frame);
        frameAnalogy = view.findViewById(R.id.frame_analogy);
        imgQuestion = view.findViewById(R.id.img_view);
        imgQuestionAnalogy = view.findViewById(R.id.img_view_analogy);
        progressImage = view.findViewById(R.id.progressWheel);
        progressImageAnalogy = view.findViewById(R.id.progressWheelAnalogy);
        txtQuestion = view.findViewById(R.id.txt_question);
        txtQuestionSecond = view.findViewById(R.id.txt_question_second);
        webView = view.findViewById(R.id.web_view);
        webViewSecond = view.findViewById(R.id.web_view_second);
        txtInstruction = view.findViewById(R.id.txt_mcq_instruction);
        recyclerView = view.findViewById(R.id.recycler_view_answer);
        inpAnswer = view.findViewById(R.id.inp_answer);
        lyFtqInfo = view.findViewById(R.id.ly_ftq_info);
        txtCounter = view.findViewById(R.id.txt_counter);
        lyFreeText = view.findViewById(R.id.ly_free_text);
        viewQuestionHeader = view.findViewById(R.id.view_question_header);
        videoQuestionView = view.findViewById(R.id.video_question_view);
        audioQuestionView = view.findViewById(R.id.audio_question_view);
    }

    /**
     * Wraps the question text in a page that carries the shared style header, turning newlines
     * into <br> because HTML ignores raw newlines. JavaScript is enabled so the script run in
     * onPageFinished can add a style block for line height and text colour after the page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadHTMLView(String text, WebView webView) {
        String htmlStyles = HtmlStyles.DEFAULT.getHeader();
        String htmlContent = "<html>" + htmlStyles + "<body>" + text.replace("\n", "<br>") + " </body></html>";

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

        final String script = "javascript:(function() {" +
                "var style = document.createElement('style'); " +
                "style.innerHTML = 'body { line-height: 1.3; color: #333333; }'; " +
                "document.head.appendChild(style);" +
                "})()";

        // A new client is set on every load and replaces the previous one; the URL and error
        // overrides only defer to the default behaviour.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(script, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * Subscribes to taps from the adapter that the SDK's mode selects. Every tap first saves the
     * chosen option through the SDK. Sample and horizontal taps then redraw the adapter from the
     * question held in memory and notify the listener directly. Any other tap reloads the question
     * from the SDK through updateAdapter.
     */
    private void setAdapterItemClick() {
        if (pelrivanSDK.isRatingScale()) {
            disposable = ratingScaleAnswerAdapter.getItemClick().subscribe(item -> {

                // For a sample question the rating-scale adapter is redrawn from currentQuestion
                // as held, without reloading it from the SDK.
                if (sampleQuestion) {
                    anyChanges = true;

                    pelrivanSDK.saveMultipleAnswer(currentQuestion, item);
                    ratingScaleAnswerAdapter.updateAnswers(currentQuestion.getMultiple_answers(), isSampleQuestion(), currentQuestion);
                    viewListener.onEnableNextQuestion(currentQuestion.isAnswered());
                    viewListener.onShowButtonRatingScale(true, item);
                } else {
                    anyChanges = true;
                    pelrivanSDK.saveMultipleAnswer(currentQuestion, item);
                    updateAdapter();
                }
            }, throwable -> ErrorLogger.logException(throwable, "Item click failed"));
        } else {
            // The plain adapter follows the same save-first order; the third setAnswers argument
            // is true here, while setAdapter and updateAdapter pass false.
            disposable = adapter.getItemClick().subscribe(item -> {
                if (sampleQuestion) {
                    anyChanges = true;
                    pelrivanSDK.saveMultipleAnswer(currentQuestion, item);
                    viewListener.onShowButtonRatingScale(true, item);
                    viewListener.onEnableNextQuestion(currentQuestion.isAnswered());
                    adapter.setAnswers(currentQuestion.getMultiple_answers(), isHorizontal, true, sampleQuestion);
                } else {
                    // Horizontal taps also report onShowButton, which the sample branch does not.
                    if (isHorizontal) {
                        anyChanges = true;
                        pelrivanSDK.saveMultipleAnswer(currentQuestion, item);
                        viewListener.onShowButtonRatingScale(true, item);
                        viewListener.onEnableNextQuestion(currentQuestion.isAnswered());
                        adapter.setAnswers(currentQuestion.getMultiple_answers(), isHorizontal, true, sampleQuestion);
                        viewListener.onShowButton(currentQuestion.isAnswered());
                    } else {
                        anyChanges = true;
                        pelrivanSDK.saveMultipleAnswer(currentQuestion, item);
                        updateAdapter();
                    }
                }
            }, throwable -> ErrorLogger.logError(throwable, "Item click failed"));
        }
    }

    /**
     * Forwards the audio player's play, completion and submit events to the ViewListener. The
     * listener is attached before the question is handed to the player.
     */
    private void setupAudioQuestion() {
        audioQuestionView.setViewListener(new AudioQuestionView.AudioViewListener() {
            @Override
            public void onAudioPlay() {
                viewListener.onPlayerStart();
            }

            @Override
            public void onAudioPlayerComplete() {
                viewListener.onPlayerComplete();
            }

            @Override
            public void onSubmitAudioAttempt(QuestionApiDao question) {
                viewListener.onSubmitAttempt(question);
            }
        });
        audioQuestionView.setupAudioQuestion(currentQuestion);
    }

    /**
     * Stops both players before choosing one, so changing question or resuming does not leave an
     * earlier clip playing. Only the exact values "video" and "audio" show a player; null or any
     * other media type hides both.
     */
    private void setupMediaQuestion() {
        videoQuestionView.stopPlayback();
        audioQuestionView.stopPlayback();
        if (currentQuestion.getMediaType() != null && currentQuestion.getMediaType().equals("video")) {
            videoQuestionView.setVisibility(VISIBLE);
            audioQuestionView.setVisibility(GONE);
            setupVideoQuestion();
        } else if (currentQuestion.getMediaType() != null && currentQuestion.getMediaType().equals("audio")) {
            videoQuestionView.setVisibility(GONE);
            audioQuestionView.setVisibility(VISIBLE);
            setupAudioQuestion();
        } else {
            videoQuestionView.setVisibility(GONE);
            audioQuestionView.setVisibility(GONE);
        }
    }

    /**
     * Forwards the video player's submit, play and completion events to the ViewListener, then
     * loads the question with false as the second argument.
     */
    private void setupVideoQuestion() {
        videoQuestionView.setViewListener(new VideoQuestionView.ViewListener() {
            @Override
            public void onSubmitVideoAttempt(QuestionApiDao question) {
                viewListener.onSubmitAttempt(question);
            }

            @Override
            public void onVideoPlay() {
                viewListener.onPlayerStart();
            }

            @Override
            public void onVideoPlayerComplete() {
                viewListener.onPlayerComplete();
            }
        });
        videoQuestionView.setupVideoQuestion(currentQuestion, false);
    }

    /**
     * Called from onTextChanged after that method has restored the text itself. isDialogShow is
     * set when the dialog opens and cleared only by its OK callback, so repeated rejections while
     * it is open do not stack dialogs.
     */
    private void showDialog() {
        if (!isDialogShow) {
            DialogFactory.createConfirmDialog(context,
                    context.getString(R.string.dialog_too_long, currentQuestion.getMax_length()),
                    context.getString(R.string.dialog_too_long_message),
                    context.getString(R.string.dialog_ok),
                    sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        isDialogShow = false;
                    }).show();
            isDialogShow = true;
            inpAnswer.clearFocus();
        }
    }

    /**
     * Renders in a fixed order: title, reset of the change flags, answer area, image, then media.
     * The keyboard flag is cleared before the stored answer is put into the input, so that text
     * never goes through checkMaxWord.
     */
    private void showQuestion(QuestionApiDao question, int maxQuestion) {
        currentQuestion = question;
        txtQuestion.requestFocus();
        txtQuestionSecond.requestFocus();
        webView.requestFocus();
        webViewSecond.requestFocus();
        // Computed first because setAdapter, the item-click handlers and the image layout all read
        // it.
        isHorizontal = question.getDisplay_answer() != null && question.getDisplay_answer().equals("horizontal");
        if (!currentQuestion.isShow_title()) {
            txtQuestion.setVisibility(GONE);
            txtQuestionSecond.setVisibility(GONE);
        } else {
            int margin = KeyboardUtils.dpToPx(16);
            txtQuestion.setVisibility(VISIBLE);
            txtQuestionSecond.setVisibility(VISIBLE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewQuestionHeader.getLayoutParams();
            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            marginLayoutParams.setMargins(margin, margin, margin, margin);
            viewQuestionHeader.setLayoutParams(marginLayoutParams);
            // A title with markup goes to a WebView and a plain title goes to a TextView. A
            // media_first of 1 uses the second view of each pair and any other value uses the
            // first; the unused view is hidden and, for text, emptied.
            if (HtmlDetector.INSTANCE.containsHtml(currentQuestion.getTitle())) {
                txtQuestion.setVisibility(GONE);
                txtQuestionSecond.setVisibility(GONE);
                webViewSecond.setVisibility(currentQuestion.getMedia_first() == 1 ? VISIBLE : GONE);
                webView.setVisibility(currentQuestion.getMedia_first() == 1 ? GONE : VISIBLE);
                loadHTMLView(currentQuestion.getTitle(), currentQuestion.getMedia_first() == 1 ? webViewSecond : webView);
            } else {
                webView.setVisibility(GONE);
                webViewSecond.setVisibility(GONE);
                txtQuestion.setVisibility(currentQuestion.getMedia_first() == 1 ? GONE : VISIBLE);
                txtQuestionSecond.setVisibility(currentQuestion.getMedia_first() == 1 ? VISIBLE : GONE);
                txtQuestionSecond.setText(currentQuestion.getMedia_first() == 1 ? currentQuestion.getTitle() : "");
                txtQuestion.setText(currentQuestion.getMedia_first() == 1 ? "" : currentQuestion.getTitle());
            }
        }

        anyChanges = false;
        anyChangesKeyboard = false;
        setAnyChangesKeyboard(false);
        // Only type_child "freetext" shows the text box; any other value, including null, shows
        // the option list.
        if (currentQuestion.getType_child() != null && currentQuestion.getType_child().equals("freetext")) {
            lyFreeText.setVisibility(VISIBLE);
            txtInstruction.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            // For free text the button is always reported visible, whatever the current answer is.
            viewListener.onShowButton(true);
            if (currentQuestion.getAnswer() != null) {
                inpAnswer.setText(currentQuestion.getAnswer());
            } else {
                inpAnswer.setText("");
                anyChanges = false;
            }
            // The count is taken from the loaded text and published at once, so the listener has
            // the count before any typing.
            countWords = countWords(inpAnswer.getText().toString());

            txtCounter.setText(getContext().getString(R.string.bla_words_at_least_bla, countWords,
                    currentQuestion.getMax_length(), currentQuestion.getMin_length()).replace("/ ", "/"));
            viewListener.onCounterUpdate(currentQuestion, countWords);
            // The visible-password variation with no suggestions keeps keyboards from offering
            // word suggestions. Committing a suggestion inserts several characters at once, which
            // the one-character rule in checkMaxWord would reject.
            inpAnswer.setRawInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Removing before adding keeps exactly one registration of this watcher when
            // showQuestion runs again for the next question.
            inpAnswer.removeTextChangedListener(this);
            inpAnswer.addTextChangedListener(this);
            inpAnswer.setSelected(false);
            inpAnswer.clearFocus();
            // Focus is the signal that the user is editing: it turns on the word checks and posts
            // a KeyboardEvent over EventBus, and losing focus posts false.
            inpAnswer.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    setAnyChangesKeyboard(true);
                    EventBus.getDefault().post(new KeyboardEvent(true));
                } else {
                    EventBus.getDefault().post(new KeyboardEvent(false));
                }
            });
            inpAnswer.setOnKeyboardHidden(() -> {
                inpAnswer.clearFocus();
                EventBus.getDefault().post(new KeyboardEvent(false));
            });

            inpAnswer.setIsEnableCopyPaste(currentQuestion.getDisableCopyPaste());
            // When disableCopyPaste is 1, the info row is shown and long presses are consumed by
            // returning true, so no selection or paste menu opens. Any other value lets long
            // presses through.
            if (currentQuestion.getDisableCopyPaste() == 1) {
                lyFtqInfo.setVisibility(VISIBLE);
                inpAnswer.setOnLongClickListener(v -> true);
            } else {
                inpAnswer.setOnLongClickListener(v -> false);
                lyFtqInfo.setVisibility(GONE);
            }
            // Both the insertion and the selection menus use callback, which removes clipboard
            // actions when copy-paste is disabled.
            inpAnswer.setCustomInsertionActionModeCallback(callback);
            inpAnswer.setCustomSelectionActionModeCallback(callback);
        } else {
            // Each option question gets fresh adapters. setAdapter binds the one that matches the
            // SDK mode and subscribes to its clicks.
            adapter = new AnswerAdapter();
            ratingScaleAnswerAdapter = new MultipleAnswerAdapter();
            setAdapter(adapter, ratingScaleAnswerAdapter);
            lyFreeText.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            txtInstruction.setVisibility(VISIBLE);

            // No instruction is shown for a rating scale. Otherwise the text is the
            // multiple-choice one, the manual-options one for type_child
            // "manual_options_for_test", or the single-answer one.
            if (pelrivanSDK.isRatingScale()) {
                txtInstruction.setVisibility(GONE);
            } else {
                if (currentQuestion.isMultipleChoice()) {
                    txtInstruction.setText(R.string.mcq_instruction_answer);
                } else {
                    if (question.getType_child() != null && question.getType_child().equals("manual_options_for_test")) {
                        txtInstruction.setText(R.string.mcq_instruction_answer_manual);
                    } else {
                        txtInstruction.setText(R.string.mcq_instruction_answer_single);
                    }
                }
            }

        }

        // A horizontal question with an offline path skips Picasso and loads the local file with
        // Glide into the square analogy image. Pending Picasso loads are cancelled first so an
        // earlier request cannot overwrite it.
        if (isHorizontal) {
            if (currentQuestion.getOfflinePath() == null || currentQuestion.getOfflinePath().isEmpty()) {
                setupImageQuestion(currentQuestion);
            } else {
                cancelPendingTargets();
                frame.setVisibility(GONE);
                frameAnalogy.setVisibility(VISIBLE);
                constraintLayout.setVisibility(VISIBLE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // On API 30 and later the display comes from the context and getRealMetrics gives
                // the full display size; older versions use the WindowManager's default display.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    context.getDisplay().getRealMetrics(displayMetrics);
                } else {
                    wm.getDefaultDisplay().getMetrics(displayMetrics);
                }

                // Example: density 2.0 and width 1080 px give a margin of (160×2.0+0.5) = 320 px
                // and a 760×760 image. The +0.5 rounds the dp conversion before the int cast.
                int horizontalMargin = (int) ((80 + 80) * getContext().getResources().getDisplayMetrics().density + 0.5f);
                Float sizeImage = new Float(displayMetrics.widthPixels - horizontalMargin);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgQuestionAnalogy.getLayoutParams();
                lp.height = Math.round(sizeImage);
                lp.width = Math.round(sizeImage);
                imgQuestionAnalogy.setLayoutParams(lp);

                Glide
                        .with(context)
                        .load(new File(currentQuestion.getOfflinePath()))
                        .into(imgQuestionAnalogy);
                progressImageAnalogy.setVisibility(GONE);
                imgQuestionAnalogy.setOnClickListener(v ->
                        showDialogImage(currentQuestion)
                );
            }
        } else {
            setupImageQuestion(currentQuestion);
        }

        setupMediaQuestion();
    }

    /**
     * Runs after every edit made while the watcher is attached, including programmatic ones. It
     * marks the answer changed and caches the text, but applies the word rules only after the
     * input has gained focus.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        anyChanges = true;
        setAnswer(s.toString());
        if (isAnyChangesKeyboard()) {
            checkMaxWord();
        }
    }

    /**
     * Saves the text before each edit so the revert paths can restore it. Restores run with the
     * watcher detached, so the saved text stays the last accepted text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeAnswer = s.toString();
        beforeAnswerSize = beforeAnswer.length();
    }

    /**
     * Checks run in a fixed order. isFinishTest submits with no checks. Otherwise an answer within
     * limits is submitted, a blank answer or one below the minimum opens a dialog, and one above
     * the maximum only shows a notice and is not submitted. In both dialogs the first action only
     * dismisses and the second submits anyway; the self-pace branches differ only in their
     * message.
     */
    public void checkFreeTextCondition(QuestionApiDao currentQuestion, boolean sendForMe, boolean isFinishTest) {
        // Saves only an edited answer, then reloads the question by id so the submitted object
        // carries the answer as the SDK stored it.
        if (isAnyChanges()) {
            pelrivanSDK.saveFreeTextAnswer(currentQuestion, getAnswer());
            this.currentQuestion = pelrivanSDK.findQuestionById(currentQuestion.getId());
        }
        if (isFinishTest) {
            viewListener.onSubmitFreeText(this.currentQuestion, sendForMe, true);
        } else {
            // Blank text with min_length 0 passes here (0 < 0 is false) and is submitted without
            // the blank-answer dialog.
            if (isCanSubmit()) {
                viewListener.onSubmitFreeText(this.currentQuestion, sendForMe, false);
            } else if (isEmptyWorld()) {
                if (pelrivanSDK.isSelfPace()) {
                    // The first plural uses min_length as both quantity and format argument, so in
                    // English a min_length of 1 selects the singular form. min_length comes from
                    // the parameter, while the question submitted is the field refreshed above.
                    String message = context.getResources().getQuantityString(R.plurals.min_ftq_worlds, currentQuestion.getMin_length(), currentQuestion.getMin_length()) + " " + context.getString(R.string.dialog_not_met_minimum_words_self_pace_empty);
                    DialogFactory.createImageConfirmCancelDialog(context,
                            context.getString(R.string.answer_blank),
                            message,
                            context.getString(R.string.answer_now),
                            context.getString(R.string.answer_later),
                            sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation(),
                            sweetAlertDialog -> {
                                viewListener.onSubmitFreeText(this.currentQuestion, sendForMe, false);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                    ).show();
                } else {
                    String message = context.getResources().getQuantityString(R.plurals.min_ftq_worlds, currentQuestion.getMin_length(), currentQuestion.getMin_length()) + " " + context.getString(R.string.dialog_not_met_minimum_words_empty);
                    DialogFactory.createImageConfirmCancelDialog(context,
                            context.getString(R.string.answer_blank),
                            message,
                            context.getString(R.string.answer_now),
                            context.getString(R.string.answer_later),
                            sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation(),
                            sweetAlertDialog -> {
                                viewListener.onSubmitFreeText(this.currentQuestion, sendForMe, false);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                    ).show();
                }
            } else if (isLessThanMinWord()) {
                if (pelrivanSDK.isSelfPace()) {
                    // The second plural is chosen and formatted by the cached word count, e.g. 3
                    // words typed against a minimum of 10.
                    String message = context.getResources().getQuantityString(R.plurals.min_ftq_worlds, currentQuestion.getMin_length(), currentQuestion.getMin_length()) + " " + context.getResources().getQuantityString(R.plurals.desc_min_ftq_worlds_self_pace, countWords, countWords);
                    DialogFactory.createImageConfirmCancelDialog(context,
                            context.getString(R.string.dialog_not_too_long),
                            message,
                            context.getString(R.string.answer_now),
                            context.getString(R.string.answer_later),
                            sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation(),
                            sweetAlertDialog -> {
                                viewListener.onSubmitFreeText(this.currentQuestion, sendForMe, false);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                    ).show();
                } else {
                    String message = context.getResources().getQuantityString(R.plurals.min_ftq_worlds, currentQuestion.getMin_length(), currentQuestion.getMin_length()) + " " + context.getResources().getQuantityString(R.plurals.desc_min_ftq_worlds, countWords, countWords);
                    DialogFactory.createImageConfirmCancelDialog(context,
                            context.getString(R.string.dialog_not_too_long),
                            message,
                            context.getString(R.string.answer_now),
                            context.getString(R.string.answer_later),
                            sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation(),
                            sweetAlertDialog -> {
                                viewListener.onSubmitFreeText(this.currentQuestion, sendForMe, false);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                    ).show();
                }
            } else if (isMoreThanMaxWord()) {
                DialogFactory.createConfirmDialog(context,
                        context.getString(R.string.dialog_too_long, currentQuestion.getMax_length()),
                        context.getString(R.string.dialog_too_long_message),
                        context.getString(R.string.dialog_ok),
                        sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation()).show();
            }
        }
    }


    /**
     * Releases both players and the item-click subscription; each is null-checked first.
     */
    public void destroyView() {
        if (audioQuestionView != null) audioQuestionView.destroyView();
        if (videoQuestionView != null) videoQuestionView.destroyView();

        if (disposable != null) disposable.dispose();
    }


    /**
     * Reads the live input text on every call and overwrites the cached field, so values passed to
     * setAnswer only last until the next call.
     */
    public String getAnswer() {
        answer = inpAnswer.getText().toString();
        return answer;
    }

    public QuestionApiDao getQuestion() {
        return currentQuestion;
    }

    public void goneVideoMedia() {
        if (videoQuestionView != null) videoQuestionView.hideVideoView();
    }

    public void hideNumber() {
        txtQuestion.setText(currentQuestion.getTitle());
    }

    public boolean isAnyChanges() {
        return anyChanges;
    }

    public boolean isAnyChangesKeyboard() {
        return anyChangesKeyboard;
    }

    /**
     * Both checks read the cached countWords and refresh the stored flags as a side effect.
     */
    public boolean isCanSubmit() {
        return !isLessThanMinWord() && !isMoreThanMaxWord();
    }

    /**
     * Blank means nothing is left after trimming, so text of only spaces or newlines counts as
     * empty.
     */
    public boolean isEmptyWorld() {
        return inpAnswer.getText().toString().trim().equals("");
    }

    /**
     * Example: min_length 10 and a cached count of 7 give true.
     */
    public boolean isLessThanMinWord() {
        lessThanMinWord = countWords < currentQuestion.getMin_length();
        setLessThanMinWord(lessThanMinWord);
        return lessThanMinWord;
    }

    public boolean isMoreThanMaxWord() {
        moreThanMaxWord = countWords > currentQuestion.getMax_length();
        setMoreThanMaxWord(moreThanMaxWord);
        return moreThanMaxWord;
    }

    public boolean isSampleQuestion() {
        return sampleQuestion;
    }

    public boolean isSingleQuestion() {
        return singleQuestion;
    }

    /**
     * Blocks the word after the maximum at the moment a space is typed. Example: max_length 3 and
     * "one two three" already counted as 3; typing a space makes "one two three " (14 > 13), so
     * the text is restored to "one two three" and the dialog opens.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((s.length() > 0) && s.charAt(s.length() - 1) == ' ' && countWords == currentQuestion.getMax_length()) {
            if (beforeAnswerSize < getAnswer().length()) {
                setAnswer(beforeAnswer);
                inpAnswer.removeTextChangedListener(this);
                inpAnswer.setText(beforeAnswer);
                inpAnswer.addTextChangedListener(this);
                countWords = countWords(getAnswer());
                inpAnswer.setSelection(inpAnswer.getText().length());
                showDialog();
            }
        }
    }

    /**
     * Drops the last two characters: "abcd" gives "ab". A string shorter than two characters is
     * returned unchanged.
     */
    public String replaceLastTwo(String s) {
        int length = s.length();
        if (length < 2) return s;
        return s.substring(0, length - 2);
    }

    /**
     * Runs the media setup again, which stops and reloads the current clip; it does nothing before
     * the first question is set.
     */
    public void resumeMediaPlayback() {
        if (currentQuestion == null) return;
        setupMediaQuestion();
    }

    /**
     * Needs currentQuestion to be set, because it reads its options; showQuestion calls it only
     * after assigning the question. For a rating scale, non-sample answers are reset when the SDK
     * asks, the options are drawn in a vertical list, and the SDK's rating-scale flag is then
     * turned off. Subscriptions are made last, once the adapter is bound.
     */
    public void setAdapter(AnswerAdapter adapter, MultipleAnswerAdapter ratingScaleAnswerAdapter) {
        this.adapter = adapter;
        this.ratingScaleAnswerAdapter = ratingScaleAnswerAdapter;

        if (pelrivanSDK.isRatingScale()) {
            if (!sampleQuestion && pelrivanSDK.shouldResetAnswers())
                pelrivanSDK.resetAnswers(currentQuestion);
            ratingScaleAnswerAdapter.updateAnswers(currentQuestion.getMultiple_answers(), isSampleQuestion(), currentQuestion);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(ratingScaleAnswerAdapter);
            pelrivanSDK.setRatingScaleEnabled(false);
        } else {
            if (isHorizontal) {
                adapter.setAnswers(currentQuestion.getMultiple_answers(), isHorizontal, false, sampleQuestion);
                // Horizontal options use a three-column grid with a stroked background. The
                // vertical branch clears the background with resource 0, because the RecyclerView
                // is reused across questions and would otherwise keep the grid's background.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setAdapter(adapter);
                recyclerView.setBackgroundResource(R.drawable.bg_stroke_grey_cognitive_parent);
            } else {
                adapter.setAnswers(currentQuestion.getMultiple_answers(), isHorizontal, false, sampleQuestion);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
                recyclerView.setBackgroundResource(0);
            }
        }

        setAdapterItemClick();
    }

    /**
     * Sets only the cached field; the input text is unchanged.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnyChanges(boolean anyChanges) {
        this.anyChanges = anyChanges;
    }

    public void setAnyChangesKeyboard(boolean anyChangesKeyboard) {
        this.anyChangesKeyboard = anyChangesKeyboard;
    }

    public void setLessThanMinWord(boolean lessThanMinWord) {
        this.lessThanMinWord = lessThanMinWord;
    }

    public void setMoreThanMaxWord(boolean moreThanMaxWord) {
        this.moreThanMaxWord = moreThanMaxWord;
    }

    /**
     * Public entry point; for free-text questions the ViewListener must already be set, since
     * showQuestion calls it.
     */
    public void setQuestion(QuestionApiDao question, int maxQuestion) {
        currentQuestion = question;
        showQuestion(question, maxQuestion);
    }

    public void setSampleQuestion(boolean sampleQuestion) {
        this.sampleQuestion = sampleQuestion;
    }

    public void setSingleQuestion(boolean singleQuestion) {
        this.singleQuestion = singleQuestion;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Cancels each outstanding Picasso request and empties the set, so a slow earlier load cannot
     * deliver its bitmap after a newer question is shown.
     */
    private void cancelPendingTargets() {
        for (Target pending : targets) Picasso.get().cancelRequest(pending);
        targets.clear();
    }

    /**
     * Shows the standard frame, drops pending loads and tags, and, when image_url is present,
     * loads it with Picasso into a target. The target lays out the frame once the bitmap size is
     * known. Display metrics are read before the load and captured by the target for the analogy
     * sizing.
     */
    void setupImageQuestion(QuestionApiDao question) {
        constraintLayout.setVisibility(GONE);
        frame.setVisibility(VISIBLE);
        frameAnalogy.setVisibility(GONE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.getDisplay().getRealMetrics(displayMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        cancelPendingTargets();
        imgQuestion.setTag(null);
        imgQuestionAnalogy.setTag(null);
        String url = question.getImage_url();
        // A null or empty URL hides the image container and starts no request.
        if (url == null || url.isEmpty()) {
            constraintLayout.setVisibility(GONE);
        } else {
            constraintLayout.setVisibility(VISIBLE);
            Target target = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // Clearing the set drops this target's strong reference from the set. The
                    // spinners are then hidden.
                    targets.clear();
                    ErrorLogger.logFormat("Failed load image Question %s", e.getMessage());
                    progressImage.setVisibility(GONE);
                    progressImageAnalogy.setVisibility(GONE);
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    targets.clear();
                    if (bitmap == null) {
                        progressImage.setVisibility(GONE);
                        progressImageAnalogy.setVisibility(GONE);
                        return;
                    }
                    int bw = bitmap.getWidth();
                    int bh = bitmap.getHeight();

                    // A square bitmap (bh equal to bw) takes the portrait branch.
                    isPortrait = bh >= bw;
                    if (isPortrait) {
                        if (isHorizontal) {
                            frame.setVisibility(GONE);
                            frameAnalogy.setVisibility(VISIBLE);
                            int horizontalMargin = (int) ((80 + 80) * getContext().getResources().getDisplayMetrics().density + 0.5f);
                            Float sizeImage = new Float(displayMetrics.widthPixels - horizontalMargin);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgQuestionAnalogy.getLayoutParams();
                            lp.height = Math.round(sizeImage);
                            lp.width = Math.round(sizeImage);
                            imgQuestionAnalogy.setLayoutParams(lp);
                        } else {
                            frame.setVisibility(VISIBLE);
                            frameAnalogy.setVisibility(GONE);
                            // Portrait in the standard layout: the frame is held at 1:1, and the
                            // image fills the height and wraps the width inside that square.
                            ConstraintSet set = new ConstraintSet();
                            set.clone(constraintLayout);
                            set.setDimensionRatio(frame.getId(), "1:1");
                            set.applyTo(constraintLayout);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgQuestion.getLayoutParams();
                            lp.height = LayoutParams.MATCH_PARENT;
                            lp.width = LayoutParams.WRAP_CONTENT;
                            imgQuestion.setLayoutParams(lp);
                        }
                    } else {
                        if (isHorizontal) {
                            frame.setVisibility(GONE);
                            frameAnalogy.setVisibility(VISIBLE);
                            // Landscape horizontal images use 73 dp margins instead of 80.
                            // Example: density 3.0 and width 1080 give (146×3.0+0.5) = 438 px and
                            // a 642 px square.
                            int horizontalMargin = (int) ((73 + 73) * getContext().getResources().getDisplayMetrics().density + 0.5f);
                            Float sizeImage = new Float(displayMetrics.widthPixels - horizontalMargin);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgQuestionAnalogy.getLayoutParams();
                            lp.height = Math.round(sizeImage);
                            lp.width = Math.round(sizeImage);
                            imgQuestionAnalogy.setLayoutParams(lp);
                        } else {
                            frame.setVisibility(VISIBLE);
                            frameAnalogy.setVisibility(GONE);
                            ConstraintSet set = new ConstraintSet();
                            set.clone(constraintLayout);
                            // The ratio comes from the bitmap's pixels: 1200×800 gives "1200:800",
                            // so the frame's height follows its width at 2:3.
                            set.setDimensionRatio(frame.getId(), bw + ":" + bh);
                            set.applyTo(constraintLayout);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgQuestion.getLayoutParams();
                            lp.height = LayoutParams.WRAP_CONTENT;
                            lp.width = LayoutParams.MATCH_PARENT;
                            imgQuestion.setLayoutParams(lp);
                        }
                    }
                    // Both image views get the bitmap, whichever frame is visible, and both
                    // spinners are hidden.
                    imgQuestion.setImageBitmap(bitmap);
                    imgQuestionAnalogy.setImageBitmap(bitmap);
                    progressImage.setVisibility(GONE);
                    progressImageAnalogy.setVisibility(GONE);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    imgQuestion.setImageDrawable(placeHolderDrawable);
                    imgQuestionAnalogy.setImageDrawable(placeHolderDrawable);
                    progressImage.setVisibility(VISIBLE);
                    progressImageAnalogy.setVisibility(VISIBLE);
                }
            };
            // Kept in the set and as the tag of both views until a callback or
            // cancelPendingTargets clears the set.
            targets.add(target);
            imgQuestion.setTag(target);
            imgQuestionAnalogy.setTag(target);

            Picasso.get().load(url).into(target);
            // The standard image opens ImageZoomActivity with the URL; the analogy image opens the
            // in-place dialog instead.
            imgQuestion.setOnClickListener(v ->
                    ImageZoomActivity.LAUNCHER.start(context, question.getImage_url())
            );

            imgQuestionAnalogy.setOnClickListener(v ->
                    showDialogImage(question)
            );
        }
    }

    /**
     * Opens a title-less dialog with the image and a close button. Online, the URL load has a
     * listener that hides the spinner on success or failure; returning false lets Glide still set
     * the image or error drawable itself. The offline branch reads the path from the field
     * currentQuestion, not from the parameter, and hides the spinner at once.
     */
    void showDialogImage(QuestionApiDao currentQuestion) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_image);

        AppCompatImageView imgQuestionAnalogy = dialog.findViewById(R.id.img_question);
        View btnClose = dialog.findViewById(R.id.img_close);
        SpinKitView progressImage = dialog.findViewById(R.id.progressWheelAnalogy);

        if (currentQuestion.getOfflinePath() == null || currentQuestion.getOfflinePath().isEmpty()) {
            Glide
                    .with(this)
                    .load(currentQuestion.getImage_url())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            progressImage.setVisibility(GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressImage.setVisibility(GONE);
                            return false;
                        }
                    })
                    .into(imgQuestionAnalogy);
        } else {
            Glide
                    .with(this)
                    .load(this.currentQuestion.getOfflinePath())
                    .into(imgQuestionAnalogy);
            progressImage.setVisibility(GONE);
        }

        dialog.show();

        // The close listener can be set after show because setContentView has already created the
        // dialog's views.
        btnClose.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Stops whichever players exist without changing their visibility; resumeMediaPlayback sets
     * them up again.
     */
    public void stopMediaPlayback() {
        if (audioQuestionView != null)
            audioQuestionView.stopPlayback();
        if (videoQuestionView != null)
            videoQuestionView.stopPlayback();
    }

    /**
     * Reloads the question after a save so the adapter shows the stored selection. When the
     * question has sub-questions, the SDK's current sub-question replaces it, so later taps and
     * saves go to that sub-question. Both listener calls are then driven by isAnswered.
     */
    public void updateAdapter() {
        currentQuestion = pelrivanSDK.findQuestionById(currentQuestion.getId());
        if (currentQuestion.getSub_questions() != null && !currentQuestion.getSub_questions().isEmpty()) {
            currentQuestion = pelrivanSDK.getCurrentSubQuestion();
        }

        if (pelrivanSDK.isRatingScale()) {
            ratingScaleAnswerAdapter.updateAnswers(currentQuestion.getMultiple_answers(), isSampleQuestion(), currentQuestion);
        } else {
            adapter.setAnswers(currentQuestion.getMultiple_answers(), isHorizontal, false, sampleQuestion);
        }
        viewListener.onEnableNextQuestion(currentQuestion.isAnswered());
        viewListener.onShowButton(currentQuestion.isAnswered());
    }

    /**
     * Hides the word counter while the keyboard is visible and shows it otherwise.
     */
    public void updateKeyboardEvent(boolean isVisible) {
        if (isVisible) txtCounter.setVisibility(GONE);
        else txtCounter.setVisibility(VISIBLE);
    }

    /**
     * When disableCopyPaste is 1, onCreateActionMode removes the paste, cut, copy and select-all
     * items but returns true so the mode still starts, and onPrepareActionMode hides every
     * remaining item and removes those entries again. For any other value the menus are left
     * unchanged.
     */
    ActionMode.Callback callback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (currentQuestion.getDisableCopyPaste() == 1) {
                if (menu != null) {
                    menu.removeItem(android.R.id.paste);
                    menu.removeItem(android.R.id.cut);
                    menu.removeItem(android.R.id.copy);
                    menu.removeItem(android.R.id.selectAll);
                }
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (currentQuestion.getDisableCopyPaste() == 1) {
                for (int len = menu.size(), i = 0; i < len; i++) {
                    menu.getItem(i).setVisible(false);
                }
                menu.removeItem(android.R.id.paste);
                menu.removeItem(android.R.id.cut);
                menu.removeItem(android.R.id.copy);
                menu.removeItem(android.R.id.selectAll);
                menu.removeItem(android.R.id.selectTextMode);
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };


    /**
     * Callbacks to the host screen. onCounterUpdate follows every recount, onEnableNextQuestion
     * and onShowButton carry isAnswered, onShowButtonRatingScale carries the tapped option,
     * onSubmitFreeText comes only from checkFreeTextCondition, and the player callbacks are
     * forwarded from the audio and video views.
     */
    public interface ViewListener {

        void onCounterUpdate(QuestionApiDao question, int countWords);

        void onEnableNextQuestion(boolean isEnable);

        void onShowButton(boolean isShown);

        void onShowButtonRatingScale(boolean isShown, MultipleAnswerApiDao item);

        void onSubmitFreeText(QuestionApiDao question, boolean sendForMe, boolean isFinishTest);

        void onPlayerStart();

        void onPlayerComplete();

        void onSubmitAttempt(QuestionApiDao questionApiDao);
    }
}
