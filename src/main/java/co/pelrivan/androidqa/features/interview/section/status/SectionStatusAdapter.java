/*
 * Shows an interview's sections in a RecyclerView, one expandable row each, with how many
 * questions were answered and whether their uploads are done. setData supplies both the context
 * and the list, and it must come before any row is bound, because bind reads the adapter's context
 * for every string. Interview sections get a vertical QuestionListAdapter and an upload state
 * worked out from question statuses. All other sections get a grid McqAnswerStatusAdapter and
 * always show as uploaded.
 */
package co.pelrivan.androidqa.features.interview.section.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.pelrivan.androidqa.R;
import app.util.KeyboardUtils;
import co.pelrivan.androidqa.features.interview.mcq.answerstatus.McqAnswerStatusAdapter;
import app.question.QuestionListAdapter;
import co.pelrivan.qasdk.dao.QuestionApiDao;
import co.pelrivan.qasdk.dao.SectionApiDao;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class SectionStatusAdapter extends RecyclerView.Adapter<SectionStatusAdapter.ViewHolder> {

    private Context context;
    /**
     * The list starts empty, so no rows appear before setData; getItemCount also treats a later
     * null list as empty.
     */
    private List<SectionApiDao> sections = Collections.emptyList();

    @Inject
    SectionStatusAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(sections.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_section_status, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the whole list and redraws every row; the list reference is stored as given, so
     * later changes to it show only after another notify call.
     */
    public void setData(Context context, List<SectionApiDao> sects) {
        this.context = context;
        sections = sects;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public long getItemId(int position) {
        // The section's id is used as the row id, which matters only when stable ids are enabled
        // on the adapter.
        return sections.get(position).getId();
    }

    /**
     * The class is non-static, so each holder reads the enclosing adapter's context when binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_section_no)
        TextView txtSectionNo;
        @BindView(R.id.txt_upload_status)
        TextView txtUploadStatus;
        @BindView(R.id.img_arrow_indicator)
        ImageView imgArrowIndicator;
        @BindView(R.id.circle_progress)
        ProgressBar circleProgress;
        @BindView(R.id.img_uploaded)
        ImageView imgUploaded;
        @BindView(R.id.txt_upload_status_progress)
        TextView txtUploadStatusProgress;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        private View rootView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.rootView = view;
        }

        /**
         * Flips the nested list between shown and gone, with the arrow pointing up when the list
         * is shown and down when it is hidden.
         */
        private void toggleList(View v) {
            KeyboardUtils.disableTemporarily(v);
            if (recyclerView.getVisibility() == View.VISIBLE) {
                imgArrowIndicator.setImageResource(R.drawable.ic_arrow_bottom);
                recyclerView.setVisibility(View.GONE);
            } else {
                imgArrowIndicator.setImageResource(R.drawable.ic_arrow_top);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        void bind(SectionApiDao section, int index) {
            // Positions are zero-based, so the first row reads as section 1.
            txtSectionNo.setText(context.getString(R.string.section_bla, index + 1));
            int totalQuestion = section.getTotalQuestion();
            int answered = 0;
            int uploaded = 0;
            // getType and every upload status must be non-null, because equals is called on them.
            if (section.getType().equals("interview")) {
                QuestionListAdapter questionAdapter = new QuestionListAdapter();
                for (QuestionApiDao dao : section.getSectionQuestions()) {
                    // Any status other than not_answer counts as answered, and uploaded also
                    // counts not_answer, so unanswered questions don't keep the row in uploading;
                    // with statuses uploaded, uploaded and not_answer, answered is 2 and uploaded
                    // is 3.
                    if (!dao.getUploadStatus().equals("not_answer")) {
                        answered += 1;
                    }
                    if (dao.getUploadStatus().equals("uploaded") || dao.getUploadStatus().equals("not_answer")) {
                        uploaded += 1;
                    }
                }
                // The count is compared with getTotalQuestion, not with the list size; in the
                // example above, a total of 3 shows uploaded and any other total shows uploading.
                if (uploaded == totalQuestion) {
                    txtUploadStatusProgress.setText(context.getString(R.string.uploaded));
                    imgUploaded.setVisibility(View.VISIBLE);
                    circleProgress.setVisibility(View.GONE);
                } else {
                    txtUploadStatusProgress.setText(context.getString(R.string.uploading));
                    circleProgress.setVisibility(View.VISIBLE);
                    imgUploaded.setVisibility(View.GONE);
                }
                questionAdapter.setQuestions(section.getSectionQuestions());
                // A new adapter and layout manager are created on every bind, replacing whatever
                // the recycled holder showed before.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(questionAdapter);
            } else {
                McqAnswerStatusAdapter mcqAnswerStatusAdapter = new McqAnswerStatusAdapter(context);
                int col;
                // Columns are capped at 5: 3 questions give 3 columns, 12 give 5.
                // GridLayoutManager needs at least one column, so at least one column is used.
                if (totalQuestion < 5) col = Math.max(totalQuestion, 1);
                else col = 5;
                for (QuestionApiDao questionApiDao : section.getSectionQuestions()) {
                    // MCQ rows count answers with isAnswered and are always shown as uploaded,
                    // with no check of each question's upload.
                    if (questionApiDao.isAnswered()) answered += 1;
                }
                txtUploadStatusProgress.setText(context.getString(R.string.uploaded));
                imgUploaded.setVisibility(View.VISIBLE);
                circleProgress.setVisibility(View.GONE);
                mcqAnswerStatusAdapter.setQuestions(section.getSectionQuestions());
                recyclerView.setLayoutManager(new GridLayoutManager(context, col));
                recyclerView.setAdapter(mcqAnswerStatusAdapter);
            }

            // Both branches feed the same answered-of-total line, for example 2 of 3.
            txtUploadStatus.setText(context.getString(R.string.bla_of_bla_questions_answered, answered, totalQuestion));

            // bind never changes the nested list's visibility, so a recycled holder keeps the
            // expanded or collapsed state it had before, and the arrow is set to match that state.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                imgArrowIndicator.setImageResource(R.drawable.ic_arrow_top);
            } else {
                imgArrowIndicator.setImageResource(R.drawable.ic_arrow_bottom);
            }
            // This replaces the previous listener on the holder, so a tap toggles only this
            // holder's list.
            rootView.setOnClickListener(view -> toggleList(view));
        }
    }
}
