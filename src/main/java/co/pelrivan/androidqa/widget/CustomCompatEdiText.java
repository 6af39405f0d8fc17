/*
 * An edit text that can hide its selection from the copy, cut, paste and suggestion checks, and
 * that closes the soft keyboard itself on back. getSelectionStart inspects the current call stack
 * to tell which caller is asking. The back-key handler reports to a listener that must be set
 * through setOnKeyboardHidden before any back press.
 */
package co.pelrivan.androidqa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class CustomCompatEdiText extends AppCompatEditText {
    OnKeyboardHiddenListener mOnKeyboardHidden;
    /**
     * Read by getSelectionStart: at its default of 1 the selection is hidden from those checks,
     * and any other value lets the real selection through.
     */
    int isEnableCopyPaste = 1;

    public CustomCompatEdiText(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomCompatEdiText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCompatEdiText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    // Reports no selection to the clipboard/suggestion checks while copy-paste is blocked
    @Override
    public int getSelectionStart() {
        // Walks every frame of the current thread's stack, so only calls made from inside a method
        // named canPaste, canSuggest, canCopy or canCut are affected; all other callers get the
        // real selection start.
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
            if (stackTraceElement.getMethodName().equals("canPaste") || stackTraceElement.getMethodName().equals("canSuggest") || stackTraceElement.getMethodName().equals("canCopy") || stackTraceElement.getMethodName().equals("canCut")) {
                if (isEnableCopyPaste == 1) {
                    return -1;
                } else {
                    return super.getSelectionStart();
                }
            }
        }
        return super.getSelectionStart();
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Acts only on the key release, so one back press hides the keyboard and notifies the
        // listener once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            mOnKeyboardHidden.onKeyboardHidden();
        }
        // Returns true for the back key, so it does not go on to the IME; other keys are handled normally.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyPreIme(keyCode, event);
    }

    public void setIsEnableCopyPaste(int isEnableCopyPaste) {
        this.isEnableCopyPaste = isEnableCopyPaste;
    }

    public void setOnKeyboardHidden(OnKeyboardHiddenListener mOnKeyboardHidden) {
        this.mOnKeyboardHidden = mOnKeyboardHidden;
    }

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }
}
