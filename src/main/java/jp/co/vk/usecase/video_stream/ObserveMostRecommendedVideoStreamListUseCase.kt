package jp.co.vk.usecase.video_stream

import jp.co.vk.model.video_stream.VkLocalLiveStream
import kotlinx.coroutines.flow.Flow

/**
 * The defaults are declared here because an override cannot redeclare them, so callers through
 * this interface get a limit of 4 and null IDs.
 */
interface ObserveMostRecommendedVideoStreamListUseCase{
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
     *
     * @param maxStreamLimit 取得するストリームの最大数。デフォルトは4件
     * @param preferredLocalId 優先表示したい番組のID
     * @param excludeLiveId 除外する参戦ライブのID
     *
     * @return
     * Flow<List<VkLocalLiveStream>>
     */
    operator fun invoke(
        maxStreamLimit: Int = 4,
        preferredLocalId: String? = null,
        excludeLiveId: String? = null
    ): Flow<List<VkLocalLiveStream>?>
}
