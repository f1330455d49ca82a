/*
 * Shows a full, scrollable list of player statistics passed in through navigation arguments, with
 * a toolbar title and a tap-through to a player profile. openFragment packs a title resource, a
 * statistic type and the list into a Bundle, and initViewModel reads them back into
 * ViewAllStatisticsViewModel through its factory. bindViewModel subscribes to the title, data and
 * toast streams. When data arrives, the adapter is filled and then the saved scroll position is
 * applied. Scroll events write the position back into the view model, which outlives view
 * recreation, so the list reopens where it was left.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_statistics

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.teams.player.PlayerProfileFragment
import com.ixnonix.ihf.ui.teams.teams_details.statistics.PlayersStatisticsAdapter
import com.ixnonix.ihf.utils.StateScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_view_all_list.*

class ViewAllStatisticsFragment : BaseToolBarFragment(), OnListItemClickListener<Statistic>,
    StateScrollListener.StateScrollListenerInteractions {

    // Obtained in initViewModel, it holds the navigation arguments and the last scroll position.
    private lateinit var viewAllStatisticsViewModel: ViewAllStatisticsViewModel
    // Created empty in initStatisticsAdapter and filled only in onGetDataSuccess.
    private lateinit var playersStatisticsAdapter: PlayersStatisticsAdapter

    override fun onActivityReady(savedInstanceState: Bundle?) = initStatisticsAdapter()

    override fun getLayoutID(): Int = R.layout.fragment_view_all_list

    override fun initViews() = Unit

    override fun setListeners() = Unit

    private fun initStatisticsAdapter() {
        val linearLayoutManger = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvList.layoutManager = linearLayoutManger
        // Starts with an empty list and Top_Scorers as the type, and both are replaced when
        // getData emits, through updateStatisticType and insertAll. This fragment is passed as the
        // item click listener so that taps reach onItemClicked.
        playersStatisticsAdapter =
            PlayersStatisticsAdapter(
                mContext,
                arrayListOf(),
                true,
                StatisticType.Top_Scorers,
                this
            )
        // StateScrollListener reports positions back through onScroll and shares the list's layout
        // manager.
        rvList.addOnScrollListener(StateScrollListener(this, linearLayoutManger))
        rvList.adapter = playersStatisticsAdapter
    }

    // Remembers the list position so it can be restored when the data is bound again
    override fun onScroll(lastScrollingPosition: Int?) {
        viewAllStatisticsViewModel.scrollPosition = lastScrollingPosition as Int
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // ViewModelProviders returns the view model already created for this fragment, if there is
        // one, so scrollPosition survives a configuration change. A missing title or list argument
        // throws NullPointerException, and the keys must match those written by getBundle.
        viewAllStatisticsViewModel = ViewModelProviders.of(
            this, ViewAllStatisticsViewModelFactory(
                activity?.application,
                arguments?.getInt(STATISTICS_TITLE) ?: throw NullPointerException(),
                arguments?.getSerializable(STATISTICS_TYPE) as StatisticType,
                arguments?.getParcelableArrayList(STATISTICS_LIST) ?: throw NullPointerException()
            )
        )[ViewAllStatisticsViewModel::class.java]
    }

    // Each subscription goes to addDisposable, and the scroll position subscription is added
    // later, from onGetDataSuccess.
    override fun bindViewModel() {
        addDisposable(getTitle())
        addDisposable(getData())
        addDisposable(bindToastMessages())
    }

    private fun bindToastMessages(): Disposable {
        return viewAllStatisticsViewModel
            .mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showToast(it) },
                { onAnyError(it) }
            )
    }

    private fun getTitle(): Disposable {
        return viewAllStatisticsViewModel
            .getTitle()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGetTitleSuccess(it) },
                { onAnyError(it) }
            )
    }

    private fun onGetTitleSuccess(title: String) {
        // The title arrives already resolved from a string resource id in the view model.
        setToolBar(toolBar, true, R.drawable.left_arrow, title)
    }

    private fun getData(): Disposable {
        return viewAllStatisticsViewModel
            .getData()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGetDataSuccess(it) },
                { onAnyError(it) }
            )
    }

    // Inserts first and restores the scroll afterwards, so the stored position refers to rows that
    // already exist in the adapter; for example, a saved 12 scrolls to the thirteenth statistic
    // once the list is filled.
    private fun onGetDataSuccess(playerStatistics: Pair<StatisticType, ArrayList<Statistic>>) {
        playersStatisticsAdapter.updateStatisticType(playerStatistics.first)
        playersStatisticsAdapter.insertAll(playerStatistics.second)
        addDisposable(getScrollPosition())
    }

    // Observable.just captures scrollPosition when scrollPositionObservable is called, so this is
    // a single emission of the value stored at that moment.
    private fun getScrollPosition(): Disposable {
        return viewAllStatisticsViewModel
            .scrollPositionObservable()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGetScrollPosition(it) },
                { onAnyError(it) }
            )
    }

    private fun onGetScrollPosition(lastScrollingPosition: Int) {
        rvList.scrollToPosition(lastScrollingPosition)
    }

    override fun onItemClicked(view: View?, item: Statistic) {
        addDisposable(onStatisticClicked(item))
    }

    private fun onStatisticClicked(item: Statistic): Disposable {
        return viewAllStatisticsViewModel
            .onStatisticClick(item)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onStatisticClickedSuccess(it) },
                { onAnyError(it) }
            )
    }

    // The view model maps the clicked statistic to a player id, and the profile is opened from
    // this fragment's view.
    private fun onStatisticClickedSuccess(playerId: String) {
        PlayerProfileFragment.openFragment(view, playerId)
    }

    companion object {

        private const val STATISTICS_TITLE = "STATISTICS_TITLE"
        private const val STATISTICS_TYPE = "STATISTICS_TYPE"
        private const val STATISTICS_LIST = "STATISTICS_LIST"

        const val TAG: String = "ViewAllStatisticsFragment"

        /**
         * These three keys are the ones initViewModel reads; the list travels as Parcelable and
         * the type as Serializable.
         */
        private fun getBundle(
            title: Int,
            statisticType: StatisticType,
            data: ArrayList<Statistic>
        ): Bundle {
            val bundle = Bundle()
            bundle.putInt(STATISTICS_TITLE, title)
            bundle.putSerializable(STATISTICS_TYPE, statisticType)
            bundle.putParcelableArrayList(STATISTICS_LIST, data)
            return bundle
        }

        /**
         * Does nothing when view is null, because the navigation controller is looked up from the
         * view.
         */
        fun openFragment(view: View?, title: Int, statisticType: StatisticType, data: ArrayList<Statistic>) {
            view?.let {
                Navigation.findNavController(view).navigate(
                    R.id.actionGlobalViewAllStatisticsFragment,
                    getBundle(title, statisticType, data)
                )
            }
        }
    }
}
