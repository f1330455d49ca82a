/*
 * Runs the competition details screen. It publishes either a logo URL or a name through
 * BehaviorSubjects, loads the banner and section list through the repository, and turns that
 * result into the sections for a pager. Until a response is saved in savedStatusResponse,
 * getCompetitionBannerAndSections merges the subject with a new fetch. After that it pushes the
 * saved value into the subject and replays it without refetching. Valid responses and unknown
 * status codes are saved, while no-network and server errors are not, so those are fetched again.
 * Base-class hooks toggle progress and error views around the fetch, and the request is cancelled
 * when the view is destroyed.
 */
package com.ixnonix.ihf.ui.competitions.competitionDetails

import android.content.Context
import android.text.TextUtils

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition_details.CompetitionDetails
import com.ixnonix.ihf.data.models.competition_details.Section
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class CompetitionDetailsViewModel(
        var mContext: Context,
        var repository: CompetitionDetailsRepository,
        val competitionId: String,
        var logoURL: String?,
        var competitionName: String?
) : BasePullToRefreshViewModel() {


    /**
     * Hold the latest saved competition details response.
     * */
    private var savedStatusResponse: Status<ApiResponse<CompetitionDetails>>? = null


    /**
     * Subjects for the views that will consume the data.
     * */
    val competitionNameSubject = BehaviorSubject.create<String>()
    val competitionLogoURLSubject = BehaviorSubject.create<String>()

    /**
     * The subject only receives values when saved data is replayed. On the first load the fetched
     * result goes downstream through mergeWith and is never pushed into it.
     */
    private var competitionDetailsSubject: BehaviorSubject<Status<ApiResponse<CompetitionDetails>>> =
            BehaviorSubject.create()


    init {
        // Writes this competition's id into a shared global. Each view model that is created
        // overwrites it.
        Constants.Network.CURRENT_COMPETITION = competitionId
    }


    /**
     * The logo wins: with a non-empty logoURL, only the logo subject emits. The name is used only
     * when the logo is null or empty, and the competitionsDetails string is used when both are.
     */
    fun getCompetitionNameOrLogo() {
        when {
            logoURL.isNullOrEmpty().not() -> {
                competitionLogoURLSubject.onNext(logoURL!!)
            }
            competitionName.isNullOrEmpty().not() -> {
                competitionNameSubject.onNext(competitionName!!)
            }
            else -> {
                competitionNameSubject.onNext(mContext.getString(R.string.competitionsDetails))
            }
        }
    }

    /**
     * Null data gives an empty logo with the default sections. Data with null or empty sections
     * keeps its logo but uses the defaults. Otherwise the server's sections are filtered.
     */
    fun getPagerAdapterData(data: CompetitionDetails?): Single<Pair<String, List<Section>>> {
        return if (data == null)
            Single.just(Pair("", repository.getSectionsWithAllVisible()))
        else {

            when {
                data.sections.isNullOrEmpty() -> {
                    return Single.just(Pair(data.logo, repository.getSectionsWithAllVisible()))
                }
                else -> {
                    return Single.just(Pair(data.logo, filterListSections(data)))
                }
            }
        }

    }


    /**
     * Drops "Fan Photos" and "History", then sets sectionName on each remaining section from the
     * name map, leaving null for unknown keys. onEach changes the response's Section objects in
     * place. The !! relies on getPagerAdapterData having ruled out null sections.
     */
    private fun filterListSections(competitionDetails: CompetitionDetails): List<Section> {
        val list = competitionDetails.sections!!
                .filter {
                    it.key != "Fan Photos" && it.key != "History"
                }
                .onEach { section ->
                    section.sectionName = repository.getSectionsNameMap()[section.key]
                }

        return list


    }


    /**
     * Because the Single is merged, each subscription starts another request while nothing is
     * saved.
     */
    fun getCompetitionBannerAndSections(): Observable<Status<ApiResponse<CompetitionDetails>>> {
        return if (hasNoSavedData()) {
            competitionDetailsSubject.mergeWith(fetchCompetitionBannerAndSections())
        } else {
            // The cast is needed because the nullable var cannot be smart-cast, even though
            // hasNoSavedData has ruled out null. The BehaviorSubject then hands this value to new
            // subscribers.
            competitionDetailsSubject.onNext(savedStatusResponse as Status<ApiResponse<CompetitionDetails>>)
            competitionDetailsSubject.hide()
        }
    }


    private fun hasNoSavedData(): Boolean {
        return savedStatusResponse == null
    }


    /**
     * The side-effect hooks run before map, so success hides the error view even if mapResponse
     * then turns the result into an error status. onErrorReturn turns any failure, from the source
     * or from map, into Status.Error without data, so the stream never fails.
     */
    private fun fetchCompetitionBannerAndSections(): Single<Status<ApiResponse<CompetitionDetails>>> {
        return repository.getCompetitionBanner(competitionId)
                .doOnSubscribe { onGetBannerAndSectionsSubscribe() }
                .doOnError { onGetBannerAndSectionsError(it) }
                .doOnSuccess { onGetBannerAndSectionsSuccess() }
                .map { mapResponse(it) }
                .onErrorReturn { onErrorReturn(it) }

    }

    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<CompetitionDetails>> {
        throwable.printStackTrace()
        return Status.Error(data = null)
    }

    private fun onGetBannerAndSectionsSuccess() {
        shouldShowProgress(false, ProgressTypes.MAIN_PROGRESS)
        shouldShowError(false)
    }

    private fun onGetBannerAndSectionsError(throwable: Throwable) {
        shouldShowProgress(false, ProgressTypes.MAIN_PROGRESS)
        shouldShowError(true)
        throwable.printStackTrace()
    }

    private fun onGetBannerAndSectionsSubscribe() {
        shouldShowProgress(true, ProgressTypes.MAIN_PROGRESS)
        shouldShowError(false)
    }


    /**
     * Only the VALID and unrecognised branches save a value. No-network and server-error results
     * leave savedStatusResponse null, so the next call fetches again.
     */
    private fun mapResponse(statusResponse: Status<ApiResponse<CompetitionDetails>>): Status<ApiResponse<CompetitionDetails>> {
        return when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onValidData(statusResponse)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
    }

    private fun onOtherStatusCode(): Status<ApiResponse<CompetitionDetails>> {
        // The saved error carries message resources for a later replay, but this call's subscriber
        // gets a plain Error without them.
        savedStatusResponse = Status.Error<ApiResponse<CompetitionDetails>>(R.string.someThingWentWrong, R.string.tryAgainLater, null)
        return Status.Error(data = null)
    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<CompetitionDetails>>): Status<ApiResponse<CompetitionDetails>> {
        return if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            Status.ServerError(statusResponse.data?.message.toString())
        } else {
            Status.ServerError(statusResponse.data?.message.toString())
        }
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<CompetitionDetails>> {
        return Status.NoNetwork(null)
    }

    /**
     * The raw response is saved before the sections check. A later replay therefore emits that raw
     * status even when this call returned Error because the sections were empty.
     */
    private fun onValidData(statusResponse: Status<ApiResponse<CompetitionDetails>>): Status<ApiResponse<CompetitionDetails>> {
        savedStatusResponse = statusResponse
        return if (statusResponse.data?.result?.sections.isNullOrEmpty()) {
            Status.Error(data = null)
        } else {
            Status.Success(statusResponse.data)
        }
    }

    /**
     * After base cleanup, stops any banner request still in flight.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        repository.cancelAPIs()
    }

}
