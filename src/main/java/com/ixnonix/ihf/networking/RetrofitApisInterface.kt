/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, which RetrofitModule turns into a
 * singleton implementation whose paths resolve against its base URL. Every method returns an
 * unstarted Call, which RetrofitOperations can run with executeApiCall. Its body is then unwrapped
 * with getApiResponse for ApiResponse results or with getPagingApiResponse for PagingApiResponse
 * results. Requests tied to a user carry a token in the "tkn" header, and the paged lists take
 * pageIndex and pageSize query values.
 */
package com.ixnonix.ihf.networking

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

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so each one is appended to the path of the base URL instead of
 * replacing it.
 */
interface RetrofitApisInterface {

    /**
     * Sent as multipart form data: each params entry becomes its own text part, and Retrofit
     * leaves the file part out of the body when it is null, so the request can go without a file.
     */
    @POST("user/register")
    @Multipart
    fun createAccount(@PartMap params: Map<String, String>, @Part file: MultipartBody.Part?): Call<ApiResponse<Any>>

    @POST("user/login")
    fun login(@Body loginRequest: LoginRequest): Call<ApiResponse<UserResponse>>

    /**
     * Uses the same request type as socialRegister but a different path, and both parse a
     * UserResponse, so callers can handle either reply the same way.
     */
    @POST("user/check")
    fun socialLogin(@Body socialLoginRequest: SocialLoginRequest): Call<ApiResponse<UserResponse>>

    @POST("user/social/register")
    fun socialRegister(@Body socialLoginRequest: SocialLoginRequest): Call<ApiResponse<UserResponse>>

    /**
     * The two logout overloads share a path but differ in verb: this GET form sends only the token
     * header, while the POST form below also sends a LogoutRequest body.
     */
    @GET("user/logout")
    fun logout(@Header("tkn") appiToken: String): Call<ApiResponse<Any>>

    /**
     * Both arguments are nullable, but Retrofit treats them differently: a null header is simply
     * left out, while a null body argument is rejected with an exception before anything is sent.
     */
    @POST("user/logout")
    fun logout(
        @Header("tkn") appToken: String?,
        @Body logoutRequest: LogoutRequest?
    ): Call<ApiResponse<Any>>

    @GET("lookup/countries")
    fun getCountriesList(): Call<ApiResponse<ArrayList<Country>>>

    /**
     * Shares its path with getTermsConditions, but adds a lan query value and parses the data as a
     * single TermsConditions instead of a list.
     */
    @GET("terms_conditions")
    fun getLoginTerms(@Query("lan") lang: String): Call<ApiResponse<TermsConditions>>

    /**
     * Typed as ApiResponse<Any>, so Gson fills the data with whatever raw JSON structure arrives
     * (maps, lists, numbers), and callers rely on the wrapper fields.
     */
    @POST("user/password/reset")
    fun resetPassword(@Body forgetPasswordRequest: ForgetPasswordRequest): Call<ApiResponse<Any>>

    @POST("add/device")
    fun registerDeviceToken(@Body registerDeviceRequest: RegisterDeviceRequest): Call<ApiResponse<Any>>

    @POST("user/reactive")
    fun resendActivationMail(@Body resendActivationRequest: ResendActivationRequest): Call<ApiResponse<Any>>

    /**
     * Retrofit drops a null type from the query string, so the server then receives only the two
     * paging values.
     */
    @GET("albums")
    fun getAllMediaList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: String?
    ): Call<PagingApiResponse<ArrayList<MediaModel>>>

    /**
     * The id fills the {competitionId} segment; Retrofit URL-encodes path values, so a slash
     * inside an id is sent as %2F and does not split the path.
     */
    @GET("competitions/{competitionId}/albums")
    fun getCompetitionMediaList(
        @Path("competitionId") competitionId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Call<PagingApiResponse<ArrayList<MediaModel>>>

    /**
     * Paging travels in the query string and the filter in the JSON body; pageSize comes before
     * pageIndex here, the reverse of the media and news calls, and since both are Int a swapped
     * call still compiles.
     */
    @POST("fan_photos/all")
    fun getAllFanPhotos(
        @Query("pageSize") pageSize: Int,
        @Query("pageIndex") pageIndex: Int,
        @Body getFanPhotosRequest: GetFanPhotosRequest
    ): Call<PagingApiResponse<PhotosResult>>

    /**
     * Same request shape as getAllFanPhotos plus the token header, which here is a non-null
     * String.
     */
    @POST("fan_photos/user")
    fun getUserFanPhotos(
        @Query("pageSize") pageSize: Int,
        @Query("pageIndex") pageIndex: Int,
        @Body getFanPhotosRequest: GetFanPhotosRequest,
        @Header("tkn") token: String
    ): Call<PagingApiResponse<PhotosResult>>

    /**
     * Multipart like createAccount: the params map becomes text parts next to the optional image
     * part, and the token goes in the header, not in a part.
     */
    @POST("fan_photos/user/upload")
    @Multipart
    fun uploadPhoto(
        @Header("tkn") token: String,
        @PartMap params: Map<String, String>,
        @Part file: MultipartBody.Part?
    ): Call<ApiResponse<Any>>

    /**
     * Shares the competitions path with getAllCompetitionList; this form adds type and an optional
     * searchQuery, which is left out when null, and parses the items as Competition instead of
     * FavoriteCompetition.
     */
    @GET("competitions")
    fun getCompetitionsByType(
        @Query("type") type: String,
        @Query("searchQuery") searchQuery: String?
    ): Call<ApiResponse<ArrayList<Competition>>>

    @GET("teams")
    fun getAllTeamsList(): Call<ApiResponse<ArrayList<FavoriteTeam>>>

    @GET("competitions")
    fun getAllCompetitionList(): Call<ApiResponse<ArrayList<FavoriteCompetition>>>

    @GET("news")
    fun getAllNewsList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: String?
    ): Call<PagingApiResponse<ArrayList<News>>>

    /**
     * The matchId query value is added only when it is non-null, so one method serves both the
     * plain competition list and the match-filtered one.
     */
    @GET("competitions/{competitionId}/news")
    fun getCompetitionNewsList(
        @Path("competitionId") competitionId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("matchId") matchId: String?
    ): Call<PagingApiResponse<ArrayList<News>>>

    /**
     * Unlike most ids here, newsId is an Int; Retrofit writes it as decimal text, so 42 yields the
     * path news/42.
     */
    @GET("news/{newsId}")
    fun getNewsDetails(@Path("newsId") newsId: Int): Call<ApiResponse<NewsDetails>>

    @GET("competitions/{competitionId}/rounds")
    fun getCompetitionRounds(@Path("competitionId") competitionId: String): Call<ApiResponse<ArrayList<Round>>>

    /**
     * Four ranking endpoints (main round, consolation round, presidents cup and plain groups) take
     * the same competition id and parse into the same list of Groups, so one display path can
     * handle any of them.
     */
    @GET("competitions/{competitionId}/main_round_groups_rankings")
    fun getMainRoundGroupsList(@Path("competitionId") competitionId: String): Call<ApiResponse<ArrayList<Groups>>>

    @GET("competitions/{competitionId}/consolation_round_groups_rankings")
    fun getConsolationRound(@Path("competitionId") competitionId: String): Call<ApiResponse<ArrayList<Groups>>>

    @GET("competitions/{competitionId}/presidents_cup_groups_rankings")
    fun getPresidentCup(@Path("competitionId") competitionId: String): Call<ApiResponse<ArrayList<Groups>>>

    @GET("competitions/{competitionId}/groups_rankings")
    fun getGroupsList(@Path("competitionId") competitionId: String): Call<ApiResponse<ArrayList<Groups>>>

    @GET("competitions_grouped")
    fun getCompetitionsGrouped(): Call<ApiResponse<ArrayList<CompetitionResult>>>

    @GET("competitions/{competitionId}/banner")
    fun getCompetitionBanner(@Path("competitionId") competitionId: String): Call<ApiResponse<CompetitionDetails>>

    @GET("competitions/{competitionId}/nominations")
    fun getNominationsList(@Path("competitionId") competitionId: String): Call<ApiResponse<ArrayList<Nominations>>>

    @GET("albums/{albumId}")
    fun getMediaDetails(@Path("albumId") albumId: String): Call<ApiResponse<MediaDetails>>

    /**
     * Deletion is a POST with a JSON body rather than an HTTP DELETE, and it needs the token
     * header.
     */
    @POST("fan_photos/user/delete")
    fun deletePhoto(
        @Header("tkn") token: String,
        @Body deletePhotoRequest: DeletePhotoRequest
    ): Call<ApiResponse<Any>>

    @GET("default_image/banner_image")
    fun getHomeBannerImage(): Call<ApiResponse<BannerImage>>

    /**
     * groupId and roundId default to null, so Kotlin callers may omit them and Retrofit then
     * leaves them out of the query, while currentTime is always sent as decimal text.
     */
    @GET("competitions/{competitionId}/competition_fixtures_grouped")
    fun getFixturesList(
        @Path("competitionId") competitionId: String,
        @Query("groupId") groupId: String? = null,
        @Query("roundId") roundId: String? = null,
        @Query("currentTime") currentTime: Long
    ): Call<ApiResponse<ArrayList<CompetitionFixtureResult>>>

    /**
     * Both ids go into the path, and the currentTime query value is sent on every request, as in
     * the fixture and team match calls.
     */
    @GET("competitions/{competitionId}/matches/{matchId}")
    fun getMatchDetails(
        @Path("competitionId") competitionId: String,
        @Path("matchId") matchId: String,
        @Query("currentTime") currentTime: Long
    ): Call<ApiResponse<MatchDetailsResult>>

    /**
     * teamId is declared nullable, yet Retrofit rejects a null path value with an exception when
     * the request is built, so callers must supply an id; the same holds for the other nullable
     * path ids below.
     */
    @GET("competitions/{competitionId}/teams/{teamId}/matches")
    fun getTeamMatches(
        @Path("competitionId") competitionId: String,
        @Path("teamId") teamId: String?,
        @Query("currentTime") currentTime: Long
    ): Call<ApiResponse<ArrayList<Match>>>

    @GET("competitions/{competitionId}/teams")
    fun getTeamsList(
        @Path("competitionId") competitionId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Call<PagingApiResponse<ArrayList<Teams>>>

    /**
     * Takes only pageSize, with no pageIndex, and returns a plain ApiResponse rather than a paged
     * one, so it yields a single batch.
     */
    @GET("competitions/{competitionId}/comp_all_players_stats")
    fun allPlayerStatistics(
        @Path("competitionId") competitionId: String,
        @Query("pageSize") pageSize: Int
    ): Call<ApiResponse<StatisticsResult>>

    /**
     * The statisticsType string becomes a whole path segment, so the caller's value picks the
     * endpoint: competition 7 with type "abc" requests competitions/7/abc.
     */
    @GET("competitions/{competitionId}/{statisticsType}")
    fun allStatistics(
        @Path("competitionId") competitionId: String,
        @Path("statisticsType") statisticsType: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Call<PagingApiResponse<ArrayList<Statistic>>>

    @GET("competitions/{competitionId}/team_all_players_stats/{teamId}")
    fun teamAllPlayersStatistics(
        @Path("competitionId") competitionId: String,
        @Path("teamId") teamId: String?
    ): Call<ApiResponse<TeamStatisticsResult>>

    @GET("competitions/{competitionId}/teams/{teamId}")
    fun getTeamDetails(@Path("competitionId") competitionId: String, @Path("teamId") teamId: String?):
            Call<ApiResponse<TeamsDetailsModel>>

    @GET("competitions/{competitionId}/players/{playerId}")
    fun getPlayerDetails(
        @Path("competitionId") competitionId: String,
        @Path("playerId") playerId: String?
    ): Call<ApiResponse<Player>>

    @GET("competitions/{competitionId}/matches/{matchId}/voting_results")
    fun getVotingResults(
        @Path("competitionId") competitionId: String,
        @Path("matchId") matchId: String?
    ): Call<ApiResponse<VotingResponse>>

    /**
     * Only the competition goes in the path; everything else travels in the VotingRequest JSON
     * body.
     */
    @POST("competitions/{competitionId}/match_vote")
    fun vote(
        @Path("competitionId") competitionId: String,
        @Body votingRequest: VotingRequest
    ): Call<ApiResponse<Any>>

    @GET("trophy_competitions")
    fun getTrophyCompetitions(): Call<ApiResponse<ArrayList<Competition>>>

    @GET("trophy_competitions/{competitionId}/map")
    fun geTrophyMap(@Path("competitionId") competitionId: String): Call<ApiResponse<TrophyMap>>

    /**
     * The flag arrives as the Boolean data of a normal ApiResponse and is parsed by Gson, because
     * ScalarsConverterFactory only handles bare scalar bodies, not a wrapper type.
     */
    @GET("competitions/{competitionId}/competition_has_ar")
    fun checkArSupport(@Path("competitionId") competitionId: String): Call<ApiResponse<Boolean>>

    @POST("forceUpdate")
    fun forceUpdate(@Body forceUpdateRequest: ForceUpdateRequest): Call<ApiResponse<ForceUpdateResponse>>

    /**
     * deviceID is required, while userID may be null and is then dropped from the query, so this
     * list can be fetched without a signed-in user.
     */
    @GET("get/notifications")
    fun getNotificationsList(
        @Query("deviceID") deviceId: String,
        @Query("userID") userId: String?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Call<PagingApiResponse<ArrayList<Notifications>>>

    @GET("terms_conditions")
    fun getTermsConditions(): Call<ApiResponse<ArrayList<TermsConditions>>>

    /**
     * The token is a non-null String here, unlike getProfile and updateProfile, where a null token
     * is just left out of the request.
     */
    @POST("user/password/change")
    fun changePassword(
        @Header("tkn") apiToken: String,
        @Body changePasswordRequest: ChangePasswordRequest
    ): Call<ApiResponse<Any>>

    @GET("user/profile")
    fun getProfile(
        @Header("tkn") token: String?
    ): Call<ApiResponse<ProfileResponse>>

    @Multipart
    @POST("user/edit")
    fun updateProfile(
        @Header("tkn") token: String?,
        @PartMap params: Map<String, String>,
        @Part file: MultipartBody.Part?
    ): Call<ApiResponse<ProfileResponse>>

    /**
     * add, edit and delete all POST the same FavoriteRequest body type with the token header and
     * differ only by path.
     */
    @POST("favourite/add")
    fun addToFavorite(
        @Body request: FavoriteRequest,
        @Header("tkn") userToken: String
    ): Call<ApiResponse<Any>>

    @POST("favourite/edit")
    fun editFavorite(
        @Body request: FavoriteRequest,
        @Header("tkn") userToken: String
    ): Call<ApiResponse<Any>>

    @POST("favourite/delete")
    fun deleteFavorite(
        @Body request: FavoriteRequest,
        @Header("tkn") userToken: String
    ): Call<ApiResponse<Any>>

    /**
     * A POST with no body, so the token header is the only input the server gets.
     */
    @POST("favourite/get")
    fun getFavorite(
        @Header("tkn") userToken: String
    ): Call<ApiResponse<GetFavoriteResult>>
}
