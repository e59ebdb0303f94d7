/*
 * Carries a game date as text with a separate display name.
 */
package jp.co.garriren.fenberex.model.vk.common

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

data class Header(
    val gameDate: String,
    val gameDateName: String
) {

    /**
     * Expects four-digit year, two-digit month and day joined by hyphens; other text throws
     * DateTimeParseException.
     */
    fun gameDateToLocalDate(): LocalDate {
        return LocalDate.parse(gameDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }
}
