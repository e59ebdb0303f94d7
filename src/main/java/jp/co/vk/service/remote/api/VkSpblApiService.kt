/*
 * Retrofit interface of suspend calls for schedules, archives, school master data, follows and
 * bookmarks. Every path lacks a leading slash, so Retrofit resolves it relative to the base URL's
 * own path, which VkApiServiceProvider supplies. Each method suspends until the response body is
 * converted to its return type. Methods tagged @VkAuthenticated need an authenticated request,
 * while the others carry no such marker.
 */
package jp.co.vk.service.remote.api

import jp.co.vk.service.remote.api.message.FollowVkPrefectureRequest
import jp.co.vk.service.remote.api.message.FollowVkSchoolRequest
import jp.co.vk.service.remote.api.message.GameMonthSchedule
import jp.co.vk.service.remote.api.message.VkAppsTokenResponse
import jp.co.vk.service.remote.api.message.VkBookmarksResponse
import jp.co.vk.service.remote.api.message.VkCommonVideoResponse
import jp.co.vk.service.remote.api.message.VkDaySchedule
import jp.co.vk.service.remote.api.message.VkFollowingPrefecturesResponse
import jp.co.vk.service.remote.api.message.VkFollowingSchoolsResponse
import jp.co.vk.service.remote.api.message.VkNationalDaySchedule
import jp.co.vk.service.remote.api.message.VkSchoolMasterData
import jp.co.vk.service.remote.api.message.VkSchoolMasterDataVersionResponse

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface VkSpblApiService {

    /**
     * The caller's targeting id is sent as the vk_targeting_id query parameter.
     */
    @GET("v7/vk/apps/token")
    suspend fun getVkAppsTokenResponse(
        @Query(value = "vk_targeting_id") uuid: String
    ): VkAppsTokenResponse

    /**
     * The date string is passed through unchanged, so its format must match what the server
     * expects.
     */
    @GET("v7/vk/games/schedules")
    suspend fun getVkDaySchedule(
        @Query(value = "date") date: String,
    ): List<VkDaySchedule.Live>

    @GET("v7/vk/games/schedules/dates")
    suspend fun getVkMonthScheduleList(): List<GameMonthSchedule>

    /**
     * When count is null, Retrofit omits the query parameter entirely.
     */
    @GET("v7/vk/games/archives")
    suspend fun getArchiveVideoList(
        @Query(value = "count") count: Int?,
    ): List<VkCommonVideoResponse>

    /**
     * Fetches only the version, so callers can compare it before downloading the full school list
     * below.
     */
    @GET("v7/vk/schools/version")
    suspend fun getVkSchoolMasterDataVersion(): VkSchoolMasterDataVersionResponse

    @GET("v7/vk/schools")
    suspend fun getVkSchoolMasterData(): List<VkSchoolMasterData.Region>

    @POST("v7/vk/follows/prefecture")
    @VkAuthenticated
    suspend fun followVkPrefecture(
        @Body request: FollowVkPrefectureRequest
    ): VkFollowingPrefecturesResponse

    @POST("v7/vk/follows/school")
    @VkAuthenticated
    suspend fun followVkSchool(
        @Body request: FollowVkSchoolRequest
    ): VkFollowingSchoolsResponse

    @GET("v7/vk/follows/prefectures")
    @VkAuthenticated
    suspend fun getVkFollowingPrefectures(): VkFollowingPrefecturesResponse

    @GET("v7/vk/follows/schools")
    @VkAuthenticated
    suspend fun getVkFollowingSchools(): VkFollowingSchoolsResponse

    /**
     * Has the same shape as getVkDaySchedule but returns national schedule entries.
     */
    @GET("v7/vk/games/schedules/national")
    suspend fun getVkNationalDaySchedule(
        @Query(value = "date") date: String
    ): List<VkNationalDaySchedule.Live>

    @HTTP(method = "DELETE", path = "v7/vk/my_list", hasBody = true)
    @VkAuthenticated
    @FormUrlEncoded
    suspend fun unregisterVkBookmark(
        @Field(value = "id") bookmarkId: String
    ): VkBookmarksResponse

    @VkAuthenticated
    @GET("v7/vk/my_lists")
    suspend fun getVkBookmarks(): VkBookmarksResponse

    @POST("v7/vk/my_list")
    @VkAuthenticated
    @FormUrlEncoded
    suspend fun registerVkBookmark(
        @Field("type") type: Int,
        @Field("tournament_category") tournamentCategory: Int?,
        @Field("target") targetId: String
    ): VkBookmarksResponse
}
