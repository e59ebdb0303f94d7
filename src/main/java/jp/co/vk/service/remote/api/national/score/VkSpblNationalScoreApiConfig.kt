/*
 * Settings for the score client builder; the interceptor list defaults to empty.
 */
package jp.co.vk.service.remote.api.national.score

import okhttp3.Interceptor

data class VkSpblNationalScoreApiConfig(
  val baseUrl: String,
  val showDebugLog: Boolean,
  val interceptors: List<Interceptor> = emptyList()
)
