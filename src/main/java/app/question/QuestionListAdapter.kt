/*
 * Shows a numbered list of questions, with each row drawing the upload state of one question.
 * setQuestions replaces the whole list and redraws it. onCreateViewHolder inflates a row binding,
 * and onBindViewHolder hands the item and its position to the holder's bind. bind sets the number
 * label, progress bar, icon and status text from uploadStatus. Tapping a row pushes the question
 * last bound to that row into a private relay.
 */
package app.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VideoUploadInfoBinding
import co.pelrivan.androidqa.R
import co.pelrivan.qasdk.dao.QuestionApiDao
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import java.util.Locale
import javax.inject.Inject

class QuestionListAdapter @Inject constructor() : RecyclerView.Adapter<QuestionListAdapter.QuestionViewHolder>() {
    /**
     * Receives the question of each tapped row. A PublishRelay delivers only to subscribers
     * present at the moment accept is called.
     */
    private var questionSubject: Relay<QuestionApiDao> = PublishRelay.create()
    /**
     * Starts empty, so getItemCount is 0 until setQuestions is called.
     */
    private var questions = emptyList<QuestionApiDao>()


    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(questions[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding = VideoUploadInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionViewHolder(binding)
    }

    /**
     * Keeps the given list reference as is and redraws every row. There is no diffing, so each
     * visible row is rebound.
     */
    fun setQuestions(questions: List<QuestionApiDao>) {
        this.questions = questions
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    /**
     * The row id is the question's id converted to Long.
     */
    override fun getItemId(position: Int): Long {
        return questions[position].id.toLong()
    }

    inner class QuestionViewHolder(private val binding: VideoUploadInfoBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set on each bind and read on click. Because holders are recycled, it holds the question
         * of the row currently shown.
         */
        private var item: QuestionApiDao? = null

        init {
            // The listener is registered once per holder at creation, not on each bind, so the
            // click handler reads item at tap time.
            itemView.setOnClickListener { handleItemClick(it) }
        }

        private fun handleItemClick(view: View) {
            // Requires bind to have run before a tap, since item starts as null.
            questionSubject.accept(item!!)
        }


        fun bind(item: QuestionApiDao, position: Int) {
            this.item = item
            // The label is 1-based: position 0 shows "1." and position 4 shows "5.", with digits
            // formatted in the default locale.
            val noFormat = String.format(Locale.getDefault(), "%d.", position + 1)
            binding.txtUploadNo.text = noFormat
            val context = binding.progressUploadStatus.context
            // The colour is reset on every bind because only "not_answer" changes it. Without
            // this, a recycled failed row would keep the failed colour.
            binding.txtUploadStatus.setTextColor(ContextCompat.getColor(context, R.color.black33))
            // Any status not listed here leaves the progress, icon and text from this holder's
            // previous bind.
            when (item.uploadStatus) {
                "pending" -> {
                    binding.progressUploadStatus.progress = 0f
                    binding.progressUploadStatus.setProgressColor(ContextCompat.getColor(context, R.color.pending))
                    binding.imgUploadStatus.setImageResource(2131165497)
                    binding.txtUploadStatus.setText(R.string.pending)
                }
                "uploading" -> {
                    // uploadProgress is used directly as the bar value, on the same scale as the
                    // 100f set for finished states.
                    binding.progressUploadStatus.progress = item.uploadProgress.toFloat()
                    binding.progressUploadStatus.setProgressColor(ContextCompat.getColor(context, R.color.uploading))
                    binding.imgUploadStatus.setImageResource(2131165538)
                    binding.txtUploadStatus.setText(R.string.uploading)
                }
                "compressed" -> {
                    // "compressed" is drawn exactly like "pending".
                    binding.progressUploadStatus.progress = 0f
                    binding.progressUploadStatus.setProgressColor(ContextCompat.getColor(context, R.color.pending))
                    binding.imgUploadStatus.setImageResource(2131165497)
                    binding.txtUploadStatus.setText(R.string.pending)
                }
                "uploaded" -> {
                    binding.progressUploadStatus.progress = 100f
                    binding.progressUploadStatus.setProgressColor(ContextCompat.getColor(context, R.color.complete))
                    binding.imgUploadStatus.setImageResource(2131165537)
                    binding.txtUploadStatus.setText(R.string.complete)
                }
                "not_answer" -> {
                    // "not_answer" shows a full bar in the failed colour and also colours the
                    // status text.
                    binding.progressUploadStatus.progress = 100f
                    binding.progressUploadStatus.setProgressColor(ContextCompat.getColor(context, R.color.failed))
                    binding.imgUploadStatus.setImageResource(2131165491)
                    binding.txtUploadStatus.setText(R.string.failed)
                    binding.txtUploadStatus.setTextColor(ContextCompat.getColor(context, R.color.failed))
                }
            }
        }
    }
}
