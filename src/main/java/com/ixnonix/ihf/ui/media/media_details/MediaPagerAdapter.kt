/*
 * Feeds a view pager two tabs, photos at index 0 and videos at index 1. Both fragments are built
 * once, with the adapter, and only the visible tab's fragment is resumed.
 */
package com.ixnonix.ihf.ui.media.media_details

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixnonix.ihf.ui.media.media_details.photos.PhotosFragment
import com.ixnonix.ihf.ui.media.media_details.videos.VideosFragment

class MediaPagerAdapter(val context: Context?, fragmentManager: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fragmentManager, androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var fragments: ArrayList<androidx.fragment.app.Fragment> = arrayListOf(PhotosFragment.newInstance(), VideosFragment.newInstance())

    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        // The fixed count must match the size of the fragments list, because getItem indexes that
        // list directly.
        return TABS_COUNT
    }

    companion object {
        const val PHOTOS_TAB = 0
        const val VIDEOS_TAB = 1
        const val TABS_COUNT = 2
    }
}
