/*
 * Maps an archive video type to its tag one to one: NoCut becomes NoCut and Highlight becomes
 * Highlight.
 */
@file:JvmName("LocalTournamentArchiveVideoViewModelKt")

package jp.co.vk.ui.video.archive.local

import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag

/**
 * The when has no else branch, so a new video type will not compile until it is mapped here.
 */
internal fun ArchiveVideoInfo.VideoType.map(): ArchiveVideoTag = when (this) {
    ArchiveVideoInfo.VideoType.NoCut -> ArchiveVideoTag.NoCut
    ArchiveVideoInfo.VideoType.Highlight -> ArchiveVideoTag.Highlight
}
