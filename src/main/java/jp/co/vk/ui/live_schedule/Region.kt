/*
 * Pairs a region name with the prefecture names that belong to it.
 */
package jp.co.vk.ui.live_schedule

internal data class Region(
    val name: String,
    val prefectures: List<String>,
)
