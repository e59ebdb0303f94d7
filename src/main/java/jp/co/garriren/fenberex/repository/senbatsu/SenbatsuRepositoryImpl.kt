package jp.co.garriren.fenberex.repository.senbatsu

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.senbatsu.SenbatsuBasicInfo
import jp.co.garriren.fenberex.model.senbatsu.SenbatsuGameDetail
import jp.co.garriren.fenberex.model.senbatsu.SenbatsuLiveStream

import kotlinx.coroutines.coroutineScope

class SenbatsuRepositoryImpl @Inject constructor(
    private val api: SpblApi,
) : SenbatsuRepository {

    /**
     * Exceptions from the API call are not caught and reach the caller.
     */
    override suspend fun getBasicInfo(): SenbatsuBasicInfo = coroutineScope {
        val response = api.getSenbatsuBasicInfo()
        // Missing stream IDs and ad tags become empty strings, so streamIds always holds exactly
        // two entries, either of which may be empty.
        SenbatsuBasicInfo(
            liveStream = SenbatsuLiveStream(
                streamIds = listOf(
                    response.brightcoveVideo.liveStream1Id.orEmpty(),
                    response.brightcoveVideo.liveStream2Id.orEmpty()
                ),
                forcedSingleStreamId = response.brightcoveVideo.forcedLiveStreamId,
            ),
            senbatsuLiveStatus = response.drawStatus.map(),
            videoId = response.drawVideoId.orEmpty(),
            adTagUrlLive = response.brightcoveVideo.adTagLive.orEmpty(),
            adTagUrlVOD = response.brightcoveVideo.adTagVod.orEmpty(),
        )
    }

    /**
     * Mirrors getBasicInfo, but status comes from gameStatus, videoId from archiveVideoId, and
     * highlightVideoId from digestVideoId.
     */
    override suspend fun getGameDetail(gameId: String): SenbatsuGameDetail = coroutineScope {
        val response = api.getSenbatsuGameDetail(gameId = gameId)
        SenbatsuGameDetail(
            senbatsuLiveStatus = response.gameStatus.map(),
            liveStream = SenbatsuLiveStream(
                streamIds = listOf(
                    response.brightcoveVideo.liveStream1Id.orEmpty(),
                    response.brightcoveVideo.liveStream2Id.orEmpty()
                ),
                forcedSingleStreamId = response.brightcoveVideo.forcedLiveStreamId,
            ),
            adTagUrlLive = response.brightcoveVideo.adTagLive.orEmpty(),
            videoId = response.archiveVideoId.orEmpty(),
            highlightVideoId = response.digestVideoId.orEmpty(),
            adTagUrlVOD = response.brightcoveVideo.adTagVod.orEmpty(),
            isArchive = response.isArchive,
        )
    }
}
