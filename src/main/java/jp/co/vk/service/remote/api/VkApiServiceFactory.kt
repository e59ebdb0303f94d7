/*
 * Builds the VkApiService implementation by combining an OkHttp client, the base URL and a
 * kotlinx-serialization converter into one Retrofit instance, with full request and response
 * logging only when isDebug is set.
 */
package jp.co.vk.service.remote.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

internal class VkApiServiceFactory(
    private val baseUrl: String,
    private val isDebug: Boolean
) {

  private fun createOkHttpClient(): OkHttpClient {
    // ログインターセプタ
    val httpClient = OkHttpClient.Builder()
    // BODY level logs headers and complete bodies, so it is added only for debug.
    if (isDebug) {
      val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
      }
      httpClient.addInterceptor(loggingInterceptor)
    }

    return httpClient.build()
  }

  fun create(): VkApiService {
    val retrofit = Retrofit.Builder()
      .client(createOkHttpClient())
      .baseUrl(baseUrl)
      .addConverterFactory(
        json.asConverterFactory("application/json".toMediaType())
      )
      .build()

    return retrofit.create(VkApiService::class.java)
  }

  companion object {

    /**
     * One lenient Json configuration is held in the companion and shared by every service this
     * factory creates.
     */
    @OptIn(ExperimentalSerializationApi::class)
    internal val json = Json {
      ignoreUnknownKeys = true
      // Null or unknown enum values for properties with defaults fall back to those defaults
      // instead of failing.
      coerceInputValues = true
      isLenient = true // JSONの文字列の前後にダブルクォーテーションを省略可能
    }
  }
}
