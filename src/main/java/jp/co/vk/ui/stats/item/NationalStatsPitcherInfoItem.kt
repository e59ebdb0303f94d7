/*
 * Pitcher lines for up to two teams; either side may be null, and each pitcher's figures stay
 * preformatted strings.
 */
package jp.co.vk.ui.stats.item

import jp.co.vk.model.DominantArm
import jp.co.vk.model.national.VkNationalTeamId

data class NationalStatsPitcherInfoItem(
    val topTeam: Team? = null,
    val bottomTeam: Team? = null,
) {
    data class Team(
        val id: VkNationalTeamId,
        val name: String,
        val pitchers: List<Pitcher>,
    )

    data class Pitcher(
        val arm: DominantArm,
        val name: String,
        val inning: String,
        val pitchingCount: String,
        val hit: String,
        val strikeout: String,
        val foreDeadBall: String,
    )

    /**
     * False only when both sides are null, as with the no-argument default.
     */
    fun hasData(): Boolean = topTeam != null || bottomTeam != null
}
