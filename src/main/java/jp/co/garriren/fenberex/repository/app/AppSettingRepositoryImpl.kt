/*
 * Serves app settings from a cache and a remote resource. observe and save act only on the cache.
 * get reads the resource on the injected I/O dispatcher, and can try the cache first. Values
 * fetched here are never written back to the cache.
 */
package jp.co.garriren.fenberex.repository.app

import com.fenberex.core.di.IoDispatcher
import javax.inject.Inject
import jp.co.garriren.fenberex.data.local.cache.AppSettingsCache
import jp.co.garriren.fenberex.data.remote.resource.AppSettingResource
import jp.co.garriren.fenberex.model.app.AppSetting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class AppSettingRepositoryImpl @Inject constructor(
        @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
        private val cache: AppSettingsCache,
        private val resource: AppSettingResource) : AppSettingRepository {

    override fun observe(): StateFlow<AppSetting?> {
        return cache.observe()
    }

    override suspend fun get(useCache: Boolean): AppSetting? = withContext(ioDispatcher) {
        if (useCache) {
            // A null cached value falls back to the resource; the result is returned without being
            // stored in the cache.
            cache.get() ?: resource.get()
        } else {
            // Without useCache the resource is always queried, even if the cache already holds a
            // setting.
            return@withContext resource.get()
        }
    }

    /**
     * Only the cache is updated; nothing here sends the setting to the resource.
     */
    override suspend fun save(e: AppSetting) {
        cache.save(e)
    }
}
