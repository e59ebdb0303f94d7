/*
 * Turns a VkBookmark into the UI's BookmarkItem, or null when there is no match. Game bookmarks
 * become Live or Archive depending on their real game state. Video bookmarks become Vod. Any other
 * kind gives null, so the caller can leave it out of the list.
 */
package jp.co.vk.ui.bookmark

import jp.co.vk.model.RealGameState
import jp.co.vk.model.VkGameId
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.common_compose.GameStatus

internal fun VkBookmark.map(): BookmarkItem? = when (this) {
    is VkBookmark.Game -> when (this.realGameState) {
        // States before or during play, including the suspended and continuation states, map to
        // Live.
        RealGameState.PreGame,
        RealGameState.DuringGame,
        RealGameState.SuspendedGame1,
        RealGameState.SuspendedGame2,
        RealGameState.RefusalSuspendedGame,
        RealGameState.InterruptionGame,
        RealGameState.ContinuationGame,
        RealGameState.PreContinuationGame -> {
            // liveId wraps the transition target in VkGameId, and gameStatus is looked up from the
            // state's status number.
            BookmarkItem.Live(
                id = id,
                title = title,
                caption = caption,
                date = formattedDate,
                thumbnailUrl = "",
                highlightVideoId = highlightMovieId,
                tournamentType = tournamentType,
                liveId = VkGameId(this.transitionTarget.target),
                gameStatus = GameStatus.find(this.realGameState?.statusNumber),
                gameScheduleKey = this.gameScheduleKey,
            )
        }

        // Post-game, archive and NoGame states map to Archive, which also carries dayId and
        // videoId.
        RealGameState.PostGame2,
        RealGameState.PostGame1,
        RealGameState.PrepareArchive,
        RealGameState.OpenArchive,
        RealGameState.FinishArchive,
        RealGameState.NonCoveredArchive,
        RealGameState.NoGame-> {
            BookmarkItem.Archive(
                id = id,
                title = title,
                caption = caption,
                date = formattedDate,
                thumbnailUrl = "",
                highlightVideoId = this.highlightMovieId,
                tournamentType = tournamentType,
                dayId = this.dayId,
                liveId = VkGameId(this.transitionTarget.target),
                gameStatus = GameStatus.find(this.realGameState?.statusNumber),
                gameScheduleKey = this.gameScheduleKey,
                videoId = this.videoId,
            )
        }

        else -> {
            // Any other state, including a null realGameState, produces no item.
            null
        }
    }

    is VkBookmark.Vod -> {
        // For Vod, the transition target string is used directly as videoId, without being wrapped
        // in VkGameId.
        BookmarkItem.Vod(
            id = id,
            title = title,
            caption = caption,
            date = formattedDate,
            thumbnailUrl = thumbnailUrl,
            videoId = transitionTarget.target,
        )
    }

    else -> null
}
