/*
 * Loads the group list through the repository, keeps the last good response, and republishes
 * either that list or a filtered subset to the screen through an RxJava BehaviorSubject. The first
 * getGroupsList call merges that subject with a fresh fetch, and later calls replay the cached or
 * filtered status instead; refreshGroupsList runs the same fetch with pull-to-refresh progress.
 * Each fetch result is sorted by validateResponse into success, no network, server error or other.
 * When nothing is cached, failures become a full error status; when data is already shown, they
 * only raise a toast. Filtering uses filterGroupList, rebuilt from the cache after each successful
 * load and always headed by an all-groups entry with id -1.
 */
package com.ixnonix.ihf.ui.groups

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class GroupsViewModel(
    mContext: Context,
    var groupsRepository: GroupsRepository,
    var screenName: String
) : BasePullToRefreshViewModel() {
    var mContext: Context = mContext
    /**
     * Last full response; the no-network, server-error and other-code paths also store their error
     * status here when nothing was cached.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<Groups>>>? = null
    /**
     * Null until a filter is applied; when set, getGroupsList replays it instead of the full list.
     */
    private var filteredSavedStatusResponse: Status<ApiResponse<ArrayList<Groups>>>? = null
    /**
     * Emits true after a load with results, and false when a main-progress load starts or a load
     * yields no results.
     */
    val showFilteredIcon = BehaviorSubject.create<Boolean>()
    /**
     * Emits true only when onFilterByGroup found matching groups, false whenever the list falls
     * back to unfiltered.
     */
    val changeFilterIcon = BehaviorSubject.create<Boolean>()
    var groupFilterSubject = PublishSubject.create<Pair<Groups, ArrayList<Groups>>>()
    var groupItemClickedSubject = PublishSubject.create<Status<Groups>>()
    private var filterGroupList = ArrayList<Groups>()
    private var currentSelectedGroup = Groups(-1, mContext.getString(R.string.allGroups), null)
    /**
     * A BehaviorSubject, so a new subscriber immediately receives the latest status.
     */
    private var groupListSubject = BehaviorSubject.create<Status<ApiResponse<ArrayList<Groups>>>>()

    fun getGroupsList(): Observable<Status<ApiResponse<ArrayList<Groups>>>> {
        // The fetch Completable emits nothing itself; merging keeps it subscribed while the
        // statuses it pushes into groupListSubject reach the caller. A non-null cache, even an
        // error status, skips the network.
        return if (savedStatusResponse == null)
            groupListSubject.mergeWith(getGroups(ProgressTypes.MAIN_PROGRESS))
        else {
            if (filteredSavedStatusResponse == null) {
                groupListSubject.onNext(savedStatusResponse!!)
            } else {
                groupListSubject.onNext(filteredSavedStatusResponse!!)
            }
            groupListSubject.hide()
        }
    }

    fun refreshGroupsList(): Completable {
        return getGroups(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    fun getGroupFilters() {
        // Without cached results there is nothing to filter, so only a toast is shown.
        if (!isResponseEmpty()) {
            groupFilterSubject.onNext(Pair(currentSelectedGroup, filterGroupList))
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
    }

    fun onGroupItemClicked(groups: Groups?) {
        // The safe call covers a null item as well as a null id or name; all of them end in the
        // toast.
        if (groups?.groupId != null && groups.groupName != null)
            groupItemClickedSubject.onNext(Status.Success(data = groups))
        else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
    }

    private fun createGroupsFilter() {
        // Cleared first so repeated loads do not append duplicate entries.
        filterGroupList.clear()
        filterGroupList.add(Groups(-1,mContext.getString(R.string.allGroups), null))
        savedStatusResponse?.data?.result?.run {
            forEach {
                filterGroupList.add(Groups(it.groupId, it.groupName, it.teams))
            }
        }
    }

    fun onFilterByGroup(selectedGroup: Groups) {
        if (!isResponseEmpty()) {
            currentSelectedGroup = selectedGroup
            val list =
                savedStatusResponse?.data?.result?.filterTo(ArrayList()) { it == selectedGroup }
            if (list.isNullOrEmpty()) {
                changeFilterIcon.onNext(false)
                // Pointing the filtered cache at the full response makes later getGroupsList calls
                // replay the unfiltered list.
                filteredSavedStatusResponse = savedStatusResponse
                groupListSubject.onNext(savedStatusResponse!!)
            } else {
                // The matches are wrapped in a fresh SUCCESS status so subscribers handle them
                // like a normal load.
                val response = ApiResponse<ArrayList<Groups>>()
                response.result = list
                val status = Status<ApiResponse<ArrayList<Groups>>>(
                    StatusCode.SUCCESS,
                    response
                )
                filteredSavedStatusResponse = status
                groupListSubject.onNext(status)
                changeFilterIcon.onNext(true)
            }
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
    }

    private fun getGroups(progressType: ProgressTypes): Completable {
        // Cancels earlier calls for this screen so overlapping loads do not both update the cache.
        groupsRepository.cancelApisByScreenName(screenName)
        // doOnError sits before onErrorReturn so it still sees the throwable; onErrorReturn then
        // completes the chain normally, and ignoreElement drops the value because results reach
        // the view only through groupListSubject.
        return groupsRepository.getGroups(Constants.Network.CURRENT_COMPETITION, screenName)
            .doOnSubscribe { onGetGroupsSubscribe(progressType) }
            .doOnError { onGetGroupsError(it, progressType) }
            .doOnSuccess { onGetGroupsSuccess(progressType) }
            .map { mapGroupList(it, progressType) }
            .onErrorReturn { onErrorReturn(it) }
            .ignoreElement()
    }

    /**
     * A full error status is pushed only when nothing is cached; otherwise the shown list stays
     * and a toast appears.
     */
    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<ArrayList<Groups>>> {
        throwable.printStackTrace()
        if (isResponseEmpty()) {
            groupListSubject.onNext(Status.Error())
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
        return Status.Error()
    }

    /**
     * Runs before onErrorReturn in the chain, so on failure both handlers run in that order.
     */
    private fun onGetGroupsError(throwable: Throwable, progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        if (isResponseEmpty()) {
            shouldShowError(true)
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
        throwable.printStackTrace()
    }

    private fun mapGroupList(
        statusResponse: Status<ApiResponse<ArrayList<Groups>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<Groups>>> {
        val status: Status<ApiResponse<ArrayList<Groups>>>
        // Each handler's status is both pushed to the subject and returned; Idle tells subscribers
        // to keep what they show.
        val statusCode = validateResponse(statusResponse)
        when (statusCode) {
            StatusCode.NO_NETWORK -> status = onStatusCodeNoNetWork()
            StatusCode.VALID -> status = onGroupsResponseValid(statusResponse, progressType)
            StatusCode.SERVER_ERROR -> status = onStatusCodeServerError(statusResponse)
            else -> status = onOtherStatusCode()
        }
        groupListSubject.onNext(status)
        return status
    }

    private fun onGroupsResponseValid(
        statusResponse: Status<ApiResponse<ArrayList<Groups>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<Groups>>> {
        val status: Status<ApiResponse<ArrayList<Groups>>>
        // A response counts as usable only with a non-empty result list.
        if (statusResponse.data != null && !statusResponse.data?.result.isNullOrEmpty()) {
            showFilteredIcon.onNext(true)
            updateSavedStatus(statusResponse, progressType)
            shouldShowError(false)
            status = Status.Success(statusResponse.data)
        } else {
            // An empty pull-to-refresh wipes everything: the cache becomes NoData, the filter is
            // dropped and the selection returns to all groups.
            if (progressType === ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                shouldShowError(true)
                showFilteredIcon.onNext(false)
                status = Status.NoData()
                savedStatusResponse = status
                filteredSavedStatusResponse = null
                currentSelectedGroup = Groups(-1, mContext.getString(R.string.allGroups), null)
                changeFilterIcon.onNext(false)
            } else {
                // An empty main load with data already cached keeps that data and reports Idle
                // with a toast.
                if (isResponseEmpty()) {
                    shouldShowError(true)
                    showFilteredIcon.onNext(false)
                    status = Status.NoData()
                } else {
                    showFilteredIcon.onNext(false)
                    showToast(mContext.getString(R.string.noItems))
                    status = Status.Idle(null)
                }
            }
        }
        return status
    }

    private fun updateSavedStatus(
        statusResponse: Status<ApiResponse<ArrayList<Groups>>>, progressType: ProgressTypes
    ) {
        // The first success keeps the whole status object.
        if (savedStatusResponse == null) {
            savedStatusResponse = statusResponse
        } else {
            if (savedStatusResponse!!.data == null) run {
                savedStatusResponse!!.data = statusResponse.data
            } else run {
                // Only the result list is swapped; after a pull-to-refresh over earlier results,
                // the selection is reset and the filtered cache is pointed at the full cache.
                val lastResult = savedStatusResponse!!.data!!.result
                savedStatusResponse!!.data!!.result = statusResponse.data?.result
                if (lastResult != null) {
                    // Case Pull To Refresh
                    if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                        currentSelectedGroup =
                            Groups(-1, mContext.getString(R.string.allGroups), null)
                        changeFilterIcon.onNext(false)
                        filteredSavedStatusResponse = savedStatusResponse
                    }
                }
            }
        }
        // Rewrapped as Success so the cache is a success status even when an error status had been
        // stored there before.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
        // Rebuilt after the cache update so the filter choices match the new results.
        createGroupsFilter()
    }

    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<Groups>>> {
        val status: Status<ApiResponse<ArrayList<Groups>>>
        if (isResponseEmpty()) {
            shouldShowError(true)
            status = Status.Error(
                message = R.string.someThingWentWrong,
                subMessage = R.string.tryAgainLater
            )
            // Caching the error status makes later getGroupsList calls replay it instead of
            // fetching.
            savedStatusResponse = status
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            status = Status.Idle(null)
        }
        return status
    }

    private fun onStatusCodeServerError(
        statusResponse: Status<ApiResponse<ArrayList<Groups>>>
    ): Status<ApiResponse<ArrayList<Groups>>> {
        val status: Status<ApiResponse<ArrayList<Groups>>>
        if (isResponseEmpty()) {
            shouldShowError(true)
            // The server's message is preferred; an empty or null message falls back to the
            // generic text.
            if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                status = Status.ServerError(
                    statusResponse.data?.message.orEmpty()
                )
            } else {
                status = Status.ServerError(
                    serverMessage = mContext.getString(R.string.someThingWentWrong)
                )
            }
            savedStatusResponse = status
        } else {
            if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                showToast(statusResponse.data?.message.orEmpty())
            } else {
                showToast(mContext.getString(R.string.someThingWentWrong))
            }
            status = Status.Idle(null)
        }
        return status
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<Groups>>> {
        val status: Status<ApiResponse<ArrayList<Groups>>>
        if (isResponseEmpty()) {
            shouldShowError(true)
            status = Status.NoNetwork(null)
            savedStatusResponse = status
        } else {
            showToast(mContext.getString(R.string.noNetwork))
            status = Status.Idle(null)
        }
        return status
    }

    /**
     * True for a null cache, null data, or a null or empty result list.
     */
    private fun isResponseEmpty(): Boolean {
        return savedStatusResponse?.data?.result.isNullOrEmpty()
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Drops any in-flight group request when the view goes away.
        groupsRepository.cancelApisByScreenName(screenName)
    }

    private fun onGetGroupsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun onGetGroupsSubscribe(progressType: ProgressTypes) {
        // On a pull-to-refresh the filter icon keeps its current state while loading.
        if (progressType !== ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
            showFilteredIcon.onNext(false)
        }
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }
}
