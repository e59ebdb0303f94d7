/*
 * Wraps one Boolean, expand, as an immutable value compared by content.
 */
package jp.co.vk.ui.live_schedule.common.item

data class ExpandedRegionSelector(val expand: Boolean)
