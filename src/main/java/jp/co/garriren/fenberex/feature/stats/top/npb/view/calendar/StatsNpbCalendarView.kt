/*
 * Builds a Monday-first month grid of 42 cells: seven weekday headers, blank cells before the 1st,
 * one cell per day, and blanks to fill six weeks. Days without a game get placeholder cells, and
 * game-day items replace them by day of month. updateCalendar caches the last month, team and
 * items and rebuilds only when one of them changes. Taps on game-day cells go to onClickGameDay.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import jp.co.garriren.fenberex.core.ui.view.ItemDecorationFactory
import jp.co.garriren.fenberex.databinding.StatsNpbCalendarBinding
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

@Suppress("unused")
class StatsNpbCalendarView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    private var yearMonth: YearMonth? = null
    private var currentTeam: CalendarSelection? = null
    private val currentItems: MutableList<Calendar.Cell.GameDayCell> = mutableListOf()

    private val binding = StatsNpbCalendarBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    ).also {
        val statsNpbCalendarListAdapter = StatsNpbCalendarListAdapter { cell ->
            onClickGameDay?.invoke(cell)
        }
        it.calendarList.itemAnimator = null
        it.calendarList.adapter = statsNpbCalendarListAdapter
        // Half a dp in pixels, clamped to at least 1; at density 1.0, 0.5 truncates to 0 and
        // becomes 1.
        val dividerWidth = 0.5 * resources.displayMetrics.density
        @Suppress("MagicNumber")
        val divider = ItemDecorationFactory.create(
            dividerWidth.toInt().let { if (it == 0) 1 else it },
            0,
            0,
            6
        )
        it.calendarList.addItemDecoration(divider)
        it.calendarList.setHasFixedSize(true)
    }

    private val calendarAdapter: StatsNpbCalendarListAdapter
        get() = binding.calendarList.adapter as StatsNpbCalendarListAdapter

    var onClickGameDay: ((Calendar.Cell.GameDayCell) -> Unit)? = null

    fun updateCalendar(currentYearMonth: YearMonth, newTeam: CalendarSelection?, items: List<Calendar.Cell.GameDayCell>) {
        // The items are compared by list equality against the cached copy, so an equal list for
        // the same month and team skips the rebuild.
        if (yearMonth != currentYearMonth || currentTeam != newTeam || currentItems != items) {
            val cells = mutableListOf<Calendar.Cell>()

            // ヘッダー
            val headers = (0 until 7).map {
                Calendar.Cell.HeaderCell(DayOfWeek.MONDAY.plus(it.toLong()))
            }
            cells.addAll(headers)

            // 日数
            val startDate = LocalDate.of(currentYearMonth.year, currentYearMonth.monthValue, 1)
            // This always evaluates to 0, because index 0 already yields Monday.
            var offset = (0 until 7).indexOfFirst {
                DayOfWeek.MONDAY.plus(it.toLong()) == DayOfWeek.MONDAY
            }
            // Gives Monday 0 through Sunday 6; a month starting on Wednesday gets 2, which
            // produces two blank cells.
            val firstDayOfMonth = startDate.dayOfWeek.run {
                (0 until 7).indexOfFirst {
                    DayOfWeek.MONDAY.plus(it.toLong()) == this
                }
            }
            val emptyDays = (offset until firstDayOfMonth).mapIndexed { index, _ ->
                Calendar.Cell.EmptyDayCell(DayOfWeek.MONDAY.plus(index.toLong()))
            }
            cells.addAll(emptyDays)
            offset += emptyDays.count()

            // Counts day cells after the leading blanks; a 30-day month starting Wednesday reaches
            // 2 + 30 = 32.
            val monthDays = (0 until currentYearMonth.lengthOfMonth()).mapIndexed { index, _ ->
                Calendar.Cell.NoGameDayCell(startDate.plusDays(index.toLong()))
            }.toMutableList<Calendar.Cell>()
            offset += monthDays.count()
            items.forEach {
                // Placement uses only the day of month, and the bounds check drops a day 31 item
                // in a 30-day month.
                val position = it.dateTime.dayOfMonth - 1
                if (position in monthDays.indices) {
                    monthDays[position] = it
                }
            }
            cells.addAll(monthDays)
            // 残りを埋める
            val trailingCells = (offset until 42).map { index ->
                Calendar.Cell.EmptyDayCell(DayOfWeek.MONDAY.plus(index.toLong()))
            }
            cells.addAll(trailingCells)
            calendarAdapter.submitList(cells)

            // The cache is updated only after submitting, so the next call compares against what
            // is shown.
            yearMonth = currentYearMonth
            currentTeam = newTeam
            currentItems.clear()
            currentItems.addAll(items)
        }
    }
}
