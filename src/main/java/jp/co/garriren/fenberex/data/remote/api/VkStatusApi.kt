/*
 * Retrofit endpoint that issues a GET to a URL the caller supplies and returns the raw response.
 */
package jp.co.garriren.fenberex.data.remote.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface VkStatusApi {
    @GET
    suspend fun getVkStatus(@Url url: String): Response<Any>
}
