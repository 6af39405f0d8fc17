/*
 * Lists the question titles of one category and publishes each tapped question through a
 * PublishRelay exposed as itemClick. A PublishRelay keeps no values, so only subscribers already
 * attached when a row is tapped receive the question. A relay never emits an error or completes,
 * so subscribers see only clicks.
 */
package app.profile.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.QuestionBinding2
import app.util.KeyboardUtils
import co.pelrivan.profile.data.models.QuestionDao
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import javax.inject.Inject
import io.reactivex.Observable

class QuestionAdapter @Inject constructor() : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
    private var itemClickSubject: Relay<QuestionDao> = PublishRelay.create()
    private var questions: List<QuestionDao> = emptyList()

    /**
     * Reassigns the same starting values the property initializers already set.
     */
    init {
        itemClickSubject = PublishRelay.create()
        questions = emptyList()
    }

    fun setQuestions(list: List<QuestionDao>) {
        this.questions = list
        notifyDataSetChanged()
    }

    /**
     * Exposed as a plain Observable so callers can subscribe but cannot push clicks.
     */
    val itemClick: Observable<QuestionDao> get() = itemClickSubject

    inner class QuestionViewHolder(private val binding: QuestionBinding2) : RecyclerView.ViewHolder(binding.root) {
        private var question: QuestionDao? = null

        private fun onQuestionClicked(question: QuestionDao, view: View) {
            KeyboardUtils.disableTemporarily(view)
            this@QuestionAdapter.itemClickSubject.accept(question)
        }

        fun bind(question: QuestionDao) {
            this.question = question
            binding.txtQuestion.text = question.title

            // The listener captures the question bound last, so a recycled row reports its current
            // question.
            binding.root.setOnClickListener {
                onQuestionClicked(question, it)
            }
        }
    }

    override fun getItemCount(): Int = questions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding = QuestionBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(questions[position])
    }
}
