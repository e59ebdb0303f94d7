/*
 * Chooses the calendar year in which the season ends by comparing only today's month with the
 * MonthDay bounds; the date provider can be injected so tests can fix the clock.
 */
package jp.co.garriren.fenberex.usecase.stats.daterange

import jp.co.garriren.fenberex.model.stats.NpbSchedules
import org.threeten.bp.LocalDate
import org.threeten.bp.MonthDay

class GetNpbMaxYearUseCase(
    private val localDateProvider: () -> LocalDate = { LocalDate.now() },
    private val dateRangeMin: MonthDay = NpbSchedules.DateRange.MIN,
    private val dateRangeMax: MonthDay = NpbSchedules.DateRange.MAX
) {

    operator fun invoke(): Int {
        val localDate = localDateProvider()
        return when {
            // For an October-to-March season, February gives this year and November falls to the
            // next branch, which gives next year. For a March-to-November season, December gives
            // this year. The day of month is ignored.
            localDate.monthValue <= dateRangeMax.monthValue -> localDate.year
            // シーズンが年をまたぐ場合、終了日は翌年になる
            dateRangeMin.monthValue > dateRangeMax.monthValue -> localDate.plusYears(1).year
            else -> localDate.year
        }
    }
}
