/*
 * Models a tournament-list API reply for kotlinx.serialization, with JSON key header_info mapping
 * to header and game_info to gameList; neither has a default, so both keys are required.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk

import jp.co.garriren.fenberex.data.remote.api.response.vk.common.Header
import jp.co.garriren.fenberex.data.remote.api.response.vk.common.NationalGame
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetNationalTournamentListResponse(
    @SerialName("header_info")
    val header: Header,
    @SerialName("game_info")
    val gameList: List<NationalGame>,
)
