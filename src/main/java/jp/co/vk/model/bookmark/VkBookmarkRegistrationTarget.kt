/*
 * Bookmark targets expose one target string: the game schedule key for game videos, or the video
 * ID for VOD videos.
 */
package jp.co.vk.model.bookmark

import jp.co.vk.model.video.VkTournamentType

sealed class VkBookmarkRegistrationTarget(val target: String) {
    class GameVideo(
        val gameScheduleKey: String,
        val tournamentType: VkTournamentType,
    ) : VkBookmarkRegistrationTarget(gameScheduleKey)

    class VodVideo(
        videoId: String,
    ) : VkBookmarkRegistrationTarget(videoId)
}
