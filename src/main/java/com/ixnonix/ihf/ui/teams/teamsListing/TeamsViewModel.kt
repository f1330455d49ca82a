/*
 * Drives a paged team list through three kinds of load: the first load, pull to refresh and paging
 * on scroll. Each load runs through getTeamsListing, where the subscribe, error and success
 * handlers switch the progress and error views, and the mapped Status is pushed into
 * teamsListingSubject, which the view observes through getTeamsList. savedStatusResponse holds the
 * pages gathered so far. Whether it has items decides between a full-screen error state and a
 * toast that leaves the list on screen. isLoading and shouldLoadMore gate paging, and
 * onViewDestroy cancels the tagged request.
 */
package com.ixnonix.ihf.ui.teams.teamsListing

import android.content.Context
import android.text.TextUtils

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.teams.Teams
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList

/**
 *  Teams Selection Menu ViewModel which is pull to refresh view model that manages the UI states and listing
 */
class TeamsViewModel(val context: Context, val teamsRepository: TeamsRepository) :
    BasePullToRefreshViewModel() {

        var lastScrolledPosition: Int =0
    /** Saved Status Response of the Teams Listing API */
    private var savedStatusResponse: Status<PagingApiResponse<ArrayList<Teams>>>? =
        null

    /** Subject that has the Teams Listing responses */
    private val teamsListingSubject :BehaviorSubject<Status<PagingApiResponse<ArrayList<Teams>>>> =BehaviorSubject.create<Status<PagingApiResponse<ArrayList<Teams>>>>()

    /** Public Function to be called from the view layer to get Teams Listing */
    fun getTeamsList(): Observable<Status<PagingApiResponse<ArrayList<Teams>>>> {
        // On the first call the subject is merged with the load Completable, so subscribing both
        // starts the request and receives every Status the mapping pushes into the subject.
        return if (savedStatusResponse == null)
            teamsListingSubject
                .mergeWith(getTeamsListing(ProgressTypes.MAIN_PROGRESS))
        else {
            // Later calls, for example after the view is rebuilt, replay the cached status without
            // a new request; hide() keeps the caller from casting the stream back to a subject.
            teamsListingSubject.onNext(savedStatusResponse!!)
            teamsListingSubject.hide()
        }
    }

    /** Public Function to be called from the view layer to refresh team listings */
    fun refreshTeamsList(): Completable {
        // A refresh starts again from the first page and allows paging again, since the total
        // count may have changed.
        shouldLoadMore = true
        resetPageIndex()
        return getTeamsListing(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    /** Get Teams listings */
    private fun getTeamsListing(progressTypes: ProgressTypes): Completable {
        // isLoading is set when the Completable is built, not when it is subscribed, and it blocks
        // onTeamsListScroll until the mapping or the error handler clears it.
        isLoading = true
        return teamsRepository
            .getTeamsList(Constants.Network.CURRENT_COMPETITION,pageIndex, pageSize)
            .doOnSubscribe { onSubscribeHandler(progressTypes) }
            .doOnError { onErrorHandler(progressTypes) }
            .doOnSuccess { onSuccessHandler(progressTypes) }
            .map { teamsListingResponse -> mapTeamsListingResponse(teamsListingResponse,progressTypes) }
            .onErrorReturn { onErrorReturn(it) }
            .ignoreElement()
    }

    private fun onSubscribeHandler(progressTypes: ProgressTypes) {
        shouldShowProgress(true, progressTypes)
        shouldShowError(false)
    }

    /**
     * doOnError runs before onErrorReturn turns the failure into a value, so both run for the same
     * failure.
     */
    private fun onErrorHandler(progressTypes: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressTypes)
        if (hasNoSavedData())
            shouldShowError(true)
        else
            showToast(context.getString(R.string.someThingWentWrong))
    }

    private fun onSuccessHandler(progressTypes: ProgressTypes) {
        shouldShowProgress(false, progressTypes)
        shouldShowError(false)
    }

    /**
     * Turning the error into Status.Error lets the Completable complete normally, so the merged
     * stream from getTeamsList is not ended by a failed request.
     */
    private fun onErrorReturn(throwable: Throwable): Status<PagingApiResponse<ArrayList<Teams>>> {
        throwable.printStackTrace()
        if (hasNoSavedData())
            teamsListingSubject.onNext(Status.Error())
        else
            showToast(context.getString(R.string.someThingWentWrong))
        return Status.Error()
    }

    private fun mapTeamsListingResponse(
        status: Status<PagingApiResponse<ArrayList<Teams>>>,
        progressTypes: ProgressTypes
    ): Status<PagingApiResponse<ArrayList<Teams>>> {
        isLoading = false

        // Whichever Status the chosen branch returns, Idle included, is pushed into the subject by
        // also, so the view sees every outcome of a mapped response.
        return validateResponse(status).let { response ->
            when (response) {
                StatusCode.VALID ->
                    validTeamsListingResponse(status,
                        progressTypes
                    )
                StatusCode.SERVER_ERROR -> onServerError(status)
                StatusCode.NO_NETWORK -> onNoNetwork()
                else -> onOtherStatusCode()

            }
        }.also {
            teamsListingSubject.onNext(it)
        }
    }

    private fun validTeamsListingResponse(
        status: Status<PagingApiResponse<ArrayList<Teams>>>,
        progressTypes: ProgressTypes
    ): Status<PagingApiResponse<ArrayList<Teams>>> {
        // An empty page clears the cache on refresh. On the first load or when paging, it shows
        // NoData only if nothing is cached yet; past the last page it just toasts and returns
        // Idle, so the current list stays.
        return if (status.data?.result.isNullOrEmpty()) {
            if (progressTypes == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                shouldShowError(true)
                savedStatusResponse = Status.NoData()
                Status.NoData()
            } else {
                if (hasNoSavedData()) {
                    shouldShowError(true)
                    savedStatusResponse = Status.NoData()
                    Status.NoData()
                } else {
                    showToast(context.getString(R.string.noItems))
                    Status.Idle(null)
                }
            }
        } else {

            // The page is merged into the cache before the page index moves on, so the next
            // request asks for the page after the one just stored.
            updateSavedStatusResponse(status, progressTypes)
            /** When getting the current data successfully, increase the page count */
            increasePageIndex()

            // Example: with totalcount 45 and pageSize 20, the cache holds 45 items after the
            // third page; 45 >= 45 turns shouldLoadMore off and scrolling stops requesting.
            savedStatusResponse?.data?.result?.let {
                if (it.size >= status.data!!.totalcount) {
                    shouldLoadMore = false
                }
            }

            /** Hide the error state */
            shouldShowError(false)
            // The Success carries only this page's data, not the gathered cache.
            Status.Success(status.data)
        }
    }

    /**
     * As in onServerError and onOtherStatusCode, the error is cached and shown full screen only
     * when there are no items; otherwise a toast and Idle leave the list as it is.
     */
    private fun onNoNetwork(): Status<PagingApiResponse<ArrayList<Teams>>> {
        return if (hasNoSavedData()) {
            shouldShowError(true)
            savedStatusResponse = Status.NoNetwork(null)
            savedStatusResponse!!
        } else {
            showToast(context.getString(R.string.noNetwork))
            Status.Idle(null)
        }
    }

    private fun onServerError(status: Status<PagingApiResponse<ArrayList<Teams>>>): Status<PagingApiResponse<ArrayList<Teams>>> {
        return if (hasNoSavedData()) {
            shouldShowError(true)
            // The server's own message is preferred; an empty or null message falls back to the
            // generic string.
            savedStatusResponse =  if (!TextUtils.isEmpty(status.data?.message))
                Status.ServerError(status.data?.message.toString()) else Status.ServerError(context.getString(R.string.someThingWentWrong))
            savedStatusResponse!!
        } else {
            if (!TextUtils.isEmpty(status.data?.message))
                showToast(status.data?.message!!) else showToast(context.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    private fun onOtherStatusCode(): Status<PagingApiResponse<ArrayList<Teams>>> {
        return if (hasNoSavedData()) {
            shouldShowError(true)
            savedStatusResponse = Status.Error(R.string.someThingWentWrong,R.string.tryAgainLater, null)
            savedStatusResponse!!
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    /**
     * When getting a successful response, you either need
     * 1. update the whole data if pull to refresh.
     * 2. add extra data to the current data if paging.
     * 3. update the whole data if it was the initial call
     * */
    private fun updateSavedStatusResponse(
        status: Status<PagingApiResponse<ArrayList<Teams>>>,
        progressTypes: ProgressTypes
    ) {
        if (savedStatusResponse == null)
            savedStatusResponse = status
        else {
            when {
                // These two branches fill a cache that holds a status without data or without a
                // result list, such as NoNetwork(null).
                savedStatusResponse?.data == null -> savedStatusResponse?.data =
                    status.data
                savedStatusResponse?.data?.result == null -> savedStatusResponse?.data?.result = status.data?.result
                // Refresh replaces the list, while paging appends the new page to the list already
                // cached.
                progressTypes == ProgressTypes.PULL_TO_REFRESH_PROGRESS -> {
                    clearData(true)
                    savedStatusResponse?.data?.result = status.data?.result
                }
                else -> {
                    clearData(false)
                    savedStatusResponse?.data!!.result?.addAll(status.data?.result!!)
                }
            }
        }

        // The cache is wrapped again as Success, so a cache that was NoData or an error becomes a
        // success once data arrives.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }

    fun onTeamsListScroll(): Completable {
        // Scrolling asks for a page only when more remain and no request is in flight; otherwise
        // it completes at once.
        return if (shouldLoadMore && !isLoading)
            getTeamsListing(ProgressTypes.PAGING_PROGRESS)
        else
            Completable.complete()
    }

    private fun hasNoSavedData(): Boolean {
        // A null or empty list counts as no data, so a cached NoData or error status also counts
        // as empty.
        return savedStatusResponse?.data?.result.isNullOrEmpty()
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Cancels the request tagged by the repository, so a load does not keep running after the
        // view is gone.
        teamsRepository.cancelAPIs()
    }

    /** Function called by the UI to navigate to Team Home */
    fun onTeamClicked(team: Teams?): Single<Teams> {
        /** If the Team is not available or the Team ID or name is null or Empty */
        if (team == null || team.teamNid.isNullOrEmpty()|| team.teamName.isNullOrEmpty()) {
            // An invalid team gives a toast and an error Single, so the caller's success path,
            // such as navigation, is not reached.
            showToast(context.getString(R.string.no_team_data_available))
            return Single.error(Throwable())
        }

        return Single.just(team)
    }

}
