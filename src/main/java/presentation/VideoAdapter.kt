/*
 * setVideos swaps in a whole new list and redraws every card. Binding fills a card from one
 * VideoDao: question title, view count, a Picasso thumbnail when a URL is present, and an eye icon
 * picked from the visibility status.
 */
package presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import carousel.CarouselAdapter
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.VideoDao
import co.pelrivan.profile.features.dashboard.DashboardActivity
import co.pelrivan.profile.features.watchvideo.WatchVideoActivity
import com.squareup.picasso.Picasso
import javax.inject.Inject

/**
 * The dashboard carousel's items: one card per profile video. A tap opens the video; the eye icon
 * flips its visibility through the dashboard.
 */
class VideoAdapter @Inject constructor() : CarouselAdapter() {
    private val videos: MutableList<VideoDao> = mutableListOf()

    fun setVideos(list: List<VideoDao>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show until setVideos runs again.
        videos.clear()
        videos.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_video, parent, false)
        return CarouselViewHolder(view)
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        val video = videos[position]
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.txtQuestion).text = video.questionTitle
        itemView.findViewById<TextView>(R.id.txtCount).text = video.views.toString()
        val thumb = itemView.findViewById<ImageView>(R.id.imgThumb)
        if (!video.thumbnailUrl.isNullOrEmpty()) Picasso.get().load(video.thumbnailUrl).into(thumb)
        val visibility = itemView.findViewById<ImageView>(R.id.imgVisibility)
        // Only the exact string "private" picks the private icon; any other value, null included,
        // shows the public one.
        visibility.setImageResource(if ("private" == video.visibilityStatus) R.drawable.ic_visibility_private else R.drawable.ic_visibility_public)
        // The tap reaches the dashboard only when the card's context is a DashboardActivity;
        // otherwise as? gives null and nothing happens.
        visibility.setOnClickListener { v: View -> (v.context as? DashboardActivity)?.updateVideoVisibility(video) }
        itemView.setOnClickListener { v: View -> WatchVideoActivity.start(v.context, video) }
    }
}
