/*
 * Declares the popup data contract: one popup value that is fetched, observed and saved, plus a
 * separately stored properties value that is read, observed or changed.
 */
package jp.co.garriren.fenberex.repository.ponta

import jp.co.garriren.fenberex.model.ponta.PontaPopup
import jp.co.garriren.fenberex.model.ponta.PontaPopupMutableProperties
import jp.co.garriren.fenberex.model.ponta.PontaPopupProperties
import kotlinx.coroutines.flow.Flow

interface PontaPopupRepository {
    suspend fun getConfig(): PontaPopup
    fun observeSettings(): Flow<PontaPopup?>
    fun saveSettings(settings: PontaPopup)

    fun observeProperties(): Flow<PontaPopupProperties>
    /**
     * Null means no properties are stored yet, while observeProperties always emits a non-null
     * value.
     */
    suspend fun getProperties(): PontaPopupProperties?
    suspend fun saveProperties(block: PontaPopupMutableProperties.() -> Unit)
}
