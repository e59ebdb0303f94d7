/*
 * Builds a Retrofit client for the score endpoint from a config. It first creates an OkHttp client
 * with optional body logging and the configured interceptors, then attaches a TikXml converter for
 * XML responses.
 */
package jp.co.vk.service.remote.api.national.score

import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class VkSpblNationalScoreApiBuilder(private val apiConfig: VkSpblNationalScoreApiConfig) {
  private fun createOkHttpClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()
    if (apiConfig.showDebugLog) {
      val httpLoggingInterceptor = HttpLoggingInterceptor()
      httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
      builder.addInterceptor(httpLoggingInterceptor)
    }
    // Configured interceptors are added after the logger, so the logger records each request
    // before these interceptors change it.
    for (interceptor in apiConfig.interceptors) {
      builder.addInterceptor(interceptor)
    }
    return builder.build()
  }

  fun build(): VkSpblNationalScoreApi = Retrofit
    .Builder()
    .client(createOkHttpClient())
    .baseUrl(apiConfig.baseUrl)
    .addConverterFactory(TikXmlConverterFactory.create(TikXml.Builder().exceptionOnUnreadXml(false).build()))
    .build()
    .create(VkSpblNationalScoreApi::class.java)
}
