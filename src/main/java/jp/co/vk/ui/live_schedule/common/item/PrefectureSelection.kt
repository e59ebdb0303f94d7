/*
 * Wraps a list of prefecture strings in a single value object.
 */
package jp.co.vk.ui.live_schedule.common.item

data class PrefectureSelection(
    val prefectures: List<String>
)
