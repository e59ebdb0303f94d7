/*
 * Trims "18:00:00" to "18:00"; input without a colon gives "--:--".
 */
@file:JvmName("StatsNpbScheduleMapperKt")

package jp.co.garriren.fenberex.data.remote.resource.mapper

internal fun String.trimTimeSeconds(): String {
    try {
        val splitArray = split(":")
        return splitArray[0] + ":" + splitArray[1]
    } catch (e: Exception) {
        return "--:--" // ハイフンは半角
    }
}
