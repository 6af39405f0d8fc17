/*
 * Lists questions as single text rows and reports the tapped question through an Observable rather
 * than a callback. Every row writes into one shared PublishSubject, which CategoriesAdapter
 * subscribes to. Each holder remembers the question it was last bound to, so a click emits that
 * item.
 */
package co.pelrivan.profile.features.questions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.pelrivan.androidqa.R;
import app.util.KeyboardUtils;
import co.pelrivan.profile.data.models.QuestionDao;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

  /**
   * A PublishSubject delivers only to current subscribers, so taps made before getItemClick is
   * subscribed are not replayed.
   */
  private Subject<QuestionDao> itemClickSubject = PublishSubject.create();
  private List<QuestionDao> questions = Collections.emptyList();

  public QuestionAdapter(Context context) {
  }

  @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.bind(questions.get(position), position);
  }

  @Override @NonNull public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    View view = inflater.inflate(R.layout.item_question, viewGroup, false);
    return new ViewHolder(view);
  }

  /**
   * Replaces the list by reference and redraws all rows; the list must not be null, because
   * getItemCount calls size on it.
   */
  public void setQuestions(List<QuestionDao> questions) {
    this.questions = questions;
    notifyDataSetChanged();
  }

  public Observable<QuestionDao> getItemClick() {
    return itemClickSubject;
  }

  @Override public int getItemCount() {
    return questions.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_question) TextView txtQuestion;
    /**
     * Set by bind and replaced when the holder is recycled, so a click emits the item currently
     * shown.
     */
    private QuestionDao question;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      view.setOnClickListener(this::onItemClicked);
    }

    private void onItemClicked(View view) {
      KeyboardUtils.disableTemporarily(view);
      itemClickSubject.onNext(question);
    }

    void bind(QuestionDao item, int position) {
      this.question = item;
      txtQuestion.setText(item.getTitle());
    }
  }
}
