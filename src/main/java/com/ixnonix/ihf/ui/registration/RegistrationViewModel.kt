/*
 * Runs a registration screen's logic. It validates the form fields, sends a message-and-field pair
 * for each check on errorValidationSubject, and on success posts a string parameter map plus an
 * optional file part through RegistrationRepository. Request progress drives
 * shouldEnableViewsSubject and the base-class progress indicator. The final status reaches the
 * view through registerUserSubject, because the request itself is reduced to a Completable that
 * emits no items. The terms-and-conditions list follows the same pattern with
 * termsConditionsListSubject and is cached after the first usable answer, so later calls replay
 * it; every request first calls cancelAPIs on the repository, and so does view destruction.
 */
package com.ixnonix.ihf.ui.registration

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.RegistrationValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.terms_conditions.TermsConditions
import com.ixnonix.ihf.ui.base.BaseAttachFileViewModel
import com.ixnonix.ihf.utils.SnackbarTypes
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.ValidationUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import okhttp3.MultipartBody

class RegistrationViewModel(
    mContext: Context,
    registrationRepository: RegistrationRepository
) : BaseAttachFileViewModel(mContext) {

    /**
     * Used only to resolve string resources for validation errors, toasts and snackbars.
     */
    var mContext: Context = mContext
    var registrationRepository: RegistrationRepository = registrationRepository
    /**
     * Written by the registration success path; each successful response leaves it as a
     * Status.Success wrapping the latest data.
     */
    private var savedStatusResponse: Status<ApiResponse<*>>? = null
    /**
     * Cache for the terms list: while null, getTermsConditionsList fetches from the repository,
     * and once set it is replayed instead. It only ever holds a Success built from a non-empty
     * list or a NoData.
     */
    private var savedTermsConditionsStatusResponse: Status<ApiResponse<ArrayList<TermsConditions>>>? =
        null

    /**
     * As a BehaviorSubject it keeps the latest terms status, so a subscriber arriving after the
     * cached value was pushed still receives it.
     */
    private var termsConditionsListSubject: BehaviorSubject<Status<ApiResponse<ArrayList<TermsConditions>>>> =
        BehaviorSubject.create()
    /**
     * True while the terms request runs; set false on success, on error and again in the error
     * fallback.
     */
    val loadingTermsConditionsObservable = BehaviorSubject.create<Boolean>()

    /**
     * A PublishSubject delivers only to subscribers present at emission, so the view must already
     * be subscribed through createAccount when the response is mapped.
     */
    private var registerUserSubject: PublishSubject<Status<ApiResponse<*>>> =
        PublishSubject.create()
    /**
     * False while a registration request is in flight and true again once it succeeds or fails.
     */
    var shouldEnableViewsSubject = BehaviorSubject.create<Boolean>()
    /**
     * Each pair is a message and the field it belongs to; a null message tells the observer that
     * the field passed.
     */
    var errorValidationSubject = PublishSubject.create<Pair<String?, RegistrationValidationTypes>>()

    var selectedCountry: Country? = null

    /**
     * Sent as the countryID parameter only when ValidationUtils.isFieldValid accepts it; nothing
     * in this class assigns it.
     */
    var countryID: String? = null

    /**
     * Returns either a single ErrorLocalValidation or the register subject merged with the running
     * request. The merged stream carries the mapped status (Success, NoNetwork, ServerError, Idle
     * or Error) and does not complete, since registerUserSubject is never completed here.
     */
    fun createAccount(
        emailString: String?,
        userNameString: String?,
        password: String?,
        mobileNumber: String?,
        firstName: String?,
        lastName: String?,
        address: String?,
        tshirtSize: String?,
        termsCondition: Boolean,
        newsLetter: Boolean,
        confirmPassword: String?
    ): Observable<Status<ApiResponse<*>>> {
        return if (isValidForm(
                emailString,
                userNameString,
                password,
                mobileNumber,
                firstName,
                lastName,
                address,
                tshirtSize,
                termsCondition,
                newsLetter,
                confirmPassword
            )
        ) {
            // The non-null assertions rely on isValidForm having accepted these fields.
            val params = createParamsMultipartBody(
                emailString!!,
                userNameString!!,
                password!!,
                mobileNumber!!,
                firstName!!,
                lastName!!,
                address!!,
                tshirtSize,
                newsLetter
            )
            // The attachment part comes from the base class and is handed to the repository as the
            // optional file part.
            val part = createFileMultipartBody()
            // Subscribing starts registerUser, which first cancels any request still running in
            // the repository.
            registerUserSubject.mergeWith(registerUser(params,part))

        } else {
            // Field errors have already been pushed by the individual checks, so this value only
            // tells the caller that no request was sent.
            Observable.just(Status.ErrorLocalValidation())
        }
    }

    /**
     * Rejects a country with a null or empty id. For a null country, country?.id is null, so it
     * likewise shows the generic toast and completes without emitting. A blank name is replaced
     * with whatever UiUtils.validateStrings returns before the country is emitted.
     */
    fun onCountryClicked(country: Country?): Observable<Country> {
        return if (country?.id.isNullOrEmpty()) {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Observable.empty()
        } else {
            if (country?.name.isNullOrEmpty()) country?.name =
                UiUtils.validateStrings(country?.name)
            Observable.just(country)
        }
    }

    fun getCurrentSelectedCountry(): Country? {
        return if (selectedCountry == null) null else selectedCountry
    }

    // Every check runs so that each invalid field reports its own error.
    private fun isValidForm(
        emailString: String?,
        userNameString: String?,
        password: String?,
        mobileNumber: String?,
        firstName: String?,
        lastName: String?,
        address: String?,
        tshirtSize: String?,
        termsCondition: Boolean,
        newsLetter: Boolean,
        confirmPassword: String?
    ) =
            isEmailValid(emailString) and
            isUserNameValid(userNameString) and
            isPasswordValid(password) and
            isPasswordMatchsConfirmPassword(password,confirmPassword) and
            isMobileNumberValid(mobileNumber) and
            isFirstNameValid(firstName) and
            isLastNameValid(lastName) and
            isAdressValid(address) and
                    isTermsConditionSelected(termsCondition)

    /**
     * Has two levels: a failed ValidationUtils.isFieldValid reports PasswordRequired, and
     * otherwise a failed registration password rule reports PasswordValidationText. Only a
     * password that passes both clears the PASSWORD error.
     */
    fun isPasswordValid(password: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(password)) {
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.PasswordRequired),
                    RegistrationValidationTypes.PASSWORD
                )
            )
            false
        } else {
            if (!ValidationUtils.isRegistrationPasswordValid(password!!)) {
                errorValidationSubject.onNext(
                    Pair(
                        mContext.getString(R.string.PasswordValidationText),
                        RegistrationValidationTypes.PASSWORD
                    )
                )
                false
            } else {
                errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.PASSWORD))
                true
            }
        }
    }

    /**
     * A value rejected by isFieldValid reports lastNameRequired; any other value clears the
     * LAST_NAME error.
     */
    fun isLastNameValid(lastName: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(lastName)) {
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.lastNameRequired),
                    RegistrationValidationTypes.LAST_NAME
                )
            )
            false
        } else {
            errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.LAST_NAME))
            true
        }
    }

    /**
     * Kotlin's nullable equals is case-sensitive and treats two nulls as equal, so "Abc1" against
     * "abc1" fails while null against null passes. Emptiness is left to isPasswordValid.
     */
    fun isPasswordMatchsConfirmPassword(password: String?, confirmPassword: String?): Boolean {
        return if (!password.equals(confirmPassword)) {
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.confirmPassword),
                    RegistrationValidationTypes.CONFIRM_PASSWORD
                )
            )
            false
        } else {
            errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.CONFIRM_PASSWORD))
            true
        }
    }

    /**
     * The parameter holds the first name despite its name; errors go to FIRST_NAME.
     */
    fun isFirstNameValid(lastName: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(lastName)) {
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.firstNameRequired),
                    RegistrationValidationTypes.FIRST_NAME
                )
            )
            false
        } else {
            errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.FIRST_NAME))
            true
        }
    }

    /**
     * A value rejected by isFieldValid reports addressRequired; any other value clears the ADDRESS
     * error.
     */
    fun isAdressValid(address: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(address)) {
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.addressRequired),
                    RegistrationValidationTypes.ADDRESS
                )
            )
            false
        } else {
            errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.ADDRESS))
            true
        }
    }

    /**
     * Unlike the other checks, acceptance sends no null-message pair, so the TERMS_CONDITION error
     * is never cleared from here.
     */
    fun isTermsConditionSelected(termsCondition: Boolean): Boolean {
        return if (!termsCondition) {
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.pleaseAcceptTermsCondition),
                    RegistrationValidationTypes.TERMS_CONDITION
                )
            )
            false
        } else {
             true
        }
    }

    /**
     * A value rejected by isFieldValid reports UsernameRequired; any other value clears the
     * USER_NAME error.
     */
    fun isUserNameValid(username: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(username)) {
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.UsernameRequired),
                    RegistrationValidationTypes.USER_NAME
                )
            )
            false
        } else {
            errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.USER_NAME))
            true
        }
    }

    /**
     * The mobile number is optional here. A value that isFieldValid rejects is treated as absent
     * and passes, and only a present number failing ValidationUtils.isMobileNumberValid reports
     * pleaseEnterValidNumber.
     */
    fun isMobileNumberValid(mobileNumber: String?): Boolean {
        if (ValidationUtils.isFieldValid(mobileNumber)) {
            if (!ValidationUtils.isMobileNumberValid(mobileNumber!!)) {
                errorValidationSubject.onNext(
                    Pair(
                        mContext.getString(R.string.pleaseEnterValidNumber),
                        RegistrationValidationTypes.MOBILE_NUMBER
                    )
                )
                return false
            }
        }
        errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.MOBILE_NUMBER))
        return true
    }

    /**
     * Checked like the password: a failed isFieldValid reports EmailRequired, a failed format
     * check reports EmailValidation, and only a value passing both clears the EMAIL error.
     */
    fun isEmailValid(email: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(email)) {
            errorValidationSubject.onNext(
                Pair(
                    mContext.getString(R.string.EmailRequired),
                    RegistrationValidationTypes.EMAIL
                )
            )
            false
        } else {
            if (!ValidationUtils.isEmailValid(email!!)) {
                errorValidationSubject.onNext(
                    Pair(
                        mContext.getString(R.string.EmailValidation),
                        RegistrationValidationTypes.EMAIL
                    )
                )
                false
            } else {
                errorValidationSubject.onNext(Pair(null, RegistrationValidationTypes.EMAIL))
                true
            }
        }
    }

    /**
     * The six required fields are always present. subscribeToNewsLetter appears, as "true", only
     * when chosen, and tshirtSize, countryID and mobileNum appear only when isFieldValid accepts
     * them. For example, newsLetter=false with a blank size sends neither key.
     */
    private fun createParamsMultipartBody(
        emailString: String,
        userNameString: String,
        password: String,
        mobileNumber: String,
        firstName: String,
        lastName: String,
        address: String,
        tshirtSize: String?,
        newsLetter: Boolean
    ): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["username"] = userNameString
        params["email"] = emailString
        params["password"] = password
        params["firstName"] = firstName
        params["lastName"] = lastName
        params["address"] = address
        if (newsLetter) {
            params["subscribeToNewsLetter"] = newsLetter.toString()
        }

        if (ValidationUtils.isFieldValid(tshirtSize)) {
            params["tshirtSize"] = tshirtSize!!
        }
        if (ValidationUtils.isFieldValid(countryID)) {
            params["countryID"] = countryID!!
        }
        if (ValidationUtils.isFieldValid(mobileNumber)) {
            params["mobileNum"] = mobileNumber
        }
        return params
    }

    /**
     * Subscribing disables the views and shows the main progress, and success or error re-enables
     * them and hides it. map pushes the mapped status onto registerUserSubject. An error becomes
     * Status.Error through onErrorReturn, which also pushes it, and ignoreElement then drops the
     * value so the caller only sees completion.
     */
    private fun registerUser(
        params: Map<String, String>,
        file:
        MultipartBody.Part?
    ): Completable {
        registrationRepository.cancelAPIs()
        return registrationRepository.createAccount(params,file)
            .doOnSubscribe { onRegisterUserSubscribe(ProgressTypes.MAIN_PROGRESS) }
            .doOnError { throwable ->
                onGetRegisterUserError(
                    throwable,
                    ProgressTypes.MAIN_PROGRESS
                )
            }
            .doOnSuccess { onGetRegisterUserSuccess(ProgressTypes.MAIN_PROGRESS) }
            .map { statusResponse ->
                mapRegisterUserResponse(
                    statusResponse
                )
            }
            .onErrorReturn { throwable -> onErrorReturn(throwable) }
            .ignoreElement()
    }

    /**
     * Restores the form before onErrorReturn publishes the error status.
     */
    private fun onGetRegisterUserError(throwable: Throwable, progressType: ProgressTypes) {
        shouldEnableViewsSubject.onNext(true)
        shouldShowProgress(false, progressType)
        throwable.printStackTrace()
    }

    private fun onRegisterUserSubscribe(progressType: ProgressTypes) {
        shouldEnableViewsSubject.onNext(false)
        shouldShowProgress(true, progressType)
    }


    /**
     * Runs after doOnError. The pushed Status.Error is what createAccount's subscriber sees; the
     * returned one is discarded by ignoreElement.
     */
    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<*>> {
        throwable.printStackTrace()
        registerUserSubject.onNext(Status.Error())
        return Status.Error()
    }

    /**
     * validateResponse comes from the base class. VALID becomes Success and updates the saved
     * status, NO_NETWORK shows a snackbar, SERVER_ERROR surfaces the server message, and any other
     * code shows a generic toast and yields Idle(null). The result is both pushed and returned.
     */
    private fun mapRegisterUserResponse(statusResponse: Status<ApiResponse<*>>): Status<ApiResponse<*>> {
        val registerUserStatus = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onRegisterUserValid(statusResponse)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
        registerUserSubject.onNext(registerUserStatus)
        return registerUserStatus
    }


    private fun onStatusCodeNoNetWork(): Status<ApiResponse<*>> {
        showSnackBarMessage(mContext.getString(R.string.noNetwork), SnackbarTypes.ERROR)
        return Status.NoNetwork()
    }

    private fun onOtherStatusCode(): Status<ApiResponse<*>> {
        showToast(mContext.getString(R.string.someThingWentWrong))
        return Status.Idle(null)
    }

    /**
     * TextUtils.isEmpty treats a null message as empty, so a missing message falls back to
     * someThingWentWrong for both the snackbar and the ServerError.
     */
    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<*>>): Status<ApiResponse<*>> {
        return if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            showSnackBarMessage(statusResponse.data?.message.toString(), SnackbarTypes.ERROR)
            Status.ServerError(statusResponse.data?.message.toString())
        } else {
            showSnackBarMessage(
                mContext.getString(R.string.someThingWentWrong),
                SnackbarTypes.ERROR
            )
            Status.ServerError(mContext.getString(R.string.someThingWentWrong))
        }
    }

    private fun onRegisterUserValid(statusResponse: Status<ApiResponse<*>>): Status<ApiResponse<*>> {
        updateSavedStatus(statusResponse)
        return Status.Success(statusResponse.data)
    }

    /**
     * The first response is stored as it is, and later ones copy their data into the stored
     * status. Either way the status ends up rewrapped as Success.
     */
    private fun updateSavedStatus(statusResponse: Status<ApiResponse<*>>) {
        if (savedStatusResponse == null) {
            savedStatusResponse = statusResponse
        } else {
            savedStatusResponse?.data = statusResponse.data

        }
        if (savedStatusResponse != null) {
            savedStatusResponse =
                Status.Success(savedStatusResponse!!.data)
        }
    }

    private fun onGetRegisterUserSuccess(progressType: ProgressTypes) {
        shouldEnableViewsSubject.onNext(true)
        shouldShowProgress(false, progressType)
    }

    /**
     * Only items with a non-null url are emitted; otherwise a generic toast is shown and the
     * observable completes empty.
     */
    fun onTermsConditionsClicked(termsConditions: TermsConditions?): Observable<TermsConditions> {
        return if (termsConditions?.url != null)
            Observable.just(termsConditions)
        else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Observable.empty()
        }
    }

    /**
     * Without a cache, this merges the subject with a fresh request whose outcome arrives on the
     * subject. With a cache, the cached status is pushed first and the subject is returned through
     * hide(), so the BehaviorSubject hands it to the subscriber at once and no request is made.
     */
    fun getTermsConditionsList(): Observable<Status<ApiResponse<ArrayList<TermsConditions>>>> {
        return if (savedTermsConditionsStatusResponse == null) termsConditionsListSubject.mergeWith(
            getTermsConditions()
        ) else {
            termsConditionsListSubject.onNext(savedTermsConditionsStatusResponse!!)
            termsConditionsListSubject.hide()
        }
    }

    /**
     * Follows the same pattern as registerUser, but toggles loadingTermsConditionsObservable
     * instead of the view-enable subject and main progress.
     */
    private fun getTermsConditions(): Completable {
        registrationRepository.cancelAPIs()
        return registrationRepository.getTermsConditions()
            .doOnSubscribe { loadingTermsConditionsObservable.onNext(true) }
            .doOnError { throwable ->
                loadingTermsConditionsObservable.onNext(false)
                throwable.printStackTrace()
            }
            .doOnSuccess { loadingTermsConditionsObservable.onNext(false) }
            .map { statusResponse ->
                mapTermsConditionsList(
                    statusResponse,
                    ProgressTypes.MAIN_PROGRESS
                )
            }
            .onErrorReturn { throwable -> onTermsConditionErrorReturn(throwable) }
            .ignoreElement()
    }

    /**
     * Only the VALID branch pushes onto termsConditionsListSubject. NoNetwork, server errors and
     * other codes are returned and then dropped by ignoreElement, so subscribers only see loading
     * turn false.
     */
    private fun mapTermsConditionsList(
        statusResponse: Status<ApiResponse<ArrayList<TermsConditions>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<TermsConditions>>> {

        return when (validateResponse(statusResponse)) {
            StatusCode.NO_NETWORK -> Status.NoNetwork(null)
            StatusCode.VALID -> {
                val updatedStatus = onTermsConditionsValid(statusResponse, progressType)
                termsConditionsListSubject.onNext(updatedStatus)
                updatedStatus
            }
            StatusCode.SERVER_ERROR -> Status.Idle<ApiResponse<ArrayList<TermsConditions>>>(null)
            else -> {
                Status.Idle(null)
            }
        }
    }

    /**
     * Runs after doOnError has already set loading to false; it publishes Status.Error to
     * subscribers of getTermsConditionsList.
     */
    private fun onTermsConditionErrorReturn(throwable: Throwable): Status<ApiResponse<ArrayList<TermsConditions>>> {
        loadingTermsConditionsObservable.onNext(false)
        throwable.printStackTrace()
        termsConditionsListSubject.onNext(Status.Error())
        return Status.Error()
    }

    /**
     * A null or empty result becomes NoData, and is cached, only while no non-empty list is
     * cached; with a cached list it yields Idle(null) and the cache is kept. A non-empty result
     * updates the cache and is returned as Success.
     */
    private fun onTermsConditionsValid(
        statusResponse: Status<ApiResponse<ArrayList<TermsConditions>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<TermsConditions>>> {
        return if (statusResponse.data?.result == null || statusResponse.data?.result!!.isEmpty()) {
            if (isTermsConditionsListEmpty()) {
                savedTermsConditionsStatusResponse = Status.NoData()
                Status.NoData()
            } else {
                Status.Idle(null)
            }
        } else {
            updateSavedStatus(statusResponse, progressType)
            Status.Success(statusResponse.data)
        }
    }

    /**
     * True when nothing is cached or the cached result is null or empty.
     */
    private fun isTermsConditionsListEmpty(): Boolean {
        return savedTermsConditionsStatusResponse?.data?.result == null || savedTermsConditionsStatusResponse?.data?.result!!.isEmpty()
    }

    /**
     * Fills the cache at the first missing level: the whole status when none is cached, the data
     * when that is null, and otherwise the result list. It then rewraps the cache as Success, so
     * later getTermsConditionsList calls replay a success.
     */
    private fun updateSavedStatus(
        statusResponse: Status<ApiResponse<ArrayList<TermsConditions>>>,
        progressType: ProgressTypes
    ) {
        if (savedTermsConditionsStatusResponse == null)
            savedTermsConditionsStatusResponse = statusResponse
        else if (savedTermsConditionsStatusResponse?.data == null)
            savedTermsConditionsStatusResponse?.data = statusResponse.data
        else if (savedTermsConditionsStatusResponse?.data!!.result == null) {
            savedTermsConditionsStatusResponse?.data?.result = statusResponse.data?.result
        } else savedTermsConditionsStatusResponse?.data?.result = statusResponse.data?.result

        savedTermsConditionsStatusResponse =
            Status.Success(savedTermsConditionsStatusResponse!!.data)
    }

    /**
     * Cancels any registration or terms request still running once the view goes away.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        registrationRepository.cancelAPIs()
    }
}
