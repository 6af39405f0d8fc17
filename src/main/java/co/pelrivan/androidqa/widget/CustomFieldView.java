/*
 * A compound view that renders one custom form field in one of three modes chosen from the field's
 * input name: a choice list for "Checkbox", a word-limited multi-line area for "Textarea", and a
 * single text field for anything else. The field must be set through setField or showField before
 * the validation and answer methods run, because they all read it. Text-area edits go through
 * afterTextChanged to checkMaxWord, which trims overlong text and refreshes the counter. Choice
 * clicks save the answer through the SDK and reload the field. isCanSubmit validates the current
 * mode and shows or hides the matching error.
 */
package co.pelrivan.androidqa.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pelrivan.androidqa.R;
import co.pelrivan.qasdk.dao.CustomFieldApiDao;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import sdk.AstrntSdk;
import java.util.List;
import java.util.Locale;

import logging.ErrorLogger;

public class CustomFieldView extends LinearLayout implements TextWatcher {
    /**
     * Kept from the constructor and used for string, color and layout-manager lookups.
     */
    private Context context;
    private CustomFieldApiDao field;
    private AstrntSdk pelrivanSDK;
    private TextView txtLabel;
    private TextView txtOptional;
    private TextView txtDescription;
    private TextView txtCounter;
    private TextInputLayout inpLayoutTextField;
    private TextInputEditText inpLayoutTextFieldEditText;
    private TextInputLayout inpLayoutTextArea;
    private TextInputEditText inpLayoutTextAreaEditText;
    private EditText inpTextArea;
    private EditText inpTextField;
    private LinearLayout lyTextArea;
    private TextView txtMaxChoose;
    private TextView txtError;
    private RecyclerView recyclerView;
    private ChoiceAdapter adapter;
    /**
     * Cached answer; every getAnswer call overwrites it with the live widget text.
     */
    private String answer;
    private boolean moreThanMaxWord = false;
    private boolean lessThanMinWord = false;
    /**
     * True when the choice field allows at most one option; it picks between the radio and
     * checkbox "required" messages.
     */
    boolean isSingleChoice = false;
    /**
     * Word count from the last checkMaxWord or showField run; the min and max checks read this
     * cached number, not the live text.
     */
    private int countWords = 0;

    public CustomFieldView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomFieldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomFieldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CustomFieldView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout with this view as the attached root, so every lookup below finds
     * children of this view; all four constructors end here.
     */
    private void init() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_register_custom_field, this);
        txtLabel = view.findViewById(R.id.txtLabel);
        txtOptional = view.findViewById(R.id.txtOptional);
        txtDescription = view.findViewById(R.id.txtDescription);
        inpLayoutTextField = view.findViewById(R.id.inpTextField);
        inpLayoutTextFieldEditText = view.findViewById(R.id.inpTextFieldEditText);
        txtCounter = view.findViewById(R.id.txtCounter);
        inpLayoutTextArea = view.findViewById(R.id.inpTextArea);
        inpLayoutTextAreaEditText = view.findViewById(R.id.inpTextAreaEditText);
        lyTextArea = view.findViewById(R.id.lyTextArea);
        txtMaxChoose = view.findViewById(R.id.txtMaxChoose);
        recyclerView = view.findViewById(R.id.recyclerView);
        txtError = view.findViewById(R.id.txtError);
        pelrivanSDK = new AstrntSdk();
    }

    /**
     * Each click saves the clicked item as the field's answer, then reloads the field and list
     * through updateAdapter; stream errors are only logged. Every setAdapter call adds another
     * subscription.
     */
    private void setAdapterItemClick() {
        adapter.getItemClick().subscribe(item -> {
            pelrivanSDK.saveCustomFieldAnswer(field, item);
            updateAdapter();
        }, throwable -> ErrorLogger.f(throwable, "Item click failed"));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only the text area registers this watcher (see showField), so this runs for "Textarea"
     * fields alone.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        setAnswer(s.toString());
        checkMaxWord();
    }

    /**
     * Example with max 3 words: "a b c d" counts 4, so the last two characters are cut to give "a
     * b c", which counts 3; the too-long error is then shown.
     */
    private void checkMaxWord() {
        countWords = countWords(getAnswer());
        if (countWords > field.getMaxWords()) {
            String text = replaceLastTwo(getAnswer());
            setAnswer(text);
            // The watcher is detached while the trimmed text is written back, so setText does not
            // re-enter afterTextChanged.
            inpTextArea.removeTextChangedListener(this);
            inpTextArea.setText(text);
            // Keeps the cursor at the end of the shortened text.
            inpTextArea.setSelection(text.length());
            inpTextArea.addTextChangedListener(this);
            countWords = countWords(getAnswer());
            setError(context.getString(R.string.dialog_too_long_message));
            showError(true);
        } else {
            showError(false);
        }

        // The counter shows the current count with the max and min limits; the replace drops the
        // space after a slash in the formatted text.
        txtCounter.setText(String.format(getContext().getString(R.string.bla_words_at_least_bla),
                countWords, field.getMaxWords(), field.getMinWords()).replace("/ ", "/"));

    }

    /**
     * split drops trailing empty tokens, so "a b " counts 2; null or empty text counts 0.
     */
    private int countWords(String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        return s.split("\\s+").length;
    }

    /**
     * Installs a vertical list layout and hooks the click stream; showField calls this after
     * loading the data.
     */
    public void setAdapter(ChoiceAdapter choiceAdapter) {
        this.adapter = choiceAdapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(choiceAdapter);
        setAdapterItemClick();
    }

    /**
     * Reads the cached countWords, so checkMaxWord should run first, as isCanSubmit does; empty
     * text counts 0 and fails any minimum of 1 or more.
     */
    public boolean isLessThanMinWord() {
        lessThanMinWord = countWords < field.getMinWords();
        setLessThanMinWord(lessThanMinWord);
        return lessThanMinWord;
    }

    public boolean isMoreThanMaxWord() {
        moreThanMaxWord = countWords > field.getMaxWords();
        setMoreThanMaxWord(moreThanMaxWord);
        return moreThanMaxWord;
    }

    /**
     * Text modes toggle the error on their TextInputLayout; every other mode shows or hides the
     * separate error TextView.
     */
    public void showError(boolean show) {
        if (field.getInput_name().equals("Textarea")) {
            inpLayoutTextArea.setErrorEnabled(show);
        } else if (field.getInput_name().equals("Textfield")) {
            inpLayoutTextField.setErrorEnabled(show);
        } else {
            if (show) {
                txtError.setVisibility(VISIBLE);
            } else {
                txtError.setVisibility(GONE);
            }
        }
    }

    /**
     * Routed by the same input-name rule as showError; callers set the message before calling
     * showError(true).
     */
    public void setError(String msg) {
        if (field.getInput_name().equals("Textarea")) {
            inpLayoutTextArea.setError(msg);
        } else if (field.getInput_name().equals("Textfield")) {
            inpLayoutTextField.setError(msg);
        } else {
            txtError.setText(msg);
        }
    }

    public void setLessThanMinWord(boolean lessThanMinWord) {
        this.lessThanMinWord = lessThanMinWord;
    }

    public void setMoreThanMaxWord(boolean moreThanMaxWord) {
        this.moreThanMaxWord = moreThanMaxWord;
    }

    /**
     * The minimum is tested before the maximum, so only one message is shown even if both flags
     * would be set.
     */
    public void checkFreeTextCondition() {
        if (isLessThanMinWord()) {
            setError(String.format(Locale.getDefault(), context.getString(R.string.custom_field_min_word_required),
                    field.getMinWords()));
            showError(true);
        } else if (isMoreThanMaxWord()) {
            setError(context.getString(R.string.dialog_too_long_message));
            showError(true);
        } else {
            showError(false);
        }
    }

    /**
     * The edit text for each mode is assigned only in showField, so a field must have been shown.
     * Choice fields return an empty string because their answers live in the field's answer list.
     */
    public String getAnswer() {
        if (field.getInput_name().equals("Textarea")) {
            answer = inpTextArea.getText().toString();
        } else if (field.getInput_name().equals("Textfield")) {
            answer = inpTextField.getText().toString();
        } else {
            answer = "";
        }

        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Besides returning the result, this shows or clears the error for the current mode.
     */
    public boolean isCanSubmit() {
        if (field.getInput_name().equals("Checkbox")) {
            List<?> answers = field.getAnswers();
            // Only a mandatory choice field with no selected answers fails.
            if (field.isMandatory() && answers.isEmpty()) {
                if (isSingleChoice) {
                    setError(context.getString(R.string.radio_is_required));
                } else {
                    setError(context.getString(R.string.checkbox_is_required));
                }
                showError(true);
                return false;
            } else {
                showError(false);
            }
        } else {
            if (field.getInput_name().equals("Textarea")) {
                // Refreshes countWords, trimming if needed, before the min and max flags read it.
                checkMaxWord();
                boolean isOk = !isLessThanMinWord() && !isMoreThanMaxWord();
                if (field.isMandatory()) {
                    if (!isOk) {
                        checkFreeTextCondition();
                        return false;
                    } else {
                        showError(false);
                    }
                } else {
                    // An optional empty text area passes whatever its minimum word count is.
                    if (getAnswer().isEmpty()) {
                        showError(false);
                        return true;
                    } else if (!isOk) {
                        checkFreeTextCondition();
                        return false;
                    } else {
                        showError(false);
                    }
                }
                return isOk;
            } else if (field.isMandatory() && getAnswer().isEmpty()) {
                setError(context.getString(R.string.custom_field_is_required));
                showError(true);

                return false;
            } else {
                showError(false);
            }
        }
        return true;
    }

    public CustomFieldApiDao getField() {
        return field;
    }

    /**
     * showField also assigns the field, so the assignment here has no further effect.
     */
    public void setField(CustomFieldApiDao field) {
        this.field = field;
        showField(field);
    }

    /**
     * Returns the same object as getField.
     */
    public CustomFieldApiDao getQuestion() {
        return field;
    }

    /**
     * Sets the label, the description (hidden when empty), and the optional marker, then shows
     * only the widgets for the chosen mode.
     */
    public void showField(CustomFieldApiDao question) {
        this.field = question;
        txtLabel.setText(question.getLabel());
        if (question.getDescription() != null && !question.getDescription().isEmpty()) {
            txtDescription.setText(question.getDescription());
            txtDescription.setVisibility(VISIBLE);
        } else {
            txtDescription.setVisibility(GONE);

        }
        if (question.isMandatory()) {
            txtOptional.setVisibility(GONE);
        } else {
            txtOptional.setVisibility(View.VISIBLE);
        }

        if (question.getInput_name().equals("Checkbox")) {
            // A maximum of one option switches the adapter to single choice and changes the hint
            // text.
            isSingleChoice = question.getMaxOptions() == 1;
            adapter = new ChoiceAdapter(isSingleChoice);
            if (isSingleChoice) {
                txtMaxChoose.setText(getContext().getString(R.string.select_an_options));
            } else {
                txtMaxChoose.setText(getContext().getString(R.string.max_options, question.getMaxOptions()));
            }
            txtMaxChoose.setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            lyTextArea.setVisibility(GONE);
            inpLayoutTextField.setVisibility(GONE);
            // Data is loaded before setAdapter attaches the adapter to the list and subscribes to
            // clicks.
            adapter.setData(question.getOptions(), question.getAnswers());
            setAdapter(adapter);
        } else if (question.getInput_name().equals("Textarea")) {
            lyTextArea.setVisibility(VISIBLE);
            inpLayoutTextField.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            txtMaxChoose.setVisibility(GONE);
            inpTextArea = inpLayoutTextArea.getEditText();
            if (question.getAnswer() != null) {
                inpTextArea.setText(question.getAnswer());
            } else {
                inpTextArea.setText("");
            }
            inpTextArea.setHint(question.getLabel());
            // Counts the words of any saved answer so the counter is right before the first edit.
            countWords = countWords(inpTextArea.getText().toString());
            txtCounter.setText(String.format(getContext().getString(R.string.bla_words_at_least_bla), countWords, question.getMaxWords(), question.getMinWords()).replace("/ ", "/"));
            // Suppresses the text selection action menu (copy/paste)
            inpTextArea.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
            // The visible-password variation together with the no-suggestions flag stops the
            // keyboard from offering suggestions in this area.
            inpTextArea.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // Added after the initial setText, so loading a saved answer does not trigger trimming
            // or error display.
            inpTextArea.addTextChangedListener(this);
        } else {
            inpLayoutTextField.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
            lyTextArea.setVisibility(GONE);
            txtMaxChoose.setVisibility(GONE);
            inpTextField = inpLayoutTextField.getEditText();
            inpTextField.setHint(question.getLabel());
        }


        // Both focus listeners are installed in every mode. A focused box takes the SDK theme
        // color, or a fixed dark color under the default theme, and goes back to the stroke color
        // when focus leaves.
        inpLayoutTextAreaEditText.setOnFocusChangeListener((view1, hasFocus) -> {
            if (hasFocus) {
                if (pelrivanSDK.isDefaultTheme()) {
                    inpLayoutTextArea.setBoxStrokeColor(ContextCompat.getColor(context, R.color.black33));
                } else {
                    inpLayoutTextArea.setBoxStrokeColor(pelrivanSDK.getThemeColor());
                }
            } else {
                inpLayoutTextArea.setBoxStrokeColor(ContextCompat.getColor(context, R.color.stroke_color));
            }
        });

        inpLayoutTextFieldEditText.setOnFocusChangeListener((view1, hasFocus) -> {
            if (hasFocus) {
                if (pelrivanSDK.isDefaultTheme()) {
                    inpLayoutTextField.setBoxStrokeColor(ContextCompat.getColor(context, R.color.black33));
                } else {
                    inpLayoutTextField.setBoxStrokeColor(pelrivanSDK.getThemeColor());
                }
            } else {
                inpLayoutTextField.setBoxStrokeColor(ContextCompat.getColor(context, R.color.stroke_color));
            }
        });
    }

    /**
     * Cuts the last two characters: "abcd" gives "ab", "ab" gives "". Shorter input comes back
     * unchanged.
     */
    public String replaceLastTwo(String input) {
        int length = input.length();
        if (length < 2) {
            return input; // Return the input string if its length is less than 2
        }
        return input.substring(0, length - 2);
    }

    /**
     * Reloads the field by id so the answers saved by a click appear, refreshes the list, then
     * runs isCanSubmit only to update the required error; its result is ignored.
     */
    public void updateAdapter() {
        field = pelrivanSDK.getCustomFieldById(field.getId());
        adapter.setData(field.getOptions(), field.getAnswers());
        isCanSubmit();
    }
}
