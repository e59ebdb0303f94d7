/*
 * Assembles the SpblApi Retrofit client from an ApiConfig: an OkHttp client with optional body
 * logging and the configured interceptors, the base URL, and one shared JSON converter. Each build
 * call creates a new OkHttp client and API instance.
 */
package jp.co.garriren.fenberex.data.remote.api.spbl

import jp.co.garriren.fenberex.data.remote.api.PrettyPrintJsonLogger
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

class SpblApiBuilder(
    private val apiConfig: ApiConfig
) {
    fun build(): SpblApi {
        val baseUrl = requireNotNull(apiConfig.baseUrl)
        val okHttpBuilder = OkHttpClient.Builder()

        // The logger is added before the configured interceptors, so it sees requests before they
        // change them and responses after.
        if (apiConfig.showDebugLog) {
            okHttpBuilder.addInterceptor(HttpLoggingInterceptor(PrettyPrintJsonLogger()).apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
        }
        apiConfig.interceptors.forEach { interceptor ->
            okHttpBuilder.addInterceptor(interceptor)
        }

        return Retrofit.Builder().baseUrl(baseUrl).client(
            okHttpBuilder.build()
        ).addConverterFactory(
            json.asConverterFactory(
                "application/json".toMediaType()
            )
        ).build().create(
            SpblApi::class.java
        )
    }

    companion object {
        /**
         * Unknown response keys are skipped, and coerceInputValues replaces nulls or unknown enum
         * values with property defaults where one exists.
         */
        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
