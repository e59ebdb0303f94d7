/*
 * Declares a suspending source for the popup configuration model.
 */
package jp.co.garriren.fenberex.data.remote.resource.ponta

import jp.co.garriren.fenberex.model.ponta.PontaPopup

interface PontaPopupResource {

    suspend fun get(): PontaPopup
}
