package jp.callevex.abc.mediaplayer.shared

import jp.callevex.abc.mediaplayer.shared.api.HttpClientEngineProvider
import jp.callevex.abc.mediaplayer.shared.api.RelatedVideosApi
import jp.callevex.abc.mediaplayer.shared.di.ApiModule
import jp.callevex.abc.mediaplayer.shared.models.RelatedVideosResponse

/**
 * Entry point for the ABC Media Player Shared Module
 * Provides convenient access to Related Videos API
 */
class ABCMediaPlayerShared(
    enableLogging: Boolean = false
) {
    /**
     * Each instance gets a new OkHttp engine from the provider; logging is off unless requested.
     */
    private val apiModule = ApiModule(
        httpClientEngine = HttpClientEngineProvider.provide(),
        enableLogging = enableLogging
    )

    /**
     * Access to the Related Videos API
     * Call getRelatedVideos(url, apiKey) to fetch related videos
     */
    val relatedVideosApi: RelatedVideosApi = apiModule.provideRelatedVideosApi()

    /**
     * Convenience method to fetch related videos
     *
     * @param url API endpoint
     * @param apiKey API key sent with the request
     * @param onSuccess Callback with RelatedVideosResponse
     * @param onError Callback with error
     */
    suspend fun fetchRelatedVideos(
        url: String,
        apiKey: String,
        onSuccess: (RelatedVideosResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Only one of the two callbacks runs. onError covers non-2xx responses as well as thrown
        // errors, because both come back as a failed Result.
        relatedVideosApi.getRelatedVideos(url, apiKey)
            .onSuccess(onSuccess)
            .onFailure(onError)
    }
}
