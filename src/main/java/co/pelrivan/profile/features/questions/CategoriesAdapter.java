/*
 * Shows a list of categories, each row with a title, an arrow and a nested question list that
 * opens or closes when the row is tapped. setCategories supplies both the data and the Context
 * that binding and navigation use, so it must be called before rows are bound. Each bound row
 * builds its own QuestionAdapter and subscribes to its clicks. An answered question goes to the
 * activity's showAnswerConfirmDialog; any other question starts RecordActivity and finishes the
 * current screen.
 */
package co.pelrivan.profile.features.questions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.pelrivan.androidqa.R;
import app.util.KeyboardUtils;
import co.pelrivan.profile.data.models.CategoryResponse;
import co.pelrivan.profile.data.models.QuestionDao;
import co.pelrivan.profile.features.record.RecordActivity;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

  private Context context;
  /**
   * Starts empty, so the adapter reports zero items before setCategories.
   */
  private List<CategoryResponse> categories = Collections.emptyList();

  @Inject
  CategoriesAdapter() {
  }

  @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.bind(categories.get(position), position);
  }

  @Override @NonNull public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    View view = inflater.inflate(R.layout.item_question_category, viewGroup, false);
    return new ViewHolder(view);
  }

  /**
   * The list is stored by reference, not copied, and notifyDataSetChanged redraws every row.
   */
  public void setCategories(Context context, List<CategoryResponse> categories) {
    this.context = context;
    this.categories = categories;
    notifyDataSetChanged();

  }

  @Override public int getItemCount() {
    return categories == null ? 0 : categories.size();
  }

  /**
   * The category id becomes the item id, which RecyclerView treats as stable only if
   * setHasStableIds(true) is called.
   */
  @Override public long getItemId(int position) {
    return categories.get(position).getId();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    @BindView(R.id.txt_category) TextView txtCategory;
    @BindView(R.id.img_arrow_indicator) ImageView imgArrowIndicator;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    ViewHolder(View root) {
      super(root);
      ButterKnife.bind(this, root);
      this.rootView = root;
    }

    private void toggleList(View view) {
      KeyboardUtils.disableTemporarily(view);
      // Visibility is the only record of whether a row is expanded; the arrow follows it, pointing
      // up when the list is open and down when it is closed.
      if (recyclerView.getVisibility() == View.VISIBLE) {
        imgArrowIndicator.setImageResource(R.drawable.ic_arrow_down_24);
        recyclerView.setVisibility(View.GONE);
      } else {
        imgArrowIndicator.setImageResource(R.drawable.ic_arrow_up_24);
        recyclerView.setVisibility(View.VISIBLE);
      }
    }

    private void onQuestionSelected(QuestionDao question) throws Exception {
      // context must be the hosting QuestionsActivity for these casts to succeed.
      if (question.isAnswered()) {
        ((QuestionsActivity) context).showAnswerConfirmDialog(question);
      } else {
        RecordActivity.start(context, question);
        ((QuestionsActivity) context).finish();
      }
    }

    void bind(CategoryResponse item, int position) {
      QuestionAdapter adapter = new QuestionAdapter(context);
      adapter.setQuestions(item.getQuestions());
      txtCategory.setText(item.getTitle());
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      recyclerView.setAdapter(adapter);
      // A recycled row keeps the visibility its previous item left, so only the arrow is synced to
      // it here.
      if (recyclerView.getVisibility() == View.VISIBLE) imgArrowIndicator.setImageResource(R.drawable.ic_arrow_up_24);
      else imgArrowIndicator.setImageResource(R.drawable.ic_arrow_down_24);
      rootView.setOnClickListener(this::toggleList);
      // Click errors are logged with Timber rather than passed on.
      adapter.getItemClick().subscribe(this::onQuestionSelected, e -> Timber.e(e, "Item click failed"));
    }
  }
}
