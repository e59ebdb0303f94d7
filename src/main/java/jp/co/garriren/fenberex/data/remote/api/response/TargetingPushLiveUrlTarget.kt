/*
 * Holds four required strings, url, match, category and slug, decoded by kotlinx.serialization.
 */
package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.Serializable

@Serializable
data class TargetingPushLiveUrlTarget (
  val url: String,
  val match: String,
  val category: String,
  val slug: String,
)
