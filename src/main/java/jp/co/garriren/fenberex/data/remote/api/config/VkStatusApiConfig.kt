/*
 * Holds a base URL and debug-log flag, shaped like VkApiConfig.
 */
package jp.co.garriren.fenberex.data.remote.api.config

data class VkStatusApiConfig(
    val baseUrl: String,
    val showDebugLog: Boolean,
)
