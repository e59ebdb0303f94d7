/*
 * Settings for VkSpblApiServiceFactory: base URL, body logging switch and extra interceptors.
 */
package jp.co.vk.service.remote.api

import okhttp3.Interceptor

class VkSpblApiServiceConfig(
    val baseUrl: String,
    val showDebugLog: Boolean,
    val interceptors: List<Interceptor> = emptyList()
)
