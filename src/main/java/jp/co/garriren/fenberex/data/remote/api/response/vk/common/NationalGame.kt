/*
 * Holds one game decoded from JSON by kotlinx.serialization, with its two competing stands nested
 * under the stand key as a NationalStandData.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default or is nullable, so a missing or null key fails decoding; start time,
 * state and result stay raw strings.
 */
@Serializable
data class NationalGame(
    @SerialName("game_id")
    val gameId: Long,
    @SerialName("start_time")
    val startTime: String,
    @SerialName("game_name")
    val title: String,
    @SerialName("game_state")
    val state: String,
    @SerialName("game_result")
    val result: String,
    @SerialName("movie_id")
    val movieId: String,
    @SerialName("pageurl_mobile")
    val mobilePageUrl: String,
    @SerialName("stand")
    val standData: NationalStandData,
)
