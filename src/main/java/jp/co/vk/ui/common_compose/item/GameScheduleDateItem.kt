/*
 * Wraps a LocalDate with a selection flag and derives display strings from it, caching only
 * dayOfWeek and recomputing the others on each read.
 */
package jp.co.vk.ui.common_compose.item

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

/**
 * Game日付アイテム
 * @property date 日付
 * @property isSelected ユーザの選択中かどうか
 */
data class GameScheduleDateItem(
    val date: LocalDate,
    val isSelected: Boolean = false
) {
    /**
     * Formatted once per instance with pattern "E" in the default locale; on any error it logs and
     * falls back to "-".
     */
    val dayOfWeek: String by lazy {
        try {
            date.format(DateTimeFormatter.ofPattern("E")) ?: "-"
        } catch (e: Exception) {
            Timber.w(e)
            "-"
        }
    }
    val year: String
        get() = date.year.toString()
    val month: String
        get() = date.month.value.toString()
    val day: String
        get() = date.dayOfMonth.toString()
    /**
     * The parts are not zero-padded, so 2023-06-10 gives "2023610".
     */
    val yearMonthDay: String
        get() = "$year$month$day"
}
