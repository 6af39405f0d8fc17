/*
 * Shows question categories as expandable rows, each holding a nested list of that category's
 * questions built by QuestionAdapter. setCategories stores the list and the context, then redraws
 * every row. Each bind creates a fresh question adapter, matches the arrow to the nested list's
 * current visibility, and subscribes to that adapter's clicks. Tapping a row shows or hides its
 * nested list. Tapping an answered question opens the answer confirmation on the host
 * QuestionsActivity; tapping any other question starts RecordActivity and finishes the host.
 */
package app.profile.category

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.QuestionCategoryBinding
import app.util.KeyboardUtils
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.CategoryResponse
import co.pelrivan.profile.features.questions.QuestionsActivity
import co.pelrivan.profile.features.record.RecordActivity
import javax.inject.Inject
import timber.log.Timber

class CategoryAdapter @Inject constructor() : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    private var categories: List<CategoryResponse> = emptyList()

    /**
     * Used for the nested layout managers and for the casts to QuestionsActivity; null passes the
     * cast, but any other Context type throws ClassCastException when a question is clicked.
     */
    private var context: Context? = null

    fun setCategories(context: Context?, list: List<CategoryResponse>) {
        this.context = context
        this.categories = list
        notifyDataSetChanged()
    }

    inner class CategoryViewHolder(private val binding: QuestionCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Flips the nested list between VISIBLE and GONE and swaps the arrow to match, after first
         * passing the tapped view to the keyboard helper.
         */
        private fun toggleCategory(view: View) {
            KeyboardUtils.disableTemporarily(view)
            if (binding.recyclerView.visibility == View.VISIBLE) {
                binding.imgArrowIndicator.setImageResource(R.drawable.ic_arrow_down_24)
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.imgArrowIndicator.setImageResource(R.drawable.ic_arrow_up_24)
                binding.recyclerView.visibility = View.VISIBLE
            }
        }

        @SuppressLint("CheckResult")
        fun bind(category: CategoryResponse) {
            // A new adapter and subscription on every bind, so a recycled row lists only the newly
            // bound category's questions.
            val questionAdapter = QuestionAdapter()
            questionAdapter.setQuestions(category.questions)

            binding.txtCategory.text = category.title
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = questionAdapter

            // Visibility is not reset on bind, so a recycled row keeps its expanded or collapsed
            // state and the arrow is only matched to it.
            if (binding.recyclerView.visibility == View.VISIBLE) {
                binding.imgArrowIndicator.setImageResource(R.drawable.ic_arrow_up_24)
            } else {
                binding.imgArrowIndicator.setImageResource(R.drawable.ic_arrow_down_24)

            }

            itemView.setOnClickListener {
                toggleCategory(it)
            }

            questionAdapter.itemClick
                .subscribe({
                    if (it.isAnswered) {
                        (context as QuestionsActivity?)?.showAnswerConfirmDialog(it)
                    } else {
                        RecordActivity.start(context, it)
                        (context as QuestionsActivity?)?.finish()
                    }
                }, {
                    Timber.e(it, "Item click failed")
                })
        }
    }

    override fun getItemCount(): Int = categories.size

    /**
     * Returns the category id; RecyclerView uses it only when stable ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        return categories[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = QuestionCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position])
    }
}
