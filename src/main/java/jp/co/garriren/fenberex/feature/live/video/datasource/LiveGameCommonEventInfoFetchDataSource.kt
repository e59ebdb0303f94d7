/*
 * Builds a LiveGameItem from the key/value fields of the event fetched for the request's category,
 * running the whole call on the IO dispatcher. Like the area source, it first refreshes the stored
 * Ponta id when a system id exists. Field names built from the request's eventTypeId select the
 * video id, video type and status. The Brightcove account is attached only when both its account
 * id field and its policy key field are non-empty.
 */
package jp.co.garriren.fenberex.feature.live.video.datasource

import jp.co.garriren.fenberex.feature.live.video.item.LiveGameInfo
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItem
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItemUtils
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameRequest
import jp.co.garriren.fenberex.feature.live.video.item.LiveWebVideoType
import jp.co.garriren.fenberex.feature.live.video.ponta.item.SmartPassMemberType
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.utils.IdUtils
import jp.co.garriren.fenberex.repository.event.EventRepository
import jp.co.garriren.fenberex.repository.ponta.PontaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveGameCommonEventInfoFetchDataSource(
    private val eventRepository: EventRepository,
    private val pontaRepository: PontaRepository,
) {
    suspend fun getLiveGameItem(
        request: LiveGameRequest,
    ): LiveGameItem = withContext(Dispatchers.IO) {
        if (AppPreferences.getSystemId() != null) {
            pontaRepository.fetchPontaInfo(systemId = AppPreferences.getSystemId())?.let { pontaInfo ->
                // Aid地保存
                AppPreferences.savePontaId(pontaInfo.id, IdUtils.newId())
            }
        }
        val eventInfo = eventRepository.fetchEventInfo(category = request.category)
        val eventTypeId = request.eventTypeId
        val isSmartPassMember = SmartPassMemberType.of(AppPreferences.getSharedPreferences().getInt("PREF_SMART_PASS_MEMBER_TYPE", 0)).isSmartPass()
        val auId = request.auIdLogTitle
        // Keys are tried in a fixed order and the first non-empty one wins: plain archive, plain
        // live, bc_ archive, bc_ live. For eventTypeId 7, with 7_archive_video_id empty and
        // 7_video_id = "abc", the result is "abc" to Live; if all four are missing or empty, the
        // id is empty and the type is Live.
        val videoIdAndType =
            eventInfo.fields["${eventTypeId}_archive_video_id"].takeIf { !it.isNullOrEmpty() }
                ?.let { it to LiveWebVideoType.Archive }
                ?: (eventInfo.fields["${eventTypeId}_video_id"].takeIf { !it.isNullOrEmpty() }
                    ?.let { it to LiveWebVideoType.Live })
                ?: (eventInfo.fields["bc_${eventTypeId}_archive_video_id"].takeIf { !it.isNullOrEmpty() }
                    ?.let { it to LiveWebVideoType.Archive })
                ?: (eventInfo.fields["bc_${eventTypeId}_video_id"].takeIf { !it.isNullOrEmpty() }
                    ?.let { it to LiveWebVideoType.Live })
                ?: ("" to LiveWebVideoType.Live)
        // Any value other than "0", "1" or "2", including a missing key, maps to Canceled.
        val status = when (eventInfo.fields["${eventTypeId}_status"]) {
            "0" -> LiveGameItem.Status.BeforeGame
            "1" -> LiveGameItem.Status.DuringGame
            "2" -> LiveGameItem.Status.AfterGame
            else -> LiveGameItem.Status.Canceled
        }
        val videoType = videoIdAndType.second
        val videoId = videoIdAndType.first
        val playerParam = LiveGameItemUtils.toPlayerParam(
            auId = auId,
            isLiveVideo = videoType == LiveWebVideoType.Live
        )
        // gameId is the request's eventTypeId, and a missing ad URL field becomes an empty string.
        // eventInfo stays null unless both account_id_for_app and bc_policy_key_for_android are
        // present and non-empty, and the player fetches a video only when it is set.
        val item = LiveGameItem(
            timestamp = request.timestamp,
            gameId = eventTypeId,
            status = status,
            videoId = videoId,
            videoType = videoType,
            playerParam = playerParam,
            adUrl = eventInfo.fields["ad_url_for_android"] ?: "",
            pageUrl = request.pageUrl,
            category = request.category,
            isSmartPassMember = isSmartPassMember,
            auIdLogTitle = auId,
            eventInfo = eventInfo.fields["account_id_for_app"]
                ?.takeIf { it.isNotEmpty() }?.let { accountId ->
                    eventInfo.fields["bc_policy_key_for_android"]?.takeIf { it.isNotEmpty() }
                        ?.let { policyKey ->
                            LiveGameInfo.BrightcoveAccount(
                                accountId = accountId,
                                policyKey = policyKey
                            )
                        }
                }
        )
        item
    }
}
