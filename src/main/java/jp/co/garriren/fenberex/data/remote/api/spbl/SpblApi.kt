/*
 * Declares the Retrofit endpoints that SpblApiBuilder turns into a client for ApiConfig.baseUrl.
 * Relative paths such as v7/schedules resolve under that base, so the base needs a trailing slash.
 * Every call is a suspend function. Most calls return Response and leave status checks to the
 * caller, while the event and senbatsu calls return the decoded body and throw HttpException on a
 * non-2xx status. Nullable query and field arguments are left out of the request when null.
 */
package jp.co.garriren.fenberex.data.remote.api.spbl

import jp.co.garriren.fenberex.data.remote.api.request.fcm.UpdateFCMTokenRequest
import jp.co.garriren.fenberex.data.remote.api.response.GetCompetitionDataResponse
import jp.co.garriren.fenberex.data.remote.api.response.GetScheduleOfTodayResponse
import jp.co.garriren.fenberex.data.remote.api.response.OpenBrowserTarget
import jp.co.garriren.fenberex.data.remote.api.response.article.GetRelatedArticleResponseV7
import jp.co.garriren.fenberex.data.remote.api.response.article.v7.GetArticleDetailResponse
import jp.co.garriren.fenberex.data.remote.api.response.au.AuthorizeAuIdTokenResponse
import jp.co.garriren.fenberex.data.remote.api.response.comic.GetComicDetailResponse
import jp.co.garriren.fenberex.data.remote.api.response.comic.GetComicOrganizationResponse
import jp.co.garriren.fenberex.data.remote.api.response.fcm.UpdateFCMTokenResponse
import jp.co.garriren.fenberex.data.remote.api.response.ponta.SmartPassMemberTypeResponse
import jp.co.garriren.fenberex.data.remote.api.response.premium.GetPremiumTicketAcquisitionStatusResponse
import jp.co.garriren.fenberex.data.remote.api.response.premium.GetPremiumTournamentPassAcquisitionStatusResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetGameIdByGameCodeResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetLatestScoreStatsResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetNpbLatestScoreStatsResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbCalendarResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbGameDetailResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbGameProgressAllPatchingsResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbGameProgressResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbGameRecordResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbRealtimeResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbScheduleResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsResponse
import jp.co.garriren.fenberex.data.remote.api.response.top.GetTopInitializationInfoResponse
import jp.co.garriren.fenberex.data.remote.api.spbl.message.CurrentAreaLiveResponse
import jp.co.garriren.fenberex.data.remote.api.spbl.message.EventInfoResponse
import jp.co.garriren.fenberex.data.remote.api.spbl.message.senbatsu.SenbatsuBasicInfoResponse
import jp.co.garriren.fenberex.data.remote.api.spbl.message.senbatsu.SenbatsuGameDetailResponse
import jp.co.garriren.fenberex.data.remote.api.spbl.message.senbatsu.SenbatsuRelatedVideoResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface SpblApi {
    /**
     * The whole request URL comes from the caller. An absolute value bypasses the base URL, and
     * the body must be a JSON array to decode into the list.
     */
    @GET
    suspend fun getOpenBrowser(
        @Url url: String,
    ): Response<List<OpenBrowserTarget>>

    //region Top
    @GET("v6/initialize/top")
    suspend fun getTopInitializationInfo(): Response<GetTopInitializationInfoResponse>

    /**
     * Takes no parameters, so the result depends only on the base URL and any headers added by the
     * configured interceptors.
     */
    @GET("v4/competitions")
    suspend fun getCompetitionData(): Response<GetCompetitionDataResponse>

    /**
     * Retrofit URL-encodes competition before inserting it. Passing npb requests the same URL as
     * getNpbLatestScoreStats but decodes into GetLatestScoreStatsResponse instead.
     */
    @GET("v5/stats/latest_scores/{competition}")
    suspend fun getLatestScoreStats(
        @Path("competition") competition: String,
    ): Response<GetLatestScoreStatsResponse>

    @GET("v5/stats/latest_scores/npb")
    suspend fun getNpbLatestScoreStats(): Response<GetNpbLatestScoreStatsResponse>

    @GET("v7/schedules")
    suspend fun getScheduleOfToday(): Response<GetScheduleOfTodayResponse>
    //endregion

    //region Comic
    @GET
    suspend fun getComicOrganizationMock(
        @Url endpoint: String = "https://mock-assets.example/_mock/comic/api/v6/comics.json",
    ): Response<GetComicOrganizationResponse>

    /**
     * The absolute URL in the annotation ignores the configured base URL, and comicId fills the
     * last segment, so 12 requests .../v6/comics/12.
     */
    @GET("https://mock-assets.example/_mock/comic/api/v6/comics/{comic_id}")
    suspend fun getComicDetailMock(
        @Path("comic_id") comicId: Int,
    ): Response<GetComicDetailResponse>

    /**
     * Decodes into the same response type as getComicOrganizationMock, so callers can switch
     * between the two without mapping.
     */
    @GET("v6/comic_organization")
    suspend fun getComicOrganization(): Response<GetComicOrganizationResponse>

    /**
     * Has the same path shape and response type as getComicDetailMock, but resolves under the base
     * URL.
     */
    @GET("v6/comics/{comic_id}")
    suspend fun getComicDetail(
        @Path("comic_id") comicId: Int
    ): Response<GetComicDetailResponse>
    //endregion

    //region Stats
    @GET("v5/stats")
    suspend fun getStats(): Response<GetStatsResponse>

    /**
     * gameCode is sent as the URL-encoded game_code query parameter.
     */
    @GET("v5/stats/games/search/npb")
    suspend fun getGameIdByGameCodeResponse(
        @Query("game_code") gameCode: String
    ): Response<GetGameIdByGameCodeResponse>

    /**
     * team_id is always sent, but month is left off when yearMonth is null, and the request then
     * filters only by team.
     */
    @GET("v5/stats/calendars/npb")
    suspend fun getStatsNpbCalendar(
        @Query("team_id") teamId: String,
        @Query("month") yearMonth: String?,
    ): Response<GetStatsNpbCalendarResponse>

    /**
     * Either date bound may be null, and each null bound is omitted from the query rather than
     * sent empty.
     */
    @GET("v5/stats/games/npb")
    suspend fun getStatsNpbSchedule(
        @Query("first_date") firstDate: String?,
        @Query("last_date") lastDate: String?,
    ): Response<GetStatsNpbScheduleResponse>

    /**
     * gameId fills the game_id segment; the game endpoints below share this prefix and differ only
     * in the trailing path.
     */
    @GET("v5/stats/games/{game_id}/npb")
    suspend fun getStatsNpbGameDetail(
        @Path("game_id") gameId: String,
    ): Response<GetStatsNpbGameDetailResponse>

    @GET("v5/stats/games/{game_id}/members/stats/npb")
    suspend fun getStatsNpbGameRecordBatter(
        @Path("game_id") gameId: String,
    ): Response<GetStatsNpbGameRecordResponse>

    /**
     * Uses the same game_id path as the detail call, with the realtime segment selecting a
     * different payload.
     */
    @GET("v5/stats/games/{game_id}/realtime/npb")
    suspend fun getStatsNpbRealtime(
        @Path("game_id") gameId: String,
    ): Response<GetStatsNpbRealtimeResponse>

    /**
     * Lists a whole game's phenomena, and the detail variant below adds inning, side and batter
     * filters.
     */
    @GET("v5/stats/games/{game_id}/phenomena/npb")
    suspend fun getStatsNpbGameProgress(
        @Path("game_id") gameId: String,
    ): Response<GetStatsNpbGameProgressResponse>

    /**
     * The three filters are non-null Ints and are always sent, so inning 3, side 1 and batter 101
     * give ?inning_number=3&inning_side=1&batter_player_code=101.
     */
    @GET("v5/stats/games/{game_id}/phenomena/detail/npb")
    suspend fun getStatsNpbGameProgressAllPitchings(
        @Path("game_id") gameId: String,
        @Query("inning_number") inningNumber: Int,
        @Query("inning_side") inningSide: Int,
        @Query("batter_player_code") batterPlayerCode: Int,
    ): Response<GetStatsNpbGameProgressAllPatchingsResponse>
    //endregion

    //region HotToReadNews
    @GET("v7/articles")
    suspend fun getRelatedArticleV7(
        @Query("category_id") categoryId: Long?,
        @Query("length") length: Int? = null,
        @Query("offset") offset: Int? = null,
    ): Response<GetRelatedArticleResponseV7>

    /**
     * categoryTag fills the path, and currentPageUrl is encoded as one query value, so characters
     * such as & in it don't split the query.
     */
    @GET("v7/associated_videos/{tag}")
    suspend fun getRelatedVideo(
        @Path("tag") categoryTag: String,
        @Query("current_url") currentPageUrl: String,
    ): Response<SenbatsuRelatedVideoResponse>

    @GET("v7/articles/{id}")
    suspend fun getArticleDetailV7(
        @Path("id") id: String
    ): Response<GetArticleDetailResponse>
    //endregion

    //region ログイン
    @FormUrlEncoded
    @POST("v5/au/id_token_authorization")
    suspend fun authorizeAuIdToken(
        @Field("id_token") idToken: String?,
    ): Response<AuthorizeAuIdTokenResponse>
    //endregion

    //region プレミアムチケット
    @GET("v5/premium/videos/{product_id}/play")
    suspend fun getPremiumTicketAcquisitionStatus(
        @Path("product_id") productId: String,
    ): Response<GetPremiumTicketAcquisitionStatusResponse>

    /**
     * Takes the same product_id path parameter as the ticket call above, but targets the pass
     * acquisition_status endpoint instead of play.
     */
    @GET("v5/premium/video_passes/{product_id}/acquisition_status")
    suspend fun getPremiumTournamentPassAcquisitionStatus(
        @Path("product_id") productId: String,
    ): Response<GetPremiumTournamentPassAcquisitionStatusResponse>
    //endregion

    //region Message
    @GET("v5/event/{slug}/info")
    suspend fun getEventInfo(
        @Path("slug") slug: String,
    ): EventInfoResponse

    /**
     * category and areaId each fill one path segment, and an HTTP error surfaces as an exception,
     * not as a Response.
     */
    @GET("v5/event/{category}/area_current_live/{area_id}")
    suspend fun getCurrentAreaLive(
        @Path("category") category: String,
        @Path("area_id") areaId: String,
    ): CurrentAreaLiveResponse

    /**
     * Takes no parameters, and like the rest of this region it throws on a non-2xx status instead
     * of returning a Response.
     */
    @GET("v7/senbatsu")
    suspend fun getSenbatsuBasicInfo(): SenbatsuBasicInfoResponse

    @GET("v7/senbatsu/games/{game_id}")
    suspend fun getSenbatsuGameDetail(
        @Path("game_id") gameId: String
    ): SenbatsuGameDetailResponse
    //endregion

    //region fcmトークン(Push通知)
    @POST("v7/fcm/token")
    suspend fun updateFCMToken(
        @Body request: UpdateFCMTokenRequest,
    ): Response<UpdateFCMTokenResponse>
    //endregion

    //region Ponta
    @GET("v5/members/smart_pass_member_type")
    suspend fun getSmartPassMemberType(
        @Query("unique_id") uniqueId: String
    ): Response<SmartPassMemberTypeResponse>
    //endregion
}
