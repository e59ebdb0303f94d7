/*
 * Builds a CompetitionCurrentLiveApi from an ApiConfig. build() reads the base URL and makes an
 * OkHttp client with optional body logging followed by the config's interceptors. It then gives
 * that client to Retrofit with a kotlinx.serialization JSON converter. Every call makes a fresh
 * client and proxy, so callers that want to share one connection pool must keep the returned
 * instance.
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
 * スポブルの大会の現在のライブAPIのBuilder
 */
class CompetitionCurrentLiveApiBuilder(
    private val apiConfig: ApiConfig,
) {

    fun build(): CompetitionCurrentLiveApi {
        val baseUrl = apiConfig.baseUrl
        // Throws IllegalArgumentException when the config has no base URL, before any client is
        // built. It also smart-casts baseUrl to non-null for Retrofit.
        requireNotNull(baseUrl)

        val okHttpClient = OkHttpClient.Builder().apply {
            // The logger is added before the config's interceptors. It therefore logs each request
            // before they alter it, and each response after they have handled it.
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
            .create(CompetitionCurrentLiveApi::class.java)
    }

    companion object {

        /**
         * ignoreUnknownKeys lets extra server fields pass. coerceInputValues turns a null for a
         * non-nullable field, or an unknown enum value, into the property's default. Decoding of
         * those cases does not fail.
         */
        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
