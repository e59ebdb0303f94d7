/*
 * Three load states of the live card list, in declaration order.
 */
package jp.co.vk.ui.live_schedule.common.item

@Suppress("EnumNaming")
enum class LiveCardListState {
    Loading,
    Loaded, // 値が正常に取れている状態
    Error, // 値が取れていない状態
}
