/*
 * Contract for loading the app setting, with null meaning none was obtained.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.app.AppSetting

/**
 * アプリ設定データ
 */
interface AppSettingResource {
    suspend fun get(): AppSetting?
}
