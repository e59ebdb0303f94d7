/*
 * Immutable overlay data for the multi-angle player: game id, title and subtitle.
 */
package jp.co.vk.ui.video.archive.national.item

import jp.co.vk.model.VkGameId

data class ArchiveMultiAnglePlayerOverlayItem(
    val gameId: VkGameId,
    val title: String,
    val subTitle: String,
)
