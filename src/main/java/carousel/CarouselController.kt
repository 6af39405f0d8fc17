/*
 * Wires a carousel view to its adapter and to a carousel layout manager, which configure rebuilds
 * with an orientation, a direction and edge padding.
 */
package carousel

import zalnomex.lib.carouselview.CarouselLayoutManager
import zalnomex.lib.carouselview.CarouselView
import androidx.appcompat.app.AppCompatActivity

class CarouselController(private var activity: AppCompatActivity, private var carouselView: CarouselView, private var adapter: CarouselAdapter) {
    /**
     * Reading the field while it is null calls configure(1, false), which assigns it, so the first
     * read in init yields a vertical manager with padding and later reads return the stored one.
     */
    private var carouselLayoutManager: CarouselLayoutManager? =  null
        get() {
            if(field == null){
                configure(1, false);
            }
            return field
        }

    init {
        this.carouselView.layoutManager = carouselLayoutManager
        this.carouselView.adapter = adapter
        this.carouselView.autoScroll = false
    }

    fun setScaleView(scaleView: Boolean) {
        carouselLayoutManager?.setScaleView(scaleView)
    }

    //0 horizontal
    //1 vertical
    fun configure(orientation: Int, reverseLayout: Boolean, enablePadding: Boolean = true) {

        carouselLayoutManager = CarouselLayoutManager(activity, orientation, reverseLayout)
        this.carouselView.layoutManager = carouselLayoutManager
        // Orientation values other than 0 and 1 leave the padding unchanged.
        when(orientation){
            0 -> {
                // A quarter of the screen on each side, e.g. a width of 1080 gives 270 px left and
                // right; with padding disabled, 1 px is used.
                val padding = if(enablePadding)  (SessionCounter.Screen.size.width() / 4) else  1
                this.carouselView.setPadding(padding, 0, padding, 0)
            }
            1 -> {
                val padding = if(enablePadding)  (SessionCounter.Screen.size.height() / 4) else  1
                this.carouselView.setPadding(0, padding, 0, padding)
            }
        }
    }

}
