/*
 * Produces a VideoSettingApi from an ApiConfig. It checks the base URL, builds an OkHttp client
 * with optional full-body logging followed by the config's interceptors, and hands it to Retrofit
 * with a kotlinx.serialization converter. Every build() call yields a separate client and proxy.
 */
package jp.co.garriren.fenberex.data.remote.api

import jp.co.garriren.fenberex.data.remote.api.spbl.ApiConfig
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * 動画設定APIのBuilder
 */
class VideoSettingApiBuilder(
    private val apiConfig: ApiConfig,
) {

    fun build(): VideoSettingApi {
        val baseUrl = apiConfig.baseUrl
        // A missing base URL stops build() here with IllegalArgumentException.
        requireNotNull(baseUrl)

        val okHttpClient = OkHttpClient.Builder().apply {
            // Logging comes first in the chain, so it records requests before the configured
            // interceptors modify them.
            if (apiConfig.showDebugLog) {
                val logging = HttpLoggingInterceptor(PrettyPrintJsonLogger())
                logging.level = HttpLoggingInterceptor.Level.BODY
                addInterceptor(logging)
            }

            apiConfig.interceptors.forEach { interceptor ->
                addInterceptor(interceptor)
            }
        }.build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(VideoSettingApi::class.java)
    }

    companion object {

        /**
         * Extra response fields are ignored. A null or unknown enum value for a field that has a
         * default takes that default instead of failing.
         */
        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
