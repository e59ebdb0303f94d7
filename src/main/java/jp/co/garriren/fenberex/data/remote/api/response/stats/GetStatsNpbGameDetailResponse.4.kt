package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStatsNpbGameDetailResponse(
    val status: ApiStatus,
    val response: Response,
) {
    /**
     * Each position list defaults to empty, so a missing JSON key decodes as no players instead of
     * failing.
     */
    @Serializable
    data class BenchMembers(
        @SerialName("pitcher") val pitchers: List<BenchMember> = emptyList(),
        @SerialName("catcher") val catchers: List<BenchMember> = emptyList(),
        @SerialName("in_fielder") val inFielders: List<BenchMember> = emptyList(),
        @SerialName("out_fielder") val outFielders: List<BenchMember> = emptyList(),
    )

    /**
     * No defaults here, so a missing key fails decoding.
     */
    @Serializable
    data class HomeRun(
        @SerialName("player_code") val playerCode: Long,
        @SerialName("name") val playerName: String,
        @SerialName("detail") val detail: String,
    )
}
