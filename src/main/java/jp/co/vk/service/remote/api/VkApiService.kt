/*
 * Declares the Retrofit endpoints for the app's JSON data feeds. Each is a suspend call resolved
 * against the base URL that VkApiServiceFactory supplies, and each is decoded by that factory's
 * shared Json converter. Calls typed as Response<T> hand the HTTP status back to the caller, while
 * those returning a bare body throw on a non-2xx reply or a decoding failure. Several calls share
 * one path template and differ only in the placeholder value, so one template serves a file per
 * date, group, type or game.
 */
package jp.co.vk.service.remote.api

import jp.co.vk.service.remote.api.message.ArticleResponse
import jp.co.vk.service.remote.api.message.BannerResponse
import jp.co.vk.service.remote.api.message.CarouselResponse
import jp.co.vk.service.remote.api.message.GameMonthSchedule
import jp.co.vk.service.remote.api.message.InformationResponse
import jp.co.vk.service.remote.api.message.KokuspoGameScoreListResponse
import jp.co.vk.service.remote.api.message.LocalGameResponse
import jp.co.vk.service.remote.api.message.OldVodMovieCategoriesResponse
import jp.co.vk.service.remote.api.message.OldVodMovieResponse
import jp.co.vk.service.remote.api.message.PickupResponse
import jp.co.vk.service.remote.api.message.VkCommonVideoResponse
import jp.co.vk.service.remote.api.message.VkGameScoreHistory
import jp.co.vk.service.remote.api.message.VkGameVideoDetail
import jp.co.vk.service.remote.api.message.VkNationalStatsBatterInfoResponse
import jp.co.vk.service.remote.api.message.VkNationalStatsMemberInfoResponse
import jp.co.vk.service.remote.api.message.VkNationalStatsPitcherInfoResponse
import jp.co.vk.service.remote.api.message.VkNationalStatsTeamInfoResponse
import jp.co.vk.service.remote.api.message.VkNationalStatsTextInfoResponse
import jp.co.vk.service.remote.api.message.VkScheduleCalendarResponse
import jp.co.vk.service.remote.api.message.VodMovieCategoriesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Relative paths here have no leading slash, so Retrofit appends them to the base URL's path
 * rather than replacing it.
 */
interface VkApiService {

  /**
   * Wrapped in Response, so a failed status reaches the caller as an unsuccessful result instead
   * of an exception.
   */
  @GET("data/apps/information_list.json")
  suspend fun getInformation(): Response<List<InformationResponse>>

  @GET("data/apps/extra_information.json")
  suspend fun getBanner(): Response<List<BannerResponse>>

  @GET("data/apps/recommend_movie_list.json")
  suspend fun getCarousel(): Response<List<CarouselResponse>>

  @GET("data/apps/special_contents.json")
  suspend fun getPickup(): Response<PickupResponse>

  @GET("data/apps/topics.json")
  suspend fun getNewsArticle(): Response<ArticleResponse>

  /**
   * The live lists from here on return bare bodies decoded into the common video type, so an HTTP
   * error or malformed JSON surfaces as a thrown exception.
   */
  @GET("data/apps/live/kokuspo_now_on_live_list.json")
  suspend fun getKokuspoGameList(): List<VkCommonVideoResponse>

  @GET("data/apps/live/jingu_now_on_live_list.json")
  suspend fun getMeijiJinguGameList(): List<VkCommonVideoResponse>

  @GET("data/apps/live/local_now_on_live_list.json")
  suspend fun getLocalTodayGameScheduleList(): List<VkCommonVideoResponse>

  @GET("data/apps/live/national_now_on_live_list.json")
  suspend fun getNationalTodayGameScheduleList(): List<VkCommonVideoResponse>

  @GET("data/apps/archive/archive_dates.json")
  suspend fun getLocalGameArchiveDates(): List<GameMonthSchedule>

  /**
   * The date value becomes the file-name prefix, and Retrofit percent-encodes it, so a value
   * containing a slash stays within one path segment.
   */
  @GET("data/apps/archive/{date}_archive_list.json")
  suspend fun getArchiveList(
    @Path("date") date: String
  ): List<VkCommonVideoResponse>

  @GET("data/apps/live/extra_live_list.json")
  suspend fun getExtraLiveVideoList(): List<VkCommonVideoResponse>

  @GET("data/apps/top/calendar.json")
  suspend fun getScheduleCalendar(): VkScheduleCalendarResponse

  /**
   * Decoded as a flat string-to-string map, so any non-string value in the feed makes the call
   * throw.
   */
  @GET("data/static/stream_local.json")
  suspend fun getVideoStreamUrlList(): Map<String, String>

  /**
   * The national tournament's highlight, inning and no-cut lists, by NationalVideoListType value.
   */
  @GET("data/apps/movie/{type}_list.json")
  suspend fun getNationalVideoList(
    @Path("type") type: String
  ): List<VkCommonVideoResponse>

  /**
   * Reads the same file as getOldVodMovieCategories, and only the type it is decoded into differs;
   * keys that one type lacks are ignored by the shared Json settings.
   */
  @GET("data/apps/movie/movie_index_with_id_list.json")
  suspend fun getVodMovieCategories(): VodMovieCategoriesResponse

  /**
   * Shares its path template with getOldVodMovieGroup and getNationalVideoList, so a group id
   * equal to a national video list type value fetches the same file.
   */
  @GET("data/apps/movie/{id}_list.json")
  suspend fun getVodMovieGroup(
    @Path("id") groupId: String
  ): List<VkCommonVideoResponse>

  @GET("data/apps/movie/movie_index_with_id_list.json")
  suspend fun getOldVodMovieCategories(): OldVodMovieCategoriesResponse

  @GET("data/apps/movie/{id}_list.json")
  suspend fun getOldVodMovieGroup(
    @Path("id") groupId: String
  ): List<OldVodMovieResponse>

  /**
   * Score history and video detail for one date live in sibling files told apart by the _r and _m
   * suffixes.
   */
  @GET("data/apps/movie/detail/{date}_r.json")
  suspend fun getGameScoreHistory(
    @Path("date") date: String
  ): List<VkGameScoreHistory>

  @GET("data/apps/movie/detail/{date}_m.json")
  suspend fun getGameVideoDetail(
    @Path("date") date: String
  ): List<VkGameVideoDetail>

  /**
   * Unlike the other per-id calls, this keeps the Response wrapper, so a missing local file shows
   * up as an unsuccessful status for the caller to handle.
   */
  @GET("data/apps/local/{localId}.json")
  suspend fun getLocalGameScore(
    @Path("localId") localId: String
  ): Response<LocalGameResponse>

  @GET("data/apps/local/kokutai.json")
  suspend fun getKokuspoGameScoreList(): KokuspoGameScoreListResponse

  /**
   * The annotation has no path, so the url argument is used as given: a full URL overrides the
   * base URL, and a relative one is resolved against it.
   */
  @GET
  suspend fun getNationalStatsBatterInfo(
    @Url url: String
  ): VkNationalStatsBatterInfoResponse

  // 試合情報取得
  @GET("data/live/text_info/{game_id}.json")
  suspend fun getNationalStatsTextInfo(
    @Path("game_id") gameId: String
  ): VkNationalStatsTextInfoResponse

  // チームの構成情報を取得
  @GET("data/live/team_info/{game_id}_app.json")
  suspend fun getNationalStatsTeamInfo(
    @Path("game_id") gameId: String
  ): VkNationalStatsTeamInfoResponse

  /**
   * Member info uses the same game id scheme and _app suffix as team info.
   */
  @GET("data/live/member_info/{game_id}_app.json")
  suspend fun getNationalStatsMemberInfo(
    @Path("game_id") gameId: String
  ): VkNationalStatsMemberInfoResponse

  // ピッチャー情報
  @GET("data/live/pitcher_info/{game_id}/{team_id}.json")
  suspend fun getNationalStatsPitcherInfo(
    @Path("game_id") gameId: String,
    @Path("team_id") teamId: String
  ): VkNationalStatsPitcherInfoResponse
}
