/*
 * Defines the cell kinds of a calendar grid: weekday headers, blank padding days, days without a
 * game, and game days carrying the result, opponent, home flag and first and last game markers.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

internal class Calendar {
    /**
     * type is fixed per subclass, so code can branch on the enum instead of on type checks.
     */
    sealed class Cell(val type: Type) {
        enum class Type {
            Header, Empty, NoGame, Game
        }

        data class Header(
            val dow: DayOfWeek
        ) : Cell(Type.Header)

        data class EmptyDay(
            val dow: DayOfWeek
        ) : Cell(Type.Empty)

        data class NoGameDay(
            val day: LocalDate
        ) : Cell(Type.NoGame)

        data class GameDay(
            val gameId: Long,
            val dateTime: LocalDateTime,
            val gameResult: GameResult,
            val opponentTeam: OpponentTeam,
            val isHome: Boolean,
            val homeTeam: CalendarSelection,

            val isFirstGame: Boolean,
            val isLastGame: Boolean,

            val drawOpponentTeamName: Boolean,
        ) : Cell(Type.Game)

        override fun equals(other: Any?): Boolean = other is Cell
        override fun hashCode(): Int = javaClass.hashCode()
    }
}
