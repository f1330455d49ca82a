/*
 * Shows statistics in a pull-to-refresh RecyclerView and drives it from StatisticsViewModel's
 * RxJava streams. initViewModel builds the view model, and bindViewModel subscribes to its
 * statistics, loading, refresh-progress, toast, error and clear streams, each observed on the main
 * thread and handed to addDisposable. statisticsViewModel is lateinit, so it must be set before
 * bindViewModel runs, and the adapter from onActivityReady must exist before statistics arrive.
 * Scroll positions go from StateScrollListener into the view model and come back after each
 * successful load. Item clicks ask the view model for a player id before opening that player's
 * profile.
 */
package com.ixnonix.ihf.ui.statistics.statistics_list

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.data.models.statistics.StatisticsResult
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsFragment
import com.ixnonix.ihf.ui.teams.player.PlayerProfileFragment
import com.ixnonix.ihf.utils.StateScrollListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.app_recycler_layout.*

class StatisticsFragment : BaseFragment(), OnListItemClickListener<Statistic>,
    ViewAllStatisticsClickListener, StateScrollListener.StateScrollListenerInteractions {

    // Created in initStatisticsAdapter with an empty list, filled by insertAll on each successful
    // load and emptied by clearData.
    lateinit var statisticsAdapter: StatisticsAdapter
    lateinit var statisticsViewModel: StatisticsViewModel

    override fun getLayoutID(): Int = R.layout.app_recycler_layout

    override fun onActivityReady(savedInstanceState: Bundle?) {
        initStatisticsAdapter()
    }

    // Vertical, non-reversed list; the same layout manager goes to both the RecyclerView and the
    // scroll listener so the listener reads positions from the list it watches.
    private fun initStatisticsAdapter() {
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        rvList.layoutManager = layoutManager
        // The listener reports positions back through onScroll, which stores them in the view
        // model.
        rvList.addOnScrollListener(StateScrollListener(this, layoutManager))
        // This fragment is passed twice, once as the item click listener and once as the view-all
        // listener.
        statisticsAdapter = StatisticsAdapter(mContext, arrayListOf(), this, this)
        rvList.adapter = statisticsAdapter
    }

    override fun initViews() {
    }

    override fun setListeners() {
        swipeRefresh.setOnRefreshListener {
            onRefresh()
        }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // Throws NullPointerException when the fragment has no activity or application, instead of
        // leaving statisticsViewModel uninitialised.
        if (activity?.application != null) {
            val factory = StatisticsViewModelFactory(activity!!.application)

            statisticsViewModel = ViewModelProviders.of(this, factory)
                .get(StatisticsViewModel::class.java)
        } else
            throw NullPointerException()
    }

    override fun bindViewModel() {
        // Every subscription is registered with addDisposable so they can be disposed together;
        // the statistics request is subscribed before the loading and error streams.
        addDisposable(getStatistics())

        addDisposable(bindLoadingObservable())

        addDisposable(bindPullToRefreshProgressObservable())

        addDisposable(bindToastMessages())

        addDisposable(bindShowErrorObservable())

        addDisposable(bindClearDataObservable())

    }

    override fun onScroll(lastScrollingPosition: Int?) {
        // The cast throws if the listener passes null.
        statisticsViewModel.lastScrollPosition = lastScrollingPosition as Int
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // statisticsViewModel must already be initialised here, since reading an unset lateinit
        // property throws.
        statisticsViewModel.onViewDestroy()
    }

    //region States
    //Calling Statistics To render Data
    private fun getStatistics(): Disposable {
        // The request is subscribed on the io scheduler and delivered on the main thread, where
        // onGetStatistics touches views; failures go to onAnyError.
        return statisticsViewModel.getStatistics()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status: Status<ApiResponse<StatisticsResult>> ->
                onGetStatistics(
                    status
                )
            }, { e: Throwable ->
                onAnyError(e)
            });
    }

    private fun bindClearDataObservable(): Disposable {
        return statisticsViewModel.mClearDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clear: Boolean ->
                clearData(
                    clear
                )
            }, { e: Throwable -> onAnyError(e) });
    }

    // A false value is ignored, so only a true emission empties the adapter.
    private fun clearData(clear: Boolean) {
        if (clear) statisticsAdapter.deleteAll()
    }

    private fun bindShowErrorObservable(): Disposable {
        return statisticsViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show: Boolean ->
                showErrorLayout(
                    show
                )
            }, { e: Throwable -> onAnyError(e) });
    }

    private fun bindToastMessages(): Disposable {
        return statisticsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ message: String ->
                showToast(
                    message
                )
            }, { e: Throwable -> onAnyError(e) });
    }

    private fun bindPullToRefreshProgressObservable(): Disposable {
        return statisticsViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show: Boolean ->
                showPullToRefreshProgress(
                    show
                )
            }, { e: Throwable -> onAnyError(e) });
    }

    fun showPullToRefreshProgress(show: Boolean) {
        // True shows the swipe-refresh spinner and false hides it.
        swipeRefresh.isRefreshing = show
    }

    private fun onGetStatistics(response: Status<ApiResponse<StatisticsResult>>) {

        // SUCCESS fills the list and restores the scroll position, the four error codes show
        // different messages in errorHolder, IDLE does nothing, and any other code falls back to
        // the general error.
        when (response.statusCode) {

            StatusCode.SUCCESS -> {
                // Throws if data, result or displayedStatistics is null; each success adds another
                // scroll-position subscription.
                statisticsAdapter.insertAll(response.data?.result?.displayedStatistics!!)
                addDisposable(scrollToPosition())
            }
            StatusCode.NO_NETWORK ->
                showNoNetworkError(errorHolder, message = response.message, subMessage = response.subMessage)
            StatusCode.SERVER_ERROR ->
                showServerError(errorHolder, message = response.serverMessage, subMessage = response.subMessage)
            StatusCode.NO_DATA ->
                showNodataError(errorHolder, message = response.message, subMessage = response.subMessage)
            StatusCode.ERROR ->
                showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
            StatusCode.IDLE -> {
            }
            else ->
                showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
        }
    }

    private fun scrollToPosition(): Disposable {
        // Subscribed only after items are inserted, so the saved position refers to rows that
        // exist; for example, a stored 12 scrolls the list to row 12 once the new data is in.
        return statisticsViewModel.lastScrollPosition_2
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ position: Int ->
                onGetLastScrollPosition(
                    position
                )
            }, { e: Throwable ->
                onAnyError(e)
            });
    }

    private fun onGetLastScrollPosition(position: Int) {
        rvList.scrollToPosition(position)
    }

    private fun bindLoadingObservable(): Disposable {
        // Each isLoading value toggles the progressbar view through showProgress.
        return statisticsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isLoading: Boolean ->
                showProgress(
                    progressbar,
                    isLoading
                )
            }, { e: Throwable -> onAnyError(e) });
    }
    //endregion

    //region Events
    private fun onRefresh() {
        // Triggered by the swipe gesture set in setListeners.
        addDisposable(refreshAllPlayerStatistics())
    }

    private fun refreshAllPlayerStatistics(): Disposable {
        // Subscribed without callbacks, so the value it emits is not used here.
        return statisticsViewModel.refreshStatistics()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
    //endregion

    //region Callbacks
    override fun onItemClicked(view: View?, item: Statistic) {
        // Clicks do not navigate directly; the statistic first goes to the view model, which
        // yields the player id to open.
        addDisposable(onStatisticClicked(item))
    }

    private fun onStatisticClicked(item: Statistic?): Disposable {
        return statisticsViewModel.onStatisticClick(item)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ playerId: String ->
                onStatisticClickedSuccess(
                    playerId
                )
            }, { e: Throwable ->
                onAnyError(e)
            });
    }

    private fun onStatisticClickedSuccess(playerId: String) {
        // view is the fragment's nullable root view, so it is null if this runs after the view is
        // destroyed.
        PlayerProfileFragment.openFragment(view, playerId)
    }

    override fun onViewAllClick(statisticType: StatisticType) {
        // Opens the full list for the one StatisticType whose view-all control was tapped.
        AllStatisticsFragment.openFragment(view, statisticType)
    }
    //endregion

    companion object {
        /**
         * Takes no arguments; all data is loaded through the view model.
         */
        fun newInstance() = StatisticsFragment()
        const val TAG: String = "StatisticsFragment"
    }
}
