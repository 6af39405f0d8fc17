/*
 * A linear layout manager for a carousel that scales each visible child by its distance from the
 * list's centre and smooth-scrolls a chosen item to that centre. After each layout, and after each
 * scroll along its orientation, it recomputes every child's scale, so items shrink as they move
 * away from the middle. Smooth scrolling uses an inner scroller that aims for centring rather than
 * edge alignment.
 */
package zalnomex.lib.carouselview

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CarouselLayoutManager(
    private val context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * The largest fraction an item can lose, so the scale never falls below 1 - 0.15 = 0.85.
     */
    private val shrinkDistance = 0.15f
    /**
     * The distance at which the smallest scale is reached, as a fraction of half the list's size.
     */
    private val falloffFraction = 0.9f
    private var scaleEnabled = true

    private var scrollOffset: Int = 0

    private val scaleView: Boolean
        get() = scaleEnabled

    fun setScaleView(scaleView: Boolean) {
        this.scaleEnabled = scaleView
    }


    fun setScrollOffset(d: Int) {
        this.scrollOffset = d
    }


    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // These zero-distance scrolls reapply the scaling to the freshly laid-out children. Only
        // the call for the current orientation has any effect.
        scrollVerticallyBy(0, recycler, state)
        scrollHorizontallyBy(0, recycler, state)
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        if (orientation == RecyclerView.HORIZONTAL) {
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)

            // Return early if we shouldn't be scaling
            if (!scaleView) return scrolled

            val midpoint = width / 2f
            val d2 = midpoint * falloffFraction
            val shrinkAmount = 1 - shrinkDistance

            // Children shrink linearly with their distance from the centre, down to shrinkAmount at d2
            for (i in 0 until childCount) {
                val child = getChildAt(i)!!
                val childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
                // Example: a width of 1000 gives a midpoint of 500 and a d2 of 450. A child
                // centred at 275 is 225 away and gets 1 - 0.15 * 225 / 450 = 0.925. A child 450 or
                // more away is clamped to 0.85.
                val d = Math.min(d2, Math.abs(midpoint - childMidpoint))
                val scale = 1f + (shrinkAmount - 1f) * (d - 0f) / (d2 - 0f)
                child.scaleX = scale
                child.scaleY = scale
            }
            return scrolled
        }

        // The cross axis reports no movement.
        return 0
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        if (orientation == RecyclerView.VERTICAL) {
            val scrolled = super.scrollVerticallyBy(dy, recycler, state)

            // Return early if we shouldn't be scaling
            if (!scaleView) return scrolled

            val midpoint = height / 2f
            val d2 = midpoint * falloffFraction
            val shrinkAmount = 1 - shrinkDistance
            (0 until childCount)
                .map { getChildAt(it)!! }
                .forEach {  child ->
                    val childMidpoint = (getDecoratedBottom(child) + getDecoratedTop(child)) / 2f
                    val d = Math.min(d2, Math.abs(midpoint - childMidpoint))
                    val scale = 1f + (shrinkAmount - 1f) * (d - 0f) / (d2 - 0f)
                    child.scaleX = scale
                    child.scaleY = scale
                }
            return scrolled
        }

        return 0
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int) {
        // Each call gets a fresh scroller, as a smooth scroller runs only once.
        val centerScroller = CenterSmoothScroller(context)
        centerScroller.setTargetPosition(position)
        startSmoothScroll(centerScroller)
    }

    inner class CenterSmoothScroller(context: Context, private var speedFactor: Float = 150f) : LinearSmoothScroller(context) {
        // Offset that puts the middle of the view on the middle of the box
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // For a box of 0..1000 and a view of 100..300, this returns 500 - 200 = 300, which
            // moves the view until its middle sits on 500. snapPreference is ignored.
            return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel; at 480 dpi the default factor gives 150 / 480 = 0.3125.
            return speedFactor / displayMetrics.densityDpi
        }
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // Delegates to the outer manager so the scroller knows which way to move toward a
            // target that is off screen.
            return this@CarouselLayoutManager.computeScrollVectorForPosition(targetPosition)
        }
    }

}
