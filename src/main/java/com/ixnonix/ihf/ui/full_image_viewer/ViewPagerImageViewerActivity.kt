/*
 * Hosts the full-screen photo viewer. startActivity packs the photo list and starting index into
 * the Intent, and onCreate places a ViewPagerImageViewerFragment built from those extras into the
 * container.
 */
package com.ixnonix.ihf.ui.full_image_viewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.ui.base.BaseActivity

class ViewPagerImageViewerActivity : BaseActivity() {

    companion object {

        fun startActivity(context: Context, index: Int, photos: ArrayList<Photo>) {
            val intent = Intent(context, ViewPagerImageViewerActivity::class.java)
            // These extra keys must match the ones read in initializeFragment; a missing index
            // defaults to 0, the first photo.
            intent.putExtra("PHOTO_INDEX", index)
            intent.putExtra("PHOTOS", photos)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragments_holder_without_toolbar)
        initializeFragment()
    }

    override fun initializeFragment() {
        replaceFragment(R.id.frameLayoutContainer, ViewPagerImageViewerFragment.newInstance(intent.getIntExtra("PHOTO_INDEX", 0), intent.getParcelableArrayListExtra("PHOTOS")), "ViewPagerImageViewerFragment")
    }

    override fun initializeViews() {

    }

    override fun setListeners() {

    }

}
