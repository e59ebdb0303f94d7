/*
 * Contract for observing, loading and saving the app setting, which may be null.
 */
package jp.co.garriren.fenberex.repository.app

import jp.co.garriren.fenberex.model.app.AppSetting
import kotlinx.coroutines.flow.StateFlow

interface AppSettingRepository {
    fun observe(): StateFlow<AppSetting?>
    suspend fun get(useCache: Boolean = false): AppSetting?
    suspend fun save(e: AppSetting)
}
