/*
 * Implements IRemoteDataSource by building a Retrofit Call from retrofitInterface, running it
 * through executeApiCall under a caller-chosen tag, and unwrapping the raw Response with
 * getApiResponse for single envelopes or getPagingApiResponse for paged ones. Running, unwrapping
 * and cancelling all go through the one RetrofitOperations held in retrofitOperations. The tag a
 * call runs under is therefore the same string cancelRequest must later receive. Each remote
 * method returns only after executeApiCall returns, and any exception it raises passes straight
 * out. No method here caches, retries or checks its arguments; values reach the interface exactly
 * as given.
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
import com.ixnonix.ihf.networking.RetrofitApisInterface
import com.ixnonix.ihf.networking.RetrofitOperations

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response

/**
 * The injected retrofitInterface only builds Call objects; nothing is sent until executeApiCall
 * runs one, so every remote method below depends on both the interface and retrofitOperations.
 */
class RemoteDataSource(var retrofitInterface: RetrofitApisInterface) : IRemoteDataSource {
    /**
     * Shared by every call and by cancelRequest; if this var is replaced while requests are
     * running, cancelRequest talks to the new instance, not the one that started those requests.
     */
    var retrofitOperations = RetrofitOperations()
    /**
     * The tag must match the string a running method passed to executeApiCall; for
     * getNotificationsList that is the fixed "NOTIFICATIONS_TAG", not any caller value.
     */
    override fun cancelRequest(tag: String) {
        retrofitOperations.cancelRetrofitRequest(tag)
    }

    /**
     * R is inferred from the Call the interface returned, so the envelope type in each method's
     * signature must match the interface's declared response type or the code will not compile.
     */
    fun <R> getApiResponse(response: Response<ApiResponse<R>>): ApiResponse<R> {
        return retrofitOperations.getApiResponse(response)
    }

    /**
     * The out projection lets a Response typed with any subtype of PagingApiResponse<R> be
     * accepted, so interface methods may declare a narrower paged type and still be unwrapped
     * here.
     */
    fun <R> getPagingApiResponse(response: Response<out PagingApiResponse<R>>): PagingApiResponse<R> {
        return retrofitOperations.getPagingApiResponse(response)
    }

    @Throws(Exception::class)
    fun <R> executeApiCall(call: Call<R>, tag: String): Response<R> {
        return retrofitOperations.executeApiCall(call, tag)
    }


    /**
     * Paged endpoint: pageIndex and pageSize are forwarded in that order, and the result keeps the
     * PagingApiResponse wrapper rather than a plain ApiResponse.
     */
    @Throws(Exception::class)
    override fun getTeamsList(
        competitionId: String,
        pageIndex: Int,
        pageSize: Int,
        tag: String
    ): PagingApiResponse<ArrayList<Teams>> {
        // Evaluation runs inside out: the Call is built first, then executed under tag, then
        // unwrapped, so a failure in execution never reaches getPagingApiResponse.
        return getPagingApiResponse(
            executeApiCall(
                retrofitInterface.getTeamsList(competitionId,pageIndex,pageSize),
                tag
            )
        )
    }

    /**
     * Takes no filter; the only input is the tag used for running and cancelling.
     */
    override fun getTrophyCompetitions(tag: String): ApiResponse<ArrayList<Competition>> {
        return getApiResponse(executeApiCall(retrofitInterface.getTrophyCompetitions(), tag))
    }

    /**
     * teamId may be null and is passed on unchanged, with no default substituted here.
     */
    @Throws(Exception::class)
    override fun getTeamDetails(competitionId: String, teamId: String?, tag: String): ApiResponse<TeamsDetailsModel> {
        return getApiResponse(executeApiCall(retrofitInterface.getTeamDetails(competitionId,teamId), tag))
    }

    /**
     * Although named getMatchesList, this builds its request with the interface's getFixturesList,
     * passing groupId and roundId, both nullable, plus currentTime as a Long.
     */
    @Throws(Exception::class)
    override fun getMatchesList(
        competitionId: String,
        groupId: String?,
        roundId: String?,
        currentTime: Long,
        tag: String
    ): ApiResponse<ArrayList<CompetitionFixtureResult>> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getFixturesList(competitionId,groupId,roundId,currentTime),
                tag
            )
        )
    }

    /**
     * Returns the round list for one competition wrapped in a plain ApiResponse.
     */
    override fun getCompetitionRounds(competitionId: String, tag: String): ApiResponse<ArrayList<Round>> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getCompetitionRounds(competitionId),
                tag
            )
        )
    }

    /**
     * currentTime is forwarded untouched alongside the two ids; this class does not read the clock
     * itself.
     */
    @Throws(Exception::class)
    override fun getMatchDetails(
        competitionId: String,
        matchId: String,
        currentTime: Long,
        tag: String
    ): ApiResponse<MatchDetailsResult> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getMatchDetails(competitionId,matchId,currentTime),
                tag
            )
        )    }

    /**
     * matchId is optional and goes last to the interface, after the paging pair.
     */
    @Throws(Exception::class)
    override fun getCompetitionNewsList(
        competitionId: String,
        pageIndex: Int,
        pageSize: Int,
        matchId: String?,
        tag: String
    ): PagingApiResponse<ArrayList<News>> {
        return getPagingApiResponse(
            executeApiCall(
                retrofitInterface.getCompetitionNewsList(competitionId,pageIndex,pageSize,matchId),
                tag
            )
        )
    }

    /**
     * Unlike getCompetitionNewsList this takes no competition id; type is nullable and forwarded
     * as is.
     */
    @Throws(Exception::class)
    override fun getAllNewsList(
        pageIndex: Int,
        pageSize: Int,
        type: String?,
        tag: String
    ): PagingApiResponse<ArrayList<News>> {
        return getPagingApiResponse(
            executeApiCall(
                retrofitInterface.getAllNewsList(pageIndex, pageSize, type),
                tag
            )
        )
    }

    /**
     * Same Groups result type as getMainRoundGroupsList, getPresidentCup and getConsolationRound;
     * only the interface method chosen differs.
     */
    @Throws(Exception::class)
    override fun getGroupsList(competitionId: String, tag: String): ApiResponse<ArrayList<Groups>> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getGroupsList(competitionId),
                tag
            )
        )

    }

    /**
     * Despite the banner name, the unwrapped payload is typed CompetitionDetails.
     */
    @Throws(Exception::class)
    override fun getCompetitionBanner(competitionId: String, tag: String): ApiResponse<CompetitionDetails> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getCompetitionBanner(competitionId),
                tag
            )
        )    }

    /**
     * Delegates to the interface method spelled geTrophyMap; renaming either side must keep the
     * two in step.
     */
    override fun getTrophyMap(competitionId: String, tag: String): ApiResponse<TrophyMap> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.geTrophyMap(competitionId),
                tag
            )
        )    }

    /**
     * Separate request from getGroupsList, though both return ArrayList<Groups> for a competition
     * id.
     */
    @Throws(Exception::class)
    override fun getMainRoundGroupsList(competitionId: String, tag: String): ApiResponse<ArrayList<Groups>> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getMainRoundGroupsList(competitionId),
                tag
            )
        )    }

    /**
     * playerId is nullable and reaches the interface without a check.
     */
    @Throws(Exception::class)
    override fun getPlayerDetails(competitionId: String, playerId: String?, tag: String): ApiResponse<Player> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.getPlayerDetails(competitionId,playerId),
                        tag
                )
        )
    }

    /**
     * newsId is an Int here, while most other ids in this class are Strings.
     */
    @Throws(Exception::class)
    override fun getNewsDetails(newsId: Int, tag: String): ApiResponse<NewsDetails> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.getNewsDetails(newsId),
                        tag
                )
        )
    }

    /**
     * matchId is nullable; the request goes to getVotingResults on the interface.
     */
    override fun getVotingResult(
        competitionId: String,
        matchId: String?,
        tag: String
    ): ApiResponse<VotingResponse> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.getVotingResults(competitionId, matchId),
                        tag
                )
        )
    }

    /**
     * The payload type is Any, so callers can only inspect the envelope, not a typed body.
     */
    override fun vote(competitionId: String, votingRequest: VotingRequest, tag: String): ApiResponse<Any> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.vote(competitionId, votingRequest),
                        tag
                )
        )
    }

    /**
     * Plain ApiResponse, not paged, even though the result is a list.
     */
    @Throws(Exception::class)
    override fun getNominationsList(competitionId: String, tag: String): ApiResponse<ArrayList<Nominations>> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.getNominationsList(competitionId),
                        tag
                )
        )
    }

    /**
     * Paged media for one competition; arguments keep the pageIndex, pageSize order.
     */
    @Throws(Exception::class)
    override fun getCompetitionMediaList(
        competitionId: String,
        pageIndex: Int,
        pageSize: Int,
        tag: String
    ): PagingApiResponse<ArrayList<MediaModel>> {
        return getPagingApiResponse(
            executeApiCall(
                retrofitInterface.getCompetitionMediaList(competitionId,pageIndex,pageSize),
                tag
            )
        )    }

    /**
     * Mirrors getAllNewsList in shape, with a nullable type filter and no competition id.
     */
    @Throws(Exception::class)
    override fun getAllMediaList(
        pageIndex: Int,
        pageSize: Int,
        type: String?,
        tag: String
    ): PagingApiResponse<ArrayList<MediaModel>> {
        return getPagingApiResponse(
            executeApiCall(
                retrofitInterface.getAllMediaList(pageIndex, pageSize, type),
                tag
            )
        )
    }

    /**
     * The UserResponse comes back inside the envelope; no token is stored here.
     */
    override fun login(loginRequest: LoginRequest, tag: String): ApiResponse<UserResponse> {
        return getApiResponse(executeApiCall(retrofitInterface.login(loginRequest), tag))
    }

    /**
     * No parameters besides tag, and the result is a list of CompetitionResult rather than
     * Competition.
     */
    @Throws(Exception::class)
    override fun getCompetitionsGrouped(tag: String): ApiResponse<ArrayList<CompetitionResult>> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getCompetitionsGrouped(),
                tag
            )
        )
    }

    /**
     * type is required while searchQuery may be null; both go to the interface unchanged.
     */
    @Throws(Exception::class)
    override fun getCompetitionsByType(
        type: String,
        searchQuery: String?,
        tag: String
    ): ApiResponse<ArrayList<Competition>> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getCompetitionsByType(type, searchQuery),
                tag
            )
        )
    }

    /**
     * Named getStatistics but backed by allPlayerStatistics, and it takes pageSize without a
     * pageIndex, so it yields one unpaged StatisticsResult.
     */
    @Throws(Exception::class)
    override fun getStatistics(
        competitionId: String,
        pageSize: Int,
        tag: String
    ): ApiResponse<StatisticsResult> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.allPlayerStatistics(competitionId, pageSize),
                tag
            )
        )
    }

    /**
     * Paged counterpart filtered by statisticsType; the four values keep their order when handed
     * to the interface.
     */
    override fun allStatistics(
        competitionId: String,
        statisticsType: String,
        pageIndex: Int,
        pageSize: Int,
        tag: String
    ): PagingApiResponse<ArrayList<Statistic>> {
        return getPagingApiResponse(
            executeApiCall(
                retrofitInterface.allStatistics(competitionId, statisticsType, pageIndex, pageSize),
                tag
            )
        )
    }

    /**
     * albumId is sent to the interface's getMediaDetails, and the payload is MediaDetails.
     */
    override fun getAlbumDetails(albumId: String, tag: String): ApiResponse<MediaDetails> {
        return getApiResponse(executeApiCall(retrofitInterface.getMediaDetails(albumId), tag))
    }

    /**
     * No tag parameter is taken; deviceId is required and userId may be null.
     */
    override fun getNotificationsList(
        deviceId: String, userId: String?, pageIndex: Int, pageSize: Int
    ): PagingApiResponse<ArrayList<Notifications>> {
        // Fixed tag: every notifications request runs under this one string, so cancelling it
        // affects any of them in flight.
        return getPagingApiResponse(
            executeApiCall(
                retrofitInterface.getNotificationsList(deviceId, userId, pageIndex, pageSize),
                "NOTIFICATIONS_TAG"
            )
        )
    }

    /**
     * apiToken goes first to the interface, ahead of the request body.
     */
    override fun changePassword(
        apiToken: String,
        changePasswordRequest: ChangePasswordRequest,
        tag: String
    ): ApiResponse<Any> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.changePassword(apiToken, changePasswordRequest),
                tag
            )
        )
    }

    /**
     * Note the order pageSize then pageIndex, which differs from the other paged methods; both are
     * Ints, so a swap would compile and silently change the page requested.
     */
    override fun getAllFanPhotos(
        pageSize: Int,
        pageIndex: Int,
        getFanPhotosRequest: GetFanPhotosRequest,
        tag: String
    ): PagingApiResponse<PhotosResult> {
        return getPagingApiResponse(
            executeApiCall(
                retrofitInterface.getAllFanPhotos(pageSize, pageIndex, getFanPhotosRequest),
                tag
            )
        )
    }

    /**
     * Same pageSize-first order as getAllFanPhotos, plus a token passed after the request body.
     */
    override fun getUserFanPhotos(
        pageSize: Int,
        pageIndex: Int,
        getFanPhotosRequest: GetFanPhotosRequest,
        token: String,
        tag: String
    ): PagingApiResponse<PhotosResult> {
        return getPagingApiResponse(
            executeApiCall(
                retrofitInterface.getUserFanPhotos(pageSize, pageIndex, getFanPhotosRequest, token),
                tag
            )
        )
    }

    /**
     * Token first, then the DeletePhotoRequest; the result carries no typed body.
     */
    override fun deletePhoto(
        token: String,
        deletePhotoRequest: DeletePhotoRequest,
        tag: String
    ): ApiResponse<Any> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.deletePhoto(token, deletePhotoRequest),
                tag
            )
        )
    }

    /**
     * params is forwarded as a MutableMap and file may be null, and neither is inspected before
     * the call.
     */
    override fun uploadPhoto(
        token: String,
        params: MutableMap<String, String>,
        file: MultipartBody.Part?,
        tag : String
    ): ApiResponse<Any> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.uploadPhoto(token, params, file),
                tag
            )
        )
    }

    /**
     * Sends the ForgetPasswordRequest as given; no token is involved.
     */
    override fun resetPassword(
        forgetPasswordRequest: ForgetPasswordRequest,
        tag : String
    ): ApiResponse<Any> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.resetPassword(forgetPasswordRequest),
                        tag
                )
        )
    }

    /**
     * token is nullable here, unlike changePassword's required apiToken.
     */
    override fun getProfile(
        token: String?,
        tag : String
    ): ApiResponse<ProfileResponse> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getProfile(token),
                tag
            )
        )
    }

    /**
     * Takes a read-only Map, unlike uploadPhoto and updateProfile, with an optional file part.
     */
    override fun createAccount(
        params: Map<String, String>,
        file: MultipartBody.Part?,
        tag : String
    ): ApiResponse<Any> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.createAccount(params, file),
                tag
            )
        )
    }

    /**
     * No inputs besides tag; returns the countries list inside a plain envelope.
     */
    override fun getCountriesList(tag: String): ApiResponse<ArrayList<Country>> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getCountriesList(),
                tag
            )
        )
    }

    /**
     * Returns a list of TermsConditions, whereas getLoginTerms returns a single item for a
     * language.
     */
    override fun getTermsConditions(tag: String): ApiResponse<ArrayList<TermsConditions>> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.getTermsConditions(),
                tag
            )
        )
    }

    /**
     * Body-only request whose result is typed Any.
     */
    override fun resendActivationMail(resendActivationRequest: ResendActivationRequest,
                                      tag: String
    ): ApiResponse<Any> {
        return getApiResponse(executeApiCall(retrofitInterface.resendActivationMail(resendActivationRequest),tag))
    }

    /**
     * teamId may be null; the result is a single TeamStatisticsResult, not a page.
     */
    @Throws(Exception::class)
    override fun teamAllPlayersStatistics(competitionId: String,teamId: String?,
                                          tag: String
    ): ApiResponse<TeamStatisticsResult> {
        return getApiResponse(executeApiCall(retrofitInterface.teamAllPlayersStatistics(competitionId,teamId),tag))
    }

    /**
     * Like getMatchDetails it forwards currentTime, here with a nullable teamId.
     */
    @Throws(Exception::class)
    override fun getTeamMatches(competitionId: String, teamId: String?,currentTime: Long, tag: String): ApiResponse<ArrayList<Match>> {
        return getApiResponse(executeApiCall(retrofitInterface.getTeamMatches(competitionId, teamId,currentTime), tag))
    }

    /**
     * Sends the RegisterDeviceRequest unchanged and gives back only the envelope.
     */
    override fun registerDeviceToken(
        registerDeviceRequest: RegisterDeviceRequest,
        tag : String
    ): ApiResponse<Any> {
        return getApiResponse(executeApiCall(retrofitInterface.registerDeviceToken(registerDeviceRequest),tag))
    }

    /**
     * Unlike uploadPhoto, the response is typed ProfileResponse, so callers get the updated
     * profile back.
     */
    @Throws(Exception::class)
    override fun updateProfile(
        token: String?,
        params: MutableMap<String, String>,
        file: MultipartBody.Part?,
        tag: String
    ): ApiResponse<ProfileResponse> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.updateProfile(token, params, file),
                tag
            )
        )
    }

    /**
     * Both apiToken and logoutRequest may be null and are passed on without checks.
     */
    override fun logout(
        apiToken: String?,
        logoutRequest: LogoutRequest?,
        tag: String
    ):ApiResponse<Any> {
        return getApiResponse(executeApiCall(retrofitInterface.logout(apiToken,logoutRequest), tag))
    }

    /**
     * Returns FavoriteTeam items, the selectable list used alongside the favorite methods below.
     */
    override fun getAllTeamsList(tag: String): ApiResponse<ArrayList<FavoriteTeam>> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.getAllTeamsList(),
                        tag
                )
        )
    }

    /**
     * Companion to getAllTeamsList for competitions.
     */
    override fun getAllCompetitionList(tag: String): ApiResponse<ArrayList<FavoriteCompetition>> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.getAllCompetitionList(),
                        tag
                )
        )
    }

    /**
     * tag comes first in this and the other favorite methods, while the interface receives request
     * before userToken.
     */
    override fun addToFavorite(
            tag: String,
            request: FavoriteRequest,
            userToken: String
    ): ApiResponse<Any> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.addToFavorite(request, userToken), tag
                )
        )
    }

    /**
     * Same argument shape as addToFavorite, but built by the interface's editFavorite.
     */
    override fun editFavorite(
            tag: String,
            request: FavoriteRequest,
            userToken: String
    ): ApiResponse<Any> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.editFavorite(request, userToken),
                        tag
                )
        )
    }

    /**
     * Needs only the user token; the result is a GetFavoriteResult.
     */
    override fun getFavorite(
            tag: String,
            userToken: String
    ): ApiResponse<GetFavoriteResult> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.getFavorite(userToken),
                        tag
                )
        )
    }

    /**
     * Shares FavoriteRequest with add and edit; only the interface method differs.
     */
    override fun deleteFavorite(
            tag: String,
            request: FavoriteRequest,
            userToken: String
    ): ApiResponse<Any> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.deleteFavorite(request, userToken),
                        tag
                )
        )
    }

    /**
     * tag is the first parameter here, before competitionId, and the payload is a Boolean inside
     * the envelope.
     */
    override fun checkArSupport(tag: String,competitionId: String): ApiResponse<Boolean> {
        return getApiResponse(
                executeApiCall(
                        retrofitInterface.checkArSupport(competitionId),
                        tag
                )
        )
    }

    /**
     * Returns a typed ForceUpdateResponse built from the request as given.
     */
    override fun forceUpdate(forceUpdateRequest: ForceUpdateRequest, tag: String): ApiResponse<ForceUpdateResponse> {
        return getApiResponse(
            executeApiCall(
                retrofitInterface.forceUpdate(forceUpdateRequest),
                tag
            )
        )
    }

    /**
     * socialRegister and socialLogin take the same request type and return UserResponse; only the
     * interface method differs.
     */
    override fun socialRegister(socialLoginRequest: SocialLoginRequest, tag: String): ApiResponse<UserResponse> {
        return getApiResponse(executeApiCall(retrofitInterface.socialRegister(socialLoginRequest), tag))
    }

    /**
     * Same shape as socialRegister; the caller picks which endpoint by calling one or the other.
     */
    override fun socialLogin(socialLoginRequest: SocialLoginRequest, tag: String): ApiResponse<UserResponse> {
        return getApiResponse(executeApiCall(retrofitInterface.socialLogin(socialLoginRequest), tag))
    }

    /**
     * lang is a required String forwarded to getLoginTerms.
     */
    override fun getLoginTerms(lang: String,tag: String):ApiResponse<TermsConditions> {
        return getApiResponse(executeApiCall(retrofitInterface.getLoginTerms(lang), tag))
    }

    /**
     * Returns Groups for a competition, like getConsolationRound, from a different interface
     * method.
     */
    override fun getPresidentCup(competitionId: String,tag: String): ApiResponse<ArrayList<Groups>> {
        return getApiResponse(executeApiCall(retrofitInterface.getPresidentCup(competitionId), tag))
    }

    /**
     * Same result type and argument as getPresidentCup.
     */
    override fun getConsolationRound(competitionId: String,tag: String): ApiResponse<ArrayList<Groups>> {
        return getApiResponse(executeApiCall(retrofitInterface.getConsolationRound(competitionId), tag))
    }

    /**
     * Takes no ids; the payload is one BannerImage.
     */
    override fun getHomeBannerImage(tag: String): ApiResponse<BannerImage> {
        return getApiResponse(executeApiCall(retrofitInterface.getHomeBannerImage(), tag))
    }
}
