/*
 * Shows a paged news list in a RecyclerView and wires it to NewsViewModel through RxJava streams.
 * The arguments written by getBundle are read back in initViewModel to build the view model
 * through NewsViewModelFactory. bindViewModel then subscribes to the list, toolbar, progress,
 * toast, error and clear streams; each one does its work off the main thread and delivers results
 * on it, and every Disposable goes to addDisposable. The adapter and the view model are lateinit,
 * so initViewModel must run before bindViewModel, and initNewsRecyclerView must run before any
 * list or clear emission arrives. Scrolling, pull-to-refresh and item clicks call into the view
 * model, and list results come back through onGetNewsList.
 */
package com.ixnonix.ihf.ui.news.news_listing

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.news.News
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsFragment
import com.ixnonix.ihf.utils.PagingScrollListener
import com.ixnonix.ihf.utils.StateScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_news.*

class NewsFragment : BaseToolBarFragment(),
    OnListItemClickListener<News>,
    PagingScrollListener.PagingScrollListenerInteractions,
    StateScrollListener.StateScrollListenerInteractions {


    lateinit var newsViewModel: NewsViewModel

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var pagingScrollListener: PagingScrollListener

    // Starts empty in initNewsRecyclerView; onGetNewsList fills it and clearData empties it.
    private lateinit var newsAdapter: NewsAdapter

    override fun getLayoutID(): Int = R.layout.fragment_news

    companion object {
        const val TAG = "NewsFragment"

        const val SPAN_COUNT = 2

        /**
         * Builds the fragment for direct placement; openFragment passes the same bundle through
         * navigation, so initViewModel reads identical arguments on both paths.
         */
        fun newInstance(
            competitionId: String?,
            matchId: String? = null,
            showToolBar: Boolean = false,
            extraScreenName: String,
        ): NewsFragment = NewsFragment().apply {
            arguments = getBundle(
                competitionId,
                matchId,
                showToolBar,
                extraScreenName
            )
        }

        /**
         * These keys must match the ones read in initViewModel; a mismatch yields null or false
         * there without any error.
         */
        private fun getBundle(
            competitionId: String?,
            matchId: String?,
            showToolBar: Boolean,
            extraScreenName: String
        ): Bundle =
            Bundle().apply {
                putString("EXTRA_SCREEN_NAME", extraScreenName)
                putString("MATCH_ID", matchId)
                putBoolean("SHOW_TOOL_BAR", showToolBar)
                putString("COMPETITION_ID", competitionId)

            }

        fun openFragment(
            view: View?,
            competitionId: String?,
            matchId: String? = null,
            showToolBar: Boolean,
            extraScreenName: String,
        ) {
            // With a null view, nothing is navigated and no error is raised.
            view?.let {
                Navigation.findNavController(it).navigate(
                    R.id.actionGlobalNewsFragment,
                    getBundle(competitionId, matchId, showToolBar, extraScreenName)
                )
            }
        }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        initNewsRecyclerView()
    }

    override fun setListeners() {
        // The spinner is not stopped here; mPullToRefreshProgressObservable drives it through
        // showPullToRefreshProgress.
        swipeRefresh.setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        addDisposable(refreshNewsList())
    }


    override fun initViews() {

    }

    override fun initViewModel(bundle: Bundle?) {
        val competitionId = arguments?.getString("COMPETITION_ID")
        val matchId = arguments?.getString("MATCH_ID")
        // Appended to TAG when building screenName, so a missing name yields
        // "NewsFragmentnull".
        val parentFragmentTag = arguments?.getString("EXTRA_SCREEN_NAME")
        val application: Application = activity?.application as Application
        newsViewModel = ViewModelProviders.of(
            this, NewsViewModelFactory(
                application, competitionId,
                matchId = arguments?.getString("MATCH_ID") ?: "",
                showToolBar = arguments?.getBoolean("SHOW_TOOL_BAR", false) as Boolean,
                screenName =  TAG + parentFragmentTag
            )
        ).get(NewsViewModel::class.java)

    }


    override fun bindViewModel() {
        addDisposable(showToolBar())
        addDisposable(getNewsList())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindToastMessages())
        addDisposable(bindLoadingObservable())
        addDisposable(bindPagingObservable())
        addDisposable(bindShowErrorObservable())
        addDisposable(bindClearDataObservable())
    }

    private fun showToolBar(): Disposable {
        return newsViewModel.showToolBar()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onShowToolBarSuccess(it)
            }, {
                onAnyError(it)
            })
    }

    private fun onShowToolBarSuccess(shouldShowToolBar: Boolean) {
        // True draws the toolbar with a back arrow and the news title; false uses GONE, so the
        // toolbar also gives up its layout space.
        if (shouldShowToolBar) {
            val title = getString(R.string.newsAndHighlight)
            setToolBar(toolBar, true, R.drawable.left_arrow, title)
        } else {
            toolBar.visibility = View.GONE
        }
    }

    private fun bindClearDataObservable(): Disposable {
        return newsViewModel.mClearDataObservable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                clearData(it)
            }, {
                onAnyError(it)
            })
    }

    private fun clearData(clear: Boolean) {
        // A false emission is ignored, and only true wipes the adapter.
        if (clear)
            newsAdapter.deleteAll()
    }

    private fun bindShowErrorObservable(): Disposable {
        return newsViewModel.mErrorObservable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                showErrorLayout(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindToastMessages(): Disposable {
        return newsViewModel.mToastMessageObservable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                showToast(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindPagingObservable(): Disposable {
        return newsViewModel.mPagingObservable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Paging progress uses progressBarPaging, while the first-load progress in
                // bindLoadingObservable uses progressbar.
                showProgress(progressBarPaging, it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindPullToRefreshProgressObservable(): Disposable {
        return newsViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                showPullToRefreshProgress(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindLoadingObservable(): Disposable {
        return newsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(progressbar, it)
            }, {
                onAnyError(it)
            })
    }

    fun showPullToRefreshProgress(show: Boolean) {
        swipeRefresh.isRefreshing = show
    }

    override fun onDestroyView() {
        // The view model is notified before super tears down the view.
        newsViewModel.onViewDestroy()
        super.onDestroyView()
    }

    private fun loadMoreNewsList(): Disposable {
        // Subscribes without callbacks, so neither the emitted value nor an error is consumed
        // here.
        return newsViewModel.onNewsListScroll().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    private fun refreshNewsList(): Disposable {
        // Like loadMoreNewsList, this subscribes without callbacks; the spinner state comes from
        // the pull-to-refresh stream.
        return newsViewModel.refreshNewsList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    // region -- News List --

    private fun getNewsList(): Disposable {
        return newsViewModel.getNewsList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                onGetNewsList(it)
            }, {
                onAnyError(it)
            })
    }

    private fun onGetNewsList(response: Status<PagingApiResponse<ArrayList<News>>>) {
        // Routes one Status, by its statusCode, either to the adapter or to the matching error
        // view inside errorHolder.
        when (response.statusCode) {

            StatusCode.SUCCESS -> {
                //news list loaded successfully
                val newsList: ArrayList<News>? = response.data?.result
                // A SUCCESS must carry data with a non-null result; otherwise the !! throws a
                // NullPointerException.
                newsAdapter.insertAll(newsList!!)
                // Restores the position stored by onScroll(Int?). For example, a stored 12 jumps
                // to item 12, and a null report stored as 0 goes to the top.
                rvList.scrollToPosition(newsViewModel.lastScrolledPosition)
            }

            StatusCode.NO_NETWORK -> {
                //news list failed due to no network
                showNoNetworkError(
                    errorHolder, message = response.message,
                    subMessage = response.subMessage
                )
            }

            StatusCode.SERVER_ERROR -> {
                // Server errors show serverMessage rather than message.
                showServerError(
                    errorHolder,
                    message = response.serverMessage,
                    subMessage = response.subMessage
                )
            }

            StatusCode.NO_DATA -> {
                showNodataError(
                    errorHolder,
                    message = response.message, subMessage = response.subMessage
                )
            }

            StatusCode.ERROR -> {
                //news list failed for an Api error
                showGeneralError(
                    errorHolder, message = response.message,
                    subMessage = response.subMessage
                )
            }

            // IDLE leaves the screen unchanged.
            StatusCode.IDLE -> {
                //Do nothing
            }
            else -> {
                // Any other status code falls back to the general error view.
                showGeneralError(
                    errorHolder,
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
        }
    }

    // region -- Init News RecyclerViews --

    private fun initNewsRecyclerView() {
        layoutManager = LinearLayoutManager(context)
        // This fragment is passed as the callback target: the no-argument onScroll loads the next
        // page, and onScroll(Int?) stores the position.
        pagingScrollListener = PagingScrollListener(this, layoutManager, this)
        rvList.layoutManager = layoutManager
        rvList.addOnScrollListener(pagingScrollListener)
        // The adapter starts with an empty list, and this fragment is passed as its item click
        // listener.
        newsAdapter = NewsAdapter(mContext, arrayListOf(), this)
        rvList.adapter = newsAdapter
    }

    override fun onScroll() {
        // Each call starts its own load-more subscription and registers it for disposal.
        addDisposable(
            loadMoreNewsList()
        )
    }

    // endregion

    override fun onItemClicked(view: View?, model: News) {
        addDisposable(onNewsItemClicked(model))
    }

    private fun onNewsItemClicked(model: News): Disposable {
        // The view model turns the clicked News into the Int id that navigation uses.
        return newsViewModel.onNewsItemClicked(model).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                onNewsClickedSuccess(it)
            }, {
                onAnyError(it)
            })
    }

    private fun onNewsClickedSuccess(newsId: Int) {
        // Navigates to the details screen with that id, starting from this fragment's root view.
        NewsDetailsFragment.openFragment(view as View, newsId)
    }

    // endregion

    override fun onScroll(lastScrollingPosition: Int?) {
        // A null position is stored as 0, which later scrolls the list to the top.
        newsViewModel.lastScrolledPosition = lastScrollingPosition?:0
    }

}
