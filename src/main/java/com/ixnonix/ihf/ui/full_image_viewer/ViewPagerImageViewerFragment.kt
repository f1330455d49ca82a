/*
 * Shows a swipeable set of photos that opens at a chosen photo. newInstance packs the photo list
 * and start index into the arguments, and initViewModel reads them back into a factory to get the
 * view model. bindViewModel subscribes to the view model's single pair emission and, on the main
 * thread, installs a PhotosAdapter on the ViewPager and jumps to the index. initViewModel must run
 * before bindViewModel, or reading the lateinit view model throws.
 */
package com.ixnonix.ihf.ui.full_image_viewer

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.ui.base.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ViewPagerImageViewerFragment : BaseFragment() {
    private lateinit var viewPagerImageViewerViewModel: ViewPagerImageViewerViewModel


    companion object {
        const val TAG = "ViewPagerImageViewerFragment"
        /**
         * The keys "PHOTOS" and "PHOTO_INDEX" must match the ones read in initViewModel.
         */
        fun newInstance(index:Int, photos: ArrayList<Photo>): ViewPagerImageViewerFragment {
            val imageViewerFragment = ViewPagerImageViewerFragment()
            val args = Bundle()
            args.putParcelableArrayList("PHOTOS", photos)
            args.putInt("PHOTO_INDEX", index)

            imageViewerFragment.arguments = args
            return imageViewerFragment
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_view_pager_image_viewer
    }

    override fun initViewModel(bundle: Bundle?) {
        // Throws if the fragment has no activity, no arguments or no photo list; a missing index
        // falls back to 0.
        val viewPageImageViewerViewModelFactory =
            ViewPagerImageViewerViewModelFactory(
                activity?.application!!,
                arguments?.getParcelableArrayList("PHOTOS")!!,
                arguments?.getInt("PHOTO_INDEX",0)!!
            )
        // The factory is used only when this fragment's ViewModelStore holds no instance yet, so a
        // recreated fragment keeps the first photos and index.
        viewPagerImageViewerViewModel = ViewModelProviders.of(
            this,
            viewPageImageViewerViewModelFactory
        ).get(ViewPagerImageViewerViewModel::class.java)
    }

    override fun initViews() {

    }

    override fun bindViewModel() {
        addDisposable(getPhotosListAndIndexObservable())
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    override fun setListeners() {

    }
    private fun getPhotosListAndIndexObservable(): Disposable {
        return viewPagerImageViewerViewModel.getPhotosAndIndex()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ photosData ->
                onGetPhotosAndIndexSuccess(photosData)
            }, { throwable ->
                onAnyError(throwable)
            })
    }

    /**
     * The adapter is set before setCurrentItem so the index refers to its pages; index 2 with five
     * photos opens the third. Throws if the fragment's view is already gone.
     */
    private fun onGetPhotosAndIndexSuccess(photosPair: Pair<ArrayList<Photo>, Int>) {
        view!!.findViewById<ViewPager>(R.id.vpImages).apply {
            adapter = PhotosAdapter(mContext,childFragmentManager,photosPair.first)
        }
        view!!.findViewById<ViewPager>(R.id.vpImages).setCurrentItem(photosPair.second)
    }
}
