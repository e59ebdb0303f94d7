/*
 * Describes one game decoded from JSON with kotlinx.serialization, with the two sides' names and
 * scores nested under the "stand" key as LocalStandData.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails if any listed key is missing; every value,
 * including the start time and status, stays a plain string.
 */
@Serializable
data class LocalGame(
  @SerialName("game_id")
  val gameId: String,
  @SerialName("game_name")
  val title: String,
  @SerialName("game_state")
  val state: String,
  @SerialName("local_id")
  val localId: String,
  @SerialName("movie_id")
  val movieId: String,
  @SerialName("provider")
  val provider: String,
  @SerialName("stand")
  val standData: LocalStandData,
  @SerialName("live_name")
  val liveName: String,
  @SerialName("description")
  val description: String,
  @SerialName("final_game_status")
  val finalGameStatus: String,
  @SerialName("pageurl_mobile")
  val mobilePageUrl: String,
  @SerialName("start_time")
  val startTime: String,
)
