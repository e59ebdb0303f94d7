/*
 * Holds one game's display fields as text; both scores may be null, and isExtraInning defaults to
 * false when omitted.
 */
package jp.co.vk.ui.common_compose.item

data class GameDetailItem(
    val gameDate: String,
    val region: String,
    val branch: String,
    val gameRound: String,
    val startTime: String,
    val gameStatus: StatusType,
    val leftTeamName: String,
    val rightTeamName: String,
    val leftTeamScore: String?,
    val rightTeamScore: String?,
    val isFavorite: Boolean,
    val isExtraInning: Boolean = false
)
