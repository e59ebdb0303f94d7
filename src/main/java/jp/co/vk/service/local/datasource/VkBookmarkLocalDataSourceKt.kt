/*
 * Converts between stored bookmark entities and bookmark models, and adds a throttle for shared
 * flows. Entities map to Game or Vod models by their transition type, and models map back to
 * entities the same way. Entities with no type and temporal bookmarks produce null and are dropped
 * by the list mappers, so neither survives a round trip.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.RealGameState
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkTransitionTarget
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.model.bookmark.VkBookmarkList
import jp.co.vk.service.local.database.entity.VkBookmarkEntity
import jp.co.vk.service.remote.mapper.mapToRequest
import jp.co.vk.service.remote.mapper.mapToVkTournamentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Collection runs until the returned job or its scope is cancelled.
 */
internal fun <T> MutableSharedFlow<T>.collectThrottleFirst(
    coroutineScope: CoroutineScope,
    windowTimeMillisec: Long,
    block: suspend (T) -> Unit,
): Job = coroutineScope.launch {
    // Starting one window in the past lets the first value through at once.
    var timestamp = System.currentTimeMillis() - windowTimeMillisec
    collect {
        val moment = System.currentTimeMillis()
        // Values that arrive less than a window after the last handled one are dropped, not
        // delayed. For example, with a 500 ms window, values at 0, 300 and 600 ms run the block
        // for 0 and 600. The mark is the arrival time, taken before the block runs, and it comes
        // from the wall clock, so clock changes shift the window.
        if (moment - timestamp >= windowTimeMillisec) {
            block(it)
            timestamp = moment
        }
    }
}

internal fun List<VkBookmarkEntity>.mapToModels() = VkBookmarkList(mapNotNull { it.mapToModel() })

internal fun VkBookmarkEntity.mapToModel(): VkBookmark? = when (transitionType) {
    VkBookmarkEntity.TransitionType.Game -> mapToGame()
    VkBookmarkEntity.TransitionType.Vod -> mapToVod()
    null -> null
}

/**
 * The string target becomes a game id, and the stored status number is looked up through
 * RealGameState.find, the reverse of what the Game entity mapper stores.
 */
private fun VkBookmarkEntity.mapToGame(): VkBookmark.Game = VkBookmark.Game(
    id = id,
    transitionTarget = VkTransitionTarget.GameVideo(VkGameId(this.transitionTarget)),
    title = title,
    caption = caption,
    date = displayDate,
    thumbnailUrl = thumbnailUrl,
    realGameState = realGameState?.let { RealGameState.find(it) },
    gameScheduleKey = gameScheduleKey?.let { GameScheduleKey(it) },
    highlightMovieId = VkVideoId(highlightVideoId),
    tournamentType = tournamentType.mapToVkTournamentType(),
    videoId = VkVideoId(videoId),
    startTime = startTime,
)

private fun VkBookmarkEntity.mapToVod(): VkBookmark.Vod = VkBookmark.Vod(
    id = id,
    transitionTarget = VkTransitionTarget.VodVideo(transitionTarget),
    title = title,
    caption = caption,
    date = displayDate,
    thumbnailUrl = thumbnailUrl,
)

private fun VkBookmarkList.mapToEntities(): List<VkBookmarkEntity> = mapNotNull { it.mapToEntity() }

internal fun VkBookmark.mapToEntity(): VkBookmarkEntity? = when (this) {
    is VkBookmark.Game -> this.mapToEntity()
    is VkBookmark.Vod -> this.mapToEntity()
    // 不要な仮ブックマークはnullを返す
    is VkBookmark.Temporal -> null
}

private fun VkBookmark.Game.mapToEntity(): VkBookmarkEntity = VkBookmarkEntity(
    id = id,
    transitionType = VkBookmarkEntity.TransitionType.Game,
    transitionTarget = transitionTarget.target,
    title = title,
    caption = caption,
    displayDate = date,
    thumbnailUrl = thumbnailUrl,
    realGameState = realGameState?.statusNumber,
    gameScheduleKey = gameScheduleKey?.value,
    highlightVideoId = highlightMovieId?.value,
    videoId = videoId?.value,
    tournamentType = tournamentType.mapToRequest(),
    startTime = startTime,
)

/**
 * Game-specific entity fields are not passed, so they take the entity constructor's defaults.
 */
private fun VkBookmark.Vod.mapToEntity(): VkBookmarkEntity = VkBookmarkEntity(
    id = id,
    transitionType = VkBookmarkEntity.TransitionType.Vod,
    transitionTarget = transitionTarget.target,
    title = title,
    caption = caption,
    displayDate = date,
    thumbnailUrl = thumbnailUrl,
)
