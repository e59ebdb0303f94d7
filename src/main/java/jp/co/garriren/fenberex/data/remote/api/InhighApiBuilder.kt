/*
 * Assembles an InhighApi from an ApiConfig. It uses the base URL, an OkHttp client with optional
 * body logging and then the config's interceptors, and a lenient JSON converter. A new client and
 * proxy are made on each build() call.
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
 * Inhighのアプリ内APIのBuilder
 */
class InhighApiBuilder(
    private val apiConfig: ApiConfig,
) {

    fun build(): InhighApi {
        val baseUrl = apiConfig.baseUrl
        // A null base URL makes build() fail here with IllegalArgumentException. It never reaches
        // Retrofit.
        requireNotNull(baseUrl)

        val okHttpClient = OkHttpClient.Builder().apply {
            // Full request and response bodies are logged only when showDebugLog is true.
            // Otherwise the client carries only the configured interceptors.
            if (apiConfig.showDebugLog) {
                val logging = HttpLoggingInterceptor(PrettyPrintJsonLogger())
                logging.level = HttpLoggingInterceptor.Level.BODY
                addInterceptor(logging)
            }

            // Interceptors run in list order, after the logger, so the logged request lacks
            // anything these interceptors add.
            apiConfig.interceptors.forEach { interceptor ->
                addInterceptor(interceptor)
            }
        }.build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(InhighApi::class.java)
    }

    companion object {

        /**
         * Public, so other code may reuse the same lenient settings. Unknown keys are skipped, and
         * nulls or unknown enum values fall back to field defaults.
         */
        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
