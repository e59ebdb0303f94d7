/*
 * Maps the stored protobuf message to the domain settings, turning the popup date between a
 * LocalDate and its ISO text.
 */
package jp.co.garriren.fenberex.data.local.persistence

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

internal fun AnyTeamProperties.map(): jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties =
    jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties(
        doNotShowPopupFromNextTime = doNotShowPopupFromNextTime,
        lastUpdatedLinksDate = lastUpdatedLinksDate,
        lastPopupShownDate = fromStringToLocalDate(this.lastPopupShownDate),
    )

/**
 * Text that doesn't parse as an ISO date is logged and becomes null, so one bad stored value never
 * breaks the whole mapping.
 */
private fun fromStringToLocalDate(date: String): LocalDate? = try {
    LocalDate.from(DateTimeFormatter.ISO_LOCAL_DATE.parse(date))
} catch (e: Exception) {
    Timber.w(e)
    null
}

internal fun formatLocalDateToString(d: LocalDate): String = d.format(
    DateTimeFormatter.ISO_LOCAL_DATE
)
