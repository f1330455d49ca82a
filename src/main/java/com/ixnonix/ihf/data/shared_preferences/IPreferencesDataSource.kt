/*
 * Declares the persistent settings store for the signed-in user and their login requests, the
 * login-block counters, on/off flags for the wizard and help screens, device and user tokens, and
 * a cached list of voting records. Callers use matching set and get pairs, and a single call
 * resets the login state.
 */
package com.ixnonix.ihf.data.shared_preferences

import com.ixnonix.ihf.data.models.user.LoginRequest
import com.ixnonix.ihf.data.models.user.SocialLoginRequest
import com.ixnonix.ihf.data.models.user.UserResponse
import com.ixnonix.ihf.data.models.voting.CashedVotedModel

interface IPreferencesDataSource {

    fun setUserData(userResponse: UserResponse?)
    fun getUserData(): UserResponse?
    fun setLoginRequest(userRequest: LoginRequest?)
    fun getLoginRequest(): LoginRequest?

    fun saveStartBlockTime(startBlockTime: Int)
    /**
     * In PreferencesDataSource this is -1 when never saved and 0 after clearSavedData.
     */
    fun getStartBlockTime(): Int?
    fun setWrongAttemptCount(wrongAttemptCount: Int)
    fun getWrongAttemptCount(): Int?
    fun isBlocked(): Boolean
    fun setIsBlocked(isBlocked: Boolean)
    fun setIsUserLoggedIn(isLoggedIn: Boolean)
    fun isUserLoggedIn(): Boolean
    fun setShouldShowWizard(shouldShowWizard: Boolean)
    fun shouldShowWizard(): Boolean
    fun setDeviceToken(deviceToken: String?)
    fun getDeviceToken(): String?

    fun setChasedVotedList(cashedList: ArrayList<CashedVotedModel>)
    fun getCashedVotedList(): ArrayList<CashedVotedModel>?
    fun setCurrentHoursAndMinutes(currentHoursAndMinutes: String?)
    fun getCurrentHoursAndMinutes(): String?
    fun setUserToken(userToken: String?)
    fun getUserToken(): String?

    fun shouldShowHelp(): Boolean
    fun setShouldShowHelp(shouldShowHelp: Boolean)
    /**
     * In PreferencesDataSource the device token, cached votes and help flag survive this reset.
     */
    fun clearSavedData()
    fun setLoginType(loginType: String)
    fun getLoginType(): String
    fun setSocialLoginRequest(socialLoginRequest: SocialLoginRequest?)
    fun getSocialLoginRequest(): SocialLoginRequest?
}
