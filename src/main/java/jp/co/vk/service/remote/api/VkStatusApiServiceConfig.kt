/*
 * Base URL, body logging switch and status endpoint name for the status service.
 */
package jp.co.vk.service.remote.api

data class VkStatusApiServiceConfig(
    val baseUrl: String,
    val showDebugLog: Boolean,
    val statusEndPoint: String
)
