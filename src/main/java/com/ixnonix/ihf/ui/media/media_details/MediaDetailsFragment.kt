/*
 * Shows the details screen of one media album: a title, a progress bar, an optional toolbar and a
 * pager with photos and videos tabs. initViewModel reads the arguments set by newInstance or
 * openFragment and builds MediaDetailsViewModel through its factory. bindViewModel then subscribes
 * to the view model's streams and registers each subscription with addDisposable. Tab clicks go to
 * the view model, and the tab and page change only when its mediaTypeObservable emits back, so the
 * view model decides the selection.
 */
package com.ixnonix.ihf.ui.media.media_details

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.media.MediaDetails
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_media_details.*

class MediaDetailsFragment : BaseToolBarFragment() {

    // Set in initViewModel. Every listener, binding and onDestroyView uses it, so initViewModel
    // must run before them or a lateinit error is thrown.
    private lateinit var mediaDetailsViewModel: MediaDetailsViewModel

    private fun initMediaTypeViewPager() {
        // The adapter gets childFragmentManager, so the page fragments belong to this fragment.
        // Page 0 is shown for photos and page 1 for videos.
        vpMedia.adapter = MediaPagerAdapter(mContext, childFragmentManager)
    }

    override fun getLayoutID(): Int = R.layout.fragment_media_details

    override fun initViews() {
        initMediaTypeViewPager()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    // Clicks do not change the selection here. The view model is told, and the change comes back
    // through mediaTypeObservable.
    override fun setListeners() {
        tvPhotos.setOnClickListener {
            onTvPhotosClicked()
        }

        tvVideos.setOnClickListener {
            onTvVideosClicked()
        }
    }

    private fun onTvVideosClicked() {
        mediaDetailsViewModel.onSelectVideos()
    }

    private fun onTvPhotosClicked() {
        mediaDetailsViewModel.onSelectPhotos()
    }

    override fun initViewModel(bundle: Bundle?) {
        mediaDetailsViewModel = run {

            // Missing arguments fall back to an empty id and false flags. openFragment never puts
            // MATCH_ID or IS_NAVIGATED_FROM_MATCH, so screens opened that way always get these
            // fallbacks.
            val mediaId = arguments?.getString("MEDIA_ID") ?: ""
            val matchId = arguments?.getString("MATCH_ID") ?: ""
            val showToolBar = arguments?.getBoolean("SHOW_TOOL_BAR", false) ?: false
            val navigatedFromMatch = arguments?.getBoolean("IS_NAVIGATED_FROM_MATCH", false) ?: false

            // The view model is scoped to this fragment. The factory, and its injection, is built
            // on every call, but create runs only when no view model is stored yet.
            ViewModelProviders.of(
                this@MediaDetailsFragment,
                MediaDetailsViewModelFactory(
                    activity?.application,
                    mediaId,
                    matchId,
                    showToolBar,
                    navigatedFromMatch
                )
            )[MediaDetailsViewModel::class.java]
        } ?: throw Exception("Activity exception")

    }

    override fun bindViewModel() {
        addDisposable(showToolBar())

        addDisposable(bindGetMediaDetails())
        addDisposable(bindLoadingObservable())
        addDisposable(bindMediaType())
    }

    private fun showToolBar(): Disposable {
        return mediaDetailsViewModel.showToolBar().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showToolBar ->
                onShowToolBarSuccess(showToolBar)
            }, { onAnyError(it) })
    }

    private fun onShowToolBarSuccess(showToolBar: Boolean) {
        val toolBarTitle = getString(R.string.mediaCenter)
        showToolBar(toolBarTitle, showToolBar, toolBar, true, R.drawable.left_arrow)
    }

    private fun bindMediaType(): Disposable {
        // No schedulers are set here, so handleLoadData runs on whichever thread the view model
        // emits on.
        return mediaDetailsViewModel.mediaTypeObservable.subscribe({
            handleLoadData(it)
        }, { onAnyError(it) })
    }

    private fun handleLoadData(it: MediaType) {
        // Both tabs are cleared first so only one ends up selected. For example, VIDEOS after
        // PHOTOS deselects tvPhotos, selects tvVideos and moves the pager to page 1.
        releaseTabsBackground()
        when (it) {
            MediaType.PHOTOS -> {
                loadPhotosFragment()
            }
            MediaType.VIDEOS -> {
                loadVideosFragment()
            }
        }
    }

    private fun loadVideosFragment() {
        tvVideos.isSelected = true
        vpMedia.setCurrentItem(1)
    }

    private fun loadPhotosFragment() {
        tvPhotos.isSelected = true
        vpMedia.setCurrentItem(0)
    }

    private fun bindLoadingObservable(): Disposable {
        return mediaDetailsViewModel.mLoadingObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                showProgress(mediaDetailsProgressbar, it)
            }, { onAnyError(it) })
    }

    private fun bindGetMediaDetails(): Disposable {
        // Subscribing starts the details request from the view model, and the result is handled on
        // the main thread, where views may be touched.
        return mediaDetailsViewModel.getMediaDetails().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ status ->
                handleMediaDetailsStatus(status)
            }, { onAnyError(it) })
    }

    private fun handleMediaDetailsStatus(status: Status<ApiResponse<MediaDetails>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                // A SUCCESS status is expected to carry data with a non-null result.
                bindMediaDetailsData(status.data?.result!!)
            }
            // IDLE leaves the title as it is; every other code, including failures, hides it.
            StatusCode.IDLE -> {
            }
            else -> {
                tvMediaTitle.visibility = View.GONE
            }
        }
    }

    private fun bindMediaDetailsData(mediaDetails: MediaDetails) {
        tvMediaTitle.visibility = View.VISIBLE
        tvMediaTitle.text = UiUtils.validateStrings(mediaDetails.title)
    }

    private fun releaseTabsBackground() {
        tvPhotos.isSelected = false
        tvVideos.isSelected = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives the view, so it is told separately when the view goes away.
        mediaDetailsViewModel.onViewDestroy()
    }

    companion object {
        const val TAG = "MediaDetailsFragment"
        /**
         * Builds a fragment whose arguments hold all four keys that initViewModel reads. Null ids
         * are stored as null and read back as empty strings.
         */
        fun newInstance(
            mediaId: String? = null,
            matchId: String? = null,
            showToolBar: Boolean = false,
            isNavigatedFromMatch: Boolean = false
        ) =
            MediaDetailsFragment().apply {
                arguments = getBundle(
                    mediaId,
                    matchId,
                    showToolBar,
                    isNavigatedFromMatch
                )
            }

        /**
         * Bundle used for navigation. It holds only SHOW_TOOL_BAR and MEDIA_ID, so the other two
         * keys take their defaults.
         */
        private fun getBundle(mediaId: String? = null, showToolBar: Boolean) = Bundle().apply {
            putBoolean("SHOW_TOOL_BAR", showToolBar)
            putString("MEDIA_ID", mediaId)
        }

        private fun getBundle(
            mediaId: String? = null,
            matchId: String? = null,
            showToolBar: Boolean,
            isNavigatedFromMatch: Boolean
        ) =
            Bundle().apply {
                putBoolean("SHOW_TOOL_BAR", showToolBar)
                putBoolean("IS_NAVIGATED_FROM_MATCH", isNavigatedFromMatch)
                putString("MEDIA_ID", mediaId)
                putString("MATCH_ID", matchId)
            }

        /**
         * A null view does nothing. Unlike newInstance, showToolBar defaults to true here.
         */
        fun openFragment(view: View?, mediaId: String? = null, showToolBar: Boolean = true) {
            view?.run {
                Navigation.findNavController(this).navigate(
                    R.id.actionGlobalMediaDetailsFragment,
                    getBundle(mediaId, showToolBar)
                )
            }
        }
    }
}
