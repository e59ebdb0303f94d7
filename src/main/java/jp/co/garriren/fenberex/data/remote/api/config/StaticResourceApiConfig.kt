/*
 * Holds the base URL and debug-log flag that ApiModule gives SpblStaticResourceApiBuilder.
 */
package jp.co.garriren.fenberex.data.remote.api.config

data class StaticResourceApiConfig(
    val baseUrl: String,
    val showDebugLog: Boolean,
)
