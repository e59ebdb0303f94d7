/*
 * Turns SpblApi Senbatsu responses into app models. Each method makes one API call and copies its
 * fields across. Missing strings become empty strings, and the status enum is converted through
 * map(). Neither method caches or retries, so an exception from the API call is rethrown by
 * coroutineScope to the caller.
 */
package jp.co.garriren.fenberex.repository.senbatsu

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.senbatsu.SenbatsuBasicInfo
import jp.co.garriren.fenberex.model.senbatsu.SenbatsuGameDetail
import jp.co.garriren.fenberex.model.senbatsu.SenbatsuLiveStream

import kotlinx.coroutines.coroutineScope

/**
 * Hilt supplies this through the binding in SenbatsuRepositoryModule. It keeps no state of its own
 * besides the API client.
 */
class SenbatsuRepositoryImpl @Inject constructor(
    private val api: SpblApi,
) : SenbatsuRepository {

    /**
     * coroutineScope starts no child coroutines here, so the result is just the mapped response of
     * the single call.
     */
    override suspend fun getBasicInfo(): SenbatsuBasicInfo = coroutineScope {
        val response = api.getSenbatsuBasicInfo()
        // Missing stream IDs and ad tags become empty strings, so liveStreamVideoIds always holds exactly
        // two entries, either of which may be empty.
        SenbatsuBasicInfo(
            liveStream = SenbatsuLiveStream(
                liveStreamVideoIds = listOf(
                    response.brightcoveVideo.liveStream1Id.orEmpty(),
                    response.brightcoveVideo.liveStream2Id.orEmpty()
                ),
                forceUseLiveStreamId = response.brightcoveVideo.forcedLiveStreamId,
            ),
            drawStatus = response.drawStatus.map(),
            drawVideoId = response.drawVideoId.orEmpty(),
            adTagLiveUrl = response.brightcoveVideo.adTagLive.orEmpty(),
            adTagVodUrl = response.brightcoveVideo.adTagVod.orEmpty(),
        )
    }

    /**
     * Mirrors getBasicInfo, but status comes from gameStatus, the video from archiveVideoId, and
     * the highlight from digestVideoId.
     */
    override suspend fun getGameDetail(gameId: String): SenbatsuGameDetail = coroutineScope {
        // gameId is passed through without any check, so an empty or unknown ID is handled only by
        // the API.
        val response = api.getSenbatsuGameDetail(gameId = gameId)
        // forcedLiveStreamId is the one string copied without orEmpty(), so it keeps whatever
        // nullability the response field has, as in getBasicInfo.
        SenbatsuGameDetail(
            gameStatus = response.gameStatus.map(),
            liveStream = SenbatsuLiveStream(
                liveStreamVideoIds = listOf(
                    response.brightcoveVideo.liveStream1Id.orEmpty(),
                    response.brightcoveVideo.liveStream2Id.orEmpty()
                ),
                forceUseLiveStreamId = response.brightcoveVideo.forcedLiveStreamId,
            ),
            adTagLiveUrl = response.brightcoveVideo.adTagLive.orEmpty(),
            archiveVideoId = response.archiveVideoId.orEmpty(),
            digestVideoId = response.digestVideoId.orEmpty(),
            adTagVodUrl = response.brightcoveVideo.adTagVod.orEmpty(),
            isArchive = response.isArchive,
        )
    }
}
