/*
 * Registers a bookmark for one game schedule through the view model, always as a Local tournament
 * video, and wraps the call in suspendRunCatching so it yields a Result.
 */
package jp.co.vk.ui.video.live.local

import com.fenberex.core.coroutine.suspendRunCatching
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.model.video.VkTournamentType

class RegisterGameBookmarkBlock(
    private val propagateTimeoutCancellationException: Boolean,
    private val viewModel: LocalLiveVideoViewModel,
    private val gameScheduleKey: String,
) {
    /**
     * The key is fixed at construction, so every call targets the same game.
     */
    suspend operator fun invoke(): Result<Boolean> =
        suspendRunCatching(propagateTimeoutCancellationException) {
            viewModel.registerGameBookmark(
                VkBookmarkRegistrationTarget.GameVideo(
                    gameScheduleKey = gameScheduleKey,
                    tournamentType = VkTournamentType.Local,
                ),
            )
        }
}
