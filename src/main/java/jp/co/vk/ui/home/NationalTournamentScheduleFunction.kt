/*
 * Exposes the now-on-live observing use case as a function returning its Flow of live day
 * schedules.
 */
package jp.co.vk.ui.home

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase
import kotlinx.coroutines.flow.Flow

/**
 * 配信中一覧の監視。
 */
class NationalTournamentScheduleFunction(
    private val useCase: ObserveNowOnLiveListUseCase,
) : () -> Flow<LiveDaySchedule> {
    override fun invoke(): Flow<LiveDaySchedule> = useCase.invoke()
}
