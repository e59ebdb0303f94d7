/*
 * Turns a VkVideo into the Extra Live detail UI model, copying provider fields through
 * null-safely, and reports that bookmarking never applies to that model.
 */
@file:JvmName("ExtraLiveDetailItemKt")

package jp.co.vk.ui.video.extra_live.item

import jp.co.vk.model.video.VkVideo
import jp.co.vk.ui.common_compose.GameStatus

/**
 * checkNotNull throws IllegalStateException if liveId or videoId is null; description fills both
 * caption and description, and a null states passes null to GameStatus.from.
 */
fun VkVideo.mapExtraLiveDetail(): ExtraLiveDetailItem = ExtraLiveDetailItem(
    liveId = checkNotNull(liveId),
    videoId = checkNotNull(videoId),
    title = title,
    caption = description,
    mobilePageUrl = shareUrl,
    description = description,
    gameStatus = GameStatus.from(states?.liveState),
    providerName = provider?.name,
    providerUrl = provider?.link,
    subProviderName = subProvider?.name,
    subProviderUrl = subProvider?.link,
)

/**
 * Bookmark UI is always disabled for Extra Live.
 */
fun ExtraLiveDetailItem.canUseBookmarkFunction(): Boolean = false
