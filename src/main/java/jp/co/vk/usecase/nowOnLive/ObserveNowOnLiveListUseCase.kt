/*
 * Contract for a flow of the stored now-on-live schedule, which may emit null.
 */
package jp.co.vk.usecase.nowOnLive

import jp.co.vk.model.schedule.LiveDaySchedule

import kotlinx.coroutines.flow.Flow

interface ObserveNowOnLiveListUseCase {
    operator fun invoke(): Flow<LiveDaySchedule?>
}
