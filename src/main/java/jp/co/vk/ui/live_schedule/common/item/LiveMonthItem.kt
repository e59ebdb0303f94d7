/*
 * Describes one month for display: its label, whether adjacent months exist, and today's schedule
 * day.
 */
package jp.co.vk.ui.live_schedule.common.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkMonthId

/**
 * 月情報用データ
 */
data class LiveMonthItem(
    val id: VkMonthId,
    val displayName: String,
    val existsNextMonth: Boolean,
    val existsPrevMonth: Boolean,
    /**
     * 今日のスケジュールの日付ID（なければnull）
     */
    val todayScheduleDayId: VkDayId?,
) {
    /**
     * Computed from todayScheduleDayId on each read.
     */
    val hasTodaySchedule: Boolean
        get() = todayScheduleDayId != null
}
