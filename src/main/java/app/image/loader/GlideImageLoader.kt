/*
 * Loads a picked image's URI into an ImageView with Glide and fades it in with a crossfade. One
 * drawable is used both as the placeholder while loading and as the image shown on error.
 */
package app.image.loader

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import picker.PickedImage
import resources.R

class GlideImageLoader : ImageLoader {
    override fun load(image: PickedImage, imageView: ImageView, imageType: ImageType) {
        // The FOLDER type gets the folder icon, and every other type keeps the file icon.
        var placeHolderId = R.drawable.ic_file
        if (imageType === ImageType.FOLDER) {
            placeHolderId = R.drawable.ic_folder
        }
        Glide.with(imageView.context)
            .load(image.uri)
            .apply(RequestOptions.placeholderOf(placeHolderId).error(placeHolderId))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }
}
