/*
 * Describes one side of a game decoded from JSON, with its numeric ids, place names, score and
 * full and short names.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Score is kept as the sent String, and since no field has a default, every key must be present.
 */
@Serializable
data class NationalStand(
    @SerialName("hv_id")
    val hvId: Int,
    @SerialName("rootingstand_id")
    val rootingStandId: Int,
    @SerialName("team_id")
    val teamId: Int,
    @SerialName("local_name")
    val localName: String,
    @SerialName("district_name")
    val districtName: String,
    @SerialName("score")
    val score: String,
    @SerialName("name")
    val name: String,
    @SerialName("name_s")
    val shortenedName: String,
)
