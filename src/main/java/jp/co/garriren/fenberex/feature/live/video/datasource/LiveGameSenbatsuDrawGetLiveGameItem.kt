/*
 * Builds the LiveGameItem for the senbatsu draw from the repository's draw game. It chooses the
 * video ID, video type and ad URL from the game's live status. The item always gets the fixed id
 * "senbatsu_draw", a null program and isEnd set to false. The timestamp, page URL, category and
 * log title come from the request.
 */
package jp.co.garriren.fenberex.feature.live.video.datasource

import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItem
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItemUtils
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameRequest
import jp.co.garriren.fenberex.feature.live.video.item.LiveWebVideoType
import jp.co.garriren.fenberex.model.senbatsu.SenbatsuLiveStatus

suspend fun getLiveGameItemFromSenbatsuDraw(
    dataSource: LiveGameSenbatsuDrawDataSource,
    request: LiveGameRequest,
    liveGameItem: LiveGameItem?,
): LiveGameItem {
    val senbatsuGame = dataSource.getSenbatsuRepository().getSenbatsuDrawGame()
    // This is the video ID of a previously built item, or null when there is none. It is used only
    // as the preferred ID when the game is live.
    val preferredVideoId = liveGameItem?.videoId

    // The branches are checked in order. OnLive gives the Live type with the live URL. AfterLive
    // with a non-empty archiveVideoId gives Archive. Every other case, including AfterLive without
    // an archive ID, gives an empty ID and URL but still the Live type.
    val (videoId, videoType, adUrl) = when {
        senbatsuGame.liveStatus == SenbatsuLiveStatus.OnLive -> {
            Triple(
                LiveGameItemUtils.resolveLiveVideoId(preferredVideoId, senbatsuGame.liveVideoId),
                LiveWebVideoType.Live,
                senbatsuGame.liveUrl
            )
        }
        senbatsuGame.liveStatus == SenbatsuLiveStatus.AfterLive &&
            senbatsuGame.archiveVideoId.isNotEmpty() -> {
            Triple(
                senbatsuGame.archiveVideoId,
                LiveWebVideoType.Archive,
                senbatsuGame.archiveUrl
            )
        }
        else -> Triple("", LiveWebVideoType.Live, "")
    }

    return LiveGameItem(
        getTimestamp = request.timestamp,
        id = "senbatsu_draw",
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
