/*
 * Contract for a card list tied to a day; setPlayingLiveId returns a CardItemList, so callers
 * should use the value it returns.
 */
package jp.co.vk.ui.live_schedule.common.item.card

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId

interface CardItemList {
    val dayId: VkDayId

    fun isNotEmpty(): Boolean

    fun setPlayingLiveId(playingLiveId: VkGameId): CardItemList
}
