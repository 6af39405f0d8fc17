/*
 * Lists media items in a grid and tracks which of them the user has selected. Display data flows
 * through an AsyncListDiffer fed by submitImages. The selection is a separate list, seeded from
 * the constructor and changed by taps, and every change passes through runAndNotify, which applies
 * it and then reports the whole selection to the optional listener. Binding labels GIF and video
 * items, and a video's label from getVideoDurationLabel is stored in pathCache per media id.
 */
package app.media.picker

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.image.loader.ImageLoader
import app.image.loader.ImageSource
import app.imagepicker.util.ImagePickerUtils
import diff.ImageDiffCallback
import model.PickedImage

/**
 * An recyclerview adapter to handle listing out the images
 */
class ImageAdapter internal constructor(
    context: Context,
    imageLoader: ImageLoader,
    selectedImages: List<PickedImage?>,
    private val itemClickListener: (Boolean) -> Boolean
) : MediaAdapter<ImageAdapter.ImageViewHolder>(context, imageLoader) {
    private var selectionListener: ((List<PickedImage?>?) -> Unit)? = null

    /**
     * AsyncListDiffer computes diffs off the main thread and dispatches the resulting updates to
     * this adapter.
     */
    private val listDiffer: AsyncListDiffer<PickedImage> by lazy {
        AsyncListDiffer(this, ImageDiffCallback())
    }

    private val selection = mutableListOf<PickedImage?>()

    // Labels resolved per media id, so the media store is queried once per item
    private val pathCache = HashMap<Long?, String?>()

    fun setSelectionListener(imageSelectedListener: ((List<PickedImage?>?) -> Unit)?) {
        this.selectionListener = imageSelectedListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(inflater.inflate(R.layout.mp_item_image, parent, false))
    }

    override fun onBindViewHolder(viewHolder: ImageViewHolder, position: Int) {
        val image = getImageAt(position) ?: return
        // Selection is matched by path, so an image with the same path from a newly submitted list
        // still shows as selected.
        val selected = isSelected(image)
        imageLoader.load(image, viewHolder.imageView, ImageSource.GALLERY)
        var typeSet = false
        var typeLabel: String? = ""
        // Both format checks run, so an item passing both ends with the video label, because that
        // assignment comes last.
        if (ImagePickerUtils.isGifFormat(image)) {
            typeLabel = context.resources.getString(R.string.mp_image_type_gif)
            typeSet = true
        }
        if (ImagePickerUtils.isVideoFormat(image)) {
            // containsKey rather than a null check means a null label is cached too, and the media
            // store is not queried again for that id.
            if (!pathCache.containsKey(image.id)) {
                val uri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), "" + image.id)
                pathCache[image.id] = ImagePickerUtils.getVideoDurationLabel(context, uri)
            }
            typeLabel = pathCache[image.id]
            typeSet = true
        }
        viewHolder.typeIndicator.text = typeLabel
        viewHolder.typeIndicator.visibility = if (typeSet) View.VISIBLE else View.GONE
        viewHolder.alphaOverlay.alpha = if (selected) 0.5f else 0.0f
        // The click uses selected as captured at bind time; notifyItemChanged rebinds the item so
        // the next tap sees the new state. The callback's result only gates adding, so an
        // unselected item stays unselected when it returns false.
        viewHolder.itemView.setOnClickListener { view: View? ->
            val customLimitReached = itemClickListener.invoke(selected)
            if (selected) {
                removeImage(image, position)
            } else if (customLimitReached) {
                addImage(image, position)
            }
        }
        // container is null when the root view is not a FrameLayout, and then no selection
        // foreground is drawn.
        viewHolder.container?.foreground =
            if (selected) ContextCompat.getDrawable(context, R.drawable.mp_image_select) else null
    }

    override fun getItemCount(): Int {
        return listDiffer.currentList.size
    }

    private fun getImageAt(position: Int): PickedImage? {
        val images = listDiffer.currentList
        return images.getOrNull(position)
    }

    /**
     * Returns the live selection list rather than a copy, so a caller's reference reflects later
     * taps.
     */
    val selectedImages: List<PickedImage?>
        get() = selection

    fun submitImages(images: List<PickedImage>) {
        listDiffer.submitList(images)
    }

    fun clearAll() {
        runAndNotify { this.clearSelection() }
    }

    /**
     * Every row is redrawn because any visible item may have been selected.
     */
    private fun clearSelection() {
        selection.clear()
        notifyDataSetChanged()
    }

    /**
     * The change runs first, so the listener receives the already-updated list, and it receives
     * the same list instance each time.
     */
    private fun runAndNotify(r: Runnable) {
        r.run()
        selectionListener?.invoke(selection)
    }

    private fun isSelected(image: PickedImage): Boolean {
        for (selectedImage in selection) {
            // !! requires that the selection hold no null entries, even though its element type
            // allows them.
            if (selectedImage!!.path == image.path) {
                return true
            }
        }
        return false
    }

    private fun removeImage(image: PickedImage, position: Int) {
        runAndNotify {
            selection.remove(image)
            notifyItemChanged(position)
        }
    }

    private fun addImage(image: PickedImage, position: Int) {
        runAndNotify {
            selection.add(image)
            notifyItemChanged(position)
        }
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image_view)
        val alphaOverlay: View = itemView.findViewById(R.id.view_alpha)
        val typeIndicator: TextView = itemView.findViewById(R.id.ef_item_file_type_indicator)
        val container: FrameLayout? = (itemView as? FrameLayout)
    }

    /**
     * This init block runs after the property initializers above, so selection already exists.
     * Here selectedImages names the constructor parameter, which shadows the property of the same
     * name.
     */
    init {
        if (!selectedImages.isEmpty()) {
            selection.addAll(selectedImages)
        }
    }
}
