/*
 * Callable contract taking two team strings, a date and a game code.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowStatsNpbDetailProgressUseCase {
    operator fun invoke(lhsTeam: String, rhsTeam: String, date: String, gameCode: String)
}
