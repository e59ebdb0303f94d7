package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.Serializable

/**
 * In Team, keys with defaults may be omitted; under default Json settings announcedPitcher has no
 * default, so it must be sent, even as null.
 */
@Serializable
class GetStatsNpbGameDetailResponse {
    // One team's names, colours, score, pitchers, and lineup.
    @Serializable
    data class Team(
        val shortName: String,
        val initialCharacter: String,
        val teamColor: String,
        val teamTextColor: String,
        val score: Int,
        val announcedPitcher: AnnouncedPitcher?,
        val winCount: Int? = null,
        val loseCount: Int? = null,
        val drawCount: Int? = null,
        val homeRuns: List<HomeRun> = emptyList(),
        val battery: Battery,
        val startingMembers: List<StartingMember> = emptyList(),
        val benchMembers: BenchMembers,
    )
}
