/*
 * Binds each section to a row that shows its number, answered count and upload state, plus a
 * nested, collapsible list of its questions. Interview sections derive the upload state from each
 * question's uploadStatus and list questions linearly. Other sections flatten sub-questions into a
 * grid and always show "uploaded". updateSections must supply the Context before any binding,
 * because the holders read it from the adapter.
 */
package summary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SectionStatusBinding
import app.question.QuestionListAdapter
import app.question2.QuestionAdapter
import app.util.KeyboardUtils
import co.pelrivan.androidqa.R
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import io.realm.RealmList
import javax.inject.Inject

class SectionAdapter @Inject constructor() : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {
    private var sections: List<SectionApiDao> = emptyList()
    /**
     * Set only by updateSections, which also supplies the list, so no bind runs before it is
     * assigned.
     */
    private lateinit var context: Context

    override fun getItemId(position: Int): Long {
        return sections[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        return SectionViewHolder(
            SectionStatusBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(sections[position], position)
    }

    override fun getItemCount(): Int = sections.size

    fun updateSections(context: Context, list: List<SectionApiDao>) {
        this.context = context
        this.sections = list
        // Rebinds every row, since no per-item diff is computed.
        notifyDataSetChanged()
    }

    inner class SectionViewHolder(
        private val binding: SectionStatusBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SectionApiDao, position: Int) {
            // Section numbers are one-based: position 0 shows section 1.
            binding.txtSectionNo.text = context.getString(R.string.section_bla, position + 1)

            val totalQuestion = item.totalQuestion
            val answeredQuestion: Int
            if (item.type == "interview") {
                val adapter = QuestionListAdapter()
                var uploadCount = 0
                var answered = 0

                for (question in item.sectionQuestions) {
                    // Example: statuses uploaded, not_answer, uploading with totalQuestion 3 give
                    // answered 2 and uploadCount 2, so the row shows "uploading".
                    if (question.uploadStatus != "not_answer") answered++
                    if (question.uploadStatus == "uploaded" || question.uploadStatus == "not_answer") uploadCount++
                }
                answeredQuestion = answered

                // Compared with item.totalQuestion, not the list size, so "uploaded" shows only
                // when the two agree. A section with no answered video uploaded nothing: it reads
                // as its questions do ("not_answer" is failed).
                if (answered == 0) {
                    binding.txtUploadStatusProgress.text = context.getString(R.string.failed)
                    binding.imgUploaded.visibility = View.GONE
                    binding.progressCircle.visibility = View.GONE
                } else if (uploadCount == totalQuestion) {
                    binding.txtUploadStatusProgress.text = context.getString(R.string.uploaded)
                    binding.imgUploaded.visibility = View.VISIBLE
                    binding.progressCircle.visibility = View.GONE
                } else {
                    binding.txtUploadStatusProgress.text = context.getString(R.string.uploading)
                    binding.progressCircle.visibility = View.VISIBLE
                    binding.imgUploaded.visibility = View.GONE
                }

                val questionTemp: List<QuestionApiDao> = item.sectionQuestions
                adapter.setQuestions(questionTemp)
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter = adapter
            } else {
                val adapter = QuestionAdapter()
                val completeQuestion = RealmList<QuestionApiDao>()
                var answered = 0
                // Caps the grid at 5 columns: 3 questions give 3 columns, 12 give 5.
                val columnCount: Int = if (totalQuestion < 5) {
                    totalQuestion
                } else {
                    5
                }

                // A question with sub-questions is replaced by those sub-questions; one with none
                // is kept itself, and both the grid and the answered count use this list.
                for (question in item.sectionQuestions) {
                    val subQuestions = question.sub_questions
                    if (subQuestions == null || subQuestions.isEmpty()) {
                        completeQuestion.add(question)
                    } else {
                        completeQuestion.addAll(subQuestions)
                    }
                }

                for (question in completeQuestion) {
                    if (question.isAnswered) answered++
                }
                answeredQuestion = answered

                // Non-interview sections skip per-question upload checks and always show the
                // uploaded state.
                binding.txtUploadStatusProgress.text = context.getString(R.string.uploaded)
                binding.imgUploaded.visibility = View.VISIBLE
                binding.progressCircle.visibility = View.GONE

                adapter.submitItems(completeQuestion)
                // With totalQuestion 0 the column count would be 0, which GridLayoutManager
                // rejects, so it is raised to 1.
                binding.recyclerView.layoutManager = GridLayoutManager(context, columnCount.coerceAtLeast(1))
                binding.recyclerView.adapter = adapter
            }

            // The answered count comes from the branch above, but the total is always
            // item.totalQuestion, not the list size.
            binding.txtUploadStatus.text = context.getString(
                R.string.bla_of_bla_questions_answered,
                answeredQuestion,
                totalQuestion
            )

            // The arrow follows the nested list's current visibility, which bind does not reset,
            // so a recycled holder keeps its last expanded or collapsed state.
            if (binding.recyclerView.visibility == View.VISIBLE) {
                binding.imgArrowIndicator.setImageResource(R.drawable.vector_arrow_down_24)
            } else {
                binding.imgArrowIndicator.setImageResource(R.drawable.vector_arrow_right)
            }

            // Each bind replaces the click listener, so only the newest binding's toggle stays
            // attached.
            itemView.setOnClickListener(this::toggleSection)
        }

        /**
         * Flips the nested list's visibility and switches the arrow with it, so the two stay in
         * step.
         */
        private fun toggleSection(view: View) {
            KeyboardUtils.disableTemporarily(view)
            if (binding.recyclerView.visibility == View.VISIBLE) {
                binding.imgArrowIndicator.setImageResource(R.drawable.vector_arrow_right)
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.imgArrowIndicator.setImageResource(R.drawable.vector_arrow_down_24)
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
    }
}
