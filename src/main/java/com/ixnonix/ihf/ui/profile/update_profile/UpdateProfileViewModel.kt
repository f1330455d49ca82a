/*
 * Backs the profile-editing screen. It checks the entered fields, builds a map of form fields, and
 * submits them with an optional file part through UpdateProfileRepository. Each field check emits
 * a message, or a null that clears it, on errorValidationSubject, so the view can update each
 * field on its own. The update request yields no value itself. Its result reaches the caller
 * through updateUserSubject, which mapUpdateProfileResponse and onErrorReturn feed and which
 * updateProfile merges with the request. Around each request, shouldEnableViewsSubject and
 * shouldShowProgress are switched off on subscribe and back on when the request succeeds or fails.
 */
package com.ixnonix.ihf.ui.profile.update_profile

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginType
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.RegistrationValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.profile.ProfileResponse
import com.ixnonix.ihf.ui.base.BaseAttachFileViewModel
import com.ixnonix.ihf.utils.SnackbarTypes
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.ValidationUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import okhttp3.MultipartBody
import java.util.HashMap

class UpdateProfileViewModel(
    var mContext: Context,
    val profileResponse: ProfileResponse?,
    var updateProfileRepository: UpdateProfileRepository
) :
    BaseAttachFileViewModel(mContext) {

    /**
     * A new subscriber at once receives the latest flag: false while a request is running, true
     * once it has ended.
     */
    var shouldEnableViewsSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * The first value is the message to show, or null to clear that field's error. The second
     * names the field.
     */
    var errorValidationSubject: PublishSubject<Pair<String?, RegistrationValidationTypes>> =
        PublishSubject.create()
    var selectedCountry: Country? = null
    var countryID: String? = null
    /**
     * Carries each update result, because updateUser's Completable emits no item. It is never
     * completed, so the stream that updateProfile returns never completes. Any stream from an
     * earlier call that is still subscribed also sees later results.
     */
    private var updateUserSubject = PublishSubject.create<Status<ApiResponse<ProfileResponse>>>()
    /**
     * After each valid response, updateSavedStatus leaves this as a Success that wraps the latest
     * response data.
     */
    private var savedStatusResponse: Status<ApiResponse<ProfileResponse>>? = null

    fun getCurrentSelectedCountry(): Country? {
        return selectedCountry
    }

    /**
     * Returns a one-item stream only when the country has a non-empty id. For example, id "" shows
     * a toast and returns an empty stream, so downstream receives nothing. A missing name is
     * filled in on the object that was passed in.
     */
    fun onCountryClicked(selectedCountry: Country?): Observable<Country> {
        val localSelectedCountry: Country?
        if (selectedCountry?.id.isNullOrEmpty()) {
            localSelectedCountry = null
            showToast(mContext.getString(R.string.someThingWentWrong))

        } else {
            if (selectedCountry?.name.isNullOrEmpty()) {
                selectedCountry?.name = UiUtils.validateStrings(selectedCountry?.name)
            }
            localSelectedCountry = selectedCountry
        }

        return if (localSelectedCountry != null) {
            Observable.just(localSelectedCountry)
        } else {
            Observable.empty<Country>()
        }

    }

    /**
     * If any check fails, the caller gets a single ErrorLocalValidation, and each field's message
     * has already been pushed. Otherwise the caller subscribes to the merged stream and receives
     * the result from updateUserSubject. tshirtSize and newsLetter are passed through without any
     * check.
     */
    fun updateProfile(
        mobileNumber: String?,
        firstName: String?,
        lastName: String?,
        address: String?,
        tshirtSize: String?,
        newsLetter: Boolean
    ): Observable<Status<ApiResponse<ProfileResponse>>> {
        return if (isValidForm(
                mobileNumber,
                firstName,
                lastName,
                address,
                tshirtSize,
                newsLetter
            )
        ) {
            // The merge subscribes to updateUserSubject before it starts the request, so a result
            // published during the request still reaches this subscriber.
            updateUserSubject.mergeWith(
                updateUser(
                    createParamsMultipartBody(
                        mobileNumber!!,
                        firstName!!,
                        lastName!!,
                        address!!,
                        tshirtSize,
                        newsLetter
                    ), createFileMultipartBody()
                )
            )
        } else {
            Observable.just(Status.ErrorLocalValidation())
        }
    }

    /**
     * On subscribe, the views are disabled and progress is shown. On success they are re-enabled,
     * and the response is classified and published. Any failure is first logged by doOnError,
     * which also hides progress, and is then turned into an Error by onErrorReturn. As a result,
     * the Completable finishes normally in both cases.
     */
    private fun updateUser(
        headersMap: MutableMap<String, String>,
        filePart: MultipartBody.Part?
    ): Completable {
        // Runs before the new request is built, each time updateUser is called.
        updateProfileRepository.cancelAPIs()
        return updateProfileRepository.updateProfile(
            token = updateProfileRepository.getUserToken(),
            headersMap,
            filePart
        )
            .doOnSubscribe { onUpdateUserSubscribe(ProgressTypes.MAIN_PROGRESS) }
            .doOnError { onGetUpdateUserError(it, ProgressTypes.MAIN_PROGRESS) }
            .doOnSuccess {
                onGetUpdateUserSuccess(ProgressTypes.MAIN_PROGRESS)
            }
            .map { statusResponse -> mapUpdateProfileResponse(statusResponse) }
            .onErrorReturn { onErrorReturn(it) }
            .ignoreElement()
    }

    /**
     * Publishes the Error and also returns it, so the Single ends with a value instead of an
     * error. ignoreElement then drops that value.
     */
    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<ProfileResponse>> {
        throwable.printStackTrace()
        updateUserSubject.onNext(Status.Error())
        return Status.Error()
    }

    private fun onGetUpdateUserError(throwable: Throwable, progressTypes: ProgressTypes) {
        shouldEnableViewsSubject.onNext(true)
        shouldShowProgress(false, progressTypes)
        throwable.printStackTrace()
    }

    /**
     * Sorts the response by validateResponse. VALID becomes Success. NO_NETWORK shows a snackbar
     * and becomes NoNetwork. SERVER_ERROR becomes ServerError. Any other code shows a toast and
     * becomes Idle(null). The chosen status is both published and returned.
     */
    private fun mapUpdateProfileResponse(statusResponse: Status<ApiResponse<ProfileResponse>>):
            Status<ApiResponse<ProfileResponse>> {
        val status: Status<ApiResponse<ProfileResponse>>
        when (validateResponse(statusResponse)) {
            StatusCode.VALID -> status = onUpdateUserValid(statusResponse)
            StatusCode.NO_NETWORK -> status = onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> status = onStatusCodeServerError(statusResponse)
            else -> status = onOtherStatusCode()
        }
        updateUserSubject.onNext(status)
        return status
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ProfileResponse>> {
        showSnackBarMessage(mContext.getString(R.string.noNetwork), SnackbarTypes.ERROR)
        return Status.NoNetwork()
    }

    private fun onOtherStatusCode(): Status<ApiResponse<ProfileResponse>> {
        showToast(mContext.getString(R.string.someThingWentWrong))
        return Status.Idle(null)
    }

    /**
     * Uses the server's message when it is non-empty, and the generic string otherwise. For
     * example, a null or "" message gives the generic text. The same text is shown and carried in
     * the ServerError.
     */
    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ProfileResponse>>): Status<ApiResponse<ProfileResponse>> {
        if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            showSnackBarMessage(
                "${statusResponse.data?.message}", SnackbarTypes.ERROR
            )
            return Status.ServerError("${statusResponse.data?.message}")
        } else {
            showSnackBarMessage(
                mContext.getString(R.string.someThingWentWrong),
                SnackbarTypes.ERROR
            )
            return Status.ServerError(mContext.getString(R.string.someThingWentWrong))
        }
    }

    private fun onUpdateUserValid(statusResponse: Status<ApiResponse<ProfileResponse>>): Status<ApiResponse<ProfileResponse>> {
        updateSavedStatus(statusResponse)

        return Status.Success(statusResponse.data)
    }

    /**
     * The first success stores the response itself. Later successes overwrite its data. In both
     * cases the field is then replaced by a new Success that wraps that data.
     */
    private fun updateSavedStatus(statusResponse: Status<ApiResponse<ProfileResponse>>) {
        if (savedStatusResponse == null) {
            savedStatusResponse = statusResponse
        } else {
            savedStatusResponse?.data = statusResponse.data
        }

        savedStatusResponse =
            Status.Success((savedStatusResponse as Status<ApiResponse<ProfileResponse>>).data)

    }

    private fun onUpdateUserSubscribe(progressTypes: ProgressTypes) {
        shouldEnableViewsSubject.onNext(false)
        shouldShowProgress(true, progressTypes)
    }

    private fun onGetUpdateUserSuccess(progressTypes: ProgressTypes) {
        shouldEnableViewsSubject.onNext(true)
        shouldShowProgress(false, progressTypes)
    }

    /**
     * The keys are the field names sent to the server. tshirtSize is left out when it is null.
     * countryID is added only when isFieldValid accepts it. mobileNum is always set.
     */
    private fun createParamsMultipartBody(
        mobileNumber: String,
        firstName: String,
        lastName: String,
        address: String,
        tshirtSize: String?,
        newsLetter: Boolean
    ): MutableMap<String, String> {
        val headersMap = HashMap<String, String>()

        headersMap["firstName"] = firstName
        headersMap["lastName"] = lastName
        headersMap["address"] = address
        headersMap["subscribeToNewsLetter"] = newsLetter.toString()
        if (tshirtSize != null) {
            headersMap["tshirtSize"] = tshirtSize
        }

        if (ValidationUtils.isFieldValid(countryID)) {
            headersMap["countryID"] = countryID!!
        }

        headersMap["mobileNum"] = mobileNumber
        return headersMap
    }

    /**
     * Every check runs even after one fails, so all four fields get their message set or cleared
     * in one pass. tshirtSize and newsLetter do not affect the result.
     */
    private fun isValidForm(
        mobileNumber: String?,
        firstName: String?,
        lastName: String?,
        address: String?,
        tshirtSize: String?,
        newsLetter: Boolean
    ): Boolean {
        var isValid = true

        if (!isMobileNumberValid(mobileNumber)) isValid = false
        if (!isFirstNameValid(firstName)) isValid = false
        if (!isLastNameValid(lastName)) isValid = false
        if (!isAdressValid(address)) isValid = false

        return isValid
    }

    /**
     * Pushes the last-name-required message when isFieldValid rejects the value, or a null to
     * clear it. It returns the same outcome.
     */
    fun isLastNameValid(lastName: String?): Boolean {
        var isValid = true
        if (!ValidationUtils.isFieldValid(lastName)) {
            isValid = false
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.lastNameRequired),
                    RegistrationValidationTypes.LAST_NAME
                )
            )
        } else {
            errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.LAST_NAME))
        }

        return isValid
    }

    /**
     * Checks the value as the first name, using the FIRST_NAME type and message, despite the
     * parameter's name.
     */
    fun isFirstNameValid(lastName: String?): Boolean {
        var isValid = true
        if (!ValidationUtils.isFieldValid(lastName)) {
            isValid = false
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.firstNameRequired),
                    RegistrationValidationTypes.FIRST_NAME
                )
            )
        } else {
            errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.FIRST_NAME))
        }

        return isValid
    }

    fun isMobileNumberValid(mobileNumber: String?): Boolean {
        var isValid = true
        // An empty mobile number is accepted; only a filled one is checked
        if (ValidationUtils.isFieldValid(mobileNumber)) {
            if (!ValidationUtils.isMobileNumberValid(mobileNumber!!)) {
                errorValidationSubject.onNext(
                    Pair(
                        mContext.getString(R.string.pleaseEnterValidNumber),
                        RegistrationValidationTypes.MOBILE_NUMBER
                    )
                )
                isValid = false
            }
        }
        // A valid number, including an empty one, clears any earlier mobile-number message.
        if (isValid) {
            errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.MOBILE_NUMBER))
        }
        return isValid
    }

    /**
     * Required field: pushes the address message when it is rejected, or a null to clear it when
     * it is accepted.
     */
    fun isAdressValid(address: String?): Boolean {
        var isValid = true
        if (!ValidationUtils.isFieldValid(address)) {
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.addressRequired),
                    RegistrationValidationTypes.ADDRESS
                )
            )
            isValid = false
        } else {
            errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.ADDRESS))
        }
        return isValid
    }

    /**
     * Wraps the profile given to the constructor in a Success, or emits Error when none was given.
     */
    fun getCurrentProfileData(): Observable<Status<ProfileResponse>> {
        return if (profileResponse != null) {
            Observable.just(Status.Success(profileResponse))
        } else {
            Observable.just(Status.Error())
        }
    }

    /**
     * True only when the stored login type equals the google or facebook login type.
     */
    fun isSocialLogin(): Single<Boolean> {
        return if (updateProfileRepository.getLoginType() == LoginType.google.loginType ||
            updateProfileRepository.getLoginType() == LoginType.facebook.loginType
        ) {
            Single.just(true)
        } else {
            Single.just(false)
        }
    }
}
