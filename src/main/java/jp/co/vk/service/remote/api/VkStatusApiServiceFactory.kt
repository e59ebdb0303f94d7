/*
 * Builds VkStatusApiService. Each create() call makes a new OkHttp client and Retrofit instance
 * that decode JSON with this factory's lenient Json. Unlike the Spbl factory, it takes no extra
 * interceptors.
 */
package jp.co.vk.service.remote.api

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

class VkStatusApiServiceFactory(private val config: VkStatusApiServiceConfig) {
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

    private fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // The default logger writes to the platform log, and BODY level also includes headers.
        if (config.showDebugLog) {
            val logger = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            builder.addInterceptor(logger)
        }

        return builder.build()
    }

    /**
     * Repeated calls give separate clients, each with its own connection pool.
     */
    fun create(): VkStatusApiService {
        val retrofit = Retrofit.Builder()
            .client(createOkHttpClient())
            .baseUrl(config.baseUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

        return retrofit.create(VkStatusApiService::class.java)
    }
}
