/*
 * Converts a video into multi-angle overlay data, or null when the video has no game id; a null
 * subtitle becomes an empty string.
 */
package jp.co.vk.ui.video.archive.national.item

import jp.co.vk.model.video.VkVideo

internal fun VkVideo.mapArchiveMultiAnglePlayerOverlayItem(): ArchiveMultiAnglePlayerOverlayItem? {
    val gameId = gameId ?: return null
    return ArchiveMultiAnglePlayerOverlayItem(
        gameId = gameId,
        title = title,
        subTitle = subTitle.orEmpty()
    )
}
