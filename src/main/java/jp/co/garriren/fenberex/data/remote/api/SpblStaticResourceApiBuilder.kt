/*
 * Creates a SpblStaticResourceApi from a StaticResourceApiConfig. Unlike the other builders, its
 * extra interceptors come from the constructor rather than from the config. build() reads the base
 * URL, adds optional body logging and then those interceptors to a new OkHttp client, and wires in
 * a lenient JSON converter.
 */
package jp.co.garriren.fenberex.data.remote.api

import jp.co.garriren.fenberex.data.remote.api.config.StaticResourceApiConfig
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * スポブルの静的リソースAPIのBuilder
 */
class SpblStaticResourceApiBuilder(
    private val apiConfig: StaticResourceApiConfig,
    private val interceptors: List<Interceptor> = emptyList(),
) {

    fun build(): SpblStaticResourceApi {
        val baseUrl = apiConfig.baseUrl
        // Fails with IllegalArgumentException on a null base URL. This happens before the client
        // is created.
        requireNotNull(baseUrl)
        val okHttpClient = OkHttpClient.Builder().apply {
            // Body-level logging is added only when the config asks for it, and always ahead of
            // the constructor's interceptors.
            if (apiConfig.showDebugLog) {
                val logging = HttpLoggingInterceptor(PrettyPrintJsonLogger())
                logging.level = HttpLoggingInterceptor.Level.BODY
                addInterceptor(logging)
            }

            // With the default empty list, the client has no interceptors other than the optional
            // logger.
            interceptors.forEach { interceptor ->
                addInterceptor(interceptor)
            }
        }.build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(SpblStaticResourceApi::class.java)
    }

    companion object {

        /**
         * Private, so these settings are not shared with other code. Unknown keys are ignored, and
         * nulls or unknown enum values become field defaults.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
