package jp.co.vk.ui.video.extra_live.item

import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.common_compose.GameStatus

/**
 * UI model for Extra Live video detail.
 */
data class ExtraLiveDetailItem(
    val liveId: VkExtraLiveId,
    val videoId: VkVideoId,
    val title: String,
    val caption: String,
    val mobilePageUrl: String,
    val description: String,
    val gameStatus: GameStatus?,
    val providerName: String?,
    val providerUrl: String?,
    val subProviderName: String?,
    val subProviderUrl: String?,
)
