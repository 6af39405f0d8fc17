/*
 * Base class for the picker adapters, giving each the context, the image loader and one
 * LayoutInflater created from that context at construction.
 */
package app.media.picker

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.image.loader.ImageLoader

abstract class MediaAdapter<T : RecyclerView.ViewHolder> internal constructor(val context: Context, val imageLoader: ImageLoader) :
    RecyclerView.Adapter<T>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)
}
