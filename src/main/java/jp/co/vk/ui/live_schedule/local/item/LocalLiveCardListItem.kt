/*
 * Holds one day's local live cards as an immutable list whose List reads go to items, and records
 * which game is playing by its game ID.
 */
package jp.co.vk.ui.live_schedule.local.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.live_schedule.common.item.card.CardItemList

/**
 *
 * @param playingLiveId IDとしてgameIdを利用している
 */
data class LocalLiveCardListItem(
    override val dayId: VkDayId,
    val playingLiveId: VkGameId? = null,
    val items: List<LocalLiveCardItem> = emptyList(),
) : List<LocalLiveCardItem> by items, CardItemList {

    val monthId get() = dayId.toMonthId()

    override fun setPlayingLiveId(id: VkGameId): LocalLiveCardListItem {
        // Returns a new copy and leaves the receiver unchanged, so callers must keep the returned
        // value.
        return copy(playingLiveId = id)
    }

    override fun isNotEmpty(): Boolean {
        return items.isNotEmpty()
    }

    companion object {
        fun empty(): LocalLiveCardListItem {
            return LocalLiveCardListItem(VkDayId(""))
        }
    }
}
