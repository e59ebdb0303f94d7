/*
 * Decodes a response body into a header plus a list of local games, read from the JSON keys
 * header_info and game_info.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk

import jp.co.garriren.fenberex.data.remote.api.response.vk.common.Header
import jp.co.garriren.fenberex.data.remote.api.response.vk.common.LocalGame
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails if either key is missing.
 */
@Serializable
data class GetLocalTournamentListResponse(
        @SerialName("header_info") val header: Header,
        @SerialName("game_info") val gameList: List<LocalGame>
)
