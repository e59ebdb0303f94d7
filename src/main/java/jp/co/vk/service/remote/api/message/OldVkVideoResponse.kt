/*
 * Models one decoded record that pairs a game's top and bottom teams and scores with a movie id,
 * caption, thumbnail and page URLs, mapping short wire keys to readable names through
 * kotlinx.serialization.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is a non-null String with no default, so decoding fails when any listed key is
 * missing or null; scores stay text.
 */
@Serializable
data class OldVkVideoResponse(
    @SerialName("date")
    val date: String,
    @SerialName("game_num")
    val gameNum: String,
    @SerialName("round")
    val round: String,
    @SerialName("tteamname")
    val topTeamName: String,
    @SerialName("tside")
    val topTeamScore: String,
    @SerialName("tarea")
    val topTeamLocalName: String,
    @SerialName("bteamname")
    val bottomTeamName: String,
    @SerialName("bside")
    val bottomTeamScore: String,
    @SerialName("barea")
    val bottomTeamLocalName: String,
    @SerialName("movie_id")
    val movieId: String,
    @SerialName("caption")
    val body: String,
    @SerialName("thumbnailurl")
    val thumbnailUrl: String,
    @SerialName("pageurl_mobile")
    val mobilePageUrl: String,
    @SerialName("pageurl_pc")
    val pcPageUrl: String
)
