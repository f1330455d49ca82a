/*
 * Shows a list of competitions handed in through its arguments, passes clicks and pull-to-refresh
 * to its parent fragment, and shows an error layout when the list is missing or empty. The list
 * reaches the screen through CompetitionListViewModel, which wraps it in a Status;
 * onBindCompetitionList fills the adapter or shows an error view based on that status. Refresh
 * progress comes from a CompetitionsMainViewModel scoped to the activity, so it is the same
 * instance other fragments in that activity get. Every subscription goes through addDisposable.
 * The adapter must exist before a SUCCESS status arrives, or the lateinit access throws.
 */
package com.ixnonix.ihf.ui.competitions.competitionList

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.competitions.CompetitionsMainAdapter
import com.ixnonix.ihf.ui.competitions.CompetitionsMainViewModel
import com.ixnonix.ihf.ui.competitions.CompetitionsMainViewModelFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.app_recycler_layout.*

import java.util.ArrayList

class CompetitionListHolderFragment : BaseFragment(), OnListItemClickListener<Competition> {


    override fun getLayoutID(): Int {
        return R.layout.app_recycler_layout
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        initCompetitionRecyclerView()
    }


    private fun initCompetitionRecyclerView() {

        rvList.layoutManager = LinearLayoutManager(mContext)

        // Starts with an empty list; onBindCompetitionList replaces its contents once the view
        // model emits SUCCESS.
        competitionsMainAdapter = CompetitionsMainAdapter(mContext, arrayListOf(), this)

        rvList.adapter = competitionsMainAdapter
    }

    override fun initViews() {


        // If the parent is missing or does not implement CompetitionListRefresh, the first cast
        // throws and the second is skipped. Both callbacks then stay null, so refresh and item
        // clicks do nothing.
        try {
            competitionListRefresh = parentFragment as CompetitionListRefresh
            competitionListInteraction =
                parentFragment as OnListItemClickListener<Competition>
        } catch (ex: Exception) {
            // the parent fragment may not provide the callbacks
        }


    }

    override fun setListeners() {


        swipeRefresh.setOnRefreshListener {
            competitionListRefresh?.onRefresh()
        }
    }

    override fun initViewModel(bundle: Bundle?) {
        if (activity == null) {
            throw Exception("Activity not alive")
        }

        // Scoped to the activity rather than this fragment, so refresh state is shared with the
        // other fragments that use it.
        competitionsMainViewModel = ViewModelProviders.of(
            activity!!,
            CompetitionsMainViewModelFactory(
                activity?.application
                    ?: throw NullPointerException("null cannot be cast to non-null type android.app.Application")
            )
        )
            .get(CompetitionsMainViewModel::class.java)

        // Scoped to this fragment; the list comes from the arguments set by newInstance, and a
        // missing list reaches the view model as null.
        competitionListViewModel = ViewModelProviders.of(
            this,
            CompetitionListViewModelFactory(
                activity?.application
                    ?: throw NullPointerException("null cannot be cast to non-null type android.app.Application"),
                arguments?.getParcelableArrayList(COMPETITION_LIST)
            )
        )
            .get(CompetitionListViewModel::class.java)

    }

    override fun bindViewModel() {
        bindCompetitionList()
        bindShowErrorObservable()
        bindPullToRefreshProgressObservable()
    }

    private fun bindShowErrorObservable() {
        competitionListViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showErrorLayout(it)
            }, { onAnyError(it) })
            .also {
                addDisposable(it)
            }
    }

    private fun bindPullToRefreshProgressObservable() {
        competitionsMainViewModel.shouldEnableRefreshObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showPullToRefreshProgress(it)
            }, { onAnyError(it) })
            .also {
                addDisposable(it)
            }
    }

    private fun showPullToRefreshProgress(show: Boolean) {
        swipeRefresh.isRefreshing = show
    }

    private fun bindCompetitionList() {
        // The view model returns an Observable.just, so this emits a single Status built from the
        // current list.
        competitionListViewModel.getCompetitionListData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onBindCompetitionList(it)
            }, {
                onAnyError(it)
            }).also {
                addDisposable(it)
            }
    }


    private fun onBindCompetitionList(it: Status<ArrayList<Competition>>) {
        when (it.statusCode) {
            // data is non-null here because the view model sends SUCCESS only for a non-null,
            // non-empty list; for example, three competitions replace whatever the adapter held.
            StatusCode.SUCCESS -> {
                swipeRefresh.visibility = View.VISIBLE
                competitionsMainAdapter.insertAllWithClear(it.data!!)
            }
            StatusCode.ERROR -> {
                showGeneralError(errorHolder, message = it.message, subMessage = it.subMessage)
            }
            StatusCode.NO_DATA -> {
                showNodataError(errorHolder, message = it.message, subMessage = it.subMessage)
            }
            else -> {
                showGeneralError(errorHolder, message = it.message, subMessage = it.subMessage)
            }
        }
    }

    private lateinit var competitionListViewModel: CompetitionListViewModel
    private var competitionListRefresh: CompetitionListRefresh? = null
    private var competitionListInteraction: OnListItemClickListener<Competition>? = null
    private lateinit var competitionsMainViewModel: CompetitionsMainViewModel
    private lateinit var competitionsMainAdapter: CompetitionsMainAdapter

    /**
     * Passes the click on to the parent, and does nothing if the parent did not implement the
     * listener.
     */
    override fun onItemClicked(view: View?, model: Competition) {
        competitionListInteraction?.onItemClicked(view, model)
    }

    companion object {
        private const val COMPETITION_LIST = "COMPETITION_LIST"
        private const val COMPETITION_INDEX = "COMPETITION_INDEX"

        const val TAG = "CompetitionListHolderFragment"

        /**
         * The list and index are stored in the arguments, so they are restored from the Bundle
         * when the fragment is recreated.
         */
        fun newInstance(
            listCompetition: ArrayList<Competition>,
            index: Int
        ): CompetitionListHolderFragment {
            val fragment = CompetitionListHolderFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(COMPETITION_LIST, listCompetition)
                putInt(COMPETITION_INDEX, index)
            }
            return fragment
        }

    }

}
