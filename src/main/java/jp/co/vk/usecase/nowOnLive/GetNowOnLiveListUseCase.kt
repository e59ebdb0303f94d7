package jp.co.vk.usecase.nowOnLive

import jp.co.vk.model.schedule.LiveDaySchedule

/**
 * Today's live schedule of the current season's tournament, sorted and saved; null out of season.
 */
interface GetNowOnLiveListUseCase {
    suspend operator fun invoke(useCache: Boolean = false): LiveDaySchedule?
}
