/*
 * Narrows the caller's first and last dates to the season bounds given by the min-date and
 * max-date use cases, so each side is clamped separately.
 */
package jp.co.garriren.fenberex.usecase.stats.daterange

import jp.co.garriren.fenberex.model.stats.NpbSchedules
import org.threeten.bp.LocalDate

class GetNpbDateRangeUseCase(
    private val getNpbMinDate: GetNpbMinDateUseCase = GetNpbMinDateUseCase(),
    private val getNpbMaxDate: GetNpbMaxDateUseCase = GetNpbMaxDateUseCase()
) {

    operator fun invoke(firstDate: LocalDate, lastDate: LocalDate): NpbSchedules.DateRange {
        val minDate = checkAndGetMinDate(firstDate)
        val maxDate = checkAndGetMaxDate(lastDate)
        return NpbSchedules.DateRange(minDate, maxDate)
    }

    /**
     * Returns the earlier of cmp and the season maximum. With a Nov 30 maximum, cmp Oct 1 gives
     * Oct 1 and cmp Dec 5 gives Nov 30.
     */
    private fun checkAndGetMaxDate(cmp: LocalDate): LocalDate {
        val maxDate = getNpbMaxDate()
        if (maxDate.isAfter(cmp)) return cmp
        return maxDate
    }

    /**
     * Returns the later of cmp and the season minimum. With a Mar 1 minimum, cmp Apr 5 gives Apr
     * 5, cmp Feb 1 gives Mar 1, and an equal date gives the minimum.
     */
    private fun checkAndGetMinDate(cmp: LocalDate): LocalDate {
        val minDate = getNpbMinDate()
        if (minDate.isBefore(cmp)) return cmp
        return minDate
    }
}
