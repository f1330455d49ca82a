/*
 * Combines login network calls with the preferences that hold the session and a lockout after
 * wrong attempts. Each network method checks connectivity when it is called. Online, it returns a
 * Single from createSingle that runs the remote call under its own tag and wraps the result in
 * Status.Success. Offline, it returns Status.NoNetwork around an empty ApiResponse. The other
 * methods read and write IPreferencesDataSource: user data, request and token after a login, and
 * the block flag, wrong-attempt count, block start hour and block clock time, which releaseBlock
 * resets.
 */
package com.ixnonix.ihf.ui.login

import android.content.Context
import com.ixnonix.ihf.data.LoginType
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.resend_activation.ResendActivationRequest
import com.ixnonix.ihf.data.models.terms_conditions.TermsConditions
import com.ixnonix.ihf.data.models.user.LoginRequest
import com.ixnonix.ihf.data.models.user.SocialLoginRequest
import com.ixnonix.ihf.data.models.user.UserResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.utils.DateTimeHelper
import io.reactivex.Single

class LoginRepository(val context: Context,val iRemoteDataSource: IRemoteDataSource,val iPreferencesDataSource: IPreferencesDataSource):BaseRepository() {

    companion object {

        /**
         * Each tag labels one kind of remote request so cancelRequest can target it.
         */
        private const val LOGIN_TAG = "LOGIN_TAG"
        private const val RESEND_ACTIVATION_TAG = "RESEND_ACTIVATION_TAG"
        private const val SOCIAL_LOGIN_TAG = "SOCIAL_LOGIN_TAG"
        private const val SOCIAL_REGISTER_TAG = "SOCIAL_REGISTER_TAG"
        private const val TERMS_COUNDITIONS_TAG = "TERMS_COUNDITIONS_TAG"
    }

    /**
     * Cancels only requests started under the login and resend-activation tags.
     */
    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest(LOGIN_TAG)
        iRemoteDataSource.cancelRequest(RESEND_ACTIVATION_TAG)
    }

    fun login (loginRequest: LoginRequest): Single<Status<ApiResponse<UserResponse>>> {
        // Connectivity is checked when the Single is built, not when it is subscribed. A Single
        // made offline emits NoNetwork even if the network returns before subscription.
        return if (isConnected(context)) {
            createSingle { Status.Success(iRemoteDataSource.login(loginRequest,LOGIN_TAG)) }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

    /**
     * Clears the block flag, sets the wrong-attempt count to zero and overwrites the block clock
     * time written by saveBlockHoursAndMinutes.
     */
    fun releaseBlock() {
        setIsUserBlocked(false)
        setWrongAttempt(0)
        iPreferencesDataSource.setCurrentHoursAndMinutes("")
    }
    /**
     * Stores the request so getSavedLoginRequest can return it later, and records the login type
     * as server; setUserToken is skipped when the response carries no token.
     */
    fun setUserData(loginRequest : LoginRequest, userResponse: UserResponse){
        setIsUserLoggedIn(true)
        iPreferencesDataSource.setUserData(userResponse)
        iPreferencesDataSource.setLoginRequest(loginRequest)
        iPreferencesDataSource.setLoginType(LoginType.server.loginType)
        userResponse.getUserToken()?.let {
            iPreferencesDataSource.setUserToken(it)
        }
    }

    /**
     * Same steps as setUserData, but stores the social request and the login type the caller
     * passes in.
     */
    fun setSocialData (socialLoginRequest: SocialLoginRequest, userResponse: UserResponse,loginType: String){
        setIsUserLoggedIn(true)
        iPreferencesDataSource.setUserData(userResponse)
        iPreferencesDataSource.setSocialLoginRequest(socialLoginRequest)
        setLoginType(loginType)
        userResponse.getUserToken()?.let {
            iPreferencesDataSource.setUserToken(it)
        }
    }

    fun getLoginType(): String? {
        return iPreferencesDataSource.getLoginType()
    }

    fun getSavedLoginRequest() : LoginRequest? {
        return iPreferencesDataSource.getLoginRequest()
    }

    fun getSavedSocialLoginRequest() : SocialLoginRequest? {
        return iPreferencesDataSource.getSocialLoginRequest()
    }

    /**
     * Stores the start of a block as the current time in hours from DateTimeHelper;
     * getStartBlockTime reads it back.
     */
    fun saveStartBlockTime() {
        val time = DateTimeHelper.getCurrentTimeInHours()
        iPreferencesDataSource.saveStartBlockTime(time)
    }

    fun getStartBlockTime() : Int?{
        return iPreferencesDataSource.getStartBlockTime()
    }

    fun getWrongAttempt(): Int? {
        return iPreferencesDataSource.getWrongAttemptCount()
    }

    /**
     * The count is stored as given; releaseBlock resets it to zero.
     */
    fun setWrongAttempt(wrongAttemptCount: Int) {
        iPreferencesDataSource.setWrongAttemptCount(wrongAttemptCount)
    }

    fun isUserBlocked() : Boolean {
        return iPreferencesDataSource.isBlocked()
    }
    fun setIsUserBlocked(isBlocked: Boolean) {
        iPreferencesDataSource.setIsBlocked(isBlocked)
    }

    fun setIsUserLoggedIn(isLoggedIn:Boolean){
        iPreferencesDataSource.setIsUserLoggedIn(isLoggedIn)
    }

    fun getIsUserLoggedIn():Boolean{
        return iPreferencesDataSource.isUserLoggedIn()
    }

    fun getShouldShowWizard() = iPreferencesDataSource.shouldShowWizard()

    fun getDeviceToken():String?{
        return iPreferencesDataSource.getDeviceToken()
    }
    /**
     * Stores the current clock time as a string in the "H:mm" pattern; getBlockHoursAndMinutes
     * returns it.
     */
    fun saveBlockHoursAndMinutes(){
        iPreferencesDataSource.setCurrentHoursAndMinutes(DateTimeHelper.getCurrentHoursAndMinutes("H:mm"))
    }

    fun getBlockHoursAndMinutes(): String? {
        return iPreferencesDataSource.getCurrentHoursAndMinutes()
    }

    fun setLoginType(loginType: String) {
        iPreferencesDataSource.setLoginType(loginType)
    }

    fun resendActivationMail(usernameEmail: String): Single<Status<ApiResponse<Any>>> {
        return if (isConnected(context)) {
            createSingle { Status.Success(iRemoteDataSource.resendActivationMail(ResendActivationRequest(usernameEmail),RESEND_ACTIVATION_TAG)) }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

    @Throws(Exception::class)
    fun socialRegister( socialLoginRequest: SocialLoginRequest): Single<Status<ApiResponse<UserResponse>>> {
        return if (isConnected(context)) {
            createSingle { Status.Success(iRemoteDataSource.socialRegister( socialLoginRequest,SOCIAL_REGISTER_TAG)) }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

    fun socialLogin( socialLoginRequest: SocialLoginRequest): Single<Status<ApiResponse<UserResponse>>> {
        return if (isConnected(context)) {
            createSingle { Status.Success(iRemoteDataSource.socialLogin( socialLoginRequest,SOCIAL_LOGIN_TAG)) }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

    fun getLoginTerms(lang: String): Single<Status<ApiResponse<TermsConditions>>> {
        return if (isConnected(context)) {
            createSingle { Status.Success(iRemoteDataSource.getLoginTerms(lang,TERMS_COUNDITIONS_TAG)) }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }
}
