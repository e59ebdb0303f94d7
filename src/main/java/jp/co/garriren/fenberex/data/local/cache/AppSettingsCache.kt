/*
 * Holds one app setting value in memory that can be read, watched or replaced.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.app.AppSetting
import kotlinx.coroutines.flow.StateFlow

interface AppSettingsCache {
    fun observe(): StateFlow<AppSetting?>
    fun get(): AppSetting?
    fun save(e: AppSetting)
}
