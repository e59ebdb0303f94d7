package jp.co.vk.ui.video.archive.national

import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag

// An inning video id always takes precedence over the video type
private fun mapToArchiveVideoTag(type: ArchiveVideoInfo.VideoType, inningVideoId: String? = null) =
    inningVideoId?.let {
        // Only a null id falls through. The when below has no else, so every VideoType must be
        // listed.
        ArchiveVideoTag.Inning
    } ?: when (type) {
        ArchiveVideoInfo.VideoType.NoCut -> ArchiveVideoTag.NoCut
        ArchiveVideoInfo.VideoType.Highlight -> ArchiveVideoTag.Highlight
    }
