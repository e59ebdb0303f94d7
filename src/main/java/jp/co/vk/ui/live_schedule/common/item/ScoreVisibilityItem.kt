/*
 * Wraps a single Boolean, isVisible, in a data class compared by value.
 */
package jp.co.vk.ui.live_schedule.common.item

data class ScoreVisibilityItem(
    val isVisible: Boolean,
)
