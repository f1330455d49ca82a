/*
 * Shows photos in a two-column grid, driven by a view model obtained from the parent fragment. The
 * adapter is created in initViews, and it must exist before the list or clear streams emit,
 * because their handlers use it. Each view-model stream is subscribed on the io scheduler and
 * observed on the main thread, so its handlers can touch views, and each disposable is handed to
 * addDisposable. List statuses either fill the adapter or render an error, clear signals empty it,
 * and cell taps are passed back to the view model.
 */
package com.ixnonix.ihf.ui.media.media_details.photos

import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.media.Images
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsViewModel
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PhotosFragment : BaseFragment(), PhotosAdapter.ImagesClickCallback {
    private lateinit var mediaDetailsViewModel: MediaDetailsViewModel

    private lateinit var photosAdapter: PhotosAdapter

    override fun getLayoutID(): Int = R.layout.app_recycler_layout

    override fun initViews() {
        initPhotosRecyclerView()
    }

    override fun setListeners() {
        // Pull-to-refresh only starts the reload. The spinner and the list are updated separately,
        // by the streams bound in bindViewModel.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefreshPhotosList() }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    private fun onRefreshPhotosList() {
        addDisposable(refreshPhotosList())
    }

    private fun refreshPhotosList(): Disposable {
        // Subscribed with no handlers, only to trigger the refresh work, and nothing it emits is
        // consumed here.
        return mediaDetailsViewModel.refreshMediaLists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    override fun initViewModel(bundle: Bundle?) {
        // the view model is shared with the parent fragment
        val viewModel = parentFragment?.let { ViewModelProviders.of(it).get(MediaDetailsViewModel::class.java) }
        // Throws when there is no parent fragment, because the view model cannot be looked up
        // without one.
        mediaDetailsViewModel = viewModel ?: throw Exception("parent fragment exception")
    }

    override fun bindViewModel() {
        // bind all observables and subjects
        addDisposable(bindPhotosListSubject())
        addDisposable(bindRefreshObservable())
        addDisposable(bindClearData())
        addDisposable(bindErrorToast())
        addDisposable(bindPhotoClickedObservable())
        addDisposable(bindErrorLayoutObservable())
    }

    private fun bindErrorLayoutObservable(): Disposable {
        // A true value shows the error layout and a false value hides it.
        return mediaDetailsViewModel.showPhotosErrorObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { handleErrorLayoutVisibility(it) }
        ) { onAnyError(it) }

    }

    private fun handleErrorLayoutVisibility(visible: Boolean) {
        showErrorLayout(visible)
    }

    private fun bindPhotoClickedObservable(): Disposable {
        // Unlike the other bindings, this one sets no schedulers, so the viewer opens on whichever
        // thread emits the click.
        return mediaDetailsViewModel.photoClickedObservable.subscribe {
            UiUtils.openViewer(mContext, it.first, it.second)
        }
    }

    private fun bindErrorToast(): Disposable {
        return mediaDetailsViewModel.mToastMessageObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { showToast(it) },
            { onAnyError(it) }
        )
    }

    private fun bindClearData(): Disposable {
        return mediaDetailsViewModel.mClearDataObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { photosAdapter.deleteAll() },
            { onAnyError(it) }
        )
    }

    private fun bindRefreshObservable(): Disposable {
        return mediaDetailsViewModel.mPullToRefreshProgressObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = it },
            { onAnyError(it) }
        )
    }

    private fun bindPhotosListSubject(): Disposable {
        return mediaDetailsViewModel.photosListSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { handlePhotosStatus(it) },
            { onAnyError(it) }
        )
    }

    private fun handlePhotosStatus(status: Status<ArrayList<Images>>) {
        // SUCCESS inserts the data, which is asserted non-null. NO_DATA and NO_NETWORK get
        // dedicated error views, and every other code falls through to the general error. All
        // three error views are rendered into errorHolder with the status's message and
        // subMessage.
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                bindPhotosData(status.data!!)
            }

            StatusCode.NO_DATA -> {
                showNodataError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = status.message, subMessage = status.subMessage)
            }

            StatusCode.NO_NETWORK -> {
                showNoNetworkError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = status.message, subMessage = status.subMessage)
            }

            else -> {
                showGeneralError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = status.message, subMessage = status.subMessage)
            }
        }
    }

    private fun bindPhotosData(photosList: ArrayList<Images>) {
        // Received lists go straight to insertAll. Emptying the adapter is driven separately, by
        // the clear stream.
        photosAdapter.insertAll(photosList)
    }

    private fun initPhotosRecyclerView() {
        // Two columns, per SPAN_COUNT. The adapter starts empty, with no list-click listener, and
        // this fragment serves as its image callback.
        view!!.findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(mContext, SPAN_COUNT)
        photosAdapter = PhotosAdapter(mContext, arrayListOf(), null, this)
        view!!.findViewById<RecyclerView>(R.id.rvList).adapter = photosAdapter
    }

    companion object {
        fun newInstance(): PhotosFragment = PhotosFragment()

        const val TAG = "PhotosFragment"
        const val SPAN_COUNT = 2
    }

    override fun onImageClick(position: Int) {
        // Passes only the tapped position on to the view model.
        mediaDetailsViewModel.notifyImageClick(position)
    }

}
