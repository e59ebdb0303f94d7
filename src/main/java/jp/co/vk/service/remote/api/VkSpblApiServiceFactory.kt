/*
 * Builds a Retrofit implementation of VkSpblApiService from a VkSpblApiServiceConfig. The OkHttp
 * client gets an optional body logger first, then each configured interceptor in list order.
 * Retrofit decodes JSON with the shared lenient Json instance.
 */
package jp.co.vk.service.remote.api

import jp.co.garriren.fenberex.data.remote.api.PrettyPrintJsonLogger
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.create

class VkSpblApiServiceFactory(
    private val apiConfig: VkSpblApiServiceConfig
) {
    companion object {
        /**
         * Unknown response keys are ignored. A null or unknown enum value for a field with a
         * default falls back to that default.
         */
        val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
    }

    fun build(): VkSpblApiService {
        val baseUrl = requireNotNull(apiConfig.baseUrl)

        val okHttpClient: OkHttpClient = OkHttpClient.Builder().let {
            // Application interceptors run in the order they are added, so this logger sees each
            // request before the configured interceptors change it, and headers they add are not
            // logged.
            if (apiConfig.showDebugLog) {
                it.addInterceptor(HttpLoggingInterceptor(PrettyPrintJsonLogger()).apply {
                    level = HttpLoggingInterceptor.Level.BODY
                })
            }

            val apiInterceptors = apiConfig.interceptors
            for (apiInterceptor in apiInterceptors) {
                it.addInterceptor(apiInterceptor)
            }
            it.build()
        }

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create()
    }
}
