/*
 * Two filter tabs with display titles; declaration order sets the ordinals FilterTabSelection uses
 * as indexes.
 */
package jp.co.vk.ui.live_schedule.common.item

@Suppress("EnumNaming")
enum class FilterTab(val title: String) {
    All(title = "すべての試合"),
    Follow(title = "あなたの注目試合"),
}
