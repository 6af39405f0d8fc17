/*
 * Shows each question as a numbered circle in a RecyclerView and emits the tapped question to
 * subscribers. submitItems replaces the whole list and forces every row to rebind. Each holder
 * keeps the item it last bound, so its click listener can push that item into itemClickSubject,
 * which callers read through getItemClick. Colors come from the AstrntSdk theme: a filled circle
 * marks an answered question and an outlined one an unanswered question, and dark theme swaps the
 * theme color for black.
 */
package app.question2

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.pelrivan.androidqa.R
import co.pelrivan.qasdk.dao.QuestionApiDao
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.PublishRelay
import app.util.KeyboardUtils
import sdk.AstrntSdk
import app.databinding.McqAnswerStatusBinding2
import io.reactivex.Observable
import javax.inject.Inject

class QuestionAdapter @Inject constructor() :
    RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
    /**
     * PublishRelay passes each tap only to observers subscribed at that moment. It keeps no past
     * taps and never completes or errors. The setter is private, so outside code can only observe
     * it.
     */
    var itemClickSubject: Relay<QuestionApiDao> = PublishRelay.create()
        private set
    private var items: List<QuestionApiDao> = listOf()
    private var useServerIndex: Boolean = false
    private var theme = AstrntSdk()


    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(items[position], position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val binding = McqAnswerStatusBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestionViewHolder(binding)
    }

    fun submitItems(list: List<QuestionApiDao>) {
        items = list
        // This rebinds every visible row. Each row's color and label come only from its item and
        // position, so a full redraw is the simplest way to keep them correct.
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItemClick(): Observable<QuestionApiDao> {
        return itemClickSubject
    }

    inner class QuestionViewHolder(private val binding: McqAnswerStatusBinding2) :
        RecyclerView.ViewHolder(binding.root) {
        private var answer: QuestionApiDao? = null

        init {
            binding.root.setOnClickListener {
                KeyboardUtils.disableTemporarily(it);
                // The listener relies on bind having stored answer first. A holder that was never
                // bound has a null answer, and the !! would throw.
                itemClickSubject.accept(answer!!)
            }
        }

        fun bind(item: QuestionApiDao, position: Int) {
            this.answer = item


            val itemContext = binding.txtQuestionNo.context
            // Both drawables must be GradientDrawable shapes, or the cast throws. They are fetched
            // again on each bind and then recolored.
            val filledBackground =
                ContextCompat.getDrawable(itemContext, R.drawable.circle_answer_selected) as GradientDrawable
            val emptyBackground =
                ContextCompat.getDrawable(itemContext, R.drawable.circle_answer_unselected) as GradientDrawable
            filledBackground.setColor(theme.getThemeColor())
            filledBackground.setStroke(4, theme.getThemeColor())
            emptyBackground.setStroke(4, theme.getThemeColor())
            // This runs after the theme-color calls, so in dark theme black overrides the theme
            // color for the fill and both strokes.
            if (theme.isDarkTheme()) {
                filledBackground.setColor(ContextCompat.getColor(itemContext, R.color.black))
                filledBackground.setStroke(4, ContextCompat.getColor(itemContext, R.color.black))
                emptyBackground.setStroke(4, ContextCompat.getColor(itemContext, R.color.black))

            }
            // Answered items get the filled circle with white text in both theme branches.
            if (item.isAnswered()) {
                binding.txtQuestionNo.setBackground(filledBackground)
                if (theme.isDarkTheme()) {
                    binding.txtQuestionNo.setTextColor(
                        ContextCompat.getColor(
                            itemContext,
                            R.color.white
                        )
                    ) // Text color when selected
                } else {
                    binding.txtQuestionNo.setTextColor(
                        ContextCompat.getColor(
                            itemContext,
                            R.color.white
                        )
                    ) // Text color when selected
                }
            } else {
                // Unanswered items use black text in dark theme and the theme color otherwise,
                // both on the outlined circle.
                if (theme.isDarkTheme()) {
                    binding.txtQuestionNo.setTextColor(
                        ContextCompat.getColor(
                            itemContext,
                            R.color.black
                        )
                    )
                } else {
                    binding.txtQuestionNo.setTextColor(theme.getThemeColor())
                }
                binding.txtQuestionNo.setBackground(emptyBackground)
            }
            // The label is one-based. With useServerIndex false, position 0 shows "1". Otherwise
            // the label is the theme's index for the item id plus one.
            binding.txtQuestionNo.text =
                if (useServerIndex) {
                    theme.getQuestionIndex(item.getId()) + 1
                } else {
                    position + 1
                }.toString()
        }
    }
}
