/*
 * Shows a paged, two-column staggered list of media albums whose data, loading, error, refresh and
 * paging state all come from MediaCenterViewModel as RxJava streams. initViewModel builds the view
 * model from the fragment arguments. bindViewModel then subscribes to each stream, doing work off
 * the main thread and observing on the main thread, and every subscription goes through
 * addDisposable. User actions flow the other way: swipe-to-refresh, scrolling to the end and item
 * clicks call into the view model. Its streams then drive adapter inserts and clears, progress
 * bars and navigation. The view model keeps the last scrolled position so the list can return to
 * it when data arrives.
 */
package com.ixnonix.ihf.ui.media.media_listing

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.media.MediaModel
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.fan_photos.FanPhotosFragment
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsFragment
import com.ixnonix.ihf.utils.PagingScrollListener
import com.ixnonix.ihf.utils.StateScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_media_center.*
import java.util.ArrayList

/**
 * Serves as the adapter's click listener and as both callback targets of PagingScrollListener: one
 * onScroll asks for the next page, the other records the scroll position.
 */
class MediaCenterFragment : BaseToolBarFragment(), OnListItemClickListener<MediaModel>,
    PagingScrollListener.PagingScrollListenerInteractions,
    StateScrollListener.StateScrollListenerInteractions {

    private lateinit var mediaCenterViewModel: MediaCenterViewModel
    /**
     * Set in initMediaCenterRecyclerView; reading this or pagingScrollListener before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaAdapter: MediaCenterAdapter
    private lateinit var pagingScrollListener: PagingScrollListener

    override fun getLayoutID() = R.layout.fragment_media_center

    override fun onActivityReady(savedInstanceState: Bundle?) {}

    override fun initViews() {
        initMediaCenterRecyclerView()
    }

    override fun setListeners() {
        rlFanPhotos.setOnClickListener { onRlFanPhotos(it) }
        swipeRefresh.setOnRefreshListener { refreshMediaCenterList() }
    }

    private fun onRlFanPhotos(view: View) {
        FanPhotosFragment.openFragment(view)
    }

    override fun initViewModel(bundle: Bundle?) {
        // The fragment must have arguments: without them the safe call yields null and the `as
        // Boolean` casts throw. Missing keys fall back to false for the toolbar and true for fan
        // photos.
        val factory = MediaCenterViewModelFactory(
            mApplication = activity?.application,
            competitionId = arguments?.getString(COMPETITION_ID),
            showToolBar = arguments?.getBoolean(SHOW_TOOL_BAR, false) as Boolean,
            showFanPhotos = arguments?.getBoolean(SHOW_FAN_PHOTOS, true) as Boolean,
            screenName = TAG
        )
        // Scoped to this fragment, so the factory is used only when no instance exists yet, and an
        // existing one, with its lastScrolledPosition, is reused.
        mediaCenterViewModel =
            ViewModelProviders.of(this, factory).get(MediaCenterViewModel::class.java)
    }


    override fun bindViewModel() {
        addDisposable(showToolBar())
        addDisposable(showFanPhotos())
        addDisposable(bindMediaCenter())
        addDisposable(bindLoadingObservable())
        addDisposable(bindErrorLayoutObservable())
        addDisposable(bindErrorToast())
        addDisposable(bindSwipeRefresh())
        addDisposable(bindClearData())
        addDisposable(bindPagingProgress())
        addDisposable(bindMediaDataObservable())
    }

    private fun showFanPhotos(): Disposable {
        return mediaCenterViewModel.showFanPhotos()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onShowFanPhotosSuccess(it) },
                { onAnyError(it) }
            )
    }

    private fun onShowFanPhotosSuccess(show: Boolean) {
        if (show) {
            rlFanPhotos.visibility = View.VISIBLE
        } else {
            rlFanPhotos.visibility = View.GONE
        }
    }

    private fun showToolBar(): Disposable {
        return mediaCenterViewModel.showToolBar()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onShowToolBarSuccess(it) },
                { onAnyError(it) }
            )
    }

    private fun onShowToolBarSuccess(show: Boolean) {

        val title = getString(R.string.mediaCenter)
        showToolBar(title, show, toolBar, true, R.drawable.left_arrow)
    }

    /**
     * Emits the outcome of an album click, which handleMediaAlbumClick turns into navigation.
     */
    private fun bindMediaDataObservable(): Disposable {
        return mediaCenterViewModel.mediaDataObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleMediaAlbumClick(it) },
                { onAnyError(it) }
            )
    }


    private fun bindErrorToast(): Disposable {
        return mediaCenterViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showToast(it) },
                { onAnyError(it) }
            )
    }

    private fun bindErrorLayoutObservable(): Disposable {
        return mediaCenterViewModel.mErrorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showErrorLayout(it)
                },
                { onAnyError(it) }
            )
    }

    private fun bindLoadingObservable(): Disposable {
        return mediaCenterViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showProgress(progressbar, it)
                },
                { onAnyError(it) }
            )
    }

    private fun bindMediaCenter(): Disposable {
        return mediaCenterViewModel.getMediaCenterList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleMediaCenterResponseStatus(it) },
                { onAnyError(it) }
            )
    }

    private fun bindSwipeRefresh(): Disposable {
        return mediaCenterViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { swipeRefresh.isRefreshing = it },
                { onAnyError(it) }
            )
    }

    /**
     * The subscription only triggers loading of the next page; no emitted value or error is
     * handled here.
     */
    private fun loadMoreMediaList(): Disposable {
        return mediaCenterViewModel.onMediaListScroll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun bindPagingProgress(): Disposable {
        return mediaCenterViewModel.mPagingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showProgress(progressBarPaging, it)
                },
                { onAnyError(it) }
            )
    }

    /**
     * Maps each list status to UI. IDLE is deliberately a no-op, and any status code not listed
     * falls through to the general error layout.
     */
    private fun handleMediaCenterResponseStatus(status: Status<PagingApiResponse<ArrayList<MediaModel>>>) {
        when (status.statusCode) {

            StatusCode.SUCCESS -> {
                // status.data and its result must be non-null on SUCCESS; the !! throws otherwise.
                mediaAdapter.insertAll(status.data?.result!!)
                // Restores the saved position after each insert; with no recorded scroll it is 0,
                // so the list shows its top.
                rvList.scrollToPosition(mediaCenterViewModel.lastScrolledPosition)

            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(errorHolder, message = status.message, subMessage = status.subMessage)
            }
            StatusCode.SERVER_ERROR -> {
                showServerError(errorHolder, message = status.serverMessage, subMessage = status.subMessage)
            }
            StatusCode.NO_DATA -> {
                showNodataError(errorHolder, message = status.message, subMessage = status.subMessage)
            }
            StatusCode.ERROR -> {
                showGeneralError(errorHolder, message = status.message, subMessage = status.subMessage)
            }
            StatusCode.IDLE -> {
            }
            else -> {
                showGeneralError(errorHolder, message = status.message, subMessage = status.subMessage)
            }
        }
    }

    /**
     * Only SUCCESS navigates, and it requires non-null data; other statuses are ignored.
     */
    private fun handleMediaAlbumClick(status: Status<String>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                MediaDetailsFragment.openFragment(view, status.data!!)
            }
            else -> {}
        }
    }

    private fun initMediaCenterRecyclerView() {
        // MEDIA_SPAN_COUNT gives two vertical columns.
        val layoutManager = StaggeredGridLayoutManager(MEDIA_SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)

        // Lets the layout manager move items between columns to close gaps left by items of
        // differing heights.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        // Gets the same layout manager that the RecyclerView uses, and reports back to this
        // fragment through both interaction interfaces.
        pagingScrollListener =
            PagingScrollListener(
                pagingScrollListenerInteractions = this,
                stateScrollListenerInteractions = this,
                staggeredGridLayoutManager = layoutManager
            )
        rvList.layoutManager = layoutManager
        rvList.addOnScrollListener(pagingScrollListener)
        // The adapter starts empty; rows arrive only through insertAll on a SUCCESS status.
        mediaAdapter = MediaCenterAdapter(mContext, ArrayList(), this)
        rvList.adapter = mediaAdapter
    }

    /**
     * This call only starts the refresh. The spinner is driven separately by bindSwipeRefresh, and
     * clearing by bindClearData.
     */
    private fun refreshMediaCenterList() {
        val disposable = mediaCenterViewModel.refreshMediaCenter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        addDisposable(disposable)
    }

    private fun bindClearData(): Disposable {
        return mediaCenterViewModel.mClearDataObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {  handleClearData(it) },
                { onAnyError(it) }
            )

    }

    /**
     * false leaves the current rows in place, so a new page is added to them.
     */
    private fun handleClearData(shouldClear:Boolean) {
        if (shouldClear) {
            mediaAdapter.deleteAll()
        }
    }

    /**
     * Every paging callback adds another subscription to the disposables.
     */
    override fun onScroll() {
        addDisposable(loadMoreMediaList())
    }

    override fun onItemClicked(view: View?, model: MediaModel) {
        mediaCenterViewModel.onMediaAlbumClicked(model)
    }

    /**
     * The view model is told after super so it can release work tied to this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mediaCenterViewModel.onViewDestroy()
    }

    /**
     * A null position is stored as 0, which later scrolls the list to its top.
     */
    override fun onScroll(lastScrollingPosition: Int?) {
        mediaCenterViewModel.lastScrolledPosition = lastScrollingPosition ?: 0
    }

    companion object {
        const val TAG = "MediaCenterFragment"
        private const val COMPETITION_ID = "COMPETITION_ID"
        private const val SHOW_TOOL_BAR = "SHOW_TOOL_BAR"
        private const val SHOW_FAN_PHOTOS = "SHOW_FAN_PHOTOS"
        private const val MEDIA_SPAN_COUNT = 2

        /**
         * Fan photos are always shown for instances built here, because getBundle's default of
         * true is used.
         */
        fun newInstance(showToolBar: Boolean = false, competitionID: String?): MediaCenterFragment {
            val args = getBundle(showToolBar, competitionID)
            val fragment = MediaCenterFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Writes the same keys that initViewModel reads, so both must change together.
         */
        private fun getBundle(
            showToolBar: Boolean,
            competitionID: String?,
            showFanPhotos: Boolean = true
        ): Bundle {
            return Bundle().apply {
                putBoolean(SHOW_TOOL_BAR, showToolBar)
                putString(COMPETITION_ID, competitionID)
                putBoolean(SHOW_FAN_PHOTOS, showFanPhotos)
            }
        }

        /**
         * Unlike newInstance, the toolbar defaults to shown here. A null view means no navigation
         * happens.
         */
        fun openFragment(
            view: View?,
            showToolBar: Boolean = true,
            competitionID: String?,
            showFanPhotos: Boolean = true
        ) {

            view?.let {

                Navigation.findNavController(it).navigate(
                    R.id.actionGlobalMediaCenterFragment,
                    getBundle(showToolBar, competitionID, showFanPhotos)
                )

            }

        }
    }
}
