/*
 * Declares a Retrofit service whose suspend functions each issue one GET on a versioned path
 * relative to the client's base URL. Returning retrofit2.Response means non-2xx replies come back
 * as values, not exceptions, so callers must check the status and a possibly null body.
 */
package jp.co.garriren.fenberex.data.remote.api

import jp.co.garriren.fenberex.data.remote.api.response.GetCompetitionDataResponse
import jp.co.garriren.fenberex.data.remote.api.response.GetPickupPlaylistResponse
import jp.co.garriren.fenberex.data.remote.api.response.GetScheduleOfTodayResponse
import jp.co.garriren.fenberex.data.remote.api.response.article.GetArticleDetailResponse
import jp.co.garriren.fenberex.data.remote.api.response.article.GetRelatedArticleResponse
import jp.co.garriren.fenberex.data.remote.api.response.top.GetTopInitializationInfoResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SpblApi {
    @GET("v6/initialize/top")
    suspend fun getTopInitializationInfo(): Response<GetTopInitializationInfoResponse>

    @GET("v4/competitions")
    suspend fun getCompetitionData(): Response<GetCompetitionDataResponse>

    @GET("v5/schedules")
    suspend fun getScheduleOfToday(): Response<GetScheduleOfTodayResponse>

    /**
     * The slug fills {slug} URL-encoded, so a "/" inside it stays within one path segment.
     */
    @GET("v3/articles/category/{slug}")
    suspend fun getRelatedArticle(
        @Path("slug") slug: String,
    ): Response<GetRelatedArticleResponse>

    @GET("v5/pickup_videos")
    suspend fun getPickupPlaylist(): Response<GetPickupPlaylistResponse>

    /**
     * The id is taken as text and fills {id} the same way.
     */
    @GET("v3/articles/{id}")
    suspend fun getArticleDetail(
        @Path("id") id: String,
    ): Response<GetArticleDetailResponse>
}
