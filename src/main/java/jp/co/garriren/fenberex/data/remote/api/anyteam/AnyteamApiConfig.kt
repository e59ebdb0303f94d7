/*
 * Settings that AnyteamApiBuilder reads to construct the client.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam

import okhttp3.Interceptor

data class AnyteamApiConfig (
    val baseUrl: String,
    val showDebugLog: Boolean = false,
    val interceptors: List<Interceptor> = emptyList(),
)
