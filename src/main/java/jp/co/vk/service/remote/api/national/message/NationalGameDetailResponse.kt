/*
 * Describes the Baseball XML of one game's detail as immutable data classes mapped by TikXml
 * annotations. The root holds a GameInfo and per-team lists of batting and pitching blocks, and
 * each block carries its players. The HV attribute on a block is a team index, and both block
 * types delegate to the companion's helpers, so the left/right rule is defined in one place.
 * At-bat results missing from the XML are exposed as an empty list.
 */
package jp.co.vk.service.remote.api.national.message

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Baseball")
data class NationalGameDetailResponse(
    @Element(name = "GameInfo") val gameInfo: GameInfo,
    @Element(name = "BattingInfo") val battingInfoList: List<BattingInfo>,
    @Element(name = "PitcherInfo") val pitcherInfoList: List<PitcherInfo>
) {
    companion object {
        /**
         * Only this exact value counts as the left team; 2, 0 or any other index falls to the
         * right side through isRightTeam.
         */
        const val LEFT_TEAM_INDEX = 1

        fun isLeftTeam(teamIndex: Int) = teamIndex == LEFT_TEAM_INDEX

        fun isRightTeam(teamIndex: Int) = !isLeftTeam(teamIndex)
    }

    @Xml
    data class GameInfo(
        @PropertyElement(name = "GameDate") val gameDate: String,
        @PropertyElement(name = "GameStateID") val gameState: String,
    )

    @Xml
    data class PitcherInfo(
        @Attribute(name = "HV") val teamIndex: Int,
        @Element(name = "Pitcher") val pitcherList: List<Pitcher>
    ) {
        fun isLeftTeam() = NationalGameDetailResponse.isLeftTeam(teamIndex)

        fun isRightTeam() = NationalGameDetailResponse.isRightTeam(teamIndex)
    }

    @Xml
    data class BattingInfo(
        @Attribute(name = "HV") val teamIndex: Int,
        @Element(name = "Player") val batterList: List<Batter>
    ) {
        fun isLeftTeam() = NationalGameDetailResponse.isLeftTeam(teamIndex)

        fun isRightTeam() = NationalGameDetailResponse.isRightTeam(teamIndex)
    }

    @Xml
    data class Pitcher(
        @PropertyElement(name = "ID") val id: String,
        @PropertyElement(name = "Num") val uniformNumber: String,
        @PropertyElement(name = "NameS") val shortName: String,
        @PropertyElement(name = "NameL") val fullName: String,
        @PropertyElement(name = "Arm") val dominantArmIndex: Int
    ) {
        /**
         * '1'.digitToInt() is 1, so Arm 1 reads as right-handed and any other number, such as 2,
         * reads as left through isDominantArmLeft.
         */
        val isDominantArmRight: Boolean get() = dominantArmIndex == '1'.digitToInt()

        val isDominantArmLeft: Boolean get() = !isDominantArmRight
    }

    @Xml
    data class Batter(
        @PropertyElement(name = "ID") val id: String,
        @PropertyElement(name = "Num") val uniformNumber: String,
        @PropertyElement(name = "NameS") val shortName: String,
        @PropertyElement(name = "NameL") val fullName: String,
        @PropertyElement(name = "BatNo") val battingOrder: String,
        @PropertyElement(name = "PosChar") val shortPositionName: String,
        @Element(name = "Batting") private val _battingResultList: List<BattingResult>?,
    ) {
        /**
         * This function and the property below both turn a Batter with no Batting elements, where
         * the list is null, into an empty list, so callers never receive null.
         */
        fun get_battingResultList(): List<BattingResult> = _battingResultList.orEmpty()

        val battingResultList get() = _battingResultList.orEmpty()
    }

    @Xml
    data class BattingResult(
        @PropertyElement(name = "Inning") val inning: Int,
        @PropertyElement(name = "AB") val atBatIndex: Int,
        @PropertyElement(name = "BattingResult") val resultText: String,
    )
}
