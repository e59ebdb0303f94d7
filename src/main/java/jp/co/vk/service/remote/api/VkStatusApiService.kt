/*
 * Retrofit interface that fetches a status JSON file by name, relative to the base URL, and
 * returns the raw Response.
 */
package jp.co.vk.service.remote.api

import jp.co.vk.service.remote.api.message.StatusResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface VkStatusApiService {

    @GET("{status_file_name}")
    suspend fun getStatus(
        @Path("status_file_name") statusFileName: String,
    ): Response<StatusResponse>

}
