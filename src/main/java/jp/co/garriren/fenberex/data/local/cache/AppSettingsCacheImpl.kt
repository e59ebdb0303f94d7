/*
 * Holds the app setting in a StateFlow that starts at null; save replaces it, and get and observe
 * both read that same flow.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.app.AppSetting
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AppSettingsCacheImpl : AppSettingsCache {

    private val memCache = MutableStateFlow<AppSetting?>(null)

    override fun observe(): StateFlow<AppSetting?> = memCache

    override fun get(): AppSetting? = memCache.value

    override fun save(e: AppSetting) {
        memCache.value = e
    }
}
