/*
 * Settings for SpblApiBuilder: the base URL, a body logging switch, and extra OkHttp interceptors
 * added in list order.
 */
package jp.co.garriren.fenberex.data.remote.api.spbl

import okhttp3.Interceptor

data class ApiConfig(
    val baseUrl: String,
    val showDebugLog: Boolean,
    val interceptors: List<Interceptor> = emptyList()
)
