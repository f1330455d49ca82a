/*
 * Binds a list of Videos into recycler rows. onCreateViewHolder inflates the video item layout
 * into a VideosViewHolder, and onBindViewHolder hands the position to that holder, which reads the
 * item from the base class's data list. Each holder makes itself its row's click listener when it
 * is built, and passes the clicked model to the listener given to the constructor.
 */
package com.ixnonix.ihf.ui.media.media_details.videos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.media.Videos
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import java.util.ArrayList

class VideosAdapter(context: Context,
                     videosData: ArrayList<Videos>,
                     onListItemClickListener: OnListItemClickListener<Videos>) : BaseAdapter<Videos>(context, videosData, onListItemClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return VideosViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_video, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class VideosViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {
        public override fun onBind(position: Int) {
            val video: Videos = data.get(position)
            UiUtils.loadImage(video.thumbnailUrl, R.drawable.news_home_holder, itemView.findViewById<ImageView>(R.id.imgMediaVideo))
            val mediaTitle: TextView = itemView.findViewById<TextView>(R.id.tvVideoName)
            // A null title becomes an empty string, so a reused row never keeps the previous
            // item's title.
            mediaTitle.setText(if (video.title != null) video.title else "")
        }

        override fun onClick(v: View) {
            if (onListItemClickListener != null) {
                // getLayoutPosition returns a negative value while the holder has no position, for
                // example while it is being removed. The check skips such clicks instead of
                // indexing data with it.
                val position = getLayoutPosition()
                if (position >= 0) {
                    onListItemClickListener!!.onItemClicked(v, data.get(position))
                }
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }


}
