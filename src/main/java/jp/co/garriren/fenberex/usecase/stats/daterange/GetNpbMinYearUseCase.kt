/*
 * Chooses the calendar year in which the season starts, using only today's month and the month
 * values of the bounds; the date provider can be injected for tests.
 */
package jp.co.garriren.fenberex.usecase.stats.daterange

import jp.co.garriren.fenberex.model.stats.NpbSchedules
import org.threeten.bp.LocalDate
import org.threeten.bp.MonthDay

class GetNpbMinYearUseCase(
    private val localDateProvider: () -> LocalDate = { LocalDate.now() },
    private val dateRangeMin: MonthDay = NpbSchedules.DateRange.MIN,
    private val dateRangeMax: MonthDay = NpbSchedules.DateRange.MAX
) {

    operator fun invoke(): Int {
        val localDate = localDateProvider()
        return when {
            // For an October-to-March season, November gives this year and February falls to the
            // next branch, which gives last year. For a March-to-November season, January gives
            // this year. The day of month is ignored.
            localDate.monthValue >= dateRangeMin.monthValue -> localDate.year
            // シーズンが年をまたぐ場合、開始日は前年になる
            dateRangeMin.monthValue > dateRangeMax.monthValue -> localDate.minusYears(1).year
            else -> localDate.year
        }
    }
}
