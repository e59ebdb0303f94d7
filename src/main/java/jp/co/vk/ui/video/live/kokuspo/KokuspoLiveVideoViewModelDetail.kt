/*
 * Finds the live entry in a day schedule whose game id matches, and maps it to a detail item.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.VkGameId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem
import jp.co.vk.ui.video.live.kokuspo.item.mapKokuspoLiveDetailItem

internal fun kokuspoLiveDetail(gameId: VkGameId?, schedule: LiveDaySchedule): KokuspoLiveDetailItem? {
    // The first match wins, and no match gives null.
    val video = schedule.liveList.find { it.gameId == gameId } ?: return null
    return video.mapKokuspoLiveDetailItem()
}
