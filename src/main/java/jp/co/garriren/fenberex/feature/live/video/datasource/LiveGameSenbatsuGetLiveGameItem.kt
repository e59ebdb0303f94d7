/*
 * Builds a LiveGameItem for one senbatsu game, looked up by the request's gameId. It picks the
 * video ID, ad URL and video type from the page URL and the game's live status. The item's id is
 * the request's gameId, program is always null and isEnd is false. The timestamp, page URL,
 * category and log title come from the request.
 */
package jp.co.garriren.fenberex.feature.live.video.datasource

import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItem
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItemUtils
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameRequest
import jp.co.garriren.fenberex.feature.live.video.item.LiveWebVideoType
import jp.co.garriren.fenberex.model.senbatsu.SenbatsuLiveStatus

suspend fun getLiveGameItemFromSenbatsu(
    dataSource: LiveGameSenbatsuDataSource,
    request: LiveGameRequest,
    liveGameItem: LiveGameItem?,
): LiveGameItem {
    val senbatsuGame = dataSource.getSenbatsuRepository().getSenbatsuGame(request.gameId)
    val preferredVideoId = liveGameItem?.videoId
    val pageUrl = request.pageUrl

    val (videoId, adUrl, videoType) = when {
        // This branch is checked first. Any pageUrl containing "digest" selects the digest video
        // whatever the live status is, and it pairs that video with the archive URL as the ad URL.
        pageUrl.contains("digest") -> {
            Triple(senbatsuGame.digestVideoId, senbatsuGame.archiveUrl, LiveWebVideoType.Digest)
        }
        // The archive is chosen only when all three hold: hasArchiveVideo is true, the status is
        // AfterLive, and archiveVideoId is non-empty.
        senbatsuGame.hasArchiveVideo &&
            senbatsuGame.liveStatus == SenbatsuLiveStatus.AfterLive &&
            senbatsuGame.archiveVideoId.isNotEmpty() -> {
            Triple(senbatsuGame.archiveVideoId, senbatsuGame.archiveUrl, LiveWebVideoType.Archive)
        }
        else -> {
            // Both BeforeLive and OnLive take the live path. The preferred ID from the earlier
            // item is passed to resolveLiveVideoId together with the game's live ID.
            if (senbatsuGame.liveStatus == SenbatsuLiveStatus.BeforeLive ||
                senbatsuGame.liveStatus == SenbatsuLiveStatus.OnLive
            ) {
                Triple(
                    LiveGameItemUtils.resolveLiveVideoId(preferredVideoId, senbatsuGame.liveVideoId),
                    senbatsuGame.liveUrl,
                    LiveWebVideoType.Live
                )
            } else {
                // Any remaining status, such as AfterLive with no usable archive, yields an empty
                // video ID with the Archive type and the archive URL.
                Triple("", senbatsuGame.archiveUrl, LiveWebVideoType.Archive)
            }
        }
    }

    return LiveGameItem(
        getTimestamp = request.timestamp,
        id = request.gameId,
        liveStatus = LiveGameItemUtils.toItemStatus(senbatsuGame.liveStatus),
        videoId = videoId,
        videoType = videoType,
        auIdLogTitle = LiveGameItemUtils.buildAuIdLogTitle(
            request.auIdLogTitle,
            videoType == LiveWebVideoType.Live
        ),
        adUrl = adUrl,
        pageUrl = request.pageUrl,
        program = null,
        isEnd = false,
        category = request.category
    )
}
