package jp.co.vk.ui.live_schedule.common.item.card

interface CardItemList {
    val dayId: DayId

    fun isNotEmpty(): Boolean

    /**
     * Returns a CardItemList rather than Unit, so callers must keep the result.
     */
    fun setPlayingLiveId(playingLiveId: LiveId): CardItemList
}
