/*
 * Shows one row per folder with a thumbnail, name and item count, and passes the tapped Folder to
 * the click callback. The rows come from a private list that setFolders replaces wholesale, after
 * which every row is redrawn.
 */
package app.media.picker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.loader.ImageLoader
import app.image.loader.ImageSource
import model.Folder

/**
 * A recyclerview adapter for listing out the folders on the device
 */
class FolderAdapter(context: Context, imageLoader: ImageLoader, private val folderClickListener: (Folder) -> Unit) :
    MediaAdapter<FolderAdapter.FolderViewHolder>(context, imageLoader) {
    private val folders: MutableList<Folder> = mutableListOf()

    fun setFolders(newFolders: List<Folder>?) {
        // A null argument keeps the current folders, but the adapter is still told to redraw
        // everything.
        if (newFolders != null) {
            folders.clear()
            folders.addAll(newFolders)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        return FolderViewHolder(inflater.inflate(R.layout.mp_item_folder, parent, false))
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        // An out-of-range position leaves the holder unbound instead of throwing.
        val folder = folders.getOrNull(position) ?: return
        // first() throws NoSuchElementException on an empty list, so each folder passed in must
        // hold at least one image.
        imageLoader.load(folder.images.first(), holder.thumbnail, ImageSource.FOLDER)
        holder.nameView.text = folder.name
        holder.countView.text = folder.images.size.toString()
        // The lambda captures this folder, so a recycled holder reports the folder it currently
        // shows.
        holder.itemView.setOnClickListener { folderClickListener(folder) }
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.image)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val countView: TextView = itemView.findViewById(R.id.tv_number)
    }
}
