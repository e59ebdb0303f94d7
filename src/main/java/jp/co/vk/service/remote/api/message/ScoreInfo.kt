package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * スコア
 *
 * @property gameId 試合ID
 * @property topSchoolDisplayName 先攻校の表示名
 * @property bottomSchoolDisplayName 後攻校の表示名
 * @property topScoreSum サーバーから配信されるスコア値
 * @property bottomScoreSum サーバーから配信されるスコア値
 * @property topScore サーバーから配信されるスコア
 * @property bottomScore サーバーから配信されるスコア
 * @property displayInning サーバーから払い出される試合中の回のID
 */
@Serializable
data class ScoreInfo(
    @SerialName("game_id")
    val gameId: String = "",
    @SerialName("top_school_display_name")
    val topSchoolDisplayName: String = "",
    @SerialName("bottom_school_display_name")
    val bottomSchoolDisplayName: String = "",
    @SerialName("top_score_sum")
    val topScoreSum: String = "",
    @SerialName("bottom_score_sum")
    val bottomScoreSum: String = "",
    @SerialName("top_score")
    val topScore: List<String> = emptyList(),
    @SerialName("bottom_score")
    val bottomScore: List<String> = emptyList(),
    @SerialName("display_inning")
    val displayInning: Int = 0,
)
