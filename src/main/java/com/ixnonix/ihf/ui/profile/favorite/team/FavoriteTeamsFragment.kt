/*
 * Shows the user's favorite teams in a two-column grid. A team can be removed after a confirmation
 * dialog, and more can be added through an edit dialog. Every FavoriteTeamsViewModel stream is
 * subscribed off the main thread and observed on the main thread. Each stream drives the adapter,
 * a progress view, the error holder or a toast, and each subscription is registered through
 * addDisposable. After a successful delete, or when onFavoriteChanged is called, the
 * activity-scoped RefreshViewModel is signalled and the list is refreshed.
 */
package com.ixnonix.ihf.ui.profile.favorite.team

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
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
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.data.models.favorite.GetFavoriteResult
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.common.RefreshTypes
import com.ixnonix.ihf.ui.common.RefreshViewModel
import com.ixnonix.ihf.ui.common.RefreshViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.addTeam.EditFavoriteTeamFragment
import com.ixnonix.ihf.ui.profile.favorite.edit.OnFavoriteChangeListener
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

@Suppress("UNREACHABLE_CODE")
class FavoriteTeamsFragment : BaseToolBarFragment(), OnListItemClickListener<FavoriteTeam>,
        OnFavoriteChangeListener {

    /**
     * Obtained from the activity's ViewModelProviders, so its refreshSubject is shared with other
     * fragments of the same activity.
     */
    private lateinit var refreshViewModel: RefreshViewModel
    /**
     * Created in initTeamsRecyclerView; the list and clear-data callbacks touch it, so they need
     * initViews to have run first or the lateinit access throws.
     */
    private lateinit var teamsAdapter: FavoriteTeamsAdapter
    /**
     * Scoped to this fragment and built by FavoriteTeamsViewModelFactory with TAG.
     */
    private lateinit var teamsViewModel: FavoriteTeamsViewModel
    companion object {
        /**
         * Passed to FavoriteTeamsViewModelFactory when the fragment's view model is built.
         */
        const val TAG = "FavoriteCompetitionsFragment"
        /**
         * Number of grid columns used by initTeamsRecyclerView.
         */
        private const val TEAMS_SPAN_COUNT = 2
        fun newInstance() =
                FavoriteTeamsFragment()
        /**
         * Navigates with the global action from the view's NavController; a null view does
         * nothing.
         */
        fun openFragment(view: View?) {
            view?.let {
                Navigation.findNavController(it).navigate(R.id.actionGlobalFavoriteTeamsFragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options menu is enabled but kept hidden until onGetAllTeamsList sees SUCCESS or
        // NO_DATA, so the add item is not offered before the first list result.
        setHasOptionsMenu(true)
        setMenuVisibility(false)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_my_favorite
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolBar)
        val title = getString(R.string.favoriteTeams)

        setToolBar(toolbar, true, R.drawable.left_arrow, title!!)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items inflated by others, so only the add menu from this fragment
        // is shown.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_add, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true to consume the add item; any other item goes to the base class.
        return if (item.itemId == R.id.menuAdd) {
            onMenuAddClicked()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun onMenuAddClicked() {
        addDisposable(bindGetCachedFavoriteTeams())
    }

    /**
     * Loads the cached favorites on the io scheduler and opens the edit dialog with them on the
     * main thread; failures go to onAnyError.
     */
    private fun bindGetCachedFavoriteTeams(): Disposable {
        return teamsViewModel.getCachedFavoriteTeams()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    onGetCachedFavoriteTeams(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun onGetCachedFavoriteTeams(list: ArrayList<FavoriteTeam>) {
        val fragment = EditFavoriteTeamFragment.newInstance(list)
        // Back press and outside taps won't dismiss the dialog, and it is shown in
        // childFragmentManager, so it is tied to this fragment.
        fragment.isCancelable = false
        fragment!!.show(childFragmentManager, "EditFavoriteCompetitionsFragment")
    }

    override fun initViews() {
        initTeamsRecyclerView()
    }

    override fun setListeners() {
        // A pull starts refreshTeamsList; the spinner itself is switched by
        // mPullToRefreshProgressObservable, not here.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        addDisposable(refreshTeamsList())
    }

    override fun initViewModel(bundle: Bundle?) {
        // Both lookups throw if the fragment has no activity; the factory receives the activity's
        // application.
        refreshViewModel = ViewModelProviders.of(activity
                ?: throw java.lang.Exception("Activity not alive"), RefreshViewModelFactory((activity
                ?: throw java.lang.Exception("Activity not alive")).application)).get(
                RefreshViewModel::class.java)
        teamsViewModel = ViewModelProviders.of(this, FavoriteTeamsViewModelFactory(activity?.application, TAG)).get(
                FavoriteTeamsViewModel::class.java)

    }

    /**
     * Seven streams are bound, each disposable handed to addDisposable.
     */
    override fun bindViewModel() {
        addDisposable(bindTeamsList())
        addDisposable(bindErrorToast())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindLoadingObservable())
        addDisposable(bindDeletingObservable())
        addDisposable(bindErrorLayoutObservable())
        addDisposable(bindClearDataObservable())
    }

    private fun bindClearDataObservable(): Disposable {
        return teamsViewModel.mClearDataObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a true emission empties the adapter; false is ignored.
                    if (it) {
                        teamsAdapter.deleteAll()
                    }
                }, {
                    onAnyError(it)
                })
    }

    private fun bindErrorLayoutObservable(): Disposable {
        return teamsViewModel.mErrorObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showErrorLayout(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindLoadingObservable(): Disposable {
        return teamsViewModel.mLoadingObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading uses the full-screen progressbar view, while deletes use
                    // action_progress_bar.
                    showProgress(requireView().findViewById(R.id.progressbar), it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindDeletingObservable(): Disposable {
        return teamsViewModel.mDeletingObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showProgress(requireView().findViewById(R.id.action_progress_bar), it)
                }, {
                    onAnyError(it)
                })
    }


    private fun bindPullToRefreshProgressObservable(): Disposable {
        return teamsViewModel.mPullToRefreshProgressObservable
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showPullToRefreshProgress(it) }, { onAnyError(it) })
    }

    private fun bindErrorToast(): Disposable {
        return teamsViewModel.mToastMessageObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showToast(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindTeamsList(): Disposable {
        return teamsViewModel.getMyFavoriteTeams()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    onGetAllTeamsList(response)
                }, {
                    onAnyError(it)
                })
    }

    /**
     * Maps the load status to the UI. SUCCESS expects data.result.teamsList to be present and
     * inserts a copy of it into the adapter. Error statuses render into errorHolder. SERVER_ERROR
     * shows serverMessage rather than message.
     */
    private fun onGetAllTeamsList(response: Status<ApiResponse<GetFavoriteResult>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                setMenuVisibility(true)
                teamsAdapter.insertAll(ArrayList<FavoriteTeam>(response.data?.result?.teamsList!!))
            }
            StatusCode.NO_NETWORK ->
                showNoNetworkError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)

            StatusCode.SERVER_ERROR ->
                showServerError(requireView().findViewById(R.id.errorHolder), message = response.serverMessage, subMessage = response.subMessage)

            StatusCode.NO_DATA -> {
                // NO_DATA also reveals the menu, so a first team can be added from an empty list.
                setMenuVisibility(true)
                showNodataError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }

            StatusCode.ERROR ->
                showGeneralError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)

            // IDLE changes nothing on screen.
            StatusCode.IDLE -> {
            }
            else -> showGeneralError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
        }
    }

    fun showPullToRefreshProgress(show: Boolean) {
        (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)).isRefreshing = show;
    }

    /**
     * The empty subscribe() does not consume emitted items here; the screen changes only through
     * what the bound view-model streams emit.
     */
    private fun refreshTeamsList(): Disposable {
        return teamsViewModel.refreshTeamsList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    private fun initTeamsRecyclerView() {
        // Starts with an empty list in a vertical grid; the fragment itself is passed as the click
        // listener.
        requireContext().let { ctx ->
            val gridLayoutManager = GridLayoutManager(ctx, TEAMS_SPAN_COUNT, RecyclerView.VERTICAL, false)
            val teamsList = ArrayList<FavoriteTeam>()
            teamsAdapter = FavoriteTeamsAdapter(ctx, teamsList, this)
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = gridLayoutManager
            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = teamsAdapter
        }
    }

    /**
     * Clicking a team asks for removal confirmation; yes starts bindDeleteFavoriteTeams for that
     * team, and no just dismisses the dialog.
     */
    override fun onItemClicked(view: View?, model: FavoriteTeam) {
        UiUtils.showBasicDialog(mContext, null, message = getString(R.string.remove_confirm),
                positiveBtnText = getString(R.string.yes),
                negbtnText = getString(R.string.no),
                positiveBtnCallback = { _, _ ->
                    addDisposable(bindDeleteFavoriteTeams(model))

                }, negativeBtnCallback = { dialog, _ ->
            dialog.dismiss()
        })
    }

    /**
     * Runs the delete on the io scheduler and handles its status on the main thread; stream errors
     * go to onAnyError.
     */
    private fun bindDeleteFavoriteTeams(team: FavoriteTeam): Disposable {
        return teamsViewModel.deleteFavoriteTeams(team)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onDeleteFavorite(it)
                }, {
                    onAnyError(it)
                })
    }

    /**
     * On SUCCESS it emits (true, REFRESH_PROFILE_TEAMS_AND_FAVORITES) on the shared
     * refreshSubject, shows a toast and reloads the list. Failure statuses other than SERVER_ERROR
     * treat message as a string resource id passed to getString. SERVER_ERROR shows serverMessage
     * text directly, and IDLE does nothing.
     */
    private fun onDeleteFavorite(response: Status<ApiResponse<Any>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                refreshViewModel.refreshSubject.onNext(Pair(true, RefreshTypes.REFRESH_PROFILE_TEAMS_AND_FAVORITES))
                showToast(getString(R.string.favoriteSaveSuccessfully))
                addDisposable(refreshTeamsList())
            }
            StatusCode.NO_NETWORK -> showToast(getString(response.message!!))
            StatusCode.SERVER_ERROR -> showToast(response.serverMessage)
            StatusCode.NO_DATA -> showToast(getString(response.message!!))
            StatusCode.ERROR -> showToast(getString(response.message!!))
            StatusCode.IDLE -> {
            }
            else -> showToast(getString(response.message!!))

        }
    }

    /**
     * Sends the same shared refresh signal and list reload as a successful delete, but shows no
     * toast.
     */
    override fun onFavoriteChanged() {
        refreshViewModel.refreshSubject.onNext(Pair(true, RefreshTypes.REFRESH_PROFILE_TEAMS_AND_FAVORITES))
        addDisposable(refreshTeamsList())
    }

    override fun onDestroyView() {
        // The view model is told of the view teardown before the base class destroys the view.
        teamsViewModel.onViewDestroy()
        super.onDestroyView()
    }
}
