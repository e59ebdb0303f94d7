/*
 * Pairs two LocalStand entries read from the numeric JSON keys "1" (standLhs) and "2" (standRhs).
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocalStandData(
  @SerialName("1")
  val standLhs: LocalStand,
  @SerialName("2")
  val standRhs: LocalStand,
)
