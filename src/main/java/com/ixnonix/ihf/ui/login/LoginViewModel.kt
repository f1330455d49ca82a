/*
 * Drives the login screen: it validates credentials, runs username/password, Google and Facebook
 * sign-in through LoginRepository, and turns each repository reply into a Status the view can
 * render. Every network path follows the same shape: show progress on subscribe, hide it on
 * success or error, replace a thrown error with Status.Error, then map the reply by the StatusCode
 * that validateResponse returns. Password logins share persisted state with the repository: a
 * wrong-attempt counter, a block flag, and the block's start hour and clock time, which
 * callLoginApi checks before it contacts the server. Side signals reach the view through the two
 * PublishSubjects and showToast, alongside the returned Single.
 */
package com.ixnonix.ihf.ui.login

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.data.LoginTo
import com.ixnonix.ihf.data.LoginType
import com.ixnonix.ihf.data.models.ProfileValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.terms_conditions.TermsConditions
import com.ixnonix.ihf.data.models.user.LoginRequest
import com.ixnonix.ihf.data.models.user.SocialLoginRequest
import com.ixnonix.ihf.data.models.user.UserResponse
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.ValidationUtils
import com.ixnonix.ihf.utils.social.SocialAuthContext
import com.ixnonix.ihf.utils.social.facebook.FacebookCallable
import com.ixnonix.ihf.utils.social.facebook.FacebookSocialLogin
import com.ixnonix.ihf.utils.social.facebook.FacebookSocialLogout
import com.ixnonix.ihf.utils.social.google.GoogleSocialLogin
import com.ixnonix.ihf.utils.social.google.GoogleSocialLogout
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * Holds no login state of its own beyond loginFrom, which getNextDestination reads to choose where
 * to go after login; everything persisted lives in loginRepository.
 */
class LoginViewModel(
    val context: Context,
    val loginRepository: LoginRepository,
    val shouldDisaleSkipBtn: Boolean? = false,
    var loginFrom: LoginFrom?
) : BaseViewModel() {
    companion object {
        /**
         * Length of a lockout in hours. It is both the arithmetic limit in the private login and
         * the number shown in the exceeded and retry messages.
         */
        const val BLOCK_TIME = 1
    }

    /**
     * Emits true when the server answers a password login with status -1, so the view can offer to
     * resend the activation mail.
     */
    val shouldShowResendDialogObservable: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Carries one event per field check: a string resource and the field it belongs to. A passing
     * check sends R.string.valid, so the view can clear an earlier error.
     */
    var loginValidationSubject: PublishSubject<Pair<Int, ProfileValidationTypes>> = PublishSubject.create()

    /**
     * A null flag is treated as false.
     */
    fun shouldShowSkipBtn(): Observable<Boolean> = shouldDisaleSkipBtn?.let { result ->
        Observable.just(result)
    } ?: Observable.just(false)

    /**
     * Both fields are validated before any request. On failure nothing reaches the network, and
     * the result is a local validation error holding a resource id.
     */
    fun login(usernameOrEmail: String?, password: String?): Single<Status<ApiResponse<UserResponse>>> {
        val deviceToken = loginRepository.getDeviceToken()
        return if (isValidForm(usernameOrEmail, password)) {
            callLoginApi(LoginRequest(usernameOrEmail!!, password!!, deviceToken))
        } else
            Single.just(Status.ErrorLocalValidation(R.string.pleaseFillAllRequirdFields))
    }

    /**
     * Replays the last successful login from what the repository saved. A user who is not logged
     * in gets Status.Error without a network call.
     */
    fun autoLogin(): Single<Status<ApiResponse<UserResponse>>> {
        return if (!loginRepository.getIsUserLoggedIn())
            Single.just(Status.Error(data = null))
        else {
            // Server logins resend the stored username and password through login, so field
            // validation and the lockout check both run again.
            if (loginRepository.getLoginType() == LoginType.server.loginType) {
                login(loginRepository.getSavedLoginRequest()?.userNameEmail,
                    loginRepository.getSavedLoginRequest()?.password)
            } else if (loginRepository.getLoginType() == LoginType.google.loginType) {
                // Google uses the account cached by the Google sign-in client rather than a saved
                // request; with no cached account every request field is null.
                val lastLogin = SocialAuthContext(GoogleSocialLogin(context, null)).getLastLoggedInAccount()
                socialLogin(
                    SocialLoginRequest(lastLogin?.email, lastLogin?.token, loginRepository.getDeviceToken(), lastLogin?.type),
                    LoginType.google
                )
            } else {
                // Any login type that is neither server nor google lands here. The extra type
                // check therefore rejects unknown types as well as a missing saved Facebook
                // request.
                if (loginRepository.getSavedSocialLoginRequest() == null || loginRepository.getLoginType() != LoginType.facebook.loginType)
                    Single.just(Status.Error(data = null))
                else socialLogin(loginRepository.getSavedSocialLoginRequest()!!, LoginType.facebook)
            }
        }
    }

    /**
     * True only when the user has picked neither competitions nor teams (or there is no result)
     * and the repository still allows the wizard. For example, chosenTeams true gives false
     * whatever the flag says.
     */
    fun shouldShowWizard(loginResult: UserResponse?): Boolean {
        return !(loginResult != null && (loginResult.chosenCompetitions || loginResult.chosenTeams))
                && loginRepository.getShouldShowWizard()
    }

    /**
     * Goes through the private login, so a blocked user gets the retry message without a request.
     * The map runs after onErrorReturn, so thrown errors reach mapLoginResponse as Status.Error.
     */
    private fun callLoginApi(loginRequest: LoginRequest) = login(loginRequest)
        .doOnSubscribe { handleDoOnSubscribe() }
        .doOnSuccess { handleDoOnSuccess() }.doOnError { handleDoOnError() }
        .onErrorReturn { handleOnErrorReturn(it) }
        .map { mapLoginResponse(loginRequest, it) }

    /**
     * validateResponse classifies the Status, and each code maps to one Status the view
     * understands.
     */
    private fun mapLoginResponse(loginRequest: LoginRequest,
                                 loginResponse: Status<ApiResponse<UserResponse>>): Status<ApiResponse<UserResponse>> {
        return when (validateResponse(loginResponse)) {
            StatusCode.VALID -> onLoginResponseValid(loginRequest, loginResponse)
            StatusCode.NO_NETWORK -> onNoNetwork()
            StatusCode.SERVER_ERROR -> onServerError(loginResponse)
            StatusCode.ERROR -> onLoginResponseError()
            else -> onOtherError()
        }
    }

    /**
     * A valid reply without a result counts as an error. Otherwise the user data is stored and
     * releaseBlock is called, so a successful login ends any block state.
     */
    private fun onLoginResponseValid(loginRequest: LoginRequest,
                                     loginResponse: Status<ApiResponse<UserResponse>>): Status<ApiResponse<UserResponse>> {
        return if (loginResponse.data?.result == null)
            Status.Error(data = null)
        else {
            loginRepository.setUserData(loginRequest, loginResponse.data?.result!!)
            loginRepository.releaseBlock()
            Status.Success(loginResponse.data)
        }
    }

    private fun onNoNetwork() = Status.NoNetwork<ApiResponse<UserResponse>>()

    /**
     * Checks in order: not activated (-1), then a wrong password attempt (-2). After that it uses
     * the first non-empty message, taking the Status's serverMessage before the response message,
     * and falls back to a generic string.
     */
    private fun onServerError(loginResponse: Status<ApiResponse<UserResponse>>): Status<ApiResponse<UserResponse>> {
        return when {
            loginResponse.data?.status == -1 -> onNotActivatedAccount()
            loginResponse.data?.status == -2 -> onWrongAttempt(loginResponse)
            loginResponse.serverMessage.length > 0 -> Status.ServerError(loginResponse.serverMessage)
            loginResponse.data?.message.isNullOrEmpty() -> Status.ServerError(context.getString(R.string.someThingWentWrong))
            else -> Status.ServerError(loginResponse.data?.message!!)
        }
    }

    /**
     * Compares the response's wrongAttempt value with the locally saved counter. Equal values
     * block the user. Otherwise the counter grows by one, and the message shows the gap measured
     * before the increment: a response of 5 and a saved 2 report 3 tries left and store 3. A
     * missing value on either side gives a generic error and leaves the counter untouched.
     */
    private fun onWrongAttempt(loginResponse: Status<ApiResponse<UserResponse>>): Status.ServerError<ApiResponse<UserResponse>> {
        val savedAttemptResult = loginResponse.data?.result?.wrongAttempt?.toInt()
        val savedAttemptTries = loginRepository.getWrongAttempt()

        return if (savedAttemptTries == null || savedAttemptResult == null)
            Status.ServerError(context.getString(R.string.someThingWentWrong))
        else {
            if (savedAttemptTries == savedAttemptResult) {
                blockUser()
            } else {
                updateWrongAttempt()
                val remainingTries = savedAttemptResult - savedAttemptTries
                Status.ServerError(context.getString(R.string.safe_trying_count,
                    remainingTries.toString(), BLOCK_TIME.toString()))
            }
        }
    }

    /**
     * Gate in front of the repository call while a block is active. The hours elapsed since the
     * saved start are subtracted from BLOCK_TIME. With BLOCK_TIME 1, an elapsed 0 leaves 1 hour,
     * so the view gets the saved clock time plus one hour, formatted as H:mm. An elapsed 1 gives
     * 0, and a negative elapsed gives more than BLOCK_TIME; both release the block and send the
     * request.
     */
    private fun login(loginRequest: LoginRequest): Single<Status<ApiResponse<UserResponse>>> {
        if (loginRepository.isUserBlocked()) {
            val currentTime = DateTimeHelper.getCurrentTimeInHours()
            val startBlockTime = loginRepository.getStartBlockTime()?.let { currentTime - it }
            // hours left until the block is released
            val blockedHours = startBlockTime?.let {
                BLOCK_TIME - it
            }
            val blockHoursAndMinutes = loginRepository.getBlockHoursAndMinutes()
            return if (blockedHours != null && !blockHoursAndMinutes.isNullOrEmpty()) {
                if (blockedHours > 0 && blockedHours <= BLOCK_TIME) {
                    val blockTime = DateTimeHelper.addHoursToDate("H:mm", blockHoursAndMinutes,
                        blockedHours)
                    Single.just(Status.ServerError(context.getString(R.string.retry_at, blockTime), data = ApiResponse()))
                } else {
                    loginRepository.releaseBlock()
                    loginRepository.login(loginRequest)
                }
            } else {
                // Reached when the start hour or the saved clock time is missing. The block flag
                // stays set, so every later attempt lands here too.
                Single.just(Status.ServerError(context.getString(R.string.someThingWentWrong), data = ApiResponse()))
            }
        }
        // Not blocked: plain repository call.
        return loginRepository.login(loginRequest)
    }

    /**
     * Saves the start hour and clock time before raising the flag; the private login needs both to
     * compute the retry time.
     */
    private fun blockUser(): Status.ServerError<ApiResponse<UserResponse>> {
        loginRepository.saveStartBlockTime()
        loginRepository.saveBlockHoursAndMinutes()
        loginRepository.setIsUserBlocked(true)
        return Status.ServerError(context.getString(R.string.exceeded, BLOCK_TIME.toString()))
    }

    /**
     * A missing counter stays missing, and onWrongAttempt then reports a generic error instead of
     * counting.
     */
    private fun updateWrongAttempt() {
        var changedWrongAttempts = loginRepository.getWrongAttempt()?.let { it + 1 }
        changedWrongAttempts?.let { loginRepository.setWrongAttempt(changedWrongAttempts) }
    }

    /**
     * Signals the view through the subject and returns Idle instead of an error.
     */
    private fun onNotActivatedAccount(): Status<ApiResponse<UserResponse>> {
        shouldShowResendDialogObservable.onNext(true)
        return Status.Idle(null)
    }

    private fun onLoginResponseError() = Status.Error<ApiResponse<UserResponse>>(data = null)
    private fun onOtherError() = Status.Error<ApiResponse<UserResponse>>(data = null)

    private fun handleDoOnError() {
        showProgress(false)
    }

    /**
     * Runs after doOnError has already hidden progress. It logs the throwable and turns it into
     * Status.Error, so the chain continues to the map step.
     */
    private fun handleOnErrorReturn(it: Throwable): Status<ApiResponse<UserResponse>> {
        it.printStackTrace()
        showProgress(false)
        return Status.Error(data = null)
    }

    /**
     * Rejects an invalid field locally with a resource id; otherwise it follows the same progress
     * and error pattern as password login.
     */
    fun resendActivationMail(usernameEmail: String?): Single<Status<ApiResponse<Any>>> {
        return if (!ValidationUtils.isFieldValid(usernameEmail))
            Single.just(Status.Error(R.string.resendNotValidUsernameEmail))
        else callResendActivationMail(usernameEmail!!)
    }

    private fun callResendActivationMail(usernameEmail: String) =
        loginRepository.resendActivationMail(usernameEmail)
            .doOnSubscribe { handleDoOnSubscribe() }
            .doOnSuccess { handleDoOnSuccess() }.doOnError { handleDoOnError() }
            .onErrorReturn { handleOnResendErrorreturn(it) }
            .map { mapResendActivationMail(it) }


    private fun mapResendActivationMail(it: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        return when (validateResponse(it)) {
            StatusCode.VALID -> onResendMailValid(it)
            StatusCode.NO_NETWORK -> onResendNoNetwork()
            StatusCode.SERVER_ERROR -> onResendServerError(it)
            StatusCode.ERROR -> onResponseError()
            else -> onResendOtherError()
        }
    }

    /**
     * Prefers the server's message; without one, success carries the local sent-successfully
     * string.
     */
    private fun onResendMailValid(it: Status<ApiResponse<Any>>) =
        if (it.data?.message == null)
            Status.Success(it.data, R.string.validationMailSentSuccessfully)
        else
            Status.Success(it.data, serverMessage = it.data?.message!!)

    private fun onResendNoNetwork() = Status.NoNetwork<ApiResponse<Any>>()

    /**
     * Falls back to the generic string when the message is null or empty.
     */
    private fun onResendServerError(it: Status<ApiResponse<Any>>) =
        if (!TextUtils.isEmpty(it.data?.message))
            Status.ServerError<ApiResponse<Any>>(it.data?.message!!)
        else Status.ServerError(context.getString(R.string.someThingWentWrong))

    private fun onResponseError() = Status.Error<ApiResponse<Any>>(data = null)

    private fun onResendOtherError() = Status.Error<ApiResponse<Any>>(data = null)

    private fun handleOnResendErrorreturn(it: Throwable): Status<ApiResponse<Any>> {
        it.printStackTrace()
        showProgress(false)
        return Status.Error(data = null)
    }

    private fun handleDoOnSuccess() {
        showProgress(false)
    }

    /**
     * These progress toggles are shared by every request chain in this class.
     */
    private fun handleDoOnSubscribe() {
        showProgress(true)
    }

    /**
     * Each outcome emits exactly one event on loginValidationSubject before returning. Emptiness
     * is checked before format.
     */
    fun isUsernameOrEmailValid(usernameOrEmail: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(usernameOrEmail)) {
            loginValidationSubject.onNext(Pair(R.string.emialOrUsernameRequired, ProfileValidationTypes.USERNAME_EMAIL))
            false
        } else if (!ValidationUtils.isUsernameOrEmailValid(usernameOrEmail)) {
            loginValidationSubject.onNext(Pair(R.string.notValidEmailOrUsername, ProfileValidationTypes.USERNAME_EMAIL))
            false
        } else {
            loginValidationSubject.onNext(Pair(R.string.valid, ProfileValidationTypes.USERNAME_EMAIL))
            true
        }
    }

    /**
     * Same pattern as the username check: required first, then size, then valid.
     */
    fun isPasswordValid(password: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(password)) {
            loginValidationSubject.onNext(Pair(R.string.PasswordRequired, ProfileValidationTypes.PASSWORD))
            false
        } else if (!ValidationUtils.isPasswordSizeValid(password)) {
            loginValidationSubject.onNext(Pair(R.string.notValidPasswordSize, ProfileValidationTypes.PASSWORD))
            false
        } else {
            loginValidationSubject.onNext(Pair(R.string.valid, ProfileValidationTypes.PASSWORD))
            true
        }
    }

    /**
     * The infix and evaluates both sides, so both fields always get a validation event, even when
     * the first check fails.
     */
    private fun isValidForm(usernameOrEmail: String?, password: String?) =
        isUsernameOrEmailValid(usernameOrEmail) and isPasswordValid(password)

    /**
     * Cancels the repository's requests when the view goes away.
     */
    override fun onViewDestroy() {
        loginRepository.cancelAPIs()
    }

    /**
     * FROM_FAN_PHOTOS returns to the caller and FROM_PROFILE goes home, whatever the result. From
     * splash or a null origin, the wizard is chosen only for an actual login whose user still
     * qualifies per shouldShowWizard. isLogin is passed back unchanged in the pair.
     */
    fun getNextDestination(isLogin: Boolean, loginResult: UserResponse?): Observable<Pair<LoginTo, Boolean>> {
        var nextDestination = when (loginFrom) {
            LoginFrom.FROM_FAN_PHOTOS -> LoginTo.TO_CALLER
            LoginFrom.FROM_PROFILE -> LoginTo.TO_HOME
            LoginFrom.FROM_SPLASH, null -> {
                if (isLogin && shouldShowWizard(loginResult))
                    LoginTo.TO_WIZARD
                else LoginTo.TO_HOME
            }
        }

        return Observable.just(Pair(nextDestination, isLogin))
    }

    /**
     * Handles the Google sign-in result Intent. getResult with ApiException throws that exception
     * when the sign-in task failed; it is caught here and shown as a toast. A successful account
     * forwards its email and ID token to validatesSocialLoginRequest. A null Intent, a null
     * account and a failure all end in Status.Idle.
     */
    fun onGoogleRegisterSuccess(data: Intent?): Single<Status<ApiResponse<UserResponse>>> {
        data?.let {
            val signInAccountTask: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                signInAccountTask?.apply {
                    getResult(ApiException::class.java)
                }
                return signInAccountTask?.result?.let { result ->
                    validatesSocialLoginRequest(result.email, result.idToken,
                        LoginType.google)
                } ?: Single.just<Status<ApiResponse<UserResponse>>>(Status.Idle(null)).also {
                    showToast(context.getString(R.string.someThingWentWrong))
                }
            } catch (e: ApiException) {
                showToast(context.getString(R.string.someThingWentWrong))
                e.printStackTrace()
                return Single.just(Status.Idle(null))
            }
        }
        showToast(context.getString(R.string.no_data_available))
        return Single.just(Status.Idle(null))
    }

    /**
     * A SUCCESS with a null token falls into the last branch, which also signs out of whichever
     * social provider is stored as the login type.
     */
    fun onFaceBookLogin(facebookStatus: FacebookSocialLogin.FacebookStatus, accessToken: AccessToken?): Single<Status<ApiResponse<UserResponse>>> {
        return if (facebookStatus == FacebookSocialLogin.FacebookStatus.SUCCESS && accessToken != null) {
            requestFacebookData(accessToken)
        } else if (facebookStatus == FacebookSocialLogin.FacebookStatus.CANCELED) {
            showToast(context.getString(R.string.facebook_request_canceled))
            Single.just(Status.Idle())
        } else {
            logoutFromExistAccount()
            showToast(context.getString(R.string.someThingWentWrong))
            Single.just(Status.Idle())
        }
    }

    /**
     * FacebookCallable runs when the Single is subscribed. An error on the response is shown as a
     * toast and ends in Idle. Email is optional, but getString("id") throws when the field is
     * absent, which fails the Single. A null JSON object also fails it, and neither failure is
     * turned into a Status here.
     */
    private fun requestFacebookData(accessToken: AccessToken?): Single<Status<ApiResponse<UserResponse>>> {
        return Single.fromCallable(FacebookCallable(accessToken)).flatMap {
            when {
                it.getJsonObject() != null -> when {
                    it.getError() != null -> {
                        showToast(it.getError()?.errorMessage
                            ?: context.getString(R.string.someThingWentWrong))
                        Single.just(Status.Idle(null))
                    }
                    else -> validatesSocialLoginRequest(
                        it.getJsonObject()?.let { if (it.has("email")) it.getString("email") else null },
                        it.getJsonObject()?.getString("id"), LoginType.facebook)
                }
                else -> Single.error(Throwable())
            }
        }
    }

    //validate social login request
    private fun validatesSocialLoginRequest(email: String?, idToken: String?, loginType: LoginType): Single<Status<ApiResponse<UserResponse>>> {
        // The ID token is required and email is not; with no token the request is dropped with a
        // toast and Status.Idle.
        return idToken?.let {
            socialLogin(SocialLoginRequest(email, idToken, loginRepository.getDeviceToken(), loginType.loginType), loginType)
        } ?: Single.just<Status<ApiResponse<UserResponse>>>(Status.Idle(null)).also {
            showToast(context.getString(R.string.someThingWentWrong))
        }
    }

    /**
     * LoginType.valueOf needs loginType to equal a LoginType constant name exactly; otherwise it
     * throws IllegalArgumentException before any request. The same string is sent as the request's
     * type.
     */
    fun socialLogin(email: String?, socialId: String?, loginType: String): Single<Status<ApiResponse<UserResponse>>> {
        return socialLogin(SocialLoginRequest(email, socialId, loginRepository.getDeviceToken(), loginType), LoginType.valueOf(loginType))
    }

    /**
     * After a login reply, status -3 switches to the registration path via socialRegister.
     * Progress handling and onErrorReturn wrap only the login call, so an error from the
     * registration call reaches the subscriber as an error.
     */
    private fun socialLogin(socialLoginRequest: SocialLoginRequest, loginType: LoginType) = loginRepository.socialLogin(socialLoginRequest)
        .doOnSubscribe { handleDoOnSubscribe() }
        .doOnSuccess { handleDoOnSuccess() }.doOnError { handleDoOnError() }
        .onErrorReturn { handleOnErrorReturn(it) }.flatMap { socialRegister(socialLoginRequest, it, loginType) }
        .map { mapSocialResponse(socialLoginRequest, it, loginType) }


    /**
     * Only -3 triggers registration; any other status passes through unchanged.
     */
    private fun socialRegister(socialLoginRequest: SocialLoginRequest, status: Status<ApiResponse<UserResponse>>,
                               loginType: LoginType): Single<Status<ApiResponse<UserResponse>>> {
        return if (status.data?.status == -3) {
            validateSocialRegister(socialLoginRequest.mail, socialLoginRequest.socialId, loginRepository.getDeviceToken(), loginType)
        } else Single.just(status)
    }

    private fun mapSocialResponse(socialLoginRequest: SocialLoginRequest, loginResponse: Status<ApiResponse<UserResponse>>, loginType: LoginType): Status<ApiResponse<UserResponse>> {
        return when (validateResponse(loginResponse)) {
            StatusCode.VALID -> onSocialLoginResponseValid(socialLoginRequest, loginResponse, loginType)
            StatusCode.NO_NETWORK -> onNoNetwork()
            StatusCode.SERVER_ERROR -> onSocialServerError(loginResponse, loginType)
            StatusCode.ERROR -> onLoginResponseError()
            else -> onOtherError()
        }
    }

    /**
     * Stores the social credentials and login type together with the result; a valid reply with no
     * result is an error.
     */
    private fun onSocialLoginResponseValid(socialLoginRequest: SocialLoginRequest, loginResponse: Status<ApiResponse<UserResponse>>, loginType: LoginType): Status<ApiResponse<UserResponse>> {
        return if (loginResponse.data?.result == null)
            Status.Error(data = null)
        else {
            loginRepository.setSocialData(socialLoginRequest, loginResponse.data?.result!!,
                loginType.loginType)
            Status.Success(loginResponse.data)
        }
    }

    /**
     * The login type is saved first, so logoutFromExistAccount on the failure branch signs out of
     * the provider just used. Status -3 keeps the response and stamps the login type on its
     * result, so the returned ServerError carries the social id and type.
     */
    private fun onSocialServerError(loginResponse: Status<ApiResponse<UserResponse>>,
                                    loginType: LoginType): Status<ApiResponse<UserResponse>> {
        loginRepository.setLoginType(loginType.loginType)
        return when {
            loginResponse.data?.status == -3 -> {
                loginResponse.data?.result?.loginType = loginType.loginType
                Status.ServerError(data = loginResponse.data)
            }
            else -> {
                logoutFromExistAccount()
                when {
                    loginResponse.data?.message.isNullOrEmpty() -> Status.ServerError(context.getString(R.string.someThingWentWrong))
                    else -> Status.ServerError(loginResponse.data?.message!!)
                }
            }
        }
    }

    //Handle non registered user
    private fun validateSocialRegister(email: String?, socialId: String?, deviceToken: String?,
                                       loginType: LoginType): Single<Status<ApiResponse<UserResponse>>> {
        // With both email and social id present, the user is registered. A missing email yields a
        // synthetic -3 ServerError carrying the social id and login type, the same shape
        // onSocialServerError passes through. A missing social id ends in a toast and Idle.
        return when {
            email != null && socialId != null -> callSocialRegister(
                SocialLoginRequest(email, socialId, deviceToken, loginType.loginType))
            email == null && socialId != null -> {
                Single.just(Status.ServerError(data = ApiResponse<UserResponse>().apply {
                    status = -3
                    result = UserResponse(socialId = socialId, loginType = loginType.loginType)
                }))
            }
            socialId == null -> {
                showToast(context.getString(R.string.someThingWentWrong))
                Single.just(Status.Idle(null))
            }
            else -> {
                showToast(context.getString(R.string.no_data_available))
                Single.just(Status.Idle(null))
            }
        }
    }


    /**
     * Returns the repository's register Single as is, with no progress or error mapping of its
     * own.
     */
    private fun callSocialRegister(socialLoginRequest: SocialLoginRequest): Single<Status<ApiResponse<UserResponse>>> {

        return loginRepository.socialRegister(socialLoginRequest)
    }

    /**
     * Requests the terms with the fixed language code en; thrown errors become Status.Error before
     * mapping.
     */
    fun getEnglishTerms(): Single<Status<ApiResponse<TermsConditions>>> {

        return loginRepository.getLoginTerms("en")
            .doOnSubscribe { handleDoOnSubscribe() }.doOnError { handleDoOnError() }
            .doOnSuccess { handleDoOnSuccess() }
            .onErrorReturn { Status.Error(data = null) }
            .map { mapLoginTerms(it) }

    }

    private fun mapLoginTerms(response: Status<ApiResponse<TermsConditions>>): Status<ApiResponse<TermsConditions>> {
        return when (validateResponse(response)) {
            StatusCode.VALID -> onTermsValid(response)
            StatusCode.NO_NETWORK -> Status.NoNetwork(null)
            StatusCode.SERVER_ERROR -> onPrivacyServerError(response)
            else -> Status.Error(data = null)
        }
    }

    /**
     * Uses the response message, or the generic string when that message is null or empty.
     */
    private fun onPrivacyServerError(response: Status<ApiResponse<TermsConditions>>): Status<ApiResponse<TermsConditions>> {
        return if (response.data?.message.isNullOrEmpty()) {
            Status.ServerError(context.getString(R.string.someThingWentWrong))
        } else {
            Status.ServerError(response.data?.message!!)
        }
    }

    /**
     * Success requires a result with a non-empty url; anything less shows a toast and returns
     * Idle.
     */
    private fun onTermsValid(response: Status<ApiResponse<TermsConditions>>): Status<ApiResponse<TermsConditions>> {
        return if (response.data?.result != null) {
            if (response.data?.result?.url.isNullOrEmpty()) {
                showToast(context.getString(R.string.someThingWentWrong))
                return Status.Idle(null)
            } else Status.Success(response.data)
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    /**
     * Chooses the login and logout pair from the stored login type. Server or any other type
     * performs no logout.
     */
    private fun logoutFromExistAccount() {
        val socialAuthContext: SocialAuthContext? = when {
            loginRepository.getLoginType() == LoginType.google.loginType -> SocialAuthContext(GoogleSocialLogin(context, null),
                GoogleSocialLogout(context))
            loginRepository.getLoginType() == LoginType.facebook.loginType -> SocialAuthContext(FacebookSocialLogin(context),
                FacebookSocialLogout(context))
            else -> null
        }
        socialAuthContext?.performLogout()
    }
}
