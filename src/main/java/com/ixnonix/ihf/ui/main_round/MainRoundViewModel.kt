/*
 * Loads the main-round group list from the repository, keeps the last good response in
 * `savedStatusResponse`, and pushes every outcome to the view through `groupListSubject`.
 * `getGroups` attaches progress and error side effects, sorts the reply by status code in
 * `mapGroupList`, and then drops the value with `ignoreElement`, so the view sees data only
 * through the subject. Error branches replace the cache only while it holds no groups. Otherwise
 * they show a toast and emit `Idle`, so the list on screen stays. A chosen group filter is kept in
 * `filteredSavedStatusResponse`, which `getGroupsList` replays ahead of the full cache when the
 * view subscribes again.
 */
package com.ixnonix.ihf.ui.main_round

import android.content.Context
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

class MainRoundViewModel(
    var mContext: Context,
    private var mainRoundRepository: MainRoundRepository,
    val screenName: String
) : BasePullToRefreshViewModel() {

    /**
     * Stays null until `onFilterByGroup` runs. Once it is set, `getGroupsList` replays it instead
     * of the full cache.
     */
    private var filteredSavedStatusResponse: Status<ApiResponse<ArrayList<Groups>>>? = null
    /**
     * Null means nothing has been loaded yet. It holds either the last successful list or, while
     * no groups exist, the last error status.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<Groups>>>? = null

    /**
     * Set to true only when the first loaded group has a non-null `groupId`.
     */
    val showFilteredIcon = BehaviorSubject.create<Boolean>()

    /**
     * True while a matching single-group filter is applied. False after the filter is cleared or a
     * pull-to-refresh resets it.
     */
    val changeFilterIcon = BehaviorSubject.create<Boolean>()

    var groupFilterSubject = PublishSubject.create<Pair<Groups, ArrayList<Groups>>>()

    var groupItemClickedSubject = PublishSubject.create<Status<Groups>>()

    private var filterGroupList = arrayListOf<Groups>()

    /**
     * Starts as the `-1` "all groups" entry and is sent, together with the filter list, by
     * `getGroupFilters`.
     */
    private var currentSelectedGroup = Groups(-1, mContext.getString(R.string.allGroups), null)

    /**
     * A `BehaviorSubject`, so a view that subscribes late still gets the last emitted status.
     */
    private val groupListSubject =
        BehaviorSubject.create<Status<ApiResponse<ArrayList<Groups>>>>()

    fun onGroupItemClicked(groups: Groups?) {
        // Emits only when both the id and the name are present. A null item or a partly null item
        // shows a toast instead.
        if (groups?.groupId != null && groups.groupName != null) {
            groupItemClickedSubject.onNext(Status.Success(groups))
        } else {
            val msgTxt = mContext.getString(R.string.someThingWentWrong)
            showToast(msgTxt)
        }
    }

    /**
     * On the first call there is no cache, so subscribing to the merge also subscribes to the
     * `getGroups` completable and starts the request. Its result arrives through the subject.
     * Later calls push the cached status and make no new request.
     */
    fun getGroupsList(): Observable<Status<ApiResponse<ArrayList<Groups>>>> {
        return if (savedStatusResponse == null) {
            groupListSubject.mergeWith(getGroups(ProgressTypes.MAIN_PROGRESS))
        } else {
            if (filteredSavedStatusResponse == null) groupListSubject.onNext(
                savedStatusResponse!!
            )
            else groupListSubject.onNext(filteredSavedStatusResponse!!)
            groupListSubject.hide()
        }
    }

    /**
     * Results arrive through `groupListSubject`. The returned `Completable` also completes after a
     * failed request, because `onErrorReturn` turns the error into a value.
     */
    fun refreshGroupsList(): Completable {
        return getGroups(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    /**
     * The filter choices are offered only after at least one group has been loaded.
     */
    fun getGroupFilters() {
        if (isResponseEmpty().not()) {
            groupFilterSubject.onNext(Pair(currentSelectedGroup, filterGroupList))
        } else {
            val msgTxt = mContext.getString(R.string.someThingWentWrong)
            showToast(msgTxt)
        }
    }

    /**
     * Rebuilds the list from scratch with the `-1` "all groups" entry first. For example, 3 loaded
     * groups give 4 entries.
     */
    private fun createGroupsFilter() {
        filterGroupList.clear()
        filterGroupList.add(Groups(-1, mContext.getString(R.string.allGroups), null))
        savedStatusResponse?.data?.result?.forEach {
            filterGroupList.add(Groups(it.groupId, it.groupName, it.teams))
        }
    }

    /**
     * Matches cached groups against `selectedGroup` with `==`. When nothing matches, the full
     * cache is emitted again and the filter icon is cleared. Otherwise the matches are wrapped in
     * a new `SUCCESS` status and emitted.
     */
    fun onFilterByGroup(selectedGroup: Groups) {
        if (isResponseEmpty().not()) {
            currentSelectedGroup = selectedGroup
            val groupList = savedStatusResponse?.data?.result?.filter {
                it == selectedGroup
            }
            if (groupList.isNullOrEmpty()) {
                changeFilterIcon.onNext(false)
                filteredSavedStatusResponse = savedStatusResponse
                groupListSubject.onNext(filteredSavedStatusResponse!!)
            } else {
                filteredSavedStatusResponse = Status(
                    StatusCode.SUCCESS,
                    ApiResponse<ArrayList<Groups>>().apply {
                        this.result = groupList as ArrayList<Groups>
                    }
                )
                groupListSubject.onNext(filteredSavedStatusResponse!!)
                changeFilterIcon.onNext(true)
            }
        } else {
            val msgTxt = mContext.getString(R.string.someThingWentWrong)
            showToast(msgTxt)
        }
    }

    /**
     * Cancels this screen's in-flight calls first, so an older load cannot deliver after a newer
     * one starts. `doOnError` runs before `onErrorReturn`, so progress is hidden before the error
     * becomes a value. `map` runs only on success.
     */
    private fun getGroups(progressTypes: ProgressTypes): Completable {
        mainRoundRepository.cancelApisByScreenName(screenName)
        return mainRoundRepository.getMainRoundGroupsList(
            Constants.Network.CURRENT_COMPETITION, screenName
        )
            .doOnSubscribe {
                onGetGroupsSubscribe(progressTypes)
            }.doOnError {
                onGetGroupsError(it, progressTypes)
            }.doOnSuccess {
                onGetGroupsSuccess(progressTypes)
            }.map {
                mapGroupList(it, progressTypes)
            }.onErrorReturn {
                onErrorReturn(it)
            }.ignoreElement()
    }

    /**
     * Emits an error to the view and also returns one, so the chain ends normally instead of
     * failing.
     */
    private fun onErrorReturn(it: Throwable): Status.Error<ApiResponse<ArrayList<Groups>>> {
        it.printStackTrace()
        groupListSubject.onNext(Status.Error())
        return Status.Error()
    }

    private fun onGetGroupsError(
        it: Throwable,
        progressTypes: ProgressTypes
    ) {
        shouldShowProgress(false, progressTypes)
        shouldShowError(true)
        it.printStackTrace()
    }

    private fun mapGroupList(
        statusResponse: Status<ApiResponse<ArrayList<Groups>>>,
        progressTypes: ProgressTypes
    ): Status<ApiResponse<ArrayList<Groups>>> {
        // `validateResponse` decides the branch. Whatever the branch returns is emitted to the
        // view as well as returned.
        val status: Status<ApiResponse<ArrayList<Groups>>> = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onGroupsResponseValid(statusResponse, progressTypes)

            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()

            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)

            else -> onOtherStatusCode()
        }
        groupListSubject.onNext(status)
        return status
    }

    /**
     * A non-empty result is cached and returned as `Success`. An empty result gives `NoData` and
     * the error view if nothing is cached yet. Otherwise it shows a toast and returns `Idle`,
     * leaving the current list in place.
     */
    private fun onGroupsResponseValid(
        statusResponse: Status<ApiResponse<ArrayList<Groups>>>,
        progressTypes: ProgressTypes
    ): Status<ApiResponse<ArrayList<Groups>>> {
        return if (statusResponse.data != null && !statusResponse.data?.result.isNullOrEmpty()) {
            // The filter icon depends only on the first group's `groupId`.
            if (statusResponse.data?.result?.first()?.groupId == null) {
                showFilteredIcon.onNext(false)
            } else {
                showFilteredIcon.onNext(true)
            }
            updateSavedStatus(statusResponse, progressTypes)
            shouldShowError(false)
            Status.Success(statusResponse.data)
        } else {
            if (isResponseEmpty()) {
                shouldShowError(true)
                showFilteredIcon.onNext(false)
                Status.NoData()
            } else {
                showFilteredIcon.onNext(false)
                val msgTxt =
                    mContext.getString(R.string.noItems)
                showToast(msgTxt)
                Status.Idle(null)
            }
        }
    }

    /**
     * On the first load the response object itself becomes the cache. Later loads overwrite only
     * `data` or `result`. A plain reload after filtering keeps `currentSelectedGroup` and the
     * filtered copy. Only a pull-to-refresh resets them.
     */
    private fun updateSavedStatus(
        statusResponse: Status<ApiResponse<ArrayList<Groups>>>,
        progressTypes: ProgressTypes
    ) {
        if (savedStatusResponse == null) {
            savedStatusResponse = statusResponse
        } else {
            if (savedStatusResponse?.data == null) {
                savedStatusResponse?.data = statusResponse.data
            } else {
                if (savedStatusResponse?.data?.result == null) {
                    savedStatusResponse?.data?.result = statusResponse.data?.result
                } else {
                    savedStatusResponse?.data?.result = statusResponse.data?.result
                    // A pull-to-refresh resets the active group filter
                    if (progressTypes == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                        currentSelectedGroup = Groups(
                            -1,
                            mContext.getString(R.string.allGroups), null
                        )
                        filteredSavedStatusResponse = savedStatusResponse
                        changeFilterIcon.onNext(false)
                    }
                }
            }
        }
        // Rewrapping as `Success` replaces any earlier `Error`, `ServerError` or `NoNetwork`
        // status held in the cache. The filter list is then rebuilt from the new result.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
        createGroupsFilter()
    }

    /**
     * Follows the same rule as the other error branches: the cache is replaced only while
     * `isResponseEmpty()` is true.
     */
    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<Groups>>> {
        return if (isResponseEmpty()) {
            shouldShowError(true)
            savedStatusResponse = Status.Error(
                R.string.someThingWentWrong,
                R.string.tryAgainLater,
                null
            )
            savedStatusResponse!!
        } else {
            val msgTxt = mContext.getString(R.string.someThingWentWrong)
            showToast(msgTxt)
            Status.Idle(null)
        }
    }

    private fun onStatusCodeServerError(
        statusResponse: Status<ApiResponse<ArrayList<Groups>>>
    ): Status<ApiResponse<ArrayList<Groups>>> {
        return if (isResponseEmpty()) {
            shouldShowError(true)
            // Uses the server's message when it has one, and falls back to a generic text
            // otherwise.
            savedStatusResponse = if (!statusResponse.data?.message.isNullOrEmpty()) {
                Status.ServerError(statusResponse.data?.message.toString())
            } else {
                Status.ServerError(mContext.getString(R.string.someThingWentWrong))
            }
            savedStatusResponse!!
        } else {
            if (!statusResponse.data?.message.isNullOrEmpty()) {
                showToast(statusResponse.data?.message!!)
            } else {
                val msgTxt = mContext.getString(R.string.someThingWentWrong)
                showToast(msgTxt)
            }
            Status.Idle(null)
        }
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<Groups>>> {
        return if (isResponseEmpty()) {
            shouldShowError(true)
            savedStatusResponse = Status.NoNetwork(null)
            savedStatusResponse!!
        } else {
            val msgTxt = mContext.getString(R.string.noNetwork)
            showToast(msgTxt)
            Status.Idle(null)
        }
    }

    /**
     * True both before any load and while the cache holds only an error status with no result.
     */
    private fun isResponseEmpty() = savedStatusResponse == null ||
            savedStatusResponse?.data?.result.isNullOrEmpty()

    private fun onGetGroupsSuccess(progressTypes: ProgressTypes) {
        shouldShowProgress(false, progressTypes)
        shouldShowError(false)
    }

    private fun onGetGroupsSubscribe(progressTypes: ProgressTypes) {
        // During a pull-to-refresh the filter icon stays as it is. Every other load hides it until
        // the new data decides.
        if (progressTypes != ProgressTypes.PULL_TO_REFRESH_PROGRESS) showFilteredIcon.onNext(false)
        shouldShowProgress(true, progressTypes)
        shouldShowError(false)
    }

    /**
     * Cancels this screen's pending repository calls when the view is destroyed.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        mainRoundRepository.cancelApisByScreenName(screenName)
    }
}
