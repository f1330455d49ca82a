/*
 * Loads a trophy competition's map through TrophyHomeViewModel and shows its world championship
 * card, with swipe-to-refresh and the shared error layouts. The arguments carry the competition
 * name, which titles the toolbar, and the id, which creates the view model and drives refreshes.
 * bindViewModel registers six subscriptions with addDisposable, each handled on the main thread.
 * The map status stores the continents and enables the map button, a separate subject fills the
 * world card, and the other streams drive the progress bar, swipe spinner, error layout and
 * toasts. onDestroyView notifies the view model before the base class runs.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_home

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.trophy.map.Continent
import com.ixnonix.ihf.data.models.trophy.map.TrophyMap
import com.ixnonix.ihf.extension.hide
import com.ixnonix.ihf.extension.setVisibilityState
import com.ixnonix.ihf.extension.show
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment
import com.ixnonix.ihf.ui.competitions.trophy.map.TrophyMapFragment
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Landing screen of a trophy competition: the uppermost (world) championship and the entry to the
 * trophy map with the continents the same response carried.
 */
class TrophyHomeFragment : BaseToolBarFragment() {

    /**
     * Must be set by initViewModel before bindViewModel, refreshTrophyMap or onDestroyView run, or
     * the lateinit access throws.
     */
    private lateinit var trophyHomeViewModel: TrophyHomeViewModel

    /**
     * Continents of the last successful response; the map entry stays disabled until one arrives.
     */
    private var continentList: ArrayList<Continent> = ArrayList()

    companion object {
        const val TAG = "TrophyHomeFragment"

        /**
         * The keys must match the ones read in onActivityReady and initViewModel.
         */
        private fun getBundle(competitionName: String?, competitionId: String?): Bundle {
            val bundle = Bundle()
            // A null name or id is stored as null; both readers fall back to an empty string.
            bundle.putString("COMPETITION_NAME", competitionName)
            bundle.putString("COMPETITION_ID", competitionId)
            return bundle
        }

        // Does nothing when view is null; otherwise navigates from that view's NavController.
        fun openFragment(view: View?, competitionName: String?, competitionId: String?) {
            view?.let {
                Navigation.findNavController(it).navigate(
                    R.id.actionGlobalTrophyHomeFragment,
                    getBundle(competitionName, competitionId)
                )
            }
        }

        /**
         * Same as the view overload but finds the controller through the activity's
         * navHostFragment, for callers that hold no view.
         */
        fun openFragment(activity: Activity?, competitionName: String?, competitionId: String?) {
            // A null activity is ignored. The activity must contain the navHostFragment view with
            // a NavController, or findNavController throws.
            activity?.let {
                Navigation.findNavController(it, R.id.navHostFragment).navigate(
                    R.id.actionGlobalTrophyHomeFragment,
                    getBundle(competitionName, competitionId)
                )
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_trophy_home
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // The toolbar comes from this fragment's own layout. It gets a visible back arrow with the
        // left_arrow icon, and the name argument as its title, or an empty title when that is
        // absent.
        val toolBar = requireView().findViewById<Toolbar>(R.id.toolBar)
        setToolBar(
            toolBar, true, R.drawable.left_arrow,
            arguments?.getString("COMPETITION_NAME") ?: ""
        )
    }

    override fun initViews() {
        // Enabled only once a response with continents has been bound.
        requireView().findViewById<Button>(R.id.btnTrophyMap).isEnabled = false
    }

    override fun setListeners() {
        // Each pull runs refreshTrophyMap with the same competition id as the first load.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener { refreshTrophyMap() }
        requireView().findViewById<Button>(R.id.btnTrophyMap).setOnClickListener {
            // Passes whatever continentList holds at click time, the list from the latest response
            // that had a result.
            TrophyMapFragment.openFragment(view, continentList)
        }
    }

    /**
     * activity?.application cast to Application throws when the fragment has no activity, so this
     * must run while attached.
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        // A missing id becomes an empty one, the same fallback the match center uses.
        trophyHomeViewModel = ViewModelProviders.of(
            this,
            TrophyHomeViewModelFactory(activity?.application as Application, getCompetitionId())
        ).get(TrophyHomeViewModel::class.java)
    }

    /**
     * Each bind adds one subscription. Calling bindViewModel twice would subscribe twice and run
     * every handler twice per emission.
     */
    override fun bindViewModel() {
        bindTrophyMap()
        bindWorldCompetition()
        bindLoadingObservable()
        bindPullToRefreshObservable()
        bindShowErrorObservable()
        bindToastObservable()
    }

    /**
     * Shared by initViewModel and refreshTrophyMap, so the first load and every refresh use the
     * same id.
     */
    private fun getCompetitionId() = arguments?.getString("COMPETITION_ID") ?: ""

    private fun bindTrophyMap() {
        // Handlers touch views, so results are observed on the main thread. Errors from the stream
        // go to onAnyError, while status codes go to handleTrophyMapStatus.
        addDisposable(
            trophyHomeViewModel.getTrophyMap()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleTrophyMapStatus(it) }, { onAnyError(it) })
        )
    }

    private fun handleTrophyMapStatus(status: Status<ApiResponse<TrophyMap>>) {
        // Looked up for every status, so a status arriving after the view is destroyed makes
        // requireView throw.
        val errorHolder = requireView().findViewById<LinearLayout>(R.id.errorHolder)
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                // A success without data or result changes nothing; the button and card keep their
                // previous state.
                status.data?.result?.let { bindTrophyMapData(it) }
            }
            // Each error branch passes its own drawable, with the message and subMessage taken
            // from the status.
            StatusCode.NO_NETWORK -> showNoNetworkError(
                errorHolder, R.drawable.no_network, status.message, status.subMessage
            )
            // Server errors show status.serverMessage instead of status.message.
            StatusCode.SERVER_ERROR -> showServerError(
                errorHolder, R.drawable.something_went_wrong, status.serverMessage, status.subMessage
            )
            StatusCode.NO_DATA -> showNodataError(
                errorHolder, R.drawable.no_items, status.message, status.subMessage
            )
            // IDLE keeps whatever is shown; the view model has already toasted the reason.
            StatusCode.IDLE -> {
            }
            else -> showGeneralError(
                errorHolder, R.drawable.something_went_wrong, status.message, status.subMessage
            )
        }
    }

    private fun bindTrophyMapData(trophyMap: TrophyMap) {
        // Copies the response's list, so the map screen receives a list this fragment owns.
        continentList = ArrayList(trophyMap.continentList)
        // Example: a response with zero continents leaves the button disabled even on success,
        // while three continents enable it.
        requireView().findViewById<Button>(R.id.btnTrophyMap).isEnabled = continentList.isNotEmpty()
        // The world competition card is filled from getWorldCompetitionSubject; a response without
        // one hides the card, since the subject keeps its earlier value.
        if (trophyMap.worldCompetition == null) {
            // The card is hidden only here. bindWorldCompetitionData shows it again when the
            // subject next emits.
            requireView().findViewById<View>(R.id.layoutWorldCompetition).hide()
        }
    }

    private fun bindWorldCompetition() {
        // The card is fed by this subject rather than by the map status, so it can change without
        // a new map response.
        addDisposable(
            trophyHomeViewModel.getWorldCompetitionSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bindWorldCompetitionData(it) }, { onAnyError(it) })
        )
    }

    private fun bindWorldCompetitionData(competition: Competition) {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvCompetitionName).text = competition.competitionName
        // Both dates are reformatted from the year-month-day pattern to day, abbreviated month,
        // dot, year; start and end use the same patterns.
        val startDate = DateTimeHelper.parsingDateFormatToAnother(
            competition.competitionStartDate, "yyyy-MM-dd", "dd MMM.yyyy"
        )
        val endDate = DateTimeHelper.parsingDateFormatToAnother(
            competition.competitionEndDate, "yyyy-MM-dd", "dd MMM.yyyy"
        )
        root.findViewById<TextView>(R.id.tvCompetitionDate).text =
            String.format(getString(R.string.competitionDate), startDate, endDate)
        UiUtils.loadImageWithGlide(
            competition.competitionLogo,
            R.drawable.place_holder,
            root.findViewById<ImageView>(R.id.imgCompetition)
        )
        // Replaced on every bind, so the card always opens the competition bound last.
        root.findViewById<View>(R.id.layoutWorldCompetition).setOnClickListener {
            // Reads the fragment's view at click time, not the captured root.
            CompetitionDetailsFragment.openFragment(
                view, competition.competitionLogo,
                competition.competitionName,
                competition.competitionId
            )
        }
        // Shown only after every field is filled, undoing any hide applied by a response without a
        // world competition.
        root.findViewById<View>(R.id.layoutWorldCompetition).show()
    }

    private fun bindLoadingObservable() {
        addDisposable(
            trophyHomeViewModel.mLoadingObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each emitted flag shows or hides the progressbar through the base class.
                    showProgress(requireView().findViewById<ProgressBar>(R.id.progressbar), it)
                }, { onAnyError(it) })
        )
    }

    private fun bindPullToRefreshObservable() {
        addDisposable(
            trophyHomeViewModel.mPullToRefreshProgressObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The flag drives the spinner directly, so the spinner stops only when the
                    // view model emits false.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                        .isRefreshing = it
                }, { onAnyError(it) })
        )
    }

    // The content and the error layout are mutually exclusive.
    private fun bindShowErrorObservable() {
        // Unlike the other streams, this one subscribes on the computation scheduler; handling
        // still runs on the main thread.
        addDisposable(
            trophyHomeViewModel.mErrorObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showErrorLayout(it)
                    // Example: true shows the error layout and hides lnrTrophyContent, and false
                    // does the reverse.
                    requireView().findViewById<View>(R.id.lnrTrophyContent).setVisibilityState(!it)
                }, { onAnyError(it) })
        )
    }

    private fun bindToastObservable() {
        // Each message is shown as a toast on the main thread.
        addDisposable(
            trophyHomeViewModel.mToastMessageObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showToast(it) }, { onAnyError(it) })
        )
    }

    /**
     * The result comes back through the same streams as the first load; only the refresh spinner
     * is driven by the pull-to-refresh progress.
     */
    private fun refreshTrophyMap() {
        // The emitted value is dropped, so only a stream error reaches onAnyError.
        addDisposable(
            trophyHomeViewModel.refreshTrophyMapData(getCompetitionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { onAnyError(it) })
        )
    }

    override fun onDestroyView() {
        // Runs before super, so the view model is notified before the base fragment's own view
        // teardown.
        trophyHomeViewModel.onViewDestroy()
        super.onDestroyView()
    }
}
