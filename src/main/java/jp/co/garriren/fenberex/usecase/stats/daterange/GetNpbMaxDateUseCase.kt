/*
 * Builds the season end date by putting the MonthDay bound into the year chosen by
 * GetNpbMaxYearUseCase, which by default gets the same dateRangeMax so both agree.
 */
package jp.co.garriren.fenberex.usecase.stats.daterange

import jp.co.garriren.fenberex.model.stats.NpbSchedules
import org.threeten.bp.LocalDate
import org.threeten.bp.MonthDay

class GetNpbMaxDateUseCase(
    private val dateRangeMax: MonthDay = NpbSchedules.DateRange.MAX,
    private val getNpbMaxYear: GetNpbMaxYearUseCase = GetNpbMaxYearUseCase(dateRangeMax = dateRangeMax)
) {

    operator fun invoke(): LocalDate {
        // LocalDate.of throws if the bound's day does not exist in that year, for example Feb 29
        // in a non-leap year.
        return LocalDate.of(getNpbMaxYear(), dateRangeMax.month, dateRangeMax.dayOfMonth)
    }
}
