/*
 * Holds a list of NPB schedule entries with an optional banner, plus a nested pair of dates.
 */
package jp.co.garriren.fenberex.model.stats

import org.threeten.bp.LocalDate
import org.threeten.bp.MonthDay

/**
 * NPBの日程リストデータ
 */
data class NpbSchedules(
    val schedules: List<NpbSchedule>,
    val banner: NpbBanner?
) {

    data class DateRange(
        val first: LocalDate,
        val last: LocalDate
    ) {
        companion object {
            val MIN: MonthDay = MonthDay.of(2, 1)
            /**
             * MAX falls before MIN in calendar order, so a span from MIN to MAX crosses the year
             * end.
             */
            val MAX: MonthDay = MonthDay.of(1, 31)
        }
    }
}
