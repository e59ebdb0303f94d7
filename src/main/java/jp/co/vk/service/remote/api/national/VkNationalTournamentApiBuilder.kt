/*
 * Builds a Retrofit implementation of the national tournament service: create makes an OkHttp
 * client, adds full-body logging when the config asks for it, and sets a base URL and a TikXml
 * converter that parses the XML responses.
 */
package jp.co.vk.service.remote.api.national

import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class VkNationalTournamentApiBuilder(private val config: VkNationalTournamentApiConfig) {
    private fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        if (config.showDebugLog) {
            val loggingInterceptor = HttpLoggingInterceptor()
            // BODY logs headers plus full request and response bodies.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(loggingInterceptor)
        }

        return builder.build()
    }

    fun create(): VkNationalTournamentApiService {
        // exceptionOnUnreadXml(false) lets responses carry XML elements the message classes don't
        // map.
        val retrofit: Retrofit = Retrofit.Builder()
            .client(createOkHttpClient())
            .baseUrl(config.baseUrl)
            .addConverterFactory(
                TikXmlConverterFactory.create(
                    TikXml.Builder()
                        .exceptionOnUnreadXml(false)
                        .build()
                )
            )
            .build()
        return retrofit.create(VkNationalTournamentApiService::class.java)
    }
}
