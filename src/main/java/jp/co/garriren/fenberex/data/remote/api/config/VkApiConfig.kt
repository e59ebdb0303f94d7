/*
 * Pairs a base URL with a flag for showing debug logs.
 */
package jp.co.garriren.fenberex.data.remote.api.config

data class VkApiConfig(
    val baseUrl: String,
    val showDebugLog: Boolean,
)
