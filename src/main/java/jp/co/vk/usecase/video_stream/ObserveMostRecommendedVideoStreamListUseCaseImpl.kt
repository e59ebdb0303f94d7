/*
 * Turns every list emitted by the now-on-live observer into a recommended stream list by passing
 * that list, along with the caller's fixed limit and IDs, to the get-recommended use case. The
 * parameters are captured once per invoke call, and the only state involved is what the two
 * injected use cases hold.
 */
package jp.co.vk.usecase.video_stream

import javax.inject.Inject
import jp.co.vk.model.video_stream.VkLocalLiveStream
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import jp.co.vk.model.VkGameId

/**
 * スケジュールが発行されるたびに最新の参戦ライブ一覧を取得する。
 *
 * - [ObserveNowOnLiveListUseCase] をトリガーとして、スケジュールの変化を監視する。
 * - スケジュールが発行された場合、[GetMostRecommendedVideoStreamListUseCase] を呼び出してストリーム一覧を再計算する。
 *
 * ## Flow パイプライン
 * ```
 * ObserveNowOnLiveListUseCase()
 *   (スケジュールが発行されるたびに)
 *   ↓ map
 * getMostRecommendedVideoStreamList.invoke
 * ```
 */
class ObserveMostRecommendedVideoStreamListUseCaseImpl @Inject constructor(
    private val observeLocalTodayGameSchedule: ObserveNowOnLiveListUseCase,
    private val getMostRecommendedVideoStreamList: GetMostRecommendedVideoStreamListUseCase
) : ObserveMostRecommendedVideoStreamListUseCase {
    /**
     * The defaults of 4 and null come from the interface declaration, because an override may not
     * restate them.
     */
    override operator fun invoke(
        maxStreamLimit: Int,
        preferredLocalId: String?,
        excludeLiveId: String?
    ): Flow<List<VkLocalLiveStream>?> = observeLocalTodayGameSchedule()
        .map {
            // Because map runs this suspend call inside the collector, a slow call delays handling
            // of the next emission rather than cancelling it. A null excludeLiveId stays null
            // instead of being wrapped in VkGameId.
            getMostRecommendedVideoStreamList(
                maxStreamLimit = maxStreamLimit,
                preferredLocalId = preferredLocalId,
                excludeLiveId = excludeLiveId?.let { id -> VkGameId(id) },
                localLiveList = it
            )
        }
}
