/*
 * One side's name and score, both kept as strings; the JSON keys match the property names.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk.common

import kotlinx.serialization.Serializable

@Serializable
data class LocalStand(
  val name: String,
  val score: String,
)
