/*
 * Reads the startup info from SpblStaticResourceApi and maps the body into an AppSetting. An HTTP
 * failure or a missing body yields null, and exceptions from the API call are not caught here.
 */
package jp.co.garriren.fenberex.data.remote.resource

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.AppSettingMapper
import jp.co.garriren.fenberex.model.app.AppSetting

import kotlinx.coroutines.coroutineScope

/**
 * アプリ設定データの取得
 */
class AppSettingResourceImpl @Inject constructor(
    val api: SpblStaticResourceApi
) : AppSettingResource {

    override suspend fun get(): AppSetting? = coroutineScope {
        val response = api.getStartUpInfo()

        if (response.isSuccessful) {
            response.body()?.let {
                // Because let is inline, this labeled return leaves the whole coroutineScope block
                // with the mapped value and skips the null fallback.
                return@coroutineScope AppSettingMapper.map(it)
            }
        }

        return@coroutineScope null
    }
}
