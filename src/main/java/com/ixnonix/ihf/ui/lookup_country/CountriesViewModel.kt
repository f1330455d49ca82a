/*
 * Loads the countries list through CountriesRepository, maps each response to a Status and pushes
 * it into countriesListSubject, which the view observes. savedStatusResponse caches the last
 * stored Status. When it is null, a fetch is started and merged with the subject; otherwise the
 * cached value is replayed without a request. Each handler keeps one rule: with no list cached, a
 * failure or empty result becomes the screen state and is cached as well. With a list cached, a
 * toast is shown and Idle is emitted, so the current list stays on screen.
 */
package com.ixnonix.ihf.ui.lookup_country

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class CountriesViewModel(val mContext: Context,
                         val currentSelected: Country?,
                         private val countriesRepository: CountriesRepository) : BasePullToRefreshViewModel() {

    private var countriesListSubject: BehaviorSubject<Status<ApiResponse<ArrayList<Country>>>>
    private var savedStatusResponse: Status<ApiResponse<ArrayList<Country>>>? = null

    init {
        countriesListSubject = BehaviorSubject.create()
    }

    /**
     * Falls back to a Country built from four empty strings when none was passed in.
     */
    fun getCurrentSelectedCountry(): Country {
        return currentSelected ?: Country("", "", "", "")
    }

    fun getCountriesList(): Observable<Status<ApiResponse<ArrayList<Country>>>>{
        return if(savedStatusResponse == null) {
            // Just pass the call to Fetch Countries List in case that saveStatusResponse (This List is Null in case of first Fetch or prev. failure)
            countriesListSubject.mergeWith(getCountriesList(ProgressTypes.MAIN_PROGRESS))
        } else {
            // Return The local variable which contains the latest response
            countriesListSubject.onNext(savedStatusResponse!!)
            // hide() stops callers from pushing into the subject; the value pushed just above
            // reaches them as the subject's latest value.
            countriesListSubject.hide()
        }
    }

    fun refreshCountriesList(): Completable{
        return getCountriesList(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    private fun getCountriesList(progressType: ProgressTypes) : Completable {
        // Cancels the tagged request when the Completable is built, not when it is subscribed.
        countriesRepository.cancelAPIs()
        // doOnError sees only repository errors. An exception thrown in map skips doOnError and
        // reaches onErrorReturn after doOnSuccess has already hidden the progress.
        return countriesRepository.getCountriesList()
                .doOnSubscribe { onGetCountriesSubscribe(progressType) }
                .doOnError { throwable -> onGetCountriesError(throwable, progressType) }
                .doOnSuccess { onGetCountriesSuccess(progressType) }
                .map { response: Status<ApiResponse<ArrayList<Country>>> ->  mapCountriesList(response, progressType)}
                .onErrorReturn { throwable -> onErrorReturn(throwable) }
                .ignoreElement()
    }

    private fun onGetCountriesSubscribe(progressType: ProgressTypes){
        shouldShowProgress(true, progressType) // Control the visibility of the Progress
        shouldShowError(false) // Hide the Error element(s) if visible
    }

    private fun onGetCountriesError(throwable: Throwable, progressType: ProgressTypes){
        shouldShowProgress(false, progressType)
        shouldShowError(true)
        throwable.printStackTrace() // For Debugging
    }

    private fun onGetCountriesSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(false) // Hide the Error element(s) if visible
    }

    private fun mapCountriesList(statusResponse: Status<ApiResponse<ArrayList<Country>>>,
                                       progressType: ProgressTypes): Status<ApiResponse<ArrayList<Country>>> {
        // Any code other than VALID, NO_NETWORK and SERVER_ERROR goes to onOtherStatusCode.
        val status: Status<ApiResponse<ArrayList<Country>>> = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onCountriesValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
        // Every result, Idle included, reaches observers here; the Completable itself drops it
        // through ignoreElement.
        countriesListSubject.onNext(status)
        return status
    }

    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<Country>>> {
        val status: Status<ApiResponse<ArrayList<Country>>>
        if (isCountriesListEmpty()){
            shouldShowError(true)
            status = Status.Error(data = null)
            savedStatusResponse = status
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            status = Status.Idle(null)
        }
        return status
    }

    /**
     * Example: a first load answered with SERVER_ERROR and message "x" caches ServerError("x") and
     * shows the error. The same answer after a successful load only toasts "x" and emits
     * Idle(null).
     */
    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ArrayList<Country>>>): Status<ApiResponse<ArrayList<Country>>> {
        val status: Status<ApiResponse<ArrayList<Country>>>
        if (isCountriesListEmpty()){
            shouldShowError(true)
            // A null or empty message falls back to the generic string.
            status = if (TextUtils.isEmpty(statusResponse.data?.message)){
                Status.ServerError(mContext.getString(R.string.someThingWentWrong))
            } else {
                Status.ServerError(statusResponse.data?.message.toString())
            }
            savedStatusResponse = status
        } else {
            if (TextUtils.isEmpty(statusResponse.data?.message)){
                showToast(mContext.getString(R.string.someThingWentWrong))
            } else {
                showToast(statusResponse.data?.message!!)
            }
            status = Status.Idle(null)
        }
        return status
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<Country>>> {
        val status: Status<ApiResponse<ArrayList<Country>>>
        if (isCountriesListEmpty()){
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
     * Turns any error into Status.Error so the Completable completes normally. savedStatusResponse
     * is left unchanged, so a later getCountriesList call fetches again if nothing was stored.
     */
    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<ArrayList<Country>>>{
        throwable.printStackTrace()
        countriesListSubject.onNext(Status.Error(data = null))
        return Status.Error(data = null)
    }

    private fun onCountriesValid(statusResponse: Status<ApiResponse<ArrayList<Country>>>,
                                 progressType: ProgressTypes): Status<ApiResponse<ArrayList<Country>>> {
        val status: Status<ApiResponse<ArrayList<Country>>>
        // A valid response with a null or empty result is handled the same way as a failure.
        if (statusResponse.data?.result.isNullOrEmpty()) {
            if (isCountriesListEmpty()) {
                shouldShowError(true)
                savedStatusResponse = Status.NoData()
                status = Status.NoData()
            } else {
                showToast(mContext.getString(R.string.noItems))
                status = Status.Idle(null)
            }
            return status
        } else {
            updateSavedStatus(statusResponse, progressType)
            shouldShowError(false)
            status = Status.Success(statusResponse.data)
            return status
        }
    }

    /**
     * Also true when the cached status is Error or NoNetwork, since those are stored with null
     * data.
     */
    private fun isCountriesListEmpty(): Boolean{
        return savedStatusResponse?.data?.result.isNullOrEmpty()
    }

    private fun updateSavedStatus(statusResponse: Status<ApiResponse<ArrayList<Country>>>,
                                  progressType: ProgressTypes ){
        // Takes the whole response when nothing is cached, fills in data when the cached status
        // has none, and otherwise replaces the cached result list.
        if (savedStatusResponse == null){
            savedStatusResponse = statusResponse
        } else {
            if (savedStatusResponse?.data == null) {
                savedStatusResponse?.data = statusResponse.data
            } else {
                if (savedStatusResponse?.data?.result == null) {
                    savedStatusResponse?.data?.result = statusResponse.data?.result
                } else {
                    savedStatusResponse?.data?.result = statusResponse.data?.result
                }
            }
        }
        // Rewrapping as Success turns a cached failure into Success, so later getCountriesList
        // calls replay this list instead of fetching.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }

    override fun onViewDestroy(){
        super.onViewDestroy()
        // Cancels the tagged request when the view is destroyed, after the base class cleanup.
        countriesRepository.cancelAPIs()
    }
}
