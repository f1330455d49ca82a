/*
 * Feeds a ViewPager one PhotoFragment per photo, creating each page from the list entry at its
 * position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
 * state.
 */
package com.ixnonix.ihf.ui.full_image_viewer

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixnonix.ihf.data.models.fan_photos.Photo

class PhotosAdapter(val context: Context?, fragmentManager: FragmentManager, var photos: ArrayList<Photo>) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return PhotoFragment.newInstance(photos[position])
    }

    override fun getCount(): Int {
        return photos.size
    }
}
