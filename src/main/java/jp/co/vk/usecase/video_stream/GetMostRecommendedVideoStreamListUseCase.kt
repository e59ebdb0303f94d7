/*
 * Declares a callable suspend contract that returns recommended live games paired with their
 * streams, or null, with a default for every parameter.
 */
package jp.co.vk.usecase.video_stream

import jp.co.vk.model.VkGameId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video_stream.VkLocalLiveStream

/**
 * おすすめのストリームを取得
 */
interface GetMostRecommendedVideoStreamListUseCase {
    suspend operator fun invoke(
      maxStreamLimit: Int = 4,
      preferredLocalId: String? = null,
      excludeLiveId: VkGameId? = null,
      localLiveList: LiveDaySchedule? = null,
    ): List<VkLocalLiveStream>?
}
