/*
 * Holds popup content and a launch flag; every field has a default of false or empty, so
 * PontaPopup() needs no arguments.
 */
package jp.co.garriren.fenberex.model.ponta

data class PontaPopup(
        val canLaunch: Boolean = false,
        val lastUpdate: String = "",
        val imageUrl: String = "",
        val buttonTitle: String = "",
        val linkUrl: String = "",
        val campaignTitle: String = ""
)
