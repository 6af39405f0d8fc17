/*
 * Binds a small list-item layout whose only required child is a question-number text view. inflate
 * creates and optionally attaches the tree and bind checks that one id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.pelrivan.androidqa.R;

public final class McqAnswerStatusBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txtQuestionNo;

    private McqAnswerStatusBinding2(@NonNull LinearLayout rootView,
            @NonNull TextView txtQuestionNo) {
        this.rootView = rootView;
        this.txtQuestionNo = txtQuestionNo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static McqAnswerStatusBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is deferred to the check below so the root is added once; a true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_mcq_answer_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static McqAnswerStatusBinding2 bind(@NonNull View rootView) {
        // Breaks out with the id of the missing view.
        int id;
        missingId: {
            // With a single lookup, any failure reports txt_question_no.
            id = R.id.txt_question_no;
            TextView txtQuestionNo = ViewBindings.findChildViewById(rootView, id);
            if (txtQuestionNo == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new McqAnswerStatusBinding2((LinearLayout) rootView, txtQuestionNo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
