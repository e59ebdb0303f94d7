/*
 * Declares the Retrofit endpoint that fetches a game's innings score, passing the game ID as the
 * game_id query parameter.
 */
package jp.co.vk.service.remote.api.national.score

import jp.co.vk.service.remote.api.national.message.NationalGameScoreResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface VkSpblNationalScoreApi {
  @GET("v7/vk/games/innings")
  suspend fun getGameScore(@Query("game_id") gameId: String): NationalGameScoreResponse
}
