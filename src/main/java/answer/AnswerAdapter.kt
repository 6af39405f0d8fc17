/*
 * Renders multiple-choice answers in a RecyclerView, each either as a labeled row with an optional
 * image above it or, in vertical mode, as a grid tile that shows only the image inside a coloured
 * stroke. setAnswers replaces the list and the mode flags, and every later bind reads them. Each
 * holder takes its colours from a ThemeColorProvider, loads images with Picasso (or with Glide for
 * a local file), and sends taps on the choice label or the grid tile into a relay exposed as
 * itemClick. The shared imageTargets set keeps in-flight Picasso targets referenced, and each
 * image view's tag holds its current target so that rebinding a recycled holder cancels the stale
 * request first.
 */
package answer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.McqAnswerBinding
import app.interview.data.ColumnLabels
import app.util.KeyboardUtils
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.imagezoom.ImageZoomActivity
import co.pelrivan.qasdk.dao.MultipleAnswerApiDao
import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.PublishRelay
import app.theme.ThemeColorProvider
import java.io.File
import kotlin.math.roundToInt
import io.reactivex.Observable
import logging.ErrorLogger

class AnswerAdapter : RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder>() {

    private var answers: List<MultipleAnswerApiDao> =
        emptyList()
    private var vertical: Boolean = false
    /**
     * These flags are nullable, and bind compares them with == true, so null behaves like false.
     */
    private var update: Boolean? = false
    private var sampleQuestion: Boolean? = false
    /**
     * Picasso holds a Target only weakly, so this set keeps pending targets reachable until a
     * callback runs; each callback empties the whole set, not only its own entry.
     */
    val imageTargets: MutableSet<Target> = HashSet()

    /**
     * PublishRelay passes each click only to the subscribers present at that moment, and it has no
     * completion or error event.
     */
    private val itemClickSubject: Relay<MultipleAnswerApiDao> = PublishRelay
        .create<MultipleAnswerApiDao>()

    private var settings: ThemeColorProvider = ThemeColorProvider()

    /**
     * Exposed as a plain Observable so that callers can subscribe but cannot push clicks.
     */
    val itemClick: Observable<MultipleAnswerApiDao>
        get() = itemClickSubject

    inner class AnswerViewHolder(val binding: McqAnswerBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {

        /**
         * Set from the last loaded bitmap: true when its height is at least its width, so square
         * images count as portrait.
         */
        private var portrait = false

        /**
         * Applies state in this order: layout mode and stroke, correct-answer highlight, circle
         * colours, label and click, then the image branch; later steps overwrite earlier ones, so
         * the green stroke replaces the selection stroke.
         */
        fun bind(item: MultipleAnswerApiDao, position: Int) {
            val context: Context = binding.txtChoice.getContext()
            val paddingVertical = KeyboardUtils.dpToPx(16)
            // Vertical mode hides the text and shows selection only through the tile stroke: red
            // for a selected sample question, primary for other selections, grey otherwise.
            if (vertical) {
                if (item.isSelected) {
                    if (sampleQuestion == true) {
                        binding.viewImageCognitive.background.setBackgroundResource(R.drawable.bg_stroke_red_cognitive)

                    } else {
                        binding.viewImageCognitive.background.setBackgroundResource(R.drawable.bg_stroke_primary_cognitive)
                    }
                }else{
                    binding.viewImageCognitive.background.setBackgroundResource(R.drawable.bg_stroke_grey_cognitive)
                }
                binding.txtChoice.visibility = View.GONE
                binding.txtAnswer.visibility = View.GONE
            }else{
                binding.txtChoice.visibility = View.VISIBLE
                binding.txtAnswer.visibility = View.VISIBLE
                binding.container.setPadding(0, paddingVertical, 0, paddingVertical)
            }

            // When answers are revealed for a sample question, a correct tile gets a green stroke;
            // is_correct must be exactly 1, and null counts as not correct.
            if (vertical && (update == true && sampleQuestion == true)) {
                if (update == true) {
                    if (item.is_correct != null && item.is_correct == 1) {
                        binding.viewImageCognitive.background.setBackgroundResource(R.drawable.bg_stroke_green_cognitive)
                    }
                }
            }
            // The cast throws ClassCastException if the resource is not a GradientDrawable; both
            // shapes are recoloured on every bind.
            val selectedShape: GradientDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.circle_answer_selected
            ) as GradientDrawable
            val unselectedShape: GradientDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.circle_answer_unselected
            ) as GradientDrawable
            selectedShape.setColor(settings.primaryColor)
            selectedShape.setStroke(4, settings.primaryColor)
            // Dark theme ignores the primary colour for the circle: both shapes use black, and the
            // label is white on the filled circle and black on the outline.
            if (settings.isDarkTheme) {
                binding.txtChoice.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )

                unselectedShape.setStroke(4, ContextCompat.getColor(context, R.color.black))
                selectedShape.setColor(ContextCompat.getColor(context, R.color.black))
                selectedShape.setStroke(4, ContextCompat.getColor(context, R.color.black))
                if (item.isSelected) {

                    binding.txtChoice.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                } else {
                    binding.txtChoice.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                }

            } else {
                // Light theme: unselected is a primary-coloured outline with primary text, and
                // selected is primary-filled (set above) with white text.
                unselectedShape.setStroke(4, settings.primaryColor)
                if (item.isSelected) {
                    binding.txtChoice.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                } else {
                    binding.txtChoice.setTextColor(settings.primaryColor)
                }
            }

            if (item.isSelected) {
                binding.txtChoice.background = selectedShape
            } else {
                binding.txtChoice.background = unselectedShape
            }

            // The visible choice label is derived from the adapter position, not from the answer
            // data.
            binding.txtChoice.setText(ColumnLabels.toColumnLabel(position))
            // Tapping emits the whole answer object; nothing here changes isSelected, so the new
            // state appears only after the list is bound again.
            binding.txtChoice.setOnClickListener {
                KeyboardUtils.disableTemporarily(it)
                itemClickSubject.accept(item)
            }
            binding.txtAnswer.setText(item.label)

            if (vertical) {
                binding.viewImage.layout.visibility = View.GONE
                binding.viewImage.imageFrame.visibility = View.GONE
                binding.viewImageCognitive.layout.visibility = View.VISIBLE
               bindGridImage(context, item)
            } else {
                binding.viewImage.layout.visibility = View.VISIBLE
                binding.viewImage.imageFrame.visibility = View.VISIBLE
                binding.viewImageCognitive.layout.visibility = View.GONE
               bindImage(context, item)
            }

        }

        /**
         * A recycled holder may still have a request from its earlier item, so the tagged target
         * is cancelled first; otherwise a late callback could paint the old image into this row.
         */
        fun bindImage(context: Context?, item: MultipleAnswerApiDao) {
            (binding.viewImage.image.getTag() as? Target)?.let { Picasso.get().cancelRequest(it) }
            binding.viewImage.image.setTag(null)
            val imageUrl = item.image_url
            if (imageUrl != null && imageUrl.isNotEmpty()) {
                binding.viewImage.layout.visibility = View.VISIBLE

                val answerTarget: Target = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                        imageTargets.clear()
                        // An empty result restarts the same request through bindImage.
                        if (bitmap == null) {
                            return bindImage(context, item)
                        }
                        val width = bitmap.width
                        val height = bitmap.height;
                        portrait = height >= width

                        // Portrait forces the frame to 1:1 and lets the image fill the height;
                        // landscape gives the frame the bitmap's ratio, e.g. 800x600 becomes
                        // "800:600", and the image fills the width.
                        if (portrait) {
                            val set: ConstraintSet = ConstraintSet()
                            set.clone(binding.viewImage.layout)
                            set.setDimensionRatio(binding.viewImage.imageFrame.id, "1:1")
                            set.applyTo(binding.viewImage.layout)
                            val layoutParam = binding.viewImage.image.layoutParams
                                    as RelativeLayout.LayoutParams
                            layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            binding.viewImage.image.layoutParams = layoutParam
                        }else{
                            val set: ConstraintSet = ConstraintSet()
                            set.clone(binding.viewImage.layout)
                            set.setDimensionRatio(binding.viewImage.imageFrame.id, width.toString() + ":" + height)
                            set.applyTo(binding.viewImage.layout)
                            val layoutParam = binding.viewImage.image.layoutParams
                                    as RelativeLayout.LayoutParams
                            layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT
                            binding.viewImage.image.layoutParams = layoutParam
                        }


                        binding.viewImage.image.setImageBitmap(bitmap)
                        binding.viewImage.progress.visibility = View.GONE
                    }

                    // Shows the placeholder and the spinner until a bitmap or a failure arrives.
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        binding.viewImage.image.setImageDrawable(placeHolderDrawable)
                        binding.viewImage.progress.visibility = View.VISIBLE
                    }

                    // A failure is logged and the error drawable is shown; unlike a null bitmap,
                    // it is not retried.
                    override fun onBitmapFailed(e: java.lang.Exception, errorDrawable: Drawable?) {
                        imageTargets.clear()
                        ErrorLogger.log("Failed load image Answer %s", e.message)
                        binding.viewImage.image.setImageDrawable(errorDrawable)
                        binding.viewImage.progress.visibility = View.GONE
                    }
                }
                // The target is also stored as the view's tag so that the next bind of this holder
                // can cancel it.
                imageTargets.add(answerTarget)
                binding.viewImage.image.setTag(answerTarget)
                Picasso
                    .get()
                    .load(imageUrl)
                    .into(answerTarget)

                // Tapping the row image opens the zoom screen with the remote URL.
                binding.viewImage.image.setOnClickListener {
                    KeyboardUtils.disableTemporarily(it)
                    ImageZoomActivity.LAUNCHER.start(context!!, item.image_url)
                }
            } else {
                // With no URL, the whole image block is hidden.
                binding.viewImage.layout.visibility = View.GONE
            }
        }

        /**
         * Shows the answer image as a square tile sized to a third of the screen width after 32 dp
         * of horizontal padding; tapping the tile emits the same click as the choice label does in
         * row mode.
         */
        fun bindGridImage(context: Context?, item: MultipleAnswerApiDao) {
            val displayMetrics = DisplayMetrics()
            val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Context.getDisplay exists only from API 30 on; older versions read the default
            // display through WindowManager, while getRealMetrics measures the full display.
            if (Build.VERSION.SDK_INT >= 30) {
                context.display!!.getRealMetrics(displayMetrics)
            } else {
                windowManager.defaultDisplay.getMetrics(displayMetrics)
            }

            (binding.viewImageCognitive.image.getTag() as? Target)?.let { Picasso.get().cancelRequest(it) }
            binding.viewImageCognitive.image.setTag(null)
            val imageUrl = item.image_url
            val offlinePath = item.offlinePath
            // A locally stored image takes precedence over the remote one
            if (offlinePath != null && offlinePath.isNotEmpty()) {
                val paddingsHorizontal = KeyboardUtils.dpToPx(32)
                // Example: on a 1080 px wide screen, with dpToPx(32) returning 96, this gives
                // (1080 - 96) / 3 = 328 px for both sides; the stroke background gets the same
                // size so the frame matches the image.
                val widthInDp = (displayMetrics.widthPixels.toFloat() - paddingsHorizontal) / 3
                val layoutParam = binding.viewImageCognitive.image.layoutParams
                        as RelativeLayout.LayoutParams
                layoutParam.height = widthInDp.roundToInt()
                layoutParam.width = widthInDp.roundToInt()
                binding.viewImageCognitive.image.layoutParams = layoutParam
                binding.viewImageCognitive.background.layoutParams = layoutParam
                Glide.with(context)
                    .load(File(offlinePath))
                    .into(binding.viewImageCognitive.image)
                // Glide loads the file itself here, so the spinner is hidden at once instead of
                // waiting for a callback.
                binding.viewImageCognitive.progress.visibility = View.GONE
            }
            else if (imageUrl != null && imageUrl.isNotEmpty()) {
                binding.viewImageCognitive.layout.visibility = View.VISIBLE

                val answerTarget: Target = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                        imageTargets.clear()
                        if (bitmap == null) {
                            // A null bitmap restarts the tile load the same way bindImage does.
                            return bindGridImage(context, item)
                        }

                        // The size is recomputed from the metrics captured when the load started.
                        binding.viewImageCognitive.layout.visibility = View.VISIBLE
                        val paddingsHorizontal = KeyboardUtils.dpToPx(32)
                        val widthInDp = (displayMetrics.widthPixels.toFloat() - paddingsHorizontal) / 3
                        val layoutParam = binding.viewImageCognitive.image.layoutParams
                                    as RelativeLayout.LayoutParams
                        layoutParam.height = widthInDp.roundToInt()
                        layoutParam.width = widthInDp.roundToInt()
                        binding.viewImageCognitive.image.layoutParams = layoutParam
                        binding.viewImageCognitive.background.layoutParams = layoutParam
                        binding.viewImageCognitive.image.setImageBitmap(bitmap)
                        binding.viewImageCognitive.progress.visibility = View.GONE
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        binding.viewImageCognitive.image.setImageDrawable(placeHolderDrawable)
                        binding.viewImageCognitive.progress.visibility = View.VISIBLE
                    }

                    override fun onBitmapFailed(e: java.lang.Exception, errorDrawable: Drawable?) {
                        imageTargets.clear()
                        ErrorLogger.log("Failed load image Answer %s", e.message)
                        binding.viewImageCognitive.image.setImageDrawable(errorDrawable)
                        binding.viewImageCognitive.progress.visibility = View.GONE
                    }
                }
                imageTargets.add(answerTarget)
                binding.viewImageCognitive.image.setTag(answerTarget)
                Picasso
                    .get()
                    .load(imageUrl)
                    .into(answerTarget)
            }  else {
                // With neither a local path nor a URL, the tile is hidden, though the click
                // listener below is still set.
                binding.viewImageCognitive.layout.visibility = View.GONE
            }
            binding.viewImageCognitive.image.setOnClickListener {
                KeyboardUtils.disableTemporarily(it)
                itemClickSubject.accept(item)
            }
        }
    }

    /**
     * The position is passed along so that bind can derive the choice label.
     */
    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        holder.bind(answers[position], position)
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AnswerViewHolder {

        return AnswerViewHolder(
            McqAnswerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Replaces the list and the mode flags together and redraws every row; a fresh
     * ThemeColorProvider is created afterwards, and rows bound later read it.
     */
    fun setAnswers(answers: List<MultipleAnswerApiDao>, vertical: Boolean, update: Boolean?, sampleQuestion: Boolean?) {
        this.answers = answers
        this.vertical = vertical
        this.update = update
        this.sampleQuestion = sampleQuestion
        notifyDataSetChanged()
        settings = ThemeColorProvider()

    }
}
