/*
 * Shows a pull-to-refresh, paged list of player statistics of one type, and opens a player's
 * profile when a row is tapped. The statistic type comes from the fragment arguments, defaulting
 * to Top_Scorers, and reaches the view model through its factory. The view model exposes Rx
 * streams for data, main loading, paging progress, refresh progress, toasts, errors and list
 * clearing. The fragment subscribes to each one on the main thread and registers it with
 * addDisposable. Swipes, scrolls and taps call into the view model, and their results come back
 * through those streams, so initViewModel must run before bindViewModel or any listener.
 */
package com.ixnonix.ihf.ui.statistics.statistics_view_all

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.statistics.DisplayedStatistics
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.statistics.statistics_list.PlayersStatisticsAdapter
import com.ixnonix.ihf.ui.teams.player.PlayerProfileFragment
import com.ixnonix.ihf.utils.PagingScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_all_statistics.*

class AllStatisticsFragment : BaseToolBarFragment(), PagingScrollListener.PagingScrollListenerInteractions,OnListItemClickListener<Statistic> {

    // Set in initViewModel. Every bind, refresh, scroll and click call reads it, so using it
    // before that throws an uninitialized-property error.
    private lateinit var allStatisticsViewModel: AllStatisticsViewModel
    // Created empty in initStatisticsList. Rows are passed to insertAll on each SUCCESS response
    // and removed with deleteAll when the clear stream emits true.
    private lateinit var playersStatisticsAdapter: PlayersStatisticsAdapter

    override fun getLayoutID(): Int = R.layout.fragment_all_statistics

    // Builds the list here because the adapter is lateinit; it must exist before any SUCCESS
    // response reaches onGetAllPlayerStatistics.
    override fun onActivityReady(savedInstanceState: Bundle?) {
        setToolbar(toolBar,getString(R.string.statistics),true,R.drawable.left_arrow)
        initStatisticsList()
    }

    override fun initViews() {
    }

    private fun initStatisticsList() {
        val linearLayoutManager = LinearLayoutManager(mContext,RecyclerView.VERTICAL,false)
        // The paging listener calls back onScroll on this fragment, which asks the view model for
        // the next page.
        val pagingScrollListener = PagingScrollListener(this,linearLayoutManager)
        rvList.layoutManager = linearLayoutManager
        rvList.addOnScrollListener(pagingScrollListener)

        rvList.layoutManager = linearLayoutManager

        // Starts with an empty list. Passing this as the listener routes row taps to
        // onItemClicked.
        playersStatisticsAdapter = PlayersStatisticsAdapter(mContext, arrayListOf(),null,this)
        rvList.adapter = playersStatisticsAdapter
    }

    override fun setListeners() {
        swipeRefresh.setOnRefreshListener {
            onRefresh()
        }
    }

    // Reads the value stored by getBundle under the same key. If arguments or the key are missing,
    // Top_Scorers is used. A value of another type fails the cast.
    override fun initViewModel(bundle: Bundle?) {
        var statisticType : StatisticType= StatisticType.Top_Scorers
        arguments?.let {
            it.getSerializable("STATISTICS_TYPE")?.let { serializable ->
                statisticType = serializable as StatisticType
            }
        }

        // The factory hands the application and the chosen type to the view model, scoped to this
        // fragment.
        allStatisticsViewModel = ViewModelProviders.of(this, AllStatisticsViewModelFactory(activity?.application as Application,statisticType)).get(
            AllStatisticsViewModel::class.java)
    }

    // getAllStatistics is the data stream. The others only drive progress, messages, the error
    // layout and clearing.
    override fun bindViewModel() {
        addDisposable(getAllStatistics())
        addDisposable(bindLoadingObservable())
        addDisposable(bindPagingObservable())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindToastMessages())
        addDisposable(bindShowErrorObservable())
        addDisposable(bindClearDataObservable())
    }

    override fun onDestroyView() {
        // The view model is notified before the base class tears the view down.
        allStatisticsViewModel.onViewDestroy()
        super.onDestroyView()
    }

    private fun onRefresh() {
        addDisposable(refreshAllStatistics())
    }

    private fun bindPagingObservable(): Disposable {
        return allStatisticsViewModel.mPagingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(progressBarPaging,it)
            }, {
                onAnyError(it)
            })
    }

    // Nothing is done here with what this emits. The screen changes only through the streams bound
    // in bindViewModel.
    private fun refreshAllStatistics(): Disposable {
        return allStatisticsViewModel.refreshAllStatistics()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    // Each emitted Status is dispatched by status code in onGetAllPlayerStatistics.
    private fun getAllStatistics(): Disposable {
        return allStatisticsViewModel.getAllStatistics()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGetAllPlayerStatistics(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindClearDataObservable(): Disposable {
        return allStatisticsViewModel.mClearDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                clearData(it)
            }, {
                onAnyError(it)
            })
    }

    // Only true empties the adapter; false leaves the current rows in place.
    private fun clearData(clear : Boolean) {
        if(clear){
            playersStatisticsAdapter.deleteAll()
        }
    }

    private fun bindShowErrorObservable(): Disposable {
        return allStatisticsViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showErrorLayout(it)
            }, {
                onAnyError(it)
            })

    }

    private fun bindToastMessages(): Disposable {

        return allStatisticsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
               showToast(it)
            }, {
                onAnyError(it)
            })

    }

    private fun bindPullToRefreshProgressObservable(): Disposable {
        return allStatisticsViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showPullToRefreshProgress(it)
            }, {
                onAnyError(it)
            })

    }


    fun showPullToRefreshProgress(show: Boolean) {
        swipeRefresh.isRefreshing = show
    }
    // On SUCCESS, title, statisticType and statistics are all unwrapped with !!, so a null in any
    // of them throws. The rows go to insertAll, and emptying the list is left to the clear stream.
    // Every failure code hides the title and fills errorHolder. IDLE leaves the screen unchanged.
    private fun onGetAllPlayerStatistics(response: Status<PagingApiResponse<DisplayedStatistics>>) {
        when(response.statusCode){
            StatusCode.SUCCESS -> {
                // title is a string resource id, resolved with getString.
                txtStatisticsTitle.text=(getString(response.data?.result?.title!!))
                playersStatisticsAdapter.updateStatisticType(response.data?.result?.statisticType!!)
                playersStatisticsAdapter.insertAll(response.data?.result?.statistics!!)
            }
            StatusCode.NO_NETWORK -> {
                hideTitleText()

                showNoNetworkError(errorHolder, message = response.message, subMessage = response.subMessage)
            }
            StatusCode.SERVER_ERROR -> {
                hideTitleText()

                // Unlike the other branches, the server error shows serverMessage rather than
                // message.
                showServerError(errorHolder, message = response.serverMessage, subMessage = response.subMessage)
            }
            StatusCode.NO_DATA -> {
                hideTitleText()

                showNodataError(errorHolder, message = response.message, subMessage = response.subMessage)
            }
            StatusCode.ERROR -> {
                hideTitleText()

                showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
            }
            StatusCode.IDLE -> {
               // do Nothing
            }
            else -> {
                hideTitleText()

                showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
            }
        }
    }


    private fun hideTitleText() {
        txtStatisticsTitle.visibility = View.GONE
    }


    // Drives the main progress bar; paging progress uses progressBarPaging instead.
    private fun bindLoadingObservable(): Disposable {
        return allStatisticsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(progressbar,it)
            }, {
                onAnyError(it)
            })
    }

    // Called by the PagingScrollListener registered in initStatisticsList. Each call subscribes a
    // new page request.
    override fun onScroll() {
        addDisposable(loadMoreStatisticsList())
    }

    // The emitted result is ignored. New rows arrive through the data stream from
    // getAllStatistics.
    private fun loadMoreStatisticsList(): Disposable {
        return allStatisticsViewModel.onStatisticsListScroll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

    }

    override fun onItemClicked(view: View?, statistic: Statistic) {
        addDisposable(onStatisticClicked(statistic))
    }

    // The view model turns the tapped Statistic into a String, which is then handed to
    // PlayerProfileFragment.openFragment.
    private fun onStatisticClicked(item: Statistic): Disposable {
        return allStatisticsViewModel.onStatisticClick(item)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onStatisticClickedSuccess(it)
            }, {
                onAnyError(it)
            })
    }

    private fun onStatisticClickedSuccess(index: String) {
        PlayerProfileFragment.openFragment(view,index)
    }

    companion object {
        const val TAG = "AllStatisticsFragment"
        /**
         * The key must match the one read in initViewModel, or the fragment falls back to
         * Top_Scorers.
         */
        private fun getBundle(statisticType: StatisticType): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("STATISTICS_TYPE", statisticType)
            return bundle
        }

        /**
         * Does nothing when view is null. Otherwise it navigates with the global action, carrying
         * the type in the bundle.
         */
        fun openFragment(view: View?, statisticType: StatisticType) {
            view?.let {
                Navigation.findNavController(it).navigate(R.id.actionGlobalAllStatisticsFragment, getBundle(statisticType))
            }
        }
    }


}
