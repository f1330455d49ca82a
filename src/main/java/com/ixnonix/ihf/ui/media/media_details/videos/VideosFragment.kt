/*
 * Shows the videos list of a media details screen in a recycler with pull-to-refresh, driven by a
 * MediaDetailsViewModel taken from the parent fragment. initViewModel has to run before
 * bindViewModel. bindViewModel subscribes to the view model's streams for list status, refresh
 * progress, clearing, toasts, the error layout and video clicks, observes each on the main thread
 * and registers each with addDisposable. A row click goes to validateVideoData, and the answer
 * comes back on videoClickedObservable as a Status whose string is passed to openYoutubeApp. A
 * swipe calls refreshMediaLists, and its results reach the screen only through those same streams.
 */
package com.ixnonix.ihf.ui.media.media_details.videos

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.media.Videos
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsViewModel
import com.ixnonix.ihf.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class VideosFragment() : BaseFragment(), OnListItemClickListener<Videos> {
    private lateinit var mediaDetailsViewModel: MediaDetailsViewModel
    private lateinit var videosAdapter: VideosAdapter
    override fun initViews() {
        initVideosRecyclerView()
    }

    protected override fun setListeners() {
        // getView()!! throws if the fragment's view has not been created yet, so this must run
        // after the layout exists.
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefreshVideosList() }
    }

    private fun onRefreshVideosList() {
        addDisposable(refreshVideosList())
    }

    /**
     * Subscribes without callbacks. Progress, data and errors from the refresh arrive only through
     * the streams bound in bindViewModel.
     */
    private fun refreshVideosList(): Disposable {
        return mediaDetailsViewModel.refreshMediaLists().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    protected override fun initViewModel(bundle: Bundle?) {
        // The view model is scoped to the parent fragment, so this fragment gets the same instance
        // as the parent and anything else scoped to it. Without a parent it throws.
        if(parentFragment != null )
            mediaDetailsViewModel = ViewModelProviders.of(parentFragment!!).get(MediaDetailsViewModel::class.java)
        else throw Exception("parent fragment exception")
    }

    protected override fun bindViewModel() {

        addDisposable(bindVideosListSubject())
        addDisposable(bindRefreshObservable())
        addDisposable(bindClearData())
        addDisposable(bindErrorToast())
        addDisposable(bindVideoClickedObservable())
        addDisposable(bindErrorLayoutObservable())
    }

    private fun bindErrorLayoutObservable(): Disposable {
        return mediaDetailsViewModel.showVideosErrorObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ next: Boolean -> handleErrorLayoutVisibility(next) }) { t -> onAnyError(t) }
    }

    private fun handleErrorLayoutVisibility(next: Boolean) {
        showErrorLayout(next)
    }

    private fun bindVideoClickedObservable(): Disposable {

        return mediaDetailsViewModel.videoClickedObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ next: Status<String> -> handleVideoClicked(next) }) { t -> onAnyError(t) }
    }

    private fun bindErrorToast(): Disposable {
        return mediaDetailsViewModel.mToastMessageObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ message: String -> showToast(message) }) { t -> onAnyError(t) }
    }

    private fun bindClearData(): Disposable {

        return mediaDetailsViewModel.mClearDataObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleClearAdapter() }) { t -> onAnyError(t) }
    }

    private fun bindRefreshObservable(): Disposable {
        return mediaDetailsViewModel.mPullToRefreshProgressObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ next: Boolean -> handleSwipeProgress(next) }) { t -> onAnyError(t) }
    }

    private fun bindVideosListSubject(): Disposable = mediaDetailsViewModel.videosListSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ videosStatus: Status<*> -> handleVideosListStatus(videosStatus as Status<ArrayList<Videos>>) }) { t -> onAnyError(t) }

    /**
     * SUCCESS requires non-null data, which goes to the adapter. NO_DATA, NO_NETWORK and every
     * other code render their own error view into errorHolder with the status message and
     * sub-message.
     */
    private fun handleVideosListStatus(videosStatus: Status<ArrayList<Videos>>) {
        when (videosStatus.statusCode) {
            StatusCode.SUCCESS -> {
                bindVideosData(videosStatus.data!!)
            }

            StatusCode.NO_DATA -> {
                showNodataError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = videosStatus.message, subMessage = videosStatus.subMessage)
            }

            StatusCode.NO_NETWORK -> {
                showNoNetworkError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = videosStatus.message, subMessage = videosStatus.subMessage)
            }

            else -> {
                showGeneralError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = videosStatus.message, subMessage = videosStatus.subMessage)
            }
        }
    }

    private fun handleVideoClicked(videoClicked: Status<String>) {
        // Only SUCCESS opens YouTube, and its data must be non-null. Any other code shows the
        // generic error toast.
        if (videoClicked.statusCode === StatusCode.SUCCESS)
            Utils.openYoutubeApp(mContext, videoClicked.data!!)
        else
            showToast(getString(R.string.someThingWentWrong))


    }

    private fun bindVideosData(data: ArrayList<Videos>) {
        // Rows are only added here. They are removed when mClearDataObservable emits, through
        // handleClearAdapter.
        videosAdapter.insertAll(data)
    }

    private fun handleClearAdapter() {
        videosAdapter.deleteAll()
    }

    private fun handleSwipeProgress(showProgress: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setRefreshing(showProgress)
    }

    private fun initVideosRecyclerView() {

        view!!.findViewById<RecyclerView>(R.id.rvList).setLayoutManager(LinearLayoutManager(mContext))
        // The adapter starts empty and gets rows only from videosListSubject. This fragment is its
        // click listener.
        videosAdapter = VideosAdapter(mContext, ArrayList(), this)
        view!!.findViewById<RecyclerView>(R.id.rvList).setAdapter(videosAdapter)

    }

    protected override fun onActivityReady(savedInstanceState: Bundle?) {}
    protected override fun getLayoutID(): Int {
        return R.layout.app_recycler_layout
    }

    override fun onItemClicked(view: View?, model: Videos) {
        // Nothing is opened directly. The view model checks the video and replies on
        // videoClickedObservable, which handleVideoClicked handles.
        mediaDetailsViewModel.validateVideoData(model)


    }

    companion object {
        const val TAG = "VideosFragment"
        fun newInstance(): VideosFragment {
            return VideosFragment()
        }
    }
}
