/*
 * Shows a bottom sheet with a grid of competition rounds and reports the round the user taps.
 * initViewModel builds the view model through MatchesFilterViewModelFactory, seeded with the round
 * passed in the arguments. bindViewModel then subscribes to the rounds fetch and to the loading
 * and error streams. Every subscription goes through addDisposable, and each one delivers on the
 * main thread. A successful fetch builds the adapter and starts tracking the selected round. A tap
 * goes to the parent fragment through MatchesFiltersInteraction, and the sheet then closes.
 * initViewModel must run before bindViewModel, because matchesFiltersViewModel is lateinit and
 * throws if read unset.
 */
package com.ixnonix.ihf.ui.matches.matches_filters

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.Round
import com.ixnonix.ihf.ui.base.BaseBottomSheetFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MatchesFilterFragment : BaseBottomSheetFragment(), OnListItemClickListener<Round> {
    override fun getLayoutID(): Int {
        return R.layout.layout_fragment_filter
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvCloseFilters).text = getString(R.string.filter_by_Round)

        // If there is no parent fragment, or it does not implement MatchesFiltersInteraction, the
        // failed cast is swallowed. The field then stays null, and a tap only dismisses the sheet.
        try {
            matchesFiltersInteraction =
                parentFragment as MatchesFiltersInteraction
        } catch (e: Exception) {
        }
    }

    override fun setListeners() {
        requireView().findViewById<TextView>(R.id.tvCloseFilters).setOnClickListener {
            this@MatchesFilterFragment.dismiss()
        }
    }

    override fun initViewModel(bundle: Bundle?) {
        // This fallback round with id "-1" stands for all rounds. It is used when there are no
        // arguments, or when newInstance stored a null round.
        var defaultRound =  Round("-1", mContext.getString(R.string.allRounds))

        arguments?.apply {
            defaultRound = getParcelable(CURRENT_SELECTED_ROUND) ?: defaultRound
        }


        // The provider is scoped to this fragment, and it calls the factory only when no view
        // model is stored yet. defaultRound therefore only affects the first creation.
        matchesFiltersViewModel =
            ViewModelProviders.of(
                this,
                MatchesFilterViewModelFactory(
                    activity?.application as Application,
                    defaultRound
                )
            ).get(MatchesFiltersViewModel::class.java)

    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    private var matchesFiltersInteraction: MatchesFiltersInteraction? = null

    private lateinit var matchesFiltersViewModel: MatchesFiltersViewModel

    private var matchesFiltersAdapter: MatchesFiltersAdapter? = null

    /**
     * Only these three streams are subscribed up front. The selected-round stream is added later,
     * after a successful fetch.
     */
    override fun bindViewModel() {
        addDisposable(bindFetchingRoundData())
        addDisposable(bindLoadingObservable())
        addDisposable(bindErrorLayoutObservable())
    }

    private fun bindLoadingObservable(): Disposable {
        return matchesFiltersViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isLoading ->
                handleLoadingState(
                    requireView().findViewById<ProgressBar>(R.id.progressbar),
                    isLoading
                )
            }, { throwable -> onAnyError(throwable) })
    }

    /**
     * Starting a load hides both the list and the error layout. Finishing a load only hides the
     * progress bar, because the success path shows the list and the error stream shows the error
     * layout.
     */
    private fun handleLoadingState(progressBar: ProgressBar, isLoading: Boolean) {
        if (isLoading) {
            showProgress(progressBar, isLoading)
            showData(false)
            showErrorLayout(false)
        } else
            showProgress(progressBar, isLoading)
    }

    private fun showProgress(progressBar: ProgressBar, show: Boolean) {
        if (show) progressBar.visibility = View.VISIBLE
        else progressBar.visibility = View.GONE
    }

    private fun showData(show: Boolean) {
        if (show) requireView().findViewById<RecyclerView>(R.id.rvFilters).visibility = View.VISIBLE
        else requireView().findViewById<RecyclerView>(R.id.rvFilters).visibility = View.GONE
    }

    private fun showErrorLayout(show: Boolean) {
        if (show) requireView().findViewById<LinearLayout>(R.id.errorHolder).visibility = View.VISIBLE
        else requireView().findViewById<LinearLayout>(R.id.errorHolder).visibility = View.GONE
    }

    private fun bindFetchingRoundData(): Disposable {
        return matchesFiltersViewModel.fetchRounds()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ roundFilters ->
                onRoundList(roundFilters)
            }, { throwable -> onAnyError(throwable) })
    }

    private fun bindErrorLayoutObservable(): Disposable {
        return matchesFiltersViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show -> showErrorLayout(show) }, { throwable -> onAnyError(throwable)})
    }

    /**
     * Emissions are posted to the main thread, so they arrive after handleSuccessState has built
     * the adapter. Before that, the null-safe call drops any update.
     */
    private fun bindMatchRoundsSelectionObservable(): Disposable {
        return matchesFiltersViewModel.getSelectedRound()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { round ->
                    matchesFiltersAdapter?.updateSelected(round)
                },
                { throwable -> onAnyError(throwable) })
    }

    /**
     * If the status carries no data or no result list, the RecyclerView is made visible but gets
     * no adapter.
     */
    private fun handleSuccessState(result: Status<ApiResponse<ArrayList<Round>>>) {
        addDisposable(bindMatchRoundsSelectionObservable())
        showData(true)
        result.data?.result?.let { showRoundFilters(it) }
    }

    /**
     * Picks the error layout by status code. SERVER_ERROR shows the server's own message, while
     * the other error codes use the local message. IDLE changes nothing on screen.
     */
    private fun onRoundList(
        result: Status<ApiResponse<ArrayList<Round>>>
    ) {

        when (result.statusCode) {
            StatusCode.SUCCESS ->
                handleSuccessState(result)
            StatusCode.ERROR ->
                showGeneralError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder),
                    message = result.message,
                    subMessage = result.subMessage
                )
            StatusCode.SERVER_ERROR ->
                showServerError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder),
                    message = result.serverMessage,
                    subMessage = result.subMessage
                )
            StatusCode.NO_NETWORK ->
                showNoNetworkError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder),
                    message = result.message,
                    subMessage = result.subMessage
                )
            StatusCode.NO_DATA ->
                showNodataError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder),
                    message = result.message,
                    subMessage = result.subMessage
                )
            StatusCode.IDLE -> {
            }
            else ->
                showGeneralError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder),
                    message = result.message,
                    subMessage = result.subMessage
                )
        }
    }

    /**
     * The list is laid out three rounds per row. Nested scrolling is switched off so the list does
     * not take scroll gestures from the bottom sheet around it.
     */
    private fun showRoundFilters(filterRoundList: ArrayList<Round>) {
        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager =
            GridLayoutManager(context, Round_FILTERS_SPAN_COUNT)
        requireView().findViewById<RecyclerView>(R.id.rvFilters).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvFilters).setHasFixedSize(true)

        matchesFiltersAdapter = MatchesFiltersAdapter(
            mContext,
            filterRoundList,
            null,
            this
        )

        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter =
            matchesFiltersAdapter
    }

    /**
     * The selection is reported first, then the sheet closes, so the parent has the round before
     * this fragment goes.
     */
    override fun onItemClicked(view: View?, model: Round) {
        matchesFiltersInteraction?.onRoundSelected(model)
        dismiss()

    }

    companion object {
        private const val Round_FILTERS_SPAN_COUNT = 3
        private const val CURRENT_SELECTED_ROUND = "CURRENT_SELECTED_ROUND"
        const val TAG = "MatchesFilterFragment"

        /**
         * A null round is stored as is, which makes initViewModel fall back to the all-rounds
         * entry.
         */
        fun newInstance(currentSelectedRound: Round?) =
            MatchesFilterFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CURRENT_SELECTED_ROUND, currentSelectedRound)
                }
            }
    }
}
