/*
 * Declares two suspending GET endpoints, relative to the configured base URL, whose XML bodies are
 * parsed into response messages.
 */
package jp.co.vk.service.remote.api.national

import jp.co.vk.service.remote.api.national.message.NationalGameDetailResponse
import jp.co.vk.service.remote.api.national.message.NationalGameScoreResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface VkNationalTournamentApiService {
    /**
     * Both path values are joined with no separator, e.g. "0801" and "3" give gametable/08013.xml.
     */
    @GET("data/apps/gametable/{date_id}{game_num}.xml")
    suspend fun getGameDetail(
        @Path("date_id") dateId: String,
        @Path("game_num") gameNum: String
    ): NationalGameDetailResponse

    @GET("data/live/score_app.xml")
    suspend fun getGameScore(): NationalGameScoreResponse
}
