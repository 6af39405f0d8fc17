/*
 * Base adapter for carousel pages that keeps a reference to the RecyclerView it is attached to
 * and, when enabled, sizes each new item view from the screen width.
 */
package carousel

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

abstract class CarouselAdapter : RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>() {
    private var recyclerView: RecyclerView? = null
    private var items: MutableList<Any> = mutableListOf()
    private var enabled: Boolean = false

    open inner class CarouselViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Runs once for each created holder, so sizing applies at creation and not on each bind;
         * enabled starts false.
         */
        init {
            if (isEnabled()) {
                setItemSize(itemView)
            }
        }
    }
    private fun setItemSize(view: View){
        view.layoutParams.width = SessionCounter.Screen.size.width().toDouble().roundToInt()
        // Height is 70% of width, e.g. a width of 1000 px gives a height of 700 px.
        view.layoutParams.height = (view.layoutParams.width * 0.7).roundToInt()
        view.requestLayout()
    }

    private fun isEnabled() = enabled

    @CallSuper
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView;
    }

    @CallSuper
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null;
    }


    companion object
}
