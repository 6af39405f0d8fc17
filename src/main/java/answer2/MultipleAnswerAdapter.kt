/*
 * Shows a question's answer choices in a RecyclerView and reports taps as a stream. updateAnswers
 * stores the choices and the current question, then redraws the list. Each ViewHolder's bind
 * restyles its row's circle and background from the item's selection state, the question's
 * answerId and the theme. Taps go through the shared relay, which itemClick exposes to
 * subscribers. bind reads currentQuestion, so updateAnswers must supply a non-null question before
 * any row is bound.
 */
package answer2

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RatingScaleAnswerBinding
import app.util.KeyboardUtils
import co.pelrivan.androidqa.R
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import app.theme.ThemeColorProvider

class MultipleAnswerAdapter : RecyclerView.Adapter<MultipleAnswerAdapter.MultipleAnswerViewHolder>() {

    /**
     * Every ViewHolder pushes tapped items into this one relay; a PublishRelay replays nothing, so
     * only subscribers already attached see a tap, and it never emits errors or completion.
     */
    private val itemClickSubject: Relay<MultipleAnswerApiDao> = PublishRelay.create()
    private var multipleAnswerList: List<MultipleAnswerApiDao> = listOf()
    /**
     * Compared against each item's id in bind; bind dereferences it with !!, so binding any row
     * while this is null throws.
     */
    private var currentQuestion: QuestionApiDao? = null
    private var sampleQuestion = false
    private var theme = ThemeColorProvider()

    /**
     * Exposed as a plain Observable so callers can subscribe to taps but cannot push items
     * themselves.
     */
    val itemClick: Observable<MultipleAnswerApiDao>
        get() = itemClickSubject

    override fun onBindViewHolder(holder: MultipleAnswerViewHolder, position: Int) {
        holder.bind(multipleAnswerList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultipleAnswerViewHolder {
        val binding = RatingScaleAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MultipleAnswerViewHolder(binding)
    }

    /**
     * Replaces the list wholesale rather than diffing it, and a fresh ThemeColorProvider is built
     * on each call; bind later reads primaryColor and isDarkTheme from that instance.
     */
    fun updateAnswers(multipleList: List<MultipleAnswerApiDao>, isSampleQustion: Boolean, currentQuestion: QuestionApiDao?) {
        this.multipleAnswerList = multipleList
        this.currentQuestion = currentQuestion
        notifyDataSetChanged()
        sampleQuestion = isSampleQustion
        theme = ThemeColorProvider()
    }

    override fun getItemCount(): Int {
        return multipleAnswerList.size
    }

    inner class MultipleAnswerViewHolder(private val binding: RatingScaleAnswerBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The keyboard helper runs on the tapped view before the item is emitted, so subscribers
         * react after the keyboard step.
         */
        private fun onItemClicked(adapter: MultipleAnswerAdapter, item: MultipleAnswerApiDao, view: View) {
            KeyboardUtils.disableTemporarily(view)
            adapter.itemClickSubject.accept(item)
        }

        /**
         * Recomputes every style on each call, because recycled rows keep the background, text
         * color and padding from their previous item.
         */
        internal fun bind(item: MultipleAnswerApiDao) {
            val context = binding.txtChoice.context
            // Converts 13 dp to pixels, rounding to nearest: at density 2.0 it gives 13 * 2.0 +
            // 0.5 = 26.5, so 26 px; at 2.625 it gives 34.625, so 34 px.
            val px = 13
            val scale = context.resources.displayMetrics.density
            val dpAsPixels = (px * scale + 0.5f).toInt()
            binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
            // The three casts assume these drawable resources inflate as GradientDrawable; any
            // other drawable type makes the cast throw ClassCastException.
            val s = ContextCompat.getDrawable(context, R.drawable.circle_answer_selected)
            val selected = s as GradientDrawable
            val unS = ContextCompat.getDrawable(context, R.drawable.circle_answer_unselected)
            val unSeleceted = unS as GradientDrawable
            val bgSel = ContextCompat.getDrawable(context, R.drawable.bg_selected_answer)
            val selectedGrey = bgSel as GradientDrawable
            // Light theme: a filled primary-color circle for the chosen answer and a white circle
            // outlined in the primary color for the rest, each with a 4 px stroke.
            selected.setColor(theme.primaryColor)
            selected.setStroke(4, theme.primaryColor)
            unSeleceted.setColor(ContextCompat.getColor(context, R.color.white))
            unSeleceted.setStroke(4, theme.primaryColor)
            // Dark theme replaces those colors with a black fill and stroke for the chosen circle
            // and a black outline for the others.
            if (theme.isDarkTheme) {
                selected.setColor(ContextCompat.getColor(context, R.color.black))
                selected.setStroke(4, ContextCompat.getColor(context, R.color.black))
                unSeleceted.setColor(ContextCompat.getColor(context, R.color.white))
                unSeleceted.setStroke(4, ContextCompat.getColor(context, R.color.black))
            }
            selectedGrey.setColor(theme.primaryColor)
            selectedGrey.setStroke(4, theme.primaryColor)
            // Alpha 25 of 255 leaves the tinted row background at roughly 10% opacity.
            selectedGrey.setAlpha(25)
            // A row is drawn as chosen in two cases: the item is selected and its id equals the
            // question's answerId, or nothing is selected but the question is answered and the ids
            // match. Every other case gets the outlined circle, primary-color text and a light
            // grey stroked background.
            if (item.isSelected) {
                // In dark theme this repeats the black colors already set above, and also turns
                // the row background black.
                if (item.id == currentQuestion!!.answerId) {
                    if (theme.isDarkTheme) {
                        selected.setColor(ContextCompat.getColor(context, R.color.black))
                        selected.setStroke(4, ContextCompat.getColor(context, R.color.black))
                        selectedGrey.setColor(ContextCompat.getColor(context, R.color.black))
                        selectedGrey.setStroke(4, ContextCompat.getColor(context, R.color.black))
                        binding.txtChoice.background = selected
                        binding.container.background = selectedGrey
                        binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.white))
                        binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
                    } else {
                        binding.txtChoice.background = selected
                        binding.container.background = selectedGrey
                        binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.white))
                        binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
                    }
                } else if (theme.isDarkTheme) {
                    binding.txtChoice.background = unSeleceted
                    binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.primary))
                    binding.container.setBackgroundResource(R.drawable.bg_stroke_grey_light)
                    binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
                } else {
                    binding.txtChoice.background = unSeleceted
                    binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.primary))
                    binding.container.setBackgroundResource(R.drawable.bg_stroke_grey_light)
                    binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
                }
            } else if (currentQuestion!!.isAnswered) {
                if (item.id == currentQuestion!!.answerId) {
                    if (theme.isDarkTheme) {
                        binding.txtChoice.background = selected
                        binding.container.background = selectedGrey
                        binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.white))
                        binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
                    } else {
                        binding.txtChoice.background = selected
                        binding.container.background = selectedGrey
                        binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.white))
                        binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
                    }
                } else if (theme.isDarkTheme) {
                    binding.txtChoice.background = unSeleceted
                    binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.primary))
                    binding.container.setBackgroundResource(R.drawable.bg_stroke_grey_light)
                    binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
                } else {
                    binding.txtChoice.background = unSeleceted
                    binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.primary))
                    binding.container.setBackgroundResource(R.drawable.bg_stroke_grey_light)
                    binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
                }
            } else if (theme.isDarkTheme) {
                binding.txtChoice.background = unSeleceted
                binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.primary))
                binding.container.setBackgroundResource(R.drawable.bg_stroke_grey_light)
                binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
            } else {
                binding.txtChoice.background = unSeleceted
                binding.txtChoice.setTextColor(ContextCompat.getColor(context, R.color.primary))
                binding.container.setBackgroundResource(R.drawable.bg_stroke_grey_light)
                binding.container.setPadding(0, dpAsPixels, 0, dpAsPixels)
            }
            // The circle carries no text; the answer label goes in txtAnswer instead.
            binding.txtChoice.text = ""
            // The listener is replaced on every bind so that a recycled row reports its current
            // item, not the one it last showed.
            binding.txtChoice.setOnClickListener { onItemClicked(this@MultipleAnswerAdapter, item, it) }
            binding.txtAnswer.text = item.label
        }
    }

}
