/*
 * Turns "hours:minutes" strings into number pairs and orders schedules by them, placing
 * unparseable times at 23:59.
 */
@file:JvmName("NationalLiveScheduleKt")

package jp.co.vk.model.national

import kotlin.text.split

internal fun startTimeToIntPair(startTime: String): Pair<Int, Int> = try {
    val list = startTime.split(":")
    // For "18:30" this gives 18 to 30, and extra parts such as ":00" are ignored; a string with no
    // colon fails on list[1] and is caught below.
    list[0].toInt() to list[1].toInt()
} catch (e: Exception) {
    // Unparseable times fall back to the end of the day
    23 to 59
}

val startTimeComparator = Comparator<NationalLiveSchedule> { g1, g2 ->
    val (g1Hours, g1Min) = g1.startTimeHourMinute
    val (g2Hours, g2Min) = g2.startTimeHourMinute
    // Hours decide first; when they are equal, the minute difference gives the sign, so 30 against
    // 45 yields -15.
    when {
        g1Hours < g2Hours -> -1
        g1Hours > g2Hours -> 1
        else -> g1Min - g2Min
    }
}
