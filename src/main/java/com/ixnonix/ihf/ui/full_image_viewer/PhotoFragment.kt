/*
 * Shows one photo with its caption inside the full-screen viewer pager. newInstance stores the
 * Photo in the arguments, and initViewModel reads it back and builds a PhotoViewModel through
 * PhotoViewModelFactory. bindViewModel then subscribes to that view model and fills the caption
 * and image on the main thread.
 */
package com.ixnonix.ihf.ui.full_image_viewer

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_photo.*

class PhotoFragment : BaseFragment() {

    private lateinit var photoViewModel: PhotoViewModel

    override fun bindViewModel() {
        getPhoto()
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_photo
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        val application: Application = activity?.application as Application
        // Needs the PHOTO argument set by newInstance; without it the cast to Photo throws.
        val photo: Photo = arguments?.getParcelable<Photo>(PHOTO) as Photo
        photoViewModel = ViewModelProviders.of(this, PhotoViewModelFactory(application, photo)).get(PhotoViewModel::class.java)
    }

    override fun initViews() {

    }

    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    private fun getPhoto() {
        // Work is shifted to the io scheduler and results come back on the main thread before
        // views are touched. The disposable is handed to the base class to track.
        val disposable: Disposable = photoViewModel.getPhoto()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { photo -> onGetPhotoSuccess(photo) },
                        { e -> onAnyError(e) })

        addDisposable(disposable)
    }

    private fun onGetPhotoSuccess(photo: Photo) {
        txtCaption.text = photo.caption
        UiUtils.loadImageWithoutCenterCrop(photo.imgURL, R.drawable.place_holder, imgPhoto)
    }

    override fun setListeners() {

    }

    companion object {

        const val TAG = "PhotoFragment"
        private const val PHOTO = "PHOTO"

        fun newInstance(photo: Photo): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            bundle.putParcelable(PHOTO, photo)
            fragment.arguments = bundle
            return fragment
        }
    }

}
