/*
 * Holds on/off flags for screen features; defaults turn all on except the comment button and the
 * tag variation.
 */
package jp.co.vk.ui.video.archive.local

data class LocalTournamentArchiveVideoScreenConfig(
    val isCommentButtonVisible: Boolean = false,
    val isMultiViewVisible: Boolean = true,
    val isBookmarkButtonVisible: Boolean = true,
    val isFollowButtonVisible: Boolean = true,
    val isShareButtonVisible: Boolean = true,
    val useArchiveVideoTagVariation: Boolean = false,
) {
    companion object {
        /**
         * Passes only five positional values, so useArchiveVideoTagVariation keeps its default
         * false and every flag ends up false.
         */
        fun disableAll() = LocalTournamentArchiveVideoScreenConfig(
            false,
            false,
            false,
            false,
            false,
        )
    }
}
