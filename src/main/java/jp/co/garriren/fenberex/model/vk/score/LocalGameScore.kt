/*
 * One game's score: a status, plus a team name, per-inning score strings and total for each side.
 */
package jp.co.garriren.fenberex.model.vk.score

data class LocalGameScore(
    val gameId: String,
    val status: Status,
    val topData: Data,
    val bottomData: Data
) {
    data class Data(val teamName: String, val scoreList: List<String>, val scoreSum: String)
    enum class Status {
        Other,
        SuspendedGameAfterLive,
        SuspendedGameBeforeLive
    }
}
