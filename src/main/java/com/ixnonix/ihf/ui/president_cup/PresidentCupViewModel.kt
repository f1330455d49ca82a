/*
 * Loads a competition's group list through the repository, keeps the last response as a cache, and
 * publishes list states, filter choices and clicks to the view through Rx subjects. getGroupsList
 * either starts a fetch merged with groupListSubject or, once something is cached, replays the
 * cached or filtered status on that subject. Each fetch runs through getGroups. Its success path
 * goes mapGroupList, then a status handler, then updateSavedStatus and createGroupsFilter, while
 * failures push an error status. onFilterByGroup narrows the cached result into
 * filteredSavedStatusResponse, and getGroupFilters hands the view the current selection and the
 * filter list built from the cache.
 */
package com.ixnonix.ihf.ui.president_cup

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

class PresidentCupViewModel(
    mContext: Context,
    presidentCupRepository: PresidentCupRepository,
    screenName: String
) : BasePullToRefreshViewModel() {
    /**
     * Cache of the last response. Besides successes it can hold an error, server error or
     * no-network status with no data, which keeps isResponseEmpty true and is replayed by
     * getGroupsList.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<Groups>>>? = null
    /**
     * Status shown for the current filter; set to the full cache when a filter finds no match or a
     * pull to refresh resets it.
     */
    private var filteredSavedStatusResponse: Status<ApiResponse<ArrayList<Groups>>>? = null

    val screenName = screenName
    var mContext = mContext
    private var presidentCupRepository = presidentCupRepository
    val showFilteredIcon = BehaviorSubject.create<Boolean>()
    val changeFilterIcon = BehaviorSubject.create<Boolean>()
    private var groupFilterSubject = PublishSubject.create<Pair<Groups, ArrayList<Groups>>>()
    private var groupItemClickedSubject = PublishSubject.create<Status<Groups>>()
    private var filterGroupList: ArrayList<Groups> = ArrayList()
    /**
     * Starts as the "all groups" entry with id -1, the same entry that createGroupsFilter puts
     * first in filterGroupList.
     */
    private var currentSelectedGroup = Groups(-1, mContext.getString(R.string.allGroups), null)
    /**
     * A BehaviorSubject, so a view that subscribes again gets the latest status at once.
     */
    private var groupListSubject = BehaviorSubject
        .create<Status<ApiResponse<ArrayList<Groups>>>>()

    fun getGroupFilterSubject(): PublishSubject<Pair<Groups, ArrayList<Groups>>> =
        groupFilterSubject

    fun setGroupFilterSubject(groupFilterSubject: PublishSubject<Pair<Groups, ArrayList<Groups>>>) {
        this.groupFilterSubject = groupFilterSubject
    }

    fun getGroupItemClickedSubject(): PublishSubject<Status<Groups>> = groupItemClickedSubject

    fun setGroupItemClickedSubject(groupItemClickedSubject: PublishSubject<Status<Groups>>) {
        this.groupItemClickedSubject = groupItemClickedSubject
    }

    /**
     * Emits only when both id and name are present; otherwise the view gets a toast and nothing is
     * emitted.
     */
    fun onGroupItemClicked(groups: Groups?) {
        if (groups?.groupId == null || groups.groupName == null)
            showToast(mContext.getString(R.string.someThingWentWrong))
        else
            groupItemClickedSubject.onNext(Status.Success(groups))
    }

    /**
     * With no cache, the returned Observable carries the subject's emissions while the fetch
     * Completable runs, and the fetch publishes its result into that same subject. With a cache,
     * no request is made, even when the cache holds an error status.
     */
    fun getGroupsList(): Observable<Status<ApiResponse<ArrayList<Groups>>>> {
        return if (savedStatusResponse == null) {
            groupListSubject.mergeWith(getGroups(ProgressTypes.MAIN_PROGRESS))
        } else {
            if (filteredSavedStatusResponse == null)
                groupListSubject.onNext(savedStatusResponse!!)
            else
                groupListSubject.onNext(filteredSavedStatusResponse!!)
            groupListSubject.hide()
        }
    }

    fun refreshGroupsList(): Completable = getGroups(ProgressTypes.PULL_TO_REFRESH_PROGRESS)

    /**
     * Cancels the repository's calls tagged with this screen name before starting a new one.
     * doOnError sees only repository errors, while onErrorReturn also catches exceptions thrown in
     * mapGroupList. Both paths emit on groupListSubject, so ignoreElement discards only a value
     * the view has already received.
     */
    private fun getGroups(progressType: ProgressTypes): Completable {
        presidentCupRepository.cancelApisByScreenName(screenName)
        return presidentCupRepository.getPresidentCupGroupsList(
            Constants.Network.CURRENT_COMPETITION, screenName
        ).doOnSubscribe {
            onGetGroupsSubscribe(progressType)
        }.doOnError {
            onGetGroupsError(it, progressType)
        }.doOnSuccess {
            onGetGroupsSuccess(progressType)
        }.map {
            mapGroupList(it, progressType)
        }.onErrorReturn {
            onErrorReturn(it)
        }.ignoreElement()
    }

    /**
     * Refuses to open the filter when no groups are cached, since filterGroupList would then hold
     * at most the "all groups" entry.
     */
    fun getGroupFilters() {
        if (isResponseEmpty())
            showToast(mContext.getString(R.string.someThingWentWrong))
        else
            groupFilterSubject.onNext(Pair(currentSelectedGroup, filterGroupList))
    }

    /**
     * Rebuilds the list from scratch on each save; a cache of groups A and B gives [all groups, A,
     * B].
     */
    private fun createGroupsFilter() {
        filterGroupList.clear()
        filterGroupList.add(Groups(-1, mContext.getString(R.string.allGroups), null))
        savedStatusResponse?.data?.result?.forEach {
            filterGroupList.add(
                Groups(
                    it.groupId,
                    it.groupName,
                    it.teams
                )
            )
        }
    }

    /**
     * Matches cached groups by equality with the selection. When nothing matches, as for the "all
     * groups" entry unless a cached group equals it, the filter is cleared and the full list
     * shown. A match is wrapped in a new success status and the filter icon turns on.
     */
    fun onFilterByGroup(selectedGroup: Groups) {
        if (isResponseEmpty())
            showToast(mContext.getString(R.string.someThingWentWrong))
        else {
            currentSelectedGroup = selectedGroup
            val groupsFiltered = savedStatusResponse?.data?.result?.filter {
                it == selectedGroup
            }
            if (groupsFiltered.isNullOrEmpty()) {
                changeFilterIcon.onNext(false)
                filteredSavedStatusResponse = savedStatusResponse
                groupListSubject.onNext(savedStatusResponse!!)
            } else {
                val filteredResponse = ApiResponse<ArrayList<Groups>>()
                filteredResponse.result = groupsFiltered as ArrayList<Groups>
                val savedFilteredStatusResponse =
                    Status<ApiResponse<ArrayList<Groups>>>(
                        StatusCode.SUCCESS,
                        filteredResponse
                    )
                filteredSavedStatusResponse = savedFilteredStatusResponse
                groupListSubject.onNext(savedFilteredStatusResponse)
                changeFilterIcon.onNext(true)
            }
        }
    }

    /**
     * Logs the failure and emits an error status with no data, both on the subject and as the
     * mapped value.
     */
    private fun onErrorReturn(it: Throwable): Status<ApiResponse<ArrayList<Groups>>> {
        it.printStackTrace()
        groupListSubject.onNext(Status.Error(data = null))
        return Status.Error(data = null)
    }

    private fun onGetGroupsError(
        it: Throwable,
        progressType: ProgressTypes
    ) {
        shouldShowProgress(false, progressType)
        shouldShowError(true)
        it.printStackTrace()
    }

    /**
     * Every validation outcome is pushed onto groupListSubject before being returned, so the view
     * sees it even though getGroups drops the value.
     */
    private fun mapGroupList(
        it: Status<ApiResponse<ArrayList<Groups>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<Groups>>> {
        val status = when (validateResponse(it)) {
            StatusCode.VALID -> onGroupsResponseValid(it, progressType)
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(it)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            else -> onOtherStatusCode()
        }
        groupListSubject.onNext(status)
        return status
    }

    /**
     * An empty result only becomes NoData when nothing is cached. With a cached list the user gets
     * a toast and Idle, and the cache is left untouched.
     */
    private fun onGroupsResponseValid(
        it: Status<ApiResponse<ArrayList<Groups>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<Groups>>> {
        return if (it.data == null || it.data?.result.isNullOrEmpty()) {
            if (isResponseEmpty()) {
                shouldShowError(true)
                showFilteredIcon.onNext(false)
                Status.NoData()
            } else {
                showFilteredIcon.onNext(false)
                showToast(mContext.getString(R.string.noItems))
                Status.Idle(null)
            }
        } else {
            // The filter icon is offered only when the first group carries an id.
            val firstGroupId = it.data?.result?.firstOrNull()?.groupId
            if (firstGroupId == null)
                showFilteredIcon.onNext(false)
            else
                showFilteredIcon.onNext(true)
            updateSavedStatus(it, progressType)
            shouldShowError(false)
            Status.Success(it.data)
        }
    }

    /**
     * Fills the cache at the first level that is missing, so an existing cache object is kept and
     * only its data or result is replaced.
     */
    private fun updateSavedStatus(
        it: Status<ApiResponse<ArrayList<Groups>>>,
        progressType: ProgressTypes
    ) {
        if (savedStatusResponse == null)
            savedStatusResponse = it
        else {
            if (savedStatusResponse!!.data == null)
                savedStatusResponse?.data = it.data
            else {
                if (savedStatusResponse?.data?.result == null)
                    savedStatusResponse?.data?.result = it.data?.result
                else {
                    savedStatusResponse?.data?.result = it.data?.result
                    // A pull to refresh drops the selected group filter
                    if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                        currentSelectedGroup =
                            Groups(-1, mContext.getString(R.string.allGroups), null)
                        filteredSavedStatusResponse = savedStatusResponse
                        changeFilterIcon.onNext(false)
                    }
                }
            }
        }
        // Rewraps as Success, since the cache may have held an error status whose data was just
        // filled in.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
        createGroupsFilter()
    }

    /**
     * Same pattern as the other failure handlers: with no cached groups the error is shown and
     * cached, and with cached groups only a toast appears and Idle is returned.
     */
    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<Groups>>> {
        return if (isResponseEmpty()) {
            shouldShowError(true)
            Status.Error<ApiResponse<ArrayList<Groups>>>(R.string.someThingWentWrong, R.string.tryAgainLater, null)
                .also { savedStatusResponse = it }
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    /**
     * Prefers the server's message; a null or empty message falls back to the generic string.
     */
    private fun onStatusCodeServerError(it: Status<ApiResponse<ArrayList<Groups>>>): Status<ApiResponse<ArrayList<Groups>>> {
        return if (isResponseEmpty()) {
            shouldShowError(true)
            val serverError: Status<ApiResponse<ArrayList<Groups>>> =
                if (!TextUtils.isEmpty(it.data?.message))
                    Status.ServerError(it.data?.message.toString())
                else
                    Status.ServerError(mContext.getString(R.string.someThingWentWrong))
            savedStatusResponse = serverError
            serverError
        } else {
            if (!TextUtils.isEmpty(it.data?.message))
                showToast(it.data?.message!!)
            else
                showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<Groups>>> =
        if (isResponseEmpty()) {
            shouldShowError(true)
            Status.NoNetwork<ApiResponse<ArrayList<Groups>>>(null).also { savedStatusResponse = it }
        } else {
            showToast(mContext.getString(R.string.noNetwork))
            Status.Idle(null)
        }

    /**
     * True when there is no cache, no data, or an empty result, which includes the case where an
     * error status was cached.
     */
    private fun isResponseEmpty(): Boolean =
        savedStatusResponse?.data?.result.isNullOrEmpty()

    private fun onGetGroupsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    /**
     * A pull to refresh keeps the filter icon as it is; other loads hide it until a valid response
     * decides.
     */
    private fun onGetGroupsSubscribe(progressType: ProgressTypes) {
        if (progressType != ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
            showFilteredIcon.onNext(false)
        }
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    /**
     * Cancels this screen's pending repository calls when the view goes away.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        presidentCupRepository.cancelApisByScreenName(screenName)
    }
}
