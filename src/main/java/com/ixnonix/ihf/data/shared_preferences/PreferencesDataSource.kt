/*
 * Keeps app settings in the app's default SharedPreferences. Ints and flags are stored as native
 * values and strings as they are, while objects and the vote list become Gson JSON strings under
 * the fixed keys in the companion object. Every setter goes through one private helper that
 * applies the edit at once. Every getter supplies the fallback used when the key was never
 * written, so reads before any write still return usable values.
 */
package com.ixnonix.ihf.data.shared_preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixnonix.ihf.data.LoginType
import com.ixnonix.ihf.data.models.user.LoginRequest
import com.ixnonix.ihf.data.models.user.SocialLoginRequest
import com.ixnonix.ihf.data.models.user.UserResponse
import com.ixnonix.ihf.data.models.voting.CashedVotedModel

class PreferencesDataSource(context: Context, gson: Gson): IPreferencesDataSource {

    companion object {
        const val USER_STATUS = "PREFERENCES_USER_STATUS"
        const val LOGIN_REQUEST_STATUS = "PREFERENCES_LOGIN_STATUS"
        const val SOCIAL_LOGIN_REQUEST_STATUS = "PREFERENCES_SOCIAL_LOGIN_STATUS"
        const val START_BLOCK_TIME = "START_BLOCK_TIME"
        const val WRONG_ATTEMPT_COUNT = "WRONG_ATTEMPT_COUNT"
        const val IS_BLOCKED_STATUS = "IS_BLOCKED_STATUS"
        const val LOGGED_IN_STATUS = "LOGGED_IN_STATUS"
        const val SHOW_WIZARD_STATUS = "SHOW_WIZARD_STATUS"
        const val DEVICE_TOKEN_STATUS = "DEVICE_TOKEN_STATUS"
        const val CASHED_VOTED = "CASHED_VOTED"
        const val CURRENT_MINUTES_AND_HOURS_STATUS = "CURRENT_MINUTES_AND_HOURS_STATUS"
        const val USER_TOKEN_STATUS = "USER_TOKEN_STATUS"
        const val LOGIN_TYPE = "LOGIN_TYPE"
        const val SHOW_HELP = "SHOW_HELP"
    }

    /**
     * Holds every value of this class. Edits use apply(), which updates memory at once and saves
     * to disk in the background, so a read right after a write sees the new value.
     */
    private var mPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    private fun setString(key: String, value: String) {
        mPrefs.edit().putString(key, value).apply()
    }

    private fun getString(key: String, defaultValue: String): String {
        // Falls back to an empty string rather than null if the lookup yields null.
        return mPrefs.getString(key, defaultValue) ?: ""
    }

    private fun getString(key: String): String? {
        // A missing key reads as an empty string, not null, and getCashedVotedList depends on this
        // to return null when nothing is cached.
        return mPrefs.getString(key, "")
    }

    private fun setInt(key: String, value: Int) {
        mPrefs.edit().putInt(key, value).apply()
    }

    /**
     * Returns the stored int, or the given value when the key was never written.
     */
    private fun getInt(key: String, value: Int): Int? {
        return mPrefs.getInt(key, value)
    }

    private fun setBoolean(key: String, value: Boolean) {
        mPrefs.edit().putBoolean(key, value).apply()
    }

    private fun getBoolean(key: String, value: Boolean): Boolean {
        return mPrefs.getBoolean(key, value)
    }

    private fun getBoolean(key: String): Boolean {
        // A flag that was never saved reads as false.
        return mPrefs.getBoolean(key, false)
    }

    override fun setUserData(userResponse: UserResponse?) {
        // Gson turns a null argument into the text null, which getUserData parses back to null, so
        // passing null clears the user.
        val userResponseJson = Gson().toJson(userResponse)
        setString(USER_STATUS,userResponseJson)
    }

    override fun getUserData(): UserResponse? {
        val userResponseJson = getString(USER_STATUS)
        // Gson gives null both for an empty string, as when nothing was saved, and for the stored
        // text null.
        return Gson().fromJson(userResponseJson, UserResponse::class.java)
    }

    override fun setLoginRequest(userRequest: LoginRequest?) {
        val loginRequestJson = Gson().toJson(userRequest)
        setString(LOGIN_REQUEST_STATUS,loginRequestJson)
    }

    override fun getLoginRequest(): LoginRequest? {
        val loginRequestJson = getString(LOGIN_REQUEST_STATUS)
        return Gson().fromJson(loginRequestJson, LoginRequest::class.java)
    }

    override fun saveStartBlockTime(startBlockTime: Int) {
        setInt(START_BLOCK_TIME, startBlockTime)
    }

    override fun getStartBlockTime(): Int? {
        // -1 marks a start time that was never saved. clearSavedData stores 0 instead, so after a
        // reset callers see 0, not -1.
        return getInt(START_BLOCK_TIME, -1)
    }

    override fun setWrongAttemptCount(wrongAttemptCount: Int) {
        setInt(WRONG_ATTEMPT_COUNT, wrongAttemptCount)
    }

    override fun getWrongAttemptCount(): Int? {
        // The count starts at 0 when nothing has been saved.
        return getInt(WRONG_ATTEMPT_COUNT, 0)
    }

    override fun isBlocked(): Boolean {
        return getBoolean(IS_BLOCKED_STATUS)
    }

    override fun setIsBlocked(isBlocked: Boolean) {
        setBoolean(IS_BLOCKED_STATUS, isBlocked)
    }

    override fun setIsUserLoggedIn(isLoggedIn: Boolean) {
        setBoolean(LOGGED_IN_STATUS, isLoggedIn)
    }

    override fun isUserLoggedIn(): Boolean {
        return getBoolean(LOGGED_IN_STATUS)
    }

    override fun setShouldShowWizard(shouldShowWizard: Boolean) {
        setBoolean(SHOW_WIZARD_STATUS, shouldShowWizard)
    }

    override fun shouldShowWizard(): Boolean {
        // Defaults to true, so the wizard shows on first run and again after clearSavedData sets
        // it back to true.
        return getBoolean(SHOW_WIZARD_STATUS, true)
    }

    override fun setDeviceToken(deviceToken: String?) {
        // Null is stored as an empty string, and getDeviceToken returns that empty string as is.
        setString(DEVICE_TOKEN_STATUS, deviceToken?:"")
    }

    override fun getDeviceToken(): String?{
        return getString(DEVICE_TOKEN_STATUS)
    }

    // Appends to the stored list, or stores the given list when nothing is saved yet
    override fun setChasedVotedList(cashedList: ArrayList<CashedVotedModel>) {
        // Reading first makes this a read-modify-write. For example, 2 stored entries plus 3
        // passed in store 5, with no duplicate check.
        val currentList = getCashedVotedList()

        // Covers both a missing key (null) and a stored empty list.
        if (currentList.isNullOrEmpty()) {
            val cashedVotedJsonModel = Gson().toJson(cashedList)
            setString(CASHED_VOTED, cashedVotedJsonModel)
        } else {
            currentList.addAll(cashedList)
            val cashedVotedJsonModel = Gson().toJson(currentList)
            setString(CASHED_VOTED, cashedVotedJsonModel)
        }
    }

    override fun getCashedVotedList(): ArrayList<CashedVotedModel>? {
        val cashedVotedJsonModel = getString(CASHED_VOTED)
        // An empty or missing value gives null instead of an empty list. A stored [] is non-empty
        // text, so it reads back as an empty list.
        return if (!cashedVotedJsonModel.isNullOrEmpty()) {
            // The TypeToken keeps the generic element type so that Gson builds CashedVotedModel
            // entries rather than generic maps.
            val type = object : TypeToken<ArrayList<CashedVotedModel>>() {}.type
            Gson().fromJson<Any>(cashedVotedJsonModel, type) as ArrayList<CashedVotedModel>
        } else {
            null
        }
    }

    override fun setCurrentHoursAndMinutes(currentHoursAndMinutes: String?) {
        setString(CURRENT_MINUTES_AND_HOURS_STATUS, currentHoursAndMinutes?:"")
    }

    override fun getCurrentHoursAndMinutes(): String?{
        return getString(CURRENT_MINUTES_AND_HOURS_STATUS)
    }

    override fun setUserToken(userToken: String?) {
        setString(USER_TOKEN_STATUS, userToken?:"")
    }

    override fun getUserToken(): String?{
        return getString(USER_TOKEN_STATUS)
    }

    override fun shouldShowHelp(): Boolean {
        return getBoolean(SHOW_HELP,true)
    }

    override fun setShouldShowHelp(shouldShowHelp: Boolean) {
        setBoolean(SHOW_HELP,shouldShowHelp)
    }

    override fun clearSavedData() {
        // Login, user, block, time and token state are reset, while the device token, cached votes
        // and help flag stay unchanged.
        setLoginRequest(null)
        setUserData(null)
        // Stores 0 instead of removing the key, so getStartBlockTime returns 0 rather than its -1
        // default.
        saveStartBlockTime(0)
        setWrongAttemptCount(0)
        setIsBlocked(false)
        setIsUserLoggedIn(false)
        setCurrentHoursAndMinutes(null)
        setUserToken(null)
        setShouldShowWizard(true)
        // After this, getLoginType returns an empty string, not the server default it gives when
        // the key was never written.
        setLoginType("")
        setSocialLoginRequest(null)
    }

    override fun setLoginType(loginType: String) {
        setString(LOGIN_TYPE, loginType)
    }

    override fun getLoginType(): String {
        // LoginType.server.loginType is used only when no login type was ever saved.
        return getString(LOGIN_TYPE, LoginType.server.loginType)
    }

    override fun setSocialLoginRequest(socialLoginRequest: SocialLoginRequest?) {
        val socialLoginRequestJson = Gson().toJson(socialLoginRequest)
        // As with the user data, a null request is saved as the text null and reads back as null.
        setString(SOCIAL_LOGIN_REQUEST_STATUS, socialLoginRequestJson)
    }

    override fun getSocialLoginRequest(): SocialLoginRequest? {
        val socialLoginRequestJson = getString(SOCIAL_LOGIN_REQUEST_STATUS)
        return Gson().fromJson(socialLoginRequestJson, SocialLoginRequest::class.java)
    }

}
