/*
 * Shows the user's favorite competitions in a list and lets them pull to refresh, remove an entry
 * after a yes/no dialog, or open an edit dialog from the add menu. initViewModel creates two view
 * models: one scoped to this fragment and one scoped to the activity. bindViewModel then
 * subscribes to the fragment view model's streams, and each result reaches the UI on the main
 * thread. Every subscription is handed to addDisposable. A successful delete and a change reported
 * by the edit dialog follow the same path: a signal goes into the activity's RefreshViewModel and
 * the list is refreshed. Both lateinit view models must be set before any bind method runs, and
 * the adapter must exist before list or clear-data events arrive.
 */
package com.ixnonix.ihf.ui.profile.favorite.competitions

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.data.models.favorite.GetFavoriteResult
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.common.RefreshTypes
import com.ixnonix.ihf.ui.common.RefreshViewModel
import com.ixnonix.ihf.ui.common.RefreshViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.edit.OnFavoriteChangeListener
import com.ixnonix.ihf.ui.profile.favorite.edit.competitions.EditFavoriteCompetitionsFragment
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FavoriteCompetitionsFragment :
    BaseToolBarFragment(), OnListItemClickListener<FavoriteCompetition>, OnFavoriteChangeListener {

    /**
     * Assigned in initViewModel and scoped to this fragment. Any bind or refresh call made before
     * that point throws UninitializedPropertyAccessException.
     */
    private lateinit var competitionsViewModel: FavoriteCompetitionsViewModel
    /**
     * Built in initCompetitionsRecyclerView. The list and clear-data subscribers write into it.
     */
    private lateinit var competitionsAdapter: FavoriteCompetitionsAdapter
    /**
     * Taken from the activity's ViewModelProvider, so other fragments in the same activity get
     * this same instance and its refreshSubject.
     */
    private lateinit var refreshViewModel: RefreshViewModel


    companion object {
        const val TAG = "FavoriteCompetitionsFragment"
        /**
         * A null view is ignored and no navigation happens. Otherwise the global action opens this
         * screen through the view's NavController.
         */
        fun openFragment(view: View?) {
            view?.let {
                Navigation.findNavController(view)
                    .navigate(R.id.actionGlobalFavoriteCompetitionsFragment)
            }
        }

        fun newInstance(): FavoriteCompetitionsFragment {
            return FavoriteCompetitionsFragment()
        }
    }

    override fun getLayoutID(): Int = R.layout.fragment_my_favorite

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment contributes an options menu but hides it at first. onGetAllCompetitionsList
        // shows it only on SUCCESS or NO_DATA, so the add action is unavailable while loading or
        // after an error.
        setHasOptionsMenu(true);
        setMenuVisibility(false);
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Uses view!!, so this depends on the view already being created when the base class calls
        // this hook.
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolBar)
        setToolBar(toolbar, true, R.drawable.left_arrow, getString(R.string.favoriteCompetitions))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes any items already in the menu first, so only the super items and menu_add end up
        // in it.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_add, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true to mark the add item as handled. Every other item is passed to the base
        // class.
        return if (item.itemId == R.id.menuAdd) {
            onMenuAddClicked()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun onMenuAddClicked() {
        addDisposable(bindGetCachedFavoriteCompetitions())
    }

    private fun bindGetCachedFavoriteCompetitions(): Disposable {
        // Loads the favorites the view model already holds and passes them to the edit dialog. A
        // failure goes to onAnyError.
        return competitionsViewModel.getFavoriteCompetitions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGetCachedFavoriteCompetitions(it) },
                { onAnyError(it) }
            )
    }

    private fun onGetCachedFavoriteCompetitions(it: ArrayList<FavoriteCompetition>) {
        val editFavoriteCompetitionsFragment = EditFavoriteCompetitionsFragment.newInstance(it)
        // The edit dialog can't be dismissed with back or an outside tap. It is shown through
        // childFragmentManager, which makes it a child of this fragment.
        editFavoriteCompetitionsFragment.isCancelable = false
        editFavoriteCompetitionsFragment.show(childFragmentManager, "EditFavoriteCompetitionsFragment")
    }

    override fun initViews() {
        initCompetitionsRecyclerView()
    }

    override fun setListeners() {
        // Pull-to-refresh only starts a refresh. The spinner itself is turned on and off by
        // mPullToRefreshProgressObservable.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        addDisposable(refreshCompetitionsList())
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // Throws if the fragment isn't attached to an activity, since the shared RefreshViewModel
        // needs the activity as its owner.
        refreshViewModel = activity?.let {
            ViewModelProviders.of(it, RefreshViewModelFactory(it.application))
                .get(RefreshViewModel::class.java)
        } ?: throw Exception("Activity not alive")

        competitionsViewModel =
            ViewModelProviders.of(
                this,
                FavoriteCompetitionsViewModelFactory(activity?.application, TAG)
            )
                .get(FavoriteCompetitionsViewModel::class.java)
    }

    override fun bindViewModel() {
        // Opens seven long-lived subscriptions, one per view-model stream, and each one is tracked
        // through addDisposable.
        addDisposable(bindCompetitionsList())
        addDisposable(bindErrorToast())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindLoadingObservable())
        addDisposable(bindDeletingObservable())
        addDisposable(bindErrorLayoutObservable())
        addDisposable(bindClearDataObservable())
    }


    private fun bindClearDataObservable(): Disposable {
        return competitionsViewModel.mClearDataObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Only a true value clears the adapter. A false value is ignored.
                    if (it) {
                        competitionsAdapter.deleteAll()
                    }
                },
                {
                    onAnyError(it)
                })
    }

    private fun bindErrorLayoutObservable(): Disposable {
        return competitionsViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showErrorLayout(it)
                }, { onAnyError(it) }
            )
    }

    private fun bindLoadingObservable(): Disposable {
        return competitionsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The full-screen progress bar follows the loading flag.
                    showProgress(view!!.findViewById<ProgressBar>(R.id.progressbar), it)
                },
                { onAnyError(it) }
            )
    }

    private fun bindDeletingObservable(): Disposable {
        return competitionsViewModel.mDeletingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Delete progress uses a separate action progress bar, so the list loader
                    // isn't shown during deletes.
                    showProgress(view!!.findViewById<View>(R.id.action_progress_bar), it)
                },
                { onAnyError(it) }
            )
    }

    private fun bindPullToRefreshProgressObservable(): Disposable {
        return competitionsViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showPullToRefreshProgress(it) }, { onAnyError(it) }
            )
    }

    private fun bindErrorToast(): Disposable {
        return competitionsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showToast(it) }, { onAnyError(it) }
            )
    }

    private fun bindCompetitionsList(): Disposable {
        return competitionsViewModel.getMyFavoriteCompetitions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGetAllCompetitionsList(it) }, { onAnyError(it) }
            )
    }

    private fun onGetAllCompetitionsList(response: Status<ApiResponse<GetFavoriteResult>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                setMenuVisibility(true);
                // SUCCESS copies competitionsList into a new ArrayList before handing it to the
                // adapter. The !! throws if data, result or the list is null.
                competitionsAdapter.insertAll(ArrayList(response.data?.result?.competitionsList!!))
            }
            StatusCode.NO_NETWORK -> {
                // All error cases draw into the same errorHolder layout and differ only in which
                // show method they call.
                showNoNetworkError(
                    view!!.findViewById<LinearLayout>(R.id.errorHolder),
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
            StatusCode.SERVER_ERROR -> {
                // Server errors display serverMessage. The other cases use message.
                showServerError(
                    view!!.findViewById<LinearLayout>(R.id.errorHolder),
                    message = response.serverMessage,
                    subMessage = response.subMessage
                )
            }


            StatusCode.NO_DATA -> {
                setMenuVisibility(true);
                showNodataError(
                    view!!.findViewById<LinearLayout>(R.id.errorHolder),
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
            StatusCode.ERROR -> {
                showGeneralError(
                    view!!.findViewById<LinearLayout>(R.id.errorHolder),
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
            // IDLE leaves the screen unchanged.
            StatusCode.IDLE -> {
            }
            else -> {
                // Any status code not handled above falls back to the general error layout.
                showGeneralError(
                    view!!.findViewById<LinearLayout>(R.id.errorHolder),
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
        }
    }

    fun showPullToRefreshProgress(show: Boolean) {
        // Uses !!, so this throws if it is called after the view is gone.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!.setRefreshing(show)
    }

    private fun refreshCompetitionsList(): Disposable {
        // Whatever this stream emits is ignored. Visible changes come only through the streams
        // bound in bindViewModel.
        return competitionsViewModel.refreshCompetitionsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun initCompetitionsRecyclerView() {
        val linearLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The adapter starts with an empty list. Row clicks are routed back to onItemClicked.
        competitionsAdapter = FavoriteCompetitionsAdapter(
            requireContext(),
            ArrayList(),
            this as OnListItemClickListener<FavoriteCompetition>
        )
        view?.findViewById<RecyclerView>(R.id.rvList)!!.apply {
            layoutManager = linearLayoutManager
            adapter = competitionsAdapter
        }
    }

    override fun onItemClicked(view: View?, model: FavoriteCompetition) {
        // Asks for confirmation first. Yes starts the delete, and no just dismisses the dialog.
        UiUtils.showBasicDialog(
            mContext, null, getString(R.string.remove_confirm),
            getString(R.string.yes), getString(R.string.no),
            DialogInterface.OnClickListener { _, _ ->
                addDisposable(bindDeleteFavoriteCompetitions(model))
            },
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
    }

    private fun bindDeleteFavoriteCompetitions(competition: FavoriteCompetition): Disposable {
        // The delete's Status is handled in onDeleteFavorite, and a thrown error goes to
        // onAnyError.
        return competitionsViewModel.deleteFavoriteCompetitions(competition)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onDeleteFavorite(it) }, { onAnyError(it) }
            )
    }

    private fun onDeleteFavorite(response: Status<ApiResponse<Any>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                // On success, an (true, REFRESH_PROFILE_TEAMS_AND_FAVORITES) pair is pushed to the
                // shared subject, a toast is shown, and the list is reloaded.
                refreshViewModel.refreshSubject
                    .onNext(Pair(true, RefreshTypes.REFRESH_PROFILE_TEAMS_AND_FAVORITES));
                showToast(getString(R.string.favoriteSaveSuccessfully))
                addDisposable(refreshCompetitionsList())
            }
            StatusCode.NO_NETWORK -> {
                // Here response.message is passed to getString, so it is used as a string resource
                // id. Only SERVER_ERROR shows text directly, from serverMessage.
                showToast(getString(response.message))
            }
            StatusCode.SERVER_ERROR -> {
                showToast(response.serverMessage)
            }
            StatusCode.NO_DATA -> {
                showToast(getString(response.message))
            }
            StatusCode.ERROR -> {
                showToast(getString(response.message))
            }
            StatusCode.IDLE -> {
            }
            else -> {
                showToast(getString(response.message))
            }
        }
    }

    override fun onFavoriteChanged() {
        // Runs as the favorite-change listener. It sends the same shared refresh signal and list
        // reload as a successful delete, but without the toast.
        refreshViewModel.refreshSubject
            .onNext(Pair(true, RefreshTypes.REFRESH_PROFILE_TEAMS_AND_FAVORITES));

        addDisposable(refreshCompetitionsList())
    }

    override fun onDestroyView() {
        // The view model is told the view is going away before the base class tears down the view.
        competitionsViewModel.onViewDestroy()
        super.onDestroyView()
    }
}
