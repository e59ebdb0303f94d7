/*
 * Holds editable popup settings; each field starts null until it is assigned.
 */
package jp.co.garriren.fenberex.model.ponta

import org.threeten.bp.LocalDate

class PontaPopupMutableProperties {
    var doNotShowPopupFromNextTime: Boolean? = null
    var lastUpdatedLinksDate: String? = null
    var lastPopupShownDate: LocalDate? = null
}
