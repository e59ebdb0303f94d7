/*
 * Converts the API response for today's schedule into the ScheduleOfToday domain model, copying
 * fields across one by one. The public map entry point converts pickups and schedules through
 * private overloads and builds notifications inline. Each pickup's string tag code is translated
 * into a ScheduleTag by a String overload. JvmName fixes the generated class name for these
 * top-level functions.
 */
@file:JvmName("ScheduleRepositoryKt")

package jp.co.garriren.fenberex.repository.schedule

import jp.co.garriren.fenberex.data.remote.api.response.GetScheduleOfTodayResponse
import jp.co.garriren.fenberex.model.schedule.ScheduleOfToday

internal fun GetScheduleOfTodayResponse.map(): ScheduleOfToday {
    return ScheduleOfToday(
        date = this.date,
        backGroundImageUrl = backgroundImageUrl,
        pickupList = pickupList.map { it.map() },
        scheduleList = scheduleList.map { it.map() },
        notificationList = notificationList.map {
            ScheduleOfToday.Notification(
                id = it.id,
                thumbnailUrl = it.thumbnailUrl,
                destinationUrl = it.destinationUrl,
                title = it.title,
                body = it.body,
                category = it.category,
                sentDate = it.sentDate
            )
        },
    )
}

private fun GetScheduleOfTodayResponse.Pickup.map(): ScheduleOfToday.Pickup {
    return ScheduleOfToday.Pickup(
        id = id,
        startTime = startTime,
        scheduleTag = scheduleTag.map(),
        destinationUrl = destinationUrl,
        caption = caption,
        logoUrl = logoUrl,
        competitionName = competitionName,
    )
}

/**
 * Only the codes "0", "1" and "5" are recognized, and any other string maps to None. For example,
 * "5" gives Available and "3" gives None.
 */
private fun String.map(): ScheduleOfToday.Pickup.ScheduleTag {
    return when (this) {
        "0" -> {
            ScheduleOfToday.Pickup.ScheduleTag.Preparing
        }
        "1" -> {
            ScheduleOfToday.Pickup.ScheduleTag.Live
        }
        "5" -> {
            ScheduleOfToday.Pickup.ScheduleTag.Available
        }
        else -> {
            ScheduleOfToday.Pickup.ScheduleTag.None
        }
    }
}

private fun GetScheduleOfTodayResponse.Schedule.map(): ScheduleOfToday.Schedule {
    return ScheduleOfToday.Schedule(
        id = id,
        startTime = startTime,
        competitionName = competitionName,
        title = title,
        caption = caption,
        destinationUrl = destinationUrl
    )
}
