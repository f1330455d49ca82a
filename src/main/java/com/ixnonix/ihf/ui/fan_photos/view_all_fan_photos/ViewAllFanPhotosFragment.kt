/*
 * Shows fan photos of one PhotoType in a two-column grid and loads them page by page from
 * FanPhotosViewModel. bindViewModel subscribes to the view model's streams. Photo pages arrive as
 * Status values and are appended to PhotosAdapter, while other streams drive the refresh spinner,
 * the progress bars, toasts, the error layout and clearing of the grid. Pull to refresh, scrolling
 * and deleting only start view model calls, and their own subscriptions discard what they emit.
 * The companion builds the PHOTO_TYPE argument bundle and navigates to this screen.
 */
package com.ixnonix.ihf.ui.fan_photos.view_all_fan_photos

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.data.models.fan_photos.PhotoType
import com.ixnonix.ihf.data.models.fan_photos.PhotosResult
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.fan_photos.FanPhotosViewModel
import com.ixnonix.ihf.ui.fan_photos.FanPhotosViewModelFactory
import com.ixnonix.ihf.ui.fan_photos.OnPhotoClickListener
import com.ixnonix.ihf.ui.fan_photos.PhotosAdapter
import com.ixnonix.ihf.ui.full_image_viewer.ViewPagerImageViewerActivity
import com.ixnonix.ihf.utils.PagingScrollListener
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the adapter's click callback and as the paging listener's target, so the grid's events
 * come back into this class.
 */
class ViewAllFanPhotosFragment : BaseToolBarFragment(), OnPhotoClickListener, PagingScrollListener.PagingScrollListenerInteractions {

    /*===================================================== Fields ===========================================================*/
    private lateinit var fanPhotosViewModel: FanPhotosViewModel
    private lateinit var photosAdapter: PhotosAdapter

    /*===================================================== Override fun =====================================================*/
    override fun onActivityReady(savedInstanceState: Bundle?) {
        // The grid is built before the toolbar is set, and both need the inflated view because
        // requireView throws without one.
        initPhotosRecyclerView()
        val toolBar = requireView().findViewById<Toolbar>(R.id.toolBar)
        val label = getString(R.string.fanPhotos)
        setToolBar(toolBar, true, R.drawable.left_arrow, label)
    }

    override fun getLayoutID() = R.layout.fragment_view_all_fan_photos

    override fun initViews() {
        // Nothing to do here
    }

    /*===================================================== Helper fun =======================================================*/
    private fun initPhotosRecyclerView() {
        // The same manager instance goes to PagingScrollListener so that it reads the scroll
        // position of this grid.
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = gridLayoutManager

        // Delete buttons are shown only when the PHOTO_TYPE argument equals MyPhoto; with no
        // arguments this is false even though initViewModel then falls back to MyPhoto.
        photosAdapter = PhotosAdapter(context = mContext, showAll = true, allowDelete = (arguments?.getSerializable("PHOTO_TYPE") == PhotoType.MyPhoto), data = arrayListOf(), onPhotoClickListener = this)
        // The listener calls back into onScroll below to ask for the next page.
        requireView().findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(PagingScrollListener(this, gridLayoutManager))

        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = photosAdapter
    }

    override fun setListeners() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefresh() }
    }

    override fun initViewModel(bundle: Bundle?) {

        // Used when there are no arguments or PHOTO_TYPE is absent or null.
        var photoType = PhotoType.MyPhoto
        arguments?.let {
            photoType = it.getSerializable("PHOTO_TYPE") as PhotoType? ?: PhotoType.MyPhoto
        }

        // The provider is scoped to this fragment, so the same view model instance is returned
        // while the fragment lives; TAG is passed as the screen name.
        fanPhotosViewModel = ViewModelProviders.of(this, FanPhotosViewModelFactory(activity?.application as Application, photoType = photoType, screenName = TAG)).get(FanPhotosViewModel::class.java)
    }

    override fun bindViewModel() {
        addDisposable(getPhotosList())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindToastMessages())
        addDisposable(bindLoadingObservable())
        addDisposable(bindPagingObservable())
        addDisposable(bindShowErrorObservable())
        addDisposable(bindClearDataObservable())
    }

    /**
     * Network work runs on the io scheduler and results are observed on the main thread because
     * onGetPhotosList touches views; stream errors go to onAnyError.
     */
    private fun getPhotosList() = fanPhotosViewModel.getPhotos()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onGetPhotosList(it) }, { onAnyError(it) })

    override fun onDestroyView() {
        // Called before super.onDestroyView, so the view model is notified while this fragment's
        // views still exist.
        fanPhotosViewModel.onViewDestroy()
        super.onDestroyView()
    }

    /*========================================================= Refresh =========================================================*/
    private fun onRefresh() {
        addDisposable(refreshFansPhotosList())
    }

    /**
     * Items emitted here are discarded; the grid changes only through the subscriptions made in
     * bindViewModel.
     */
    private fun refreshFansPhotosList() = fanPhotosViewModel.refreshPhotos()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    /*=========================================================== Paging ============================================================*/
    override fun onScroll() {
        // Each scroll callback adds a new subscription, so several page requests can be in flight
        // if the listener fires repeatedly.
        addDisposable(loadMorePhotosList())
    }

    private fun loadMorePhotosList() = fanPhotosViewModel.onPhotosListScroll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()


    /*============================================================ Binding ===========================================================*/
    private fun bindClearDataObservable() = fanPhotosViewModel.mClearDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clearData(it) }, { onAnyError(it) })

    /**
     * These UI-state streams subscribe on the computation scheduler and are observed on the main
     * thread, because every handler touches views or shows toasts.
     */
    private fun bindToastMessages() = fanPhotosViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showToast(it) }, { onAnyError(it) })

    private fun bindPullToRefreshProgressObservable() = fanPhotosViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showPullToRefreshProgress(it) }, { onAnyError(it) })

    /**
     * A Boolean toggles the full-screen progressbar, while mPagingObservable below toggles the
     * separate progressBarPaging.
     */
    private fun bindLoadingObservable() = fanPhotosViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(requireView().findViewById(R.id.progressbar), it) }, { onAnyError(it) })

    private fun showPullToRefreshProgress(show: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = show
    }

    private fun bindPagingObservable() = fanPhotosViewModel.mPagingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(requireView().findViewById(R.id.progressBarPaging), it) }, { onAnyError(it) })

    private fun bindShowErrorObservable() = fanPhotosViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showErrorLayout(it) }, { onAnyError(it) })

    /**
     * SUCCESS appends the page rather than replacing the list, so consecutive pages extend the
     * grid and only clearData empties it; IDLE is ignored.
     */
    private fun onGetPhotosList(response: Status<PagingApiResponse<PhotosResult>>) {
        when (response.statusCode) {
            StatusCode.IDLE -> {
                // Nothing to do here
            }
            StatusCode.SUCCESS -> {
                val photos = response.data?.result?.photos
                photosAdapter.insertAll(photos as ArrayList<Photo>)
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(errorHolder = requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
            StatusCode.SERVER_ERROR -> {
                // Server errors show serverMessage, while the other error cases show message.
                showServerError(errorHolder = requireView().findViewById(R.id.errorHolder), message = response.serverMessage, subMessage = response.subMessage)
            }
            StatusCode.NO_DATA -> {
                showNodataError(errorHolder = requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
            StatusCode.ERROR -> {
                showGeneralError(errorHolder = requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
            else -> {
                // Any status code not listed above is shown the same way as ERROR.
                showGeneralError(errorHolder = requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
        }
    }

    /**
     * false emissions are ignored, so a stream that emits false leaves the grid as it is.
     */
    private fun clearData(clear: Boolean) {
        if (clear) {
            photosAdapter.deleteAll()
        }
    }

    /*================================================ On Photo Clicked ===========================================*/
    override fun onPhotoClicked(index: Int, photos: ArrayList<Photo>) {
        // index is the tapped position within photos, as passed by the adapter, so the viewer
        // opens on that photo.
        ViewPagerImageViewerActivity.startActivity(mContext, index, photos)
    }

    override fun onDeletePhotoClicked(photo: Photo) {
        // The dialog has no title, and the cancel button has no listener, so only confirming leads
        // to deletion.
        UiUtils.showBasicDialog(context = mContext,
                title = null,
                message = getString(R.string.confirmDelete),
                positiveButtonText = getString(R.string.confirm),
                negativeButtonText = getString(R.string.cancel),
                onPositiveClickListener = DialogInterface.OnClickListener { _, _ -> onConfirmButtonClick(photo) },
                onNegativeClickListener = null)
    }

    private fun onConfirmButtonClick(photo: Photo) {
        addDisposable(deletePhoto(photo))
    }

    /**
     * Only the photo's id is sent; the adapter is not changed here, and the grid updates through
     * the refresh started on success.
     */
    private fun deletePhoto(photo: Photo) = fanPhotosViewModel.deletePhoto(photo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDeleteSuccess(it) }, { onAnyError(it) })

    private fun onDeleteSuccess(status: Status<ApiResponse<Any>>) {
        // status.message is a string resource id, and the toast is shown whether the delete
        // succeeded or failed.
        showToast(getString(status.message))
        // Only a successful delete reloads the user's photos, so a failed delete leaves the grid
        // unchanged.
        if (status.statusCode == StatusCode.SUCCESS) {
            addDisposable(refreshUserPhotosListAfterAction())
        }
    }

    private fun refreshUserPhotosListAfterAction() = fanPhotosViewModel.refreshUserPhotosAfterAction()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    /*===================================================== Static =============================================*/
    companion object {
        // Also passed to the view model factory as screenName.
        const val TAG = "ViewAllFanPhotosFragment"

        // The key must match the "PHOTO_TYPE" key read in initViewModel and
        // initPhotosRecyclerView.
        fun getBundle(photoType: PhotoType): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("PHOTO_TYPE", photoType)
            return bundle
        }

        fun openFragment(view: View?, photoType: PhotoType) {
            // With a null view nothing happens; otherwise the global action opens this fragment
            // with the type in its arguments.
            view?.let {
                Navigation.findNavController(view)
                        .navigate(R.id.actionGlobalViewAllFanPhotosFragment, getBundle(photoType))
            }
        }
    }
}
