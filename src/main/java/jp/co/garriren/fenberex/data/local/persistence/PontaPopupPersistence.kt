/*
 * Contract for the Ponta popup state: a live stream, a one-shot read that may return null, and an
 * update through PontaPopupMutableProperties.
 */
package jp.co.garriren.fenberex.data.local.persistence

import jp.co.garriren.fenberex.model.ponta.PontaPopupMutableProperties
import jp.co.garriren.fenberex.model.ponta.PontaPopupProperties
import kotlinx.coroutines.flow.Flow

/**
 * PersistenceModule binds this interface to PontaPopupPersistenceImpl as a singleton.
 */
interface PontaPopupPersistence {

    /**
     * Observe local property.
     */
    fun observe(): Flow<PontaPopupProperties>

    /**
     * Returns local property.
     */
    suspend fun get(): PontaPopupProperties?
    suspend fun update(block: (PontaPopupMutableProperties) -> Unit)
}
