/*
 * Calendar data for one team: its background and text colors, plus one entry per game day with the
 * opponent's name and colors, a home flag, the result and a detail URL.
 */
package jp.co.garriren.fenberex.model.stats

data class NpbCalendar(
    val team: Team,
    val gameDays: List<GameDay>,
) {
    data class Team(
        val bgColor: String,
        val textColor: String,
    )

    data class GameDay(
        val gameId: Long,
        val date: String,
        val isHome: Boolean,
        val opponentTeamName: String,
        val opponentTeamColor: String,
        val opponentTeamTextColor: String,
        val result: Result,
        val gameDetailUrl: String,
    )

    enum class Result {
        NotYet,
        Win,
        Lose,
        Draw,
    }

    /**
     * Pairs a year and a month as two Ints, compared by value like the other data classes here.
     */
    data class YearMonth(val year: Int, val month: Int)
}
