/*
 * Loads the consolation round group list through the repository, keeps the last good response, and
 * hands it to the view through Rx subjects. getGroupsList either starts a load merged into
 * groupListSubject or replays the saved or filtered response, and refreshGroupsList reloads with
 * pull-to-refresh progress. Each load cancels earlier calls for the screen, validates the
 * response, routes it to a handler per status code and pushes the outcome into groupListSubject.
 * Filtering picks one group from the saved list and republishes it. Error statuses replace the
 * saved response only while no list is saved; otherwise they show a toast and emit Idle.
 */
package com.ixnonix.ihf.ui.consolation_round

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

class ConsolationRoundViewModel(var mContext: Context,
                                private var consolationRoundRepository: ConsolationRoundRepository,
                                val screenName: String) : BasePullToRefreshViewModel() {

    /**
     * Last successful response, or an error status while no list has loaded yet; isResponseEmpty
     * reads it to decide between full-screen errors and toasts.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<Groups>>>? = null
    /**
     * Set by filtering or by a pull-to-refresh reset; getGroupsList replays it in preference to
     * the saved response.
     */
    private var filteredSavedStatusResponse: Status<ApiResponse<ArrayList<Groups>>>? = null

    /**
     * True only when a loaded list's first group has a non-null groupId.
     */
    val showFilteredIcon = BehaviorSubject.create<Boolean>()
    /**
     * True when a filter matched a saved group, false when filtering falls back to the full list
     * or a refresh resets it.
     */
    val changeFilterIcon = BehaviorSubject.create<Boolean>()
    var groupFilterSubject = PublishSubject.create<Pair<Groups, ArrayList<Groups>>>()!!
    var groupItemClickedSubject = PublishSubject.create<Status<Groups>>()!!

    private var filterGroupList = arrayListOf<Groups>()
    /**
     * Uses the same -1 id as the first entry that createGroupsFilter adds, and is sent with the
     * filter list.
     */
    private var currentSelectedGroup = Groups(-1, mContext.getString(R.string.allGroups), null)
    private var groupListSubject = BehaviorSubject.create<Status<ApiResponse<ArrayList<Groups>>>>()

    fun onGroupItemClicked(item: Groups?) {
        // A group is passed on only when both its id and name are present.
        if (item != null && item.groupId != null && item.groupName != null) {
            groupItemClickedSubject.onNext(Status.Success(item))
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
    }

    fun getGroupsList(): Observable<Status<ApiResponse<ArrayList<Groups>>>> {
        // On the first call the load runs when the returned stream is subscribed, and its results
        // arrive through the subject. Later calls push the cached response into the behaviour
        // subject first, so a new subscriber gets it at once without a new request.
        return if (savedStatusResponse == null) {
            groupListSubject.mergeWith(getGroups(ProgressTypes.MAIN_PROGRESS))
        } else {
            if (filteredSavedStatusResponse == null) groupListSubject.onNext(savedStatusResponse!!)
            else groupListSubject.onNext(filteredSavedStatusResponse!!)
            groupListSubject.hide()
        }
    }

    fun refreshGroupsList(): Completable {
        return getGroups(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    fun getGroupFilters() {
        // The filter list is offered only once a non-empty list has been saved.
        if (!isResponseEmpty()) groupFilterSubject.onNext(Pair(currentSelectedGroup, filterGroupList))
        else showToast(mContext.getString(R.string.someThingWentWrong))
    }


    private fun createGroupsFilter() {
        // Rebuilt from scratch on every successful load so entries never pile up; the "all groups"
        // entry always comes first.
        filterGroupList.clear()
        filterGroupList.add(Groups(-1, mContext.getString(R.string.allGroups), null))

        savedStatusResponse?.data?.result?.forEach { groups ->
            filterGroupList.add(Groups(groups.groupId, groups.groupName, groups.teams))
        }
    }

    fun onFilterByGroup(selectedGroup: Groups) {
        if (!isResponseEmpty()) {
            currentSelectedGroup = selectedGroup

            // Matches by Groups equality; if no saved group equals the selection, the whole saved
            // response is shown again and the filter icon is cleared.
            val filteredList = savedStatusResponse?.data?.result?.filter { it == selectedGroup }

            if (filteredList.isNullOrEmpty()) {
                changeFilterIcon.onNext(false)
                filteredSavedStatusResponse = savedStatusResponse
                groupListSubject.onNext(filteredSavedStatusResponse!!)
            } else {
                val apiResponse = ApiResponse<ArrayList<Groups>>()
                apiResponse.result = filteredList as ArrayList<Groups>
                filteredSavedStatusResponse = Status(StatusCode.SUCCESS, apiResponse)
                groupListSubject.onNext(filteredSavedStatusResponse!!)
                changeFilterIcon.onNext(true)
            }

        } else showToast(mContext.getString(R.string.someThingWentWrong))
    }

    private fun getGroups(progressType: ProgressTypes): Completable {
        // Earlier requests for this screen are cancelled before a new one is started.
        consolationRoundRepository.cancelApisByScreenName(screenName)
        // doOnSuccess runs before map, so progress and error are hidden first and mapGroupList may
        // show the error again. onErrorReturn turns a failure into Status.Error so the Completable
        // still completes, and ignoreElement drops the value because results reach the view
        // through groupListSubject.
        return consolationRoundRepository.getConsolationRound(Constants.Network.CURRENT_COMPETITION, screenName)
                .doOnSubscribe { onGetGroupsSubscribe(progressType) }
                .doOnError { throwable -> onGetGroupsError(throwable, progressType) }
                .doOnSuccess { onGetGroupsSuccess(progressType) }
                .map { response -> mapGroupList(response, progressType) }
                .onErrorReturn { throwable: Throwable -> onErrorReturn(throwable) }
                .ignoreElement()
    }

    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<ArrayList<Groups>>> {
        throwable.printStackTrace()
        // Subscribers of the list see the failure here; the returned value is discarded by
        // ignoreElement.
        groupListSubject.onNext(Status.Error())

        return Status.Error()
    }

    private fun onGetGroupsError(throwable: Throwable, progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(true)
        throwable.printStackTrace()
    }

    private fun mapGroupList(statusResponse: Status<ApiResponse<ArrayList<Groups>>>, progressType: ProgressTypes): Status<ApiResponse<ArrayList<Groups>>> {

        val status = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onGroupsResponseValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }

        // Every outcome, Idle included, is pushed to the subject.
        groupListSubject.onNext(status)

        return status
    }

    private fun onGroupsResponseValid(statusResponse: Status<ApiResponse<ArrayList<Groups>>>, progressType: ProgressTypes): Status<ApiResponse<ArrayList<Groups>>> {
        // With an empty result and nothing saved, the error state and NoData are shown; with a
        // list already saved, that list stays and Idle is emitted with a toast.
        return if (statusResponse.data?.result.isNullOrEmpty()) {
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
            val groupId = statusResponse.data?.result?.first()?.groupId
            if (groupId == null)
                showFilteredIcon.onNext(false)
            else
                showFilteredIcon.onNext(true)

            // The saved response is updated before Success is returned, so filters are rebuilt
            // from the new data.
            updateSavedStatus(statusResponse, progressType)
            shouldShowError(false)
            Status.Success(statusResponse.data)
        }
    }

    private fun updateSavedStatus(statusResponse: Status<ApiResponse<ArrayList<Groups>>>, progressType: ProgressTypes) {
        // The first success stores the whole response; later ones replace the data or result
        // inside it. On a pull-to-refresh over an existing result the selection goes back to "all
        // groups" and the filtered response points at the saved one, so the unfiltered list is
        // replayed.
        if (savedStatusResponse == null)
            savedStatusResponse = statusResponse
        else {
            if (savedStatusResponse!!.data == null)
                savedStatusResponse?.data = statusResponse.data
            else {
                if (savedStatusResponse?.data?.result == null)
                    savedStatusResponse?.data?.result = statusResponse.data?.result
                else {
                    savedStatusResponse?.data?.result = statusResponse.data?.result
                    if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                        currentSelectedGroup = Groups(-1, mContext.getString(R.string.allGroups), null)
                        filteredSavedStatusResponse = savedStatusResponse
                        changeFilterIcon.onNext(false)
                    }
                }
            }
        }

        // Rewrapped as Success, so a saved error status such as NoNetwork whose data was just
        // filled in no longer reads as an error.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
        createGroupsFilter()
    }

    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<Groups>>> {
        // The saved response becomes the error only when there is no list to keep showing.
        return if (isResponseEmpty()) {
            shouldShowError(true)
            savedStatusResponse = Status.Error(R.string.someThingWentWrong, R.string.tryAgainLater, null)
            savedStatusResponse!!
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }


    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ArrayList<Groups>>>?): Status<ApiResponse<ArrayList<Groups>>> {
        return if (isResponseEmpty()) {
            shouldShowError(true)
            savedStatusResponse =
                    if (!TextUtils.isEmpty(statusResponse?.data?.message))
                        Status.ServerError(statusResponse?.data?.message.toString())
                    else
                        Status.ServerError(mContext.getString(R.string.someThingWentWrong))
            savedStatusResponse!!

        } else {
            if (!TextUtils.isEmpty(statusResponse?.data?.message))
                showToast(statusResponse?.data?.message!!)
            else
                showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }


    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<Groups>>> {
        return if (isResponseEmpty()) {
            shouldShowError(true)
            savedStatusResponse = Status.NoNetwork(null)
            savedStatusResponse!!
        } else {
            showToast(mContext.getString(R.string.noNetwork))
            Status.Idle(null)
        }
    }

    private fun isResponseEmpty(): Boolean {
        // True when nothing is saved, the saved status has no data, or its result is empty, which
        // holds after any saved error status.
        return savedStatusResponse?.data?.result.isNullOrEmpty()
    }

    private fun onGetGroupsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun onGetGroupsSubscribe(progressType: ProgressTypes) {
        // During pull-to-refresh the current list stays visible, so the filter icon is left as it
        // is.
        if (progressType != ProgressTypes.PULL_TO_REFRESH_PROGRESS)
            showFilteredIcon.onNext(false)
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Requests still in flight for this screen are cancelled when the view goes away.
        consolationRoundRepository.cancelApisByScreenName(screenName)
    }
}
