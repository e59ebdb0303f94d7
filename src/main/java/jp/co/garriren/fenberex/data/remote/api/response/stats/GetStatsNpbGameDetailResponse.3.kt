package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStatsNpbGameDetailResponse(
    val status: ApiStatus,
    val response: Response,
) {
    /**
     * A missing pitchers or catchers key decodes to an empty list rather than failing.
     */
    @Serializable
    data class Battery(
        val pitchers: List<Player> = emptyList(),
        val catchers: List<Player> = emptyList(),
    ) {
        @Serializable
        data class Player(
            @SerialName("player_code")
            val playerCode: Long,
            @SerialName("name")
            val playerName: String,
        )
    }

    /**
     * The JSON keys player_code and name map onto playerCode and playerName.
     */
    @Serializable
    data class BenchMember(
        val arm: String,
        @SerialName("player_code")
        val playerCode: Long,
        @SerialName("name")
        val playerName: String,
    )
}
