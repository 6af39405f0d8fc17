/*
 * Contract for drawing a picked image into an ImageView based on its image type.
 */
package app.image.loader

import android.widget.ImageView
import picker.PickedImage

interface ImageLoader {
    fun load(image: PickedImage, imageView: ImageView, imageType: ImageType)
}
