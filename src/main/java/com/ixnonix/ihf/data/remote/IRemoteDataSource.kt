/*
 * Declares the app's remote calls as one interface: each method names the inputs for one server
 * request and returns its result wrapped in ApiResponse, or PagingApiResponse for paged lists. The
 * methods are plain, non-suspending functions that return the wrapper directly, so whatever work
 * an implementation does happens before the call returns. Every method but getNotificationsList
 * takes a tag string, and cancelRequest takes a tag alone. Calls tied to a user take the user's
 * token, apiToken or userToken as a parameter.
 */
package com.ixnonix.ihf.data.remote

import com.ixnonix.ihf.data.LogoutRequest
import com.ixnonix.ihf.data.models.change_password.ChangePasswordRequest
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.competition.CompetitionResult
import com.ixnonix.ihf.data.models.competition_details.CompetitionDetails
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.fan_photos.DeletePhotoRequest
import com.ixnonix.ihf.data.models.fan_photos.GetFanPhotosRequest
import com.ixnonix.ihf.data.models.fan_photos.PhotosResult
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.data.models.favorite.GetFavoriteResult
import com.ixnonix.ihf.data.models.force_update.ForceUpdateRequest
import com.ixnonix.ihf.data.models.force_update.ForceUpdateResponse
import com.ixnonix.ihf.data.models.forgetr_password.ForgetPasswordRequest
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.data.models.home.BannerImage
import com.ixnonix.ihf.data.models.match_details.MatchDetailsResult
import com.ixnonix.ihf.data.models.matches.CompetitionFixtureResult
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.data.models.matches.Round
import com.ixnonix.ihf.data.models.media.MediaDetails
import com.ixnonix.ihf.data.models.media.MediaModel
import com.ixnonix.ihf.data.models.news.News
import com.ixnonix.ihf.data.models.news.NewsDetails
import com.ixnonix.ihf.data.models.nominations.Nominations
import com.ixnonix.ihf.data.models.notifications.Notifications
import com.ixnonix.ihf.data.models.profile.ProfileResponse
import com.ixnonix.ihf.data.models.resend_activation.ResendActivationRequest
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticsResult
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.data.models.teams.TeamStatisticsResult
import com.ixnonix.ihf.data.models.teams.Teams
import com.ixnonix.ihf.data.models.teams.TeamsDetailsModel
import com.ixnonix.ihf.data.models.terms_conditions.TermsConditions
import com.ixnonix.ihf.data.models.trophy.map.TrophyMap
import com.ixnonix.ihf.data.models.user.LoginRequest
import com.ixnonix.ihf.data.models.user.RegisterDeviceRequest
import com.ixnonix.ihf.data.models.user.SocialLoginRequest
import com.ixnonix.ihf.data.models.user.UserResponse
import com.ixnonix.ihf.data.models.voting.VotingRequest
import com.ixnonix.ihf.data.models.voting.VotingResponse

import okhttp3.MultipartBody

import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * interface declarations for all service API methods
 */
interface IRemoteDataSource {

    /**
     * get home banner image
     */
    fun getHomeBannerImage(tag: String): ApiResponse<BannerImage>

    /**
     * get NewsList
     */
    fun getAllNewsList(
        pageIndex: Int,
        pageSize: Int,
        type: String?,
        tag: String
    ): PagingApiResponse<ArrayList<News>>

    /**
     * get All listed competitions
     */
    fun getAllCompetitionList(tag: String): ApiResponse<ArrayList<FavoriteCompetition>>

    /**
     * get All listed teams
     */
    fun getAllTeamsList(tag: String): ApiResponse<ArrayList<FavoriteTeam>>

    /**
     * change Password request
     */
    fun changePassword(
        apiToken: String,
        changePasswordRequest: ChangePasswordRequest,
        tag: String
    ): ApiResponse<Any>

    /**
     * forget Password request
     */
    fun resetPassword(
        forgetPasswordRequest: ForgetPasswordRequest,
        tag: String
    ): ApiResponse<Any>

    /**
     * create Account request
     */
    fun createAccount(
        @PartMap params: Map<String, String>,
        @Part file: MultipartBody.Part?,
        tag: String
    ): ApiResponse<Any>

    /**
     * get Profile Info
     */
    fun getProfile(
        token: String?,
        tag: String
    ): ApiResponse<ProfileResponse>

    /**
     * get matches list
     */
    fun getMatchesList(
        competitionId: String,
        groupId: String?,
        roundId: String?,
        currentTime: Long,
        tag: String
    ): ApiResponse<ArrayList<CompetitionFixtureResult>>

    /**
     * get match details
     */
    fun getMatchDetails(
        competitionId: String,
        matchId: String,
        currentTime: Long,
        tag: String
    ): ApiResponse<MatchDetailsResult>


    /**
     * Logout request
     */
    fun logout(apiToken: String?, logoutRequest: LogoutRequest?, tag: String): ApiResponse<Any>


    /**
     * Login
     */
    fun login(loginRequest: LoginRequest, tag: String): ApiResponse<UserResponse>

    /**
     * social Register
     */
    fun socialRegister(socialLoginRequest: SocialLoginRequest, tag: String): ApiResponse<UserResponse>

    /**
     * get countries list
     */
    fun getCountriesList(tag: String): ApiResponse<ArrayList<Country>>

    /**
     * social Login
     */
    fun socialLogin(socialLoginRequest: SocialLoginRequest, tag: String): ApiResponse<UserResponse>

    /**
     * register Device Token request
     */
    fun registerDeviceToken(
        registerDeviceRequest: RegisterDeviceRequest,
        tag: String
    ): ApiResponse<Any>

    /**
     * get Terms & Conditions
     */
    fun getTermsConditions(tag: String): ApiResponse<ArrayList<TermsConditions>>

    /**
     * resend Activation Mail request
     */
    fun resendActivationMail(
        resendActivationRequest: ResendActivationRequest,
        tag: String
    ): ApiResponse<Any>

    /**
     * get Competitions by type
     */
    fun getCompetitionsByType(
        type: String,
        searchQuery: String?,
        tag: String
    ): ApiResponse<ArrayList<Competition>>

    /**
     * get Competition News List
     */
    fun getCompetitionNewsList(
        competitionId: String,
        pageIndex: Int,
        pageSize: Int,
        matchId: String?,
        tag: String
    ): PagingApiResponse<ArrayList<News>>

    /**
     * get News Details
     */
    fun getNewsDetails(newsId: Int, tag: String): ApiResponse<NewsDetails>

    /**
     * get Competition Banner
     */
    fun getCompetitionBanner(
        competitionId: String,
        tag: String
    ): ApiResponse<CompetitionDetails>

    /**
     * get Player Details
     */
    fun getPlayerDetails(
        competitionId: String,
        playerId: String?,
        tag: String
    ): ApiResponse<Player>

    /**
     * get trophy competitions List
     */
    fun getTrophyCompetitions(
        tag: String
    ): ApiResponse<ArrayList<Competition>>


    /**
     * get Competition Rounds
     */
    fun getCompetitionRounds(competitionId: String, tag: String): ApiResponse<ArrayList<Round>>

    /**
     * get All Media List
     */
    fun getAllMediaList(
        pageIndex: Int,
        pageSize: Int,
        type: String?,
        tag: String
    ): PagingApiResponse<ArrayList<MediaModel>>

    /**
     * get Competition Media List
     */
    fun getCompetitionMediaList(
        competitionId: String,
        pageIndex: Int,
        pageSize: Int,
        tag: String
    ): PagingApiResponse<ArrayList<MediaModel>>

    /**
     * get Album Details
     */
    fun getAlbumDetails(albumId: String, tag: String): ApiResponse<MediaDetails>

    /**
     * all Statistics List
     */
    fun allStatistics(
        competitionId: String,
        statisticsType: String,
        pageIndex: Int,
        pageSize: Int,
        tag: String
    ): PagingApiResponse<ArrayList<Statistic>>

    /**
     * get Statistics
     */

    fun getStatistics(
        competitionId: String,
        pageSize: Int,
        tag: String
    ): ApiResponse<StatisticsResult>

    /**
     * team All Players Statistics
     */
    fun teamAllPlayersStatistics(
        competitionId: String,
        teamId: String?,
        tag: String
    ): ApiResponse<TeamStatisticsResult>

    /**
     * get Teams List
     */
    fun getTeamsList(
        competitionId: String,
        pageIndex: Int,
        pageSize: Int,
        tag: String
    ): PagingApiResponse<ArrayList<Teams>>

    /**
     * get Team Details
     */
    fun getTeamDetails(
        competitionId: String,
        teamId: String?,
        tag: String
    ): ApiResponse<TeamsDetailsModel>

    /**
     * cancel Request
     */
    fun cancelRequest(tag: String)

    /**
     * add to Favorite
     */
    fun addToFavorite(tag: String, request: FavoriteRequest, userToken: String): ApiResponse<Any>

    /**
     * edit Favorite
     */
    fun editFavorite(tag: String, request: FavoriteRequest, userToken: String): ApiResponse<Any>

    /**
     * get user Favorite
     */
    fun getFavorite(tag: String, userToken: String): ApiResponse<GetFavoriteResult>

    /**
     * delete User Favorite
     */
    fun deleteFavorite(tag: String, request: FavoriteRequest, userToken: String): ApiResponse<Any>

    /**
     * get Notification List
     */
    fun getNotificationsList(
        deviceId: String,
        userId: String?,
        pageIndex: Int,
        pageSize: Int
    ): PagingApiResponse<ArrayList<Notifications>>

    /**
     * get trophy map
     */
    fun getTrophyMap(competitionId: String, tag: String): ApiResponse<TrophyMap>

    // get Login Terms is called before the user login to know the language
    fun getLoginTerms(lang: String, tag: String): ApiResponse<TermsConditions>

    // update Profile Info request
    fun updateProfile(
        token: String?,
        params: MutableMap<String, String>,
        file: MultipartBody.Part?,
        tag: String
    ): ApiResponse<ProfileResponse>

    // get Force Update Info request
    fun forceUpdate(
        forceUpdateRequest: ForceUpdateRequest,
        tag: String
    ): ApiResponse<ForceUpdateResponse>

    // get Competitions Grouped request
    fun getCompetitionsGrouped(tag: String): ApiResponse<ArrayList<CompetitionResult>>

    /*
    Fan Photos
     */
    fun getAllFanPhotos(
        pageSize: Int,
        pageIndex: Int,
        getFanPhotosRequest: GetFanPhotosRequest,
        tag: String
    ): PagingApiResponse<PhotosResult>


    /**
     * Same inputs and result as getAllFanPhotos plus a token, which here is non-null, unlike
     * getProfile and updateProfile where it may be null, so a caller must have a token before
     * calling. As in getAllFanPhotos, pageSize comes before pageIndex, the reverse of
     * getAllNewsList and the other paged methods, so positional arguments must follow this order;
     * for example, asking for page 2 of 20 items means passing 20 then 2.
     */
    fun getUserFanPhotos(
        pageSize: Int,
        pageIndex: Int,
        getFanPhotosRequest: GetFanPhotosRequest,
        token: String,
        tag: String
    ): PagingApiResponse<PhotosResult>

    /**
     * Same shape as updateProfile, a map of text parts plus an optional MultipartBody.Part file,
     * but with a non-null token and an ApiResponse<Any> result, so callers get the response
     * wrapper without a typed payload. The map is declared MutableMap, so the declared type allows
     * an implementation to add or change entries.
     */
    fun uploadPhoto(
        token: String,
        params: MutableMap<String, String>,
        file: MultipartBody.Part?,
        tag: String
    ): ApiResponse<Any>

    /**
     * Takes a non-null token and a DeletePhotoRequest; the ApiResponse<Any> result carries no
     * typed data, so an updated photo list has to come from a separate call such as
     * getUserFanPhotos.
     */
    fun deletePhoto(
        token: String,
        deletePhotoRequest: DeletePhotoRequest,
        tag: String
    ): ApiResponse<Any>

    /**
     * get Groups List
     */
    fun getGroupsList(competitionId: String, tag: String): ApiResponse<ArrayList<Groups>>

    /**
     * get Main Round Groups List
     */
    fun getMainRoundGroupsList(competitionId: String, tag: String): ApiResponse<ArrayList<Groups>>

    /**
     * get Consolation Round
     */
    fun getConsolationRound(competitionId: String, tag: String): ApiResponse<ArrayList<Groups>>


    /**
     * get President Cup
     */
    fun getPresidentCup(competitionId: String, tag: String): ApiResponse<ArrayList<Groups>>

    /**
     * get Nominations
     */
    fun getNominationsList(competitionId: String, tag: String): ApiResponse<ArrayList<Nominations>>

    /**
     * The tag comes first and competitionId second, the reverse of most methods here; both are
     * Strings, so swapped positional arguments would still compile, and named arguments avoid
     * that. The answer comes back as an ApiResponse<Boolean> for the given competition.
     */
    fun checkArSupport(tag: String, competitionId: String):ApiResponse<Boolean>

    /**
     * Like getMatchesList it passes currentTime as a Long alongside the ids, but it is scoped to
     * one team, whose id may be null as in getTeamDetails and teamAllPlayersStatistics, and it
     * returns a flat list of Match instead of CompetitionFixtureResult entries.
     */
    fun getTeamMatches(competitionId: String,teamId: String?,currentTime: Long, tag: String):ApiResponse<ArrayList<Match>>

    /**
     * The match and player are carried inside VotingRequest, whose fields use the Gson names
     * matchId and playerId, while competitionId is a separate argument. The result is
     * ApiResponse<Any>, so no vote tally comes back, and reading the outcome needs
     * getVotingResult.
     */
    fun vote(competitionId:String,votingRequest: VotingRequest,tag: String):ApiResponse<Any>

    /**
     * matchId may be null here, unlike in VotingRequest where it is required. The returned
     * VotingResponse holds a players list and a winner read from voting_results; its
     * isVotingActive returns true exactly when that winner is null, so for example a response with
     * five players and no voting_results reports isVotingActive() as true.
     */
    fun getVotingResult(competitionId: String, matchId: String?,tag: String):ApiResponse<VotingResponse>
}
