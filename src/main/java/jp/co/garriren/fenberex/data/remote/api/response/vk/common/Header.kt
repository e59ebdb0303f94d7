/*
 * Holds a game date and its display name, decoded by kotlinx.serialization from snake_case JSON
 * keys.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Header(
  @SerialName("game_date")
  val gameDate: String,
  @SerialName("game_date_name")
  val gameDateName: String,
)
