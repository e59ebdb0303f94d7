/*
 * Bundles the season state, API base URL, video ad tag URL and feature switches into one immutable
 * value; only the first four fields lack defaults.
 */
package jp.co.vk.model.status

import androidx.compose.runtime.Immutable
import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.model.VkGameId

/**
 * Both calendar flags default to on, the other switches default to off, and the excluded game list
 * defaults to empty.
 */
@Immutable
public data class VkStatus(
    public val seasonStatus: VkSeasonStatus,
    val apiServiceBaseUrl: String,
    public val videoAdTagUrl: VkAdTagUrl,
    public val isSeasonStatusFetched: Boolean,
    public val isNoticeEnabled: Boolean = false,
    public val isCarouselEnabled: Boolean = false,
    public val isBannerEnabled: Boolean = false,
    public val isMiddleBannerEnabled: Boolean = false,
    public val isHomeCalendarEnabled: Boolean = true,
    public val isLiveCalendarEnabled: Boolean = true,
    public val isYellCommentEnabled: Boolean = false,
    /** アーカイブ試合を除外するVkGameId */
    public val nonArchiveGameIdList: List<VkGameId> = emptyList(),
)
