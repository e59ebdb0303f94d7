/*
 * One game in a stats card: its id, link, status and both sides' states. The status type separates
 * in-game, result and other values.
 */
package jp.co.garriren.fenberex.feature.top.item.stats

data class StatsVersusItem(
    val gameId: Long,
    val destinationUrl: String,
    val status: Status,
    val lhsTeam: PlayerState,
    val rhsTeam: PlayerState,
) {
    data class Status(
        val value: String,  // ステータスの値
        val type: Type,  // 型
    ) {
        enum class Type {
            Other,  // その他のステータス
            DuringTheGame,  // 試合中ステータス
            Result,  // 試合結果ステータス
        }
    }
}
