/*
 * Loads live data through SpblApi, mapping the area live game with mapAreaLiveGame. Both
 * related-video methods share one remote helper and differ only in the category tag they send. The
 * helper turns the HTTP response into at most one LiveRelatedVideo, and returns null on an
 * unsuccessful status, a missing body or an empty list.
 */
package jp.co.garriren.fenberex.repository.live

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.live.LiveGame
import jp.co.garriren.fenberex.model.live.LiveRelatedVideo

import kotlinx.coroutines.coroutineScope

class LiveRepositoryImpl @Inject constructor(
    private val api: SpblApi,
) : LiveRepository {
    override suspend fun getAreaLiveGame(category: String, areaId: String): LiveGame =
        mapAreaLiveGame(api.getCurrentAreaLive(category, areaId).response)

    override suspend fun getRelatedVideo(
        category: String,
        currentPageUrl: String,
    ): LiveRelatedVideo? = getRelatedVideoFromRemote(category, currentPageUrl)

    /**
     * The digest variant appends "_digest" to the category, so "baseball" is sent as
     * "baseball_digest".
     */
    override suspend fun getRelatedVideoForDigest(
        category: String,
        currentPageUrl: String,
    ): LiveRelatedVideo? = getRelatedVideoFromRemote("${category}_digest", currentPageUrl)

    private suspend fun getRelatedVideoFromRemote(
        category: String,
        currentPageUrl: String,
    ): LiveRelatedVideo? = coroutineScope {
        val response = api.getRelatedVideo(
            categoryTag = category,
            currentPageUrl = currentPageUrl,
        )
        // An unsuccessful status yields null instead of throwing, but an exception raised by the
        // call itself still propagates.
        if (response.isSuccessful) {
            response.body()?.let { body ->
                // Only the first related video is used; an empty list yields null
                body.relatedVideoList.ifEmpty { null }?.let {
                    // Later entries in the list are ignored, and the wait seconds come from the
                    // response body rather than from the chosen video.
                    val relatedVideo = it[0]
                    LiveRelatedVideo(
                        transitionWaitSeconds = body.transitionSeconds,
                        thumbnailUrl = relatedVideo.thumbnailUrl,
                        title = relatedVideo.title,
                        targetPageUrl = relatedVideo.pageUrl,
                    )
                }
            }
        } else {
            null
        }
    }
}
