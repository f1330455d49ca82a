/*
 * Shows the competitions as tabs in a ViewPager, driven entirely by streams from a
 * CompetitionsMainViewModel taken from the activity scope. bindViewModel subscribes to the list,
 * toast, loading, item-click, error and pull-to-refresh streams, each registered through
 * addDisposable and observed on the main thread. A successful list response builds the pager
 * adapter and reopens the tab index kept in the view model, while the other status codes fill
 * errorHolder with a matching error layout. Swipe refresh and onRefresh save a tab index before
 * asking the view model to reload. Item clicks go to the view model, which answers through
 * competitionDetailsObservable with either a browser URL or a details screen.
 */
package com.ixnonix.ihf.ui.competitions

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.competition.CompetitionResult
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.IBaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment
import com.ixnonix.ihf.ui.competitions.competitionList.CompetitionListRefresh
import com.ixnonix.ihf.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_competition.*

class CompetitionsMainFragment : BaseToolBarFragment(), CompetitionListRefresh,
    OnListItemClickListener<Competition>, IBaseFragment {

    // Stays null until the first successful list response, so scrollToTop does nothing before
    // then.
    private var competitionsMainPagerAdapter: CompetitionsMainPagerAdapter? = null
    // Assigned in initViewModel; every bind, refresh and click method reads it, so initViewModel
    // must run before any of them.
    private lateinit var competitionsMainViewModel: CompetitionsMainViewModel

    /*
     * Creates new instance of CompetitionsMainFragment.
     *
     * @return CompetitionsMainFragment
     */
    companion object {

        const val TAG = "CompetitionsMainFragment"

        fun newInstance(): CompetitionsMainFragment {
            return CompetitionsMainFragment()
        }
    }

    /**
     * returns the layout id to view this layout
     * @return int layoutId
     */
    override fun getLayoutID(): Int {
        return R.layout.fragment_competition
    }

    override fun initViews() {
        setToolBar(toolbarContainer as Toolbar, false, title = getString(R.string.competitions))
    }

    override fun setListeners() {
        // A pull always passes 0, so after a swipe refresh the pager reopens on the first tab,
        // unlike onRefresh, which keeps the visible tab.
        swipeRefresh.setOnRefreshListener { this.refreshGroupsList(0) }

    }

    override fun onRefresh() {
        // Passes the visible tab so that the rebuilt pager reopens on it.
        refreshGroupsList(vpCompetitionTabs.currentItem)
    }

    private fun refreshGroupsList(selectedPosition: Int) {
        // Saved before reloading because onBindViewPager sets currentItem from the view model, so
        // a refresh from tab 2 reopens tab 2.
        saveCurrentSelectedTap(selectedPosition)
        // Nothing emitted by this stream is used here; subscribing only starts the reload.
        addDisposable(
            competitionsMainViewModel.refreshCompetitionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }

    override fun scrollToTop() {
        competitionsMainPagerAdapter?.let { adapter ->
            adapter.fragments?.let {
                // Looks up the page fragment at the visible tab index; a null entry means nothing
                // scrolls.
                val currentFragment = adapter.fragments!![vpCompetitionTabs.currentItem]
                currentFragment?.let {
                    // The page must contain a RecyclerView with id rvList; if its view is gone or
                    // has no such id, the scroll is skipped.
                    val rvList: RecyclerView? = currentFragment.view?.findViewById(R.id.rvList)
                    rvList?.smoothScrollToPosition(0)
                }
            }
        }
    }

    private fun bindPullToRefreshProgressObservable() {
        val pullToRefreshProgressObservable =
            competitionsMainViewModel.mPullToRefreshProgressObservable
        addDisposable(
            pullToRefreshProgressObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show -> showPullToRefreshProgress(show) }, { onAnyError(it) })
        )
    }

    private fun showPullToRefreshProgress(show: Boolean) {
        // Forwards the state to the view model before updating the spinner, so other subscribers
        // of shouldEnableRefreshObservable see the same value.
        competitionsMainViewModel.shouldEnableRefreshObservable.onNext(show)
        swipeRefresh.isRefreshing = show
    }

    /*
	 * Initializes the view model
	 */
    override fun initViewModel(savedInstanceState: Bundle?) {

        // ViewModelProviders.of with the activity ties the view model to the activity, so it and
        // its saved tab index outlive this fragment's view; a detached fragment throws here.
        competitionsMainViewModel = activity?.let {
            ViewModelProviders.of(
                it,
                CompetitionsMainViewModelFactory(it.application))
                .get(
                    CompetitionsMainViewModel::class.java
                )
        } ?: throw Exception("Activity not alive")

    }

    /*
	 * start registering and listening to the observables
	 */
    override fun bindViewModel() {
        // Each call subscribes one stream; all of them report stream failures to onAnyError.
        getCompetitionList()
        bindToastMessages()
        bindLoadingObservable()
        bindCompetitionItemClickedObservable()
        bindShowErrorObservable()
        bindPullToRefreshProgressObservable()
    }


    /**
     * Should be triggered upon finding an error
     * @param show: a boolean parameter to indicate whether to show or hide
     */
    private fun showMainSwipePullRefresh(show: Boolean) {
        // Visibility and isEnabled follow the same flag, so a hidden swipe layout cannot start a
        // pull refresh.
        if (show) {
            swipeRefresh.visibility = View.VISIBLE
        } else {
            swipeRefresh.visibility = View.GONE
        }
        swipeRefresh.isEnabled = show
    }

    private fun bindShowErrorObservable() {
        val errorObservable = competitionsMainViewModel.mErrorObservable
        addDisposable(
            errorObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The same boolean is passed to both the swipe layout and showErrorLayout.
                    showMainSwipePullRefresh(it)
                    showErrorLayout(it)
                }, {
                    onAnyError(it)
                })
        )
    }

    private fun bindLoadingObservable() {
        val loadingObservable = competitionsMainViewModel.mLoadingObservable
        addDisposable(
            loadingObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showProgress(progressbar, it) }, { onAnyError(it) })
        )
    }

    private fun bindCompetitionItemClickedObservable() {
        val competitionItemClickedObservable =
            competitionsMainViewModel.competitionDetailsObservable
        addDisposable(
            competitionItemClickedObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openCompetition -> onCompetitionRedirect(openCompetition) },
                    { onAnyError(it) })
        )
    }

    private fun onCompetitionRedirect(openCompetition: Pair<Boolean, Competition>) {
        // true opens competitionUrl in the browser, which must then be non-null or the !! throws;
        // false opens the details screen with the logo and name.
        if (openCompetition.first) {
            Utils.openURLInBrowser(mContext, openCompetition.second.competitionUrl!!)
        } else {
            CompetitionDetailsFragment.openFragment(
                view,
                openCompetition.second.competitionLogo,
                openCompetition.second.competitionName
            )
        }
    }

    private fun bindToastMessages() {
        val toastMessageObservable = competitionsMainViewModel.mToastMessageObservable
        addDisposable(
            toastMessageObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showToast(it) }, { onAnyError(it) })
        )
    }

    private fun getCompetitionList() {
        val groupsListObservable = competitionsMainViewModel.competitionList
        addDisposable(
            groupsListObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onGetGroupsList(it) }, { onAnyError(it) })
        )

    }

    /**
     * binds viewpager data with the data passed from the viewModel
     * @param response: the viewPager data
     */
    private fun onBindViewPager(response: ArrayList<CompetitionResult>) {
        // Tabs and pager are only made visible once data has arrived.
        tlCompetitionTabs.visibility = View.VISIBLE
        vpCompetitionTabs.visibility = View.VISIBLE
        // A new adapter is built on every successful response, replacing the previous one and its
        // page fragments.
        competitionsMainPagerAdapter =
            CompetitionsMainPagerAdapter(mContext, childFragmentManager, response)
        vpCompetitionTabs.adapter = competitionsMainPagerAdapter
        tlCompetitionTabs.setupWithViewPager(vpCompetitionTabs)
        // The listener keeps the view model's tab index in step with tabs the user selects.
        vpCompetitionTabs.addOnPageChangeListener(pageChangeListener)
        // Restores the saved index, for example 0 after a swipe refresh or the tab open when
        // onRefresh was called.
        vpCompetitionTabs.currentItem = competitionsMainViewModel.currentSelectedItem
    }

    /*
	 * Handles get groups result
	 * @param response
	 */
    private fun onGetGroupsList(response: Status<ApiResponse<ArrayList<CompetitionResult>>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                val result = response.data?.result
                // SUCCESS expects data.result to be present; the !! throws if it is null.
                onBindViewPager(result!!)
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(errorHolder, message = response.message, subMessage = response.subMessage)
            }
            StatusCode.SERVER_ERROR -> {
                // Server errors show serverMessage rather than message.
                showServerError(errorHolder, message = response.serverMessage, subMessage = response.subMessage)
            }
            StatusCode.NO_DATA -> {
                showNodataError(errorHolder, message = response.message, subMessage = response.subMessage)
            }
            StatusCode.ERROR -> {
                showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
            }
            // IDLE leaves the screen unchanged.
            StatusCode.IDLE -> {
            }
            else -> {
                // Any other status code falls back to the general error layout.
                showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
            }
        }

    }

    /*
	 * saves index of current open tab to persists data
	 */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // Only selection matters; the scroll callbacks above and below are left empty.
            saveCurrentSelectedTap(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private fun saveCurrentSelectedTap(currentSelectedItem: Int) {
        competitionsMainViewModel.currentSelectedItem = currentSelectedItem
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    override fun onItemClicked(view: View?, model: Competition) {
        // Clicks do not navigate directly; the view model decides and replies through
        // competitionDetailsObservable, which onCompetitionRedirect handles.
        competitionsMainViewModel.onCompetitionItemClicked(model)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the view model the view is gone; the view model itself lives on with the activity.
        competitionsMainViewModel.onViewDestroy()
    }
}
