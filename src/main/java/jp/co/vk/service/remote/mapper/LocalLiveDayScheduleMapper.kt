/*
 * Builds one day's live schedule from video responses, parsing the day id as a yyyyMMdd date and
 * keeping only videos that mapVkVideo converts to non-null.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.VkDayId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.service.remote.api.message.VkCommonVideoResponse
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

fun List<VkCommonVideoResponse>.mapVideoList(dayId: VkDayId): LiveDaySchedule {
    val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
    // An id not in yyyyMMdd form makes LocalDate.parse throw a DateTimeParseException.
    val date = LocalDate.parse(dayId.value, formatter)!!

    val videoList = mapNotNull { it.mapVkVideo() }

    return LiveDaySchedule(
        id = dayId,
        date = date,
        liveList = videoList
    )
}
