/*
 * Builds the AnyteamApi implementation from an AnyteamApiConfig. It first assembles an OkHttp
 * client from the optional logger and the configured interceptors, then wires Retrofit with the
 * base URL and a kotlinx JSON converter. Each build call creates a new client.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam

import jp.co.garriren.fenberex.data.remote.api.PrettyPrintJsonLogger
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

class AnyteamApiBuilder (
    private val apiConfig: AnyteamApiConfig,
) {
    companion object {
        @OptIn(ExperimentalSerializationApi::class)
        private val json: Json = Json {
            // Response fields the message classes don't declare are skipped instead of failing
            // decoding.
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }

    fun build(): AnyteamApi {
        val baseUrl = requireNotNull(apiConfig.baseUrl)
        val builder = OkHttpClient.Builder().run {
            // Being added first, the logger sees each request before the configured interceptors
            // change it.
            if (apiConfig.showDebugLog) {
                addInterceptor(
                    HttpLoggingInterceptor(PrettyPrintJsonLogger()).apply { level = HttpLoggingInterceptor.Level.BODY }
                )
            }
            for (it in apiConfig.interceptors) {
                addInterceptor(it)
            }
            build()
        }
        // Retrofit rejects a base URL that does not end in "/", and the relative endpoint paths
        // resolve against it.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(AnyteamApi::class.java)
    }
}
