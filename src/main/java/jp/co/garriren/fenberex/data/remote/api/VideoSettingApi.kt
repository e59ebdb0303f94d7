/*
 * Retrofit interface for one GET of video settings under an unencoded prefix. It returns a
 * Response, so callers check the status themselves.
 */
package jp.co.garriren.fenberex.data.remote.api

import jp.co.garriren.fenberex.data.remote.api.response.VideoSettingResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface VideoSettingApi {
    /**
     * With prefix "app/", the request path is app/video_setting relative to the base URL.
     */
    @GET("{prefix}video_setting")
    suspend fun getVideoSetting(
        @Path(value = "prefix", encoded = true) prefix: String,
    ): Response<VideoSettingResponse>
}
