/*
 * Builds the current season's date range from the min-date and max-date use cases, which each
 * resolve their year from today's date; it does not clamp to any dates from the caller.
 */
package jp.co.garriren.fenberex.usecase.stats.daterange

import jp.co.garriren.fenberex.model.stats.NpbSchedules

/**
 * 当年のNPB試合のあるシーズン期間を出すユースケース。
 */
class GetNpbCurrentSeasonDateRangeUseCase(
    private val getNpbMinDate: GetNpbMinDateUseCase = GetNpbMinDateUseCase(),
    private val getNpbMaxDate: GetNpbMaxDateUseCase = GetNpbMaxDateUseCase()
) {

    operator fun invoke(): NpbSchedules.DateRange {
        val minDate = getNpbMinDate()
        val maxDate = getNpbMaxDate()
        return NpbSchedules.DateRange(minDate, maxDate)
    }
}
