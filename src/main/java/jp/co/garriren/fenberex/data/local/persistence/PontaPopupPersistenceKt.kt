/*
 * Converts the stored protobuf message into the model type; the flag and links date are copied as
 * they are, while the popup date text is parsed back into a LocalDate.
 */
@file:JvmName("PontaPopupPersistenceKt")

package jp.co.garriren.fenberex.data.local.persistence

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber
import jp.co.garriren.fenberex.model.ponta.PontaPopupProperties as PontaPopupPropertiesModel

internal fun PontaPopupProperties.map() = PontaPopupPropertiesModel(
    doNotShowPopupFromNextTime = doNotShowPopupFromNextTime,
    lastUpdatedLinksDate = lastUpdatedLinksDate,
    lastPopupShownDate = fromStringToLocalDate(lastPopupShownDate),
)


/**
 * Parses ISO text such as 2020-01-05; malformed text is logged and becomes null, so the read still
 * succeeds.
 */
private fun fromStringToLocalDate(date: String): LocalDate? = try {
    LocalDate.from(DateTimeFormatter.ISO_LOCAL_DATE.parse(date))
} catch (e: Exception) {
    Timber.w(e)
    null
}
