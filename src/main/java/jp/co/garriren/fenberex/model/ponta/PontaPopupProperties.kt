/*
 * Holds read-only popup settings and checks whether the popup was last shown on an earlier day.
 */
package jp.co.garriren.fenberex.model.ponta

import org.threeten.bp.LocalDate

data class PontaPopupProperties(
        val doNotShowPopupFromNextTime: Boolean,
        val lastUpdatedLinksDate: String,
        val lastPopupShownDate: LocalDate?
) {
    /**
     * Returns true when no shown date is stored or it is strictly before date; shown yesterday
     * gives true, shown today gives false.
     */
    fun hasPassedMoreThanADay(date: LocalDate): Boolean {
        return lastPopupShownDate?.let { it < date } ?: true
    }
}
