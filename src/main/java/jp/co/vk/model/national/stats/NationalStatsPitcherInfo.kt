/*
 * Holds one team's pitcher rows: the team's id and name plus a list of pitchers, each with arm and
 * text-valued counts.
 */
package jp.co.vk.model.national.stats

import jp.co.vk.model.DominantArm
import jp.co.vk.model.national.VkNationalTeamId

data class NationalStatsPitcherInfo(
    val teamId: VkNationalTeamId,
    val teamName: String,
    val pitchers: List<Pitcher>
) {
    /**
     * All counts here are strings, so sorting or summing them needs parsing first.
     */
    data class Pitcher(
        val arm: DominantArm,
        val name: String,
        val inning: String,
        val pitchingCount: String,
        val hit: String,
        val strikeout: String,
        val foreDeadBall: String // 四死球
    )
}
