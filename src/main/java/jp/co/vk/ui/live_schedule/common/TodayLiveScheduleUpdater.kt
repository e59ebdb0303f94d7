/*
 * Defines the contract for today's live schedule: observation is started and stopped as a pair, a
 * refresh can be requested and reports a Boolean, and the card list is read from a nullable state
 * flow.
 */
package jp.co.vk.ui.live_schedule.common

import jp.co.vk.ui.live_schedule.common.item.card.CardItemList
import kotlinx.coroutines.flow.StateFlow

/**
 * 当日のライブスケジュールを更新するための共通契約。
 */
interface TodayLiveScheduleUpdater {

    /**
     * 当日のライブスケジュールの更新監視を開始する。
     */
    fun startObserveUpdate()

    /**
     * [startObserveUpdate] で開始した監視を停止する。
     */
    fun stopObserveUpdate()

    /**
     * 手動で当日のライブスケジュールの更新を要求する。
     */
    suspend fun requestUpdate(): Boolean

    val liveScheduleOfToday: StateFlow<CardItemList?>
}
