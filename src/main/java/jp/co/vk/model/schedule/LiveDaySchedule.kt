/*
 * Groups the live videos scheduled on one date under a day identifier.
 */
package jp.co.vk.model.schedule

import jp.co.vk.model.VkDayId
import jp.co.vk.model.video.VkVideo
import org.threeten.bp.LocalDate

data class LiveDaySchedule(
    val id: VkDayId,
    val date: LocalDate,
    val liveList: List<VkVideo>,
)
