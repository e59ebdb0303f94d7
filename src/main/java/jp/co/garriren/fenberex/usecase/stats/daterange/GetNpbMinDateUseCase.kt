/*
 * Builds the season start date by putting the MonthDay bound into the year from
 * GetNpbMinYearUseCase, which by default gets the same dateRangeMin.
 */
package jp.co.garriren.fenberex.usecase.stats.daterange

import jp.co.garriren.fenberex.model.stats.NpbSchedules
import org.threeten.bp.LocalDate
import org.threeten.bp.MonthDay

class GetNpbMinDateUseCase(
    private val dateRangeMin: MonthDay = NpbSchedules.DateRange.MIN,
    private val getNpbMinYear: GetNpbMinYearUseCase = GetNpbMinYearUseCase(dateRangeMin = dateRangeMin)
) {
    operator fun invoke(): LocalDate {
        return LocalDate.of(getNpbMinYear(), dateRangeMin.month, dateRangeMin.dayOfMonth)
    }
}
