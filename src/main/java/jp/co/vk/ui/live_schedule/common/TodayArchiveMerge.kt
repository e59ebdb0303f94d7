/*
 * Fills archive game cards in a day's card list with video ids from a fetched archive list,
 * matching each card's id to a video's gameId. Cards that gain either id are marked as an open
 * archive, and all other items pass through untouched.
 */
package jp.co.vk.ui.live_schedule.common

import jp.co.vk.model.VkVideoId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.validateNotEmpty
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.model.video.VkVideo
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem

/**
 * `liveList` に `VkLiveState.After` のライブが 1 件でも含まれるかを返す。
 */
fun LiveDaySchedule.hasAfterState(): Boolean =
    liveList.any { it.states?.liveState == VkLiveState.After }

/**
 * [schedule] 内の archive ゲームカードを、`gameId` が一致する [archives] の `VkVideo` で補完する。
 * [archives] が null の場合は [schedule] をそのまま返す。
 */
fun mergeTodayArchive(schedule: LocalLiveCardListItem, archives: List<VkVideo>?): LocalLiveCardListItem {
    // Null means no archive list has arrived yet, so the schedule is returned as is; an empty list
    // still rebuilds the items but changes none.
    if (archives == null) return schedule
    return schedule.copy(
        items = schedule.items.map { item ->
            if (item is LocalLiveCardItem.Game && item.isArchive()) {
                mergeGameCardWithArchive(item, archives)
            } else {
                item
            }
        },
    )
}

/**
 * 一致する `VkVideo` があれば `movieId` / `highlightVideoId`（`validateNotEmpty` 済み）と
 * `gameStatus` を更新する。
 */
private fun mergeGameCardWithArchive(
    card: LocalLiveCardItem.Game,
    archives: List<VkVideo>,
): LocalLiveCardItem.Game {
    // Only the first video whose gameId matches is used; with no match the card is returned
    // unchanged.
    val video = archives.firstOrNull { it.gameId == card.id } ?: return card
    val movieId = video.videoId.validateNotEmpty()
    val highlightVideoId = video.highlightVideoId.validateNotEmpty()
    // Both ids are overwritten even when validateNotEmpty yields null, so a match can clear ids
    // the card already held.
    return card.copy(
        movieId = movieId,
        gameStatus = determineArchiveGameStatus(card.gameStatus, movieId, highlightVideoId),
        highlightVideoId = highlightVideoId,
    )
}

/**
 * `movieId` と `highlightVideoId` の両方が null なら元の状態を維持し、いずれかがあれば `OpenArchive` にする。
 */
private fun determineArchiveGameStatus(
    originalStatus: GameStatus?,
    movieId: VkVideoId?,
    highlightVideoId: VkVideoId?,
): GameStatus? {
    // Example: null movieId with a highlight id gives OpenArchive; both null keeps the original
    // status, which may itself be null.
    if (movieId == null && highlightVideoId == null) return originalStatus
    return GameStatus.OpenArchive
}
