package jp.callevex.abc.mediaplayer.shared.api

import jp.callevex.abc.mediaplayer.shared.models.RelatedVideosResponse

/**
 * Related Videos API client
 * Fetches related videos using the given URL and API key
 */
interface RelatedVideosApi {

    /**
     * Fetch related videos from the provided URL
     *
     * @param url Full API endpoint URL
     * @param apiKey API key sent in the x-api-key header
     * @return Result containing RelatedVideosResponse or error
     */
    suspend fun getRelatedVideos(
        url: String,
        apiKey: String
    ): Result<RelatedVideosResponse>
}
