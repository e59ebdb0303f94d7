/*
 * Serves popup settings from a cache and popup properties from a persistence store. getConfig
 * returns the cached value first and asks the remote resource only when the cache yields null.
 * Reads and updates that suspend run on the injected dispatcher, while observe calls and
 * saveSettings go straight through on the caller's thread.
 */
package jp.co.garriren.fenberex.repository.ponta

import jp.co.garriren.fenberex.data.local.cache.ponta.PontaPopupCache
import jp.co.garriren.fenberex.data.local.persistence.PontaPopupPersistence
import jp.co.garriren.fenberex.data.remote.resource.ponta.PontaPopupResource
import jp.co.garriren.fenberex.model.ponta.PontaPopup
import jp.co.garriren.fenberex.model.ponta.PontaPopupMutableProperties
import jp.co.garriren.fenberex.model.ponta.PontaPopupProperties
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class PontaPopupRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val popupCache: PontaPopupCache,
    private val popupResource: PontaPopupResource,
    private val propertiesPersistence: PontaPopupPersistence
) : PontaPopupRepository {
    override suspend fun getConfig(): PontaPopup {
        return withContext(ioDispatcher) {
            // A value fetched from the resource is not written into the cache here, so each miss
            // hits the resource again until saveSettings stores one.
            popupCache.get() ?: popupResource.get()
        }
    }

    override fun observeSettings(): Flow<PontaPopup?> {
        return popupCache.observe()
    }

    override fun saveSettings(settings: PontaPopup) {
        return popupCache.save(settings)
    }

    override fun observeProperties(): Flow<PontaPopupProperties> {
        return propertiesPersistence.observe()
    }

    override suspend fun getProperties(): PontaPopupProperties? {
        return withContext(ioDispatcher) {
            propertiesPersistence.get()
        }
    }

    /**
     * The block mutates the store's mutable properties in place; the persistence update decides
     * how the change is written.
     */
    override suspend fun saveProperties(block: PontaPopupMutableProperties.() -> Unit) {
        return withContext(ioDispatcher) {
            propertiesPersistence.update(block)
        }
    }
}
