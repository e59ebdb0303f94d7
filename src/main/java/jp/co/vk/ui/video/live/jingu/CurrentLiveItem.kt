/*
 * Finds the schedule's live entry for the given game and maps it to the item the screen shows.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.model.VkGameId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.common_compose.item.mapLocalLiveItem

/**
 * * 与えられた対戦カードに一致する再生中動画があるかチェックし存在すればその画面で表示すべき内容を
 * 構築して返す。
 */
internal suspend fun currentLiveItem(
    liveDaySchedule: LiveDaySchedule?,
    videoGameId: VkGameId?
): LocalLiveItem? {
    // Gives null when the schedule or its list is null or nothing matches; with a null
    // videoGameId, only an entry whose gameId is null can match.
    return liveDaySchedule?.liveList?.find { it.gameId == videoGameId }
        ?.mapLocalLiveItem()
}
