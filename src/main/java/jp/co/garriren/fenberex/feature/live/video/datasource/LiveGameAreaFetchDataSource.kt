/*
 * Builds a LiveGameItem for a game page from the live repository's game info and the request,
 * running the whole call on the IO dispatcher. Before fetching, it refreshes the stored Ponta id
 * when a system id is saved. The video type is taken from the page URL and feeds the player
 * parameters, while smart pass membership is read from shared preferences. Items built here always
 * carry null eventInfo.
 */
package jp.co.garriren.fenberex.feature.live.video.datasource

import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItem
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItemUtils
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameRequest
import jp.co.garriren.fenberex.feature.live.video.item.LiveWebVideoType
import jp.co.garriren.fenberex.feature.live.video.ponta.item.SmartPassMemberType
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.utils.IdUtils
import jp.co.garriren.fenberex.repository.live.LiveRepository
import jp.co.garriren.fenberex.repository.ponta.PontaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveGameAreaFetchDataSource(
    private val liveRepository: LiveRepository,
    private val pontaRepository: PontaRepository,
) {
    suspend fun getLiveGameItem(
        request: LiveGameRequest,
    ): LiveGameItem = withContext(Dispatchers.IO) {
        // Skipped when no system id is stored; a null Ponta result leaves the saved id as it was.
        if (AppPreferences.getSystemId() != null) {
            pontaRepository.fetchPontaInfo(systemId = AppPreferences.getSystemId())?.let { pontaInfo ->
                // Aid地保存
                AppPreferences.savePontaId(pontaInfo.id, IdUtils.newId())
            }
        }
        val liveGameInfo = liveRepository.fetchLiveGameInfo(category = request.category, eventTypeId = request.eventTypeId)
        val auId = request.auIdLogTitle
        // A missing preference is read as 0 and passed to SmartPassMemberType.of.
        val isSmartPassMember =
            SmartPassMemberType.of(
                AppPreferences.getSharedPreferences().getInt(
                    "PREF_SMART_PASS_MEMBER_TYPE",
                    0,
                ),
            ).isSmartPass()
        // Substrings are checked in order, so a URL containing both words, such as
        // .../archive/highlight, becomes Archive.
        val videoType = when {
            request.pageUrl.contains("archive") -> LiveWebVideoType.Archive
            request.pageUrl.contains("highlight") -> LiveWebVideoType.Highlight
            else -> LiveWebVideoType.Live
        }
        // With eventInfo null, the Brightcove player composable stops and clears its view for
        // items from this source.
        LiveGameItem(
            timestamp = request.timestamp,
            gameId = liveGameInfo.gameId,
            status = LiveGameItemUtils.toStatus(liveGameInfo.gameStatus),
            videoId = liveGameInfo.videoId,
            videoType = videoType,
            playerParam = LiveGameItemUtils.toPlayerParam(auId = auId, isLiveVideo = (videoType == LiveWebVideoType.Live)),
            adUrl = liveGameInfo.adUrl,
            pageUrl = request.pageUrl,
            category = request.category,
            isSmartPassMember = isSmartPassMember,
            auIdLogTitle = auId,
            eventInfo = null,
        )
    }
}
