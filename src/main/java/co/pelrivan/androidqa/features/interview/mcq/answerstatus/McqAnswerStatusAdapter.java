/*
 * Shows one numbered circle per question in a RecyclerView, filled when the question is answered,
 * and turns row taps into a stream of the tapped question. setQuestions swaps the list and redraws
 * every row. Each ViewHolder keeps the question it was last bound to, and its click listener
 * pushes that question into the shared subject that getItemClick exposes.
 */
package co.pelrivan.androidqa.features.interview.mcq.answerstatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.pelrivan.androidqa.R;
import app.util.KeyboardUtils;
import co.pelrivan.qasdk.dao.QuestionApiDao;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class McqAnswerStatusAdapter extends RecyclerView.Adapter<McqAnswerStatusAdapter.ViewHolder> {
    /**
     * A PublishSubject passes a click only to observers subscribed at the moment of the tap, and
     * earlier clicks are not replayed.
     */
    private Subject<QuestionApiDao> itemClickSubject;
    private List<QuestionApiDao> questions;

    @Inject
    McqAnswerStatusAdapter() {
        this.itemClickSubject = PublishSubject.create();
        // Starting with an empty list lets getItemCount return 0 before setQuestions is first
        // called.
        this.questions = Collections.emptyList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mcq_answer_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(questions.get(position), position);
    }

    public void setQuestions(List<QuestionApiDao> questions) {
        // The given list is kept by reference and every row is rebound, with no diff computed.
        this.questions = questions;
        notifyDataSetChanged();
    }

    public Observable<QuestionApiDao> getItemClick() {
        return itemClickSubject;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public McqAnswerStatusAdapter(Context context) {
        this();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private QuestionApiDao question;

        @BindView(R.id.txt_question_no)
        TextView txtQuestionNo;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            KeyboardUtils.disableTemporarily(v);
            // This sends the question from the latest bind, so a recycled row reports the question
            // it currently shows.
            itemClickSubject.onNext(question);
        }

        void bind(QuestionApiDao item, int position) {
            question = item;
            Context context = txtQuestionNo.getContext();
            if (item.isAnswered()) {
                txtQuestionNo.setBackgroundResource(R.drawable.circle_answer_selected);
                txtQuestionNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                txtQuestionNo.setBackgroundResource(R.drawable.circle_answer_unselected);
                txtQuestionNo.setTextColor(ContextCompat.getColor(context, R.color.primary));
            }
            // Numbers are 1-based: position 0 shows "1" and position 4 shows "5".
            int displayNumber = position + 1;
            txtQuestionNo.setText(String.valueOf(displayNumber));
        }
    }
}
