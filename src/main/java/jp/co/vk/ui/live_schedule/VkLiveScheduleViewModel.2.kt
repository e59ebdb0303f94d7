package jp.co.vk.ui.live_schedule

import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.model.status.VkSeasonStatus

/**
 * 配信休日を判定する
 *
 * @param seasonStatus シーズン状態
 * @param dayType 対象日付区分
 * @return true:配信休日, false:配信休日ではない
 */
internal fun isNoGameDayType(seasonStatus: VkSeasonStatus?, dayType: VkCalendar.Day.Type): Boolean {
    // Each status has its own set of day types that count as holidays; a status not listed
    // explicitly falls to the default branch.
    return when (seasonStatus) {
        VkSeasonStatus.NationalTournament -> {
            // 全国大会開催中：休止日のみ休日として表示
            dayType == VkCalendar.Day.Type.RestDay
        }
        VkSeasonStatus.KokuspoTournament -> {
            // 国スポ開催中：休止日、配信なしも休日として表示
            dayType == VkCalendar.Day.Type.RestDay || dayType == VkCalendar.Day.Type.NoBroadcast
        }
        // When the season is off or its status is unknown, no day counts as a holiday, whatever
        // its type.
        VkSeasonStatus.Off,
        null -> {
            false
        }
        else -> {
            // 上記以外：配信なし、休止日、延期を休日として表示
            dayType == VkCalendar.Day.Type.NoBroadcast || dayType == VkCalendar.Day.Type.RestDay ||
                dayType == VkCalendar.Day.Type.Postponed
        }
    }
}
