/*
 * Backs a searchable list of teams that the user can mark as favorites: it fetches the teams from
 * the repository, turns each response into a Status, caches that status, and pushes a
 * query-filtered copy to the screen. A request's result first goes through validateResponse and
 * one handler per status code, which either store a full-screen state in savedStatusResponse or
 * show a toast and return Idle. The result is then passed through applyFilter and emitted on
 * teamsListingSubject. The query, savedStatusResponse and the caller's selectedTeamsIds list are
 * shared state read by applyFilter and changed by setTeamsFilter, the handlers and onTeamClick.
 */
package com.ixnonix.ihf.ui.favorites.teams

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.foundIn
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class AllTeamsViewModel(
    val context: Context, val allTeamsRepository: AllTeamsRepository,
    val selectedTeamsIds: ArrayList<String>,
) : BasePullToRefreshViewModel() {
    /**
     * Emits every team whose selection onTeamClick toggles; as a BehaviorSubject it replays the
     * last toggled team to a new subscriber.
     */
    val selectedTeamsSubject = BehaviorSubject.create<FavoriteTeam>()
    /**
     * Every filtered listing result is pushed here; callers only get it through getAllTeamsList,
     * which hides it so they cannot emit into it.
     */
    private val teamsListingSubject =
        BehaviorSubject.create<Status<ApiResponse<ArrayList<FavoriteTeam>>>>()
    /**
     * Unfiltered cache of the last result. applyFilter builds a new list, so filtering never
     * shrinks this cached list.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<FavoriteTeam>>>? = null
    private var query: String = ""

    fun getAllTeamsList(): Observable<Status<ApiResponse<ArrayList<FavoriteTeam>>>> {
        // With nothing cached, subscribing to the merged stream starts the network request.
        // Otherwise the filtered cache is emitted first and the BehaviorSubject replays it to the
        // new subscriber. The error, no-network and no-data handlers also set the cache, so later
        // calls replay those states instead of fetching; only refreshTeamsList fetches again.
        return if (savedStatusResponse == null) teamsListingSubject.mergeWith(getAllTeamsList(ProgressTypes.MAIN_PROGRESS))
        else run {
            teamsListingSubject.onNext(applyFilter(savedStatusResponse!!))
            teamsListingSubject.hide()
        }
    }

    fun getSelectedTeamListIds(): Observable<ArrayList<String>> {
        // Emits the same list instance that onTeamClick adds to and removes from.
        return Observable.just(selectedTeamsIds)
    }

    // Keeps only teams matching the current query and marks the already selected ones
    private fun applyFilter(status: Status<ApiResponse<ArrayList<FavoriteTeam>>>): Status<ApiResponse<ArrayList<FavoriteTeam>>> {
        // Only SUCCESS is filtered; Idle, Error and the other states pass through unchanged.
        return when (status.statusCode) {
            StatusCode.SUCCESS -> {
                val filterTeamsList = status.data?.result?.let {
                    val list = ArrayList<FavoriteTeam>()
                    for (item in it) {
                        if (query.foundIn(item.name)) list.add(item)
                    }
                    list
                }
                // This only ever sets isSelected to true, on the shared team objects; clearing it
                // is left to onTeamClick. For example, with teams A and B, a query matching both,
                // and B's id selected, the result holds A unselected and B selected.
                filterTeamsList?.forEach { team ->
                    if (selectedTeamsIds.contains(team.id)) team.isSelected = true
                }
                Status.Success(
                    ApiResponse<ArrayList<FavoriteTeam>>().apply {
                        result = filterTeamsList!!
                    }
                )
            }
            else -> status
        }
    }

    /**
     * Results arrive through the stream from getAllTeamsList; the Completable itself only signals
     * that the request finished.
     */
    fun refreshTeamsList(): Completable = getAllTeamsList(ProgressTypes.PULL_TO_REFRESH_PROGRESS)

    private fun getAllTeamsList(progressType: ProgressTypes): Completable {
        // Cancels any earlier request first, so two responses do not both feed the subject.
        allTeamsRepository.cancelAPIs()
        // doOnError runs before onErrorReturn, so progress and error flags are updated before the
        // error is turned into a value. doOnSuccess runs before map, so progress is hidden even
        // when the response maps to an error state. Because onErrorReturn swallows the error, the
        // Completable completes normally.
        return allTeamsRepository.getAllTeamsList()
            .doOnSubscribe { onGetTeamsSubscribe(progressType) }
            .doOnError { onGetTeamsError(it, progressType) }
            .doOnSuccess { onGetTeamsSuccess(progressType) }
            .map { mapTeamsList(it, progressType) }
            .onErrorReturn { onErrorReturn(it) }
            .ignoreElement()
    }

    /**
     * The Error reaches the screen through the subject; the returned value is dropped by
     * ignoreElement.
     */
    private fun onErrorReturn(it: Throwable): Status<ApiResponse<ArrayList<FavoriteTeam>>> {
        it.printStackTrace()
        teamsListingSubject.onNext(Status.Error())
        return Status.Error()
    }

    private fun onGetTeamsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun onGetTeamsError(it: Throwable, progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(true)
        it.printStackTrace()
    }

    private fun onGetTeamsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    private fun mapTeamsList(
        statusResponse: Status<ApiResponse<ArrayList<FavoriteTeam>>>, progressType: ProgressTypes,
    ): Status<ApiResponse<ArrayList<FavoriteTeam>>> {
        // The handlers below share one rule: when no teams are cached yet, they show the error
        // view and store the state. When teams are cached, they leave the list as it is, show a
        // toast and return Idle.
        val status = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onStatusCodeValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
        teamsListingSubject.onNext(applyFilter(status))
        return applyFilter(status)
    }

    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<FavoriteTeam>>> {
        return kotlin.run {
            if (isTeamsEmpty()) shouldShowError(true).run {
                Status.Error<ApiResponse<ArrayList<FavoriteTeam>>>().apply { savedStatusResponse = this }
            }
            else kotlin.run {
                showToast(context.getString(R.string.someThingWentWrong))
                Status.Idle(null)
            }
        }
    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ArrayList<FavoriteTeam>>>): Status<ApiResponse<ArrayList<FavoriteTeam>>> {
        if (isTeamsEmpty()) {
            shouldShowError(true)
            // Prefers the server's own message and falls back to the generic string resource.
            return if (!TextUtils.isEmpty(statusResponse.data?.message))
                Status.ServerError<ApiResponse<ArrayList<FavoriteTeam>>>(statusResponse.data?.message.toString())
                    .apply {
                        savedStatusResponse = this
                    }
            else Status.ServerError<ApiResponse<ArrayList<FavoriteTeam>>>(context.getString(R.string.someThingWentWrong))
                .apply {
                    savedStatusResponse = this
                }
        } else {
            return when (!TextUtils.isEmpty(statusResponse.data?.message)) {
                true -> showToast(statusResponse.data?.message!!)
                else -> showToast(context.getString(R.string.someThingWentWrong))
            }.run { Status.Idle(null) }
        }
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<FavoriteTeam>>> {
        return if (isTeamsEmpty()) {
            shouldShowError(true)
            Status.NoNetwork<ApiResponse<ArrayList<FavoriteTeam>>>(null)
                .apply { savedStatusResponse = this }
        } else {
            return Status.Idle<ApiResponse<ArrayList<FavoriteTeam>>>(null)
                .apply { showToast(context.getString(R.string.noNetwork)) }
        }
    }

    /**
     * True when nothing is cached, the cached status has no data or result, or its list is empty.
     */
    private fun isTeamsEmpty() =
        savedStatusResponse?.data?.result.isNullOrEmpty()

    private fun onStatusCodeValid(
        statusResponse: Status<ApiResponse<ArrayList<FavoriteTeam>>>, progressType: ProgressTypes,
    ): Status<ApiResponse<ArrayList<FavoriteTeam>>> {
        // An empty reply with nothing cached becomes a stored NoData state. With teams already
        // cached, it only shows a toast and keeps the current list.
        return if (statusResponse.data?.result.isNullOrEmpty()) {
            if (isTeamsEmpty()) {
                shouldShowError(true)
                savedStatusResponse = Status.NoData()
                Status.NoData()
            } else{
                 showToast(context.getString(R.string.noItems))
                Status.Idle(null)
            }
        } else {
            updateSavedStatus(statusResponse, progressType)
            shouldLoadMore = false
            shouldShowError(false)
            Status.Success(statusResponse.data)
        }
    }

    private fun updateSavedStatus(
        statusResponse: Status<ApiResponse<ArrayList<FavoriteTeam>>>, progressType: ProgressTypes,
    ) {
        // A pull-to-refresh replaces the cached teams; any other load appends. For example, with 3
        // teams cached, a 2-team reply gives 2 teams after a refresh and 5 otherwise. A cached
        // NoData or Error status with no data simply takes the new data.
        if (savedStatusResponse == null) savedStatusResponse = statusResponse
        else {
            if (savedStatusResponse?.data == null) savedStatusResponse?.data =
                statusResponse.data
            else if (savedStatusResponse?.data?.result == null)
                savedStatusResponse?.data?.result = statusResponse.data?.result
            else if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                savedStatusResponse?.data?.result = statusResponse.data?.result
            } else {
                clearData(false)
                (savedStatusResponse?.data as ApiResponse<ArrayList<FavoriteTeam>>).result?.addAll(statusResponse.data?.result!!)
            }
        }
        // Rewraps whatever was cached, including a former error state, as Success so that
        // isTeamsEmpty and applyFilter see it as loaded data.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Cancels outstanding repository calls after the base teardown.
        allTeamsRepository.cancelAPIs()
    }

    fun onTeamClick(model: FavoriteTeam) {
        model.isSelected = !model.isSelected
        // When the id is not in the list, find returns null and the remove call leaves the list
        // unchanged.
        if (!model.isSelected) selectedTeamsIds.remove(selectedTeamsIds.find {
            model.id == it
        })
        else selectedTeamsIds.add(model.id)
        selectedTeamsSubject.onNext(model)
    }

    fun setTeamsFilter(query: String) {
        // Stored before re-emitting, because applyFilter reads the query from this field.
        this.query = query
        clearData(true)
        // Nothing is emitted until a response has been saved; the stored query is applied then.
        savedStatusResponse?.let { teamsListingSubject.onNext(applyFilter(it)) }
    }
}
