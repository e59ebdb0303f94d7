/*
 * Holds a nullable Ponta popup, read directly or observed through a StateFlow with a current
 * value.
 */
package jp.co.garriren.fenberex.data.local.cache.ponta

import jp.co.garriren.fenberex.model.ponta.PontaPopup
import kotlinx.coroutines.flow.StateFlow

interface PontaPopupCache {
    fun observe(): StateFlow<PontaPopup?>
    fun get(): PontaPopup?
    fun save(e: PontaPopup)
}
