/*
 * Adds the cards of a local live schedule to a lazy list. Each entry of the card list becomes one
 * lazy item, built by `game` or `other` depending on the card's subtype. Each item is keyed by
 * `layoutUniqueId` and typed by tournament type. It picks the old or the new card composable by
 * whether the tournament type is `Local`, and ends with an 8dp spacer in the shared background
 * colour. Whether a card shows as playing comes from comparing its id with the list's
 * `playingLiveId`.
 */
package jp.co.vk.ui.live_schedule.local.view.card

import kotlinx.coroutines.flow.flowOf
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.common.LiveScheduleObservableBookmark
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem
import jp.co.vk.ui.live_schedule.local.view.card.old.OldLocalGameCard
import jp.co.vk.ui.live_schedule.local.view.card.old.OldLocalLiveCard
import jp.co.vk.ui.theme.VkTheme
import kotlinx.collections.immutable.persistentListOf

/**
 * The colour is resolved from resources on every read, so it can only be read inside composition.
 * Old-style cards and every spacer use it, so the gaps between cards match the card background.
 */
private val backgroundColor
    @Composable get() = colorResource(R.color.vk_light_sky_color)

/**
 * Extension on `LazyListScope`, so it must be called inside a `LazyColumn` content block. It emits
 * items in the order of `cards`, and an empty list emits nothing. Every card is compared against
 * the same `playingLiveId` taken from the list object.
 */
fun LazyListScope.localLiveCardList(
    itemModifier: Modifier = Modifier,
    cards: LocalLiveCardListItem,
    isScoreVisible: Boolean,
    observableBookmark: LiveScheduleObservableBookmark,
    event: (LiveSchedule.Event) -> Unit
) {
    listOf(
        GameStatus.DuringGame,
        GameStatus.OpenArchive,
        GameStatus.PreGame,
        GameStatus.PrepareArchive,
        GameStatus.PostGame1,
        GameStatus.PostGame2,
        GameStatus.SuspendedGame1,
        GameStatus.SuspendedGame2,
        GameStatus.NonCoveredArchive,
        GameStatus.NoGame,
        GameStatus.ComingLottery,
        GameStatus.ContinuationGame,
        GameStatus.FinishArchive,
        GameStatus.InterruptionGame,
        GameStatus.PreContinuationGame,
        GameStatus.RefusalSuspendedGame
    )
    cards.forEach { card ->
        when (card) {
            is LocalLiveCardItem.Game -> {
                // Only game cards receive score visibility and the bookmark observer; `other`
                // cards get neither.
                game(
                    modifier = itemModifier,
                    game = card,
                    isScoreVisible = isScoreVisible,
                    currentLiveId = cards.playingLiveId,
                    observableBookmark = observableBookmark,
                    event = event
                )
            }

            is LocalLiveCardItem.Other -> {
                other(
                    modifier = itemModifier,
                    other = card,
                    currentLiveId = cards.playingLiveId,
                    event = event
                )
            }
        }
    }
}

private fun LazyListScope.game(
    modifier: Modifier = Modifier,
    game: LocalLiveCardItem.Game,
    isScoreVisible: Boolean,
    currentLiveId: VkGameId?,
    observableBookmark: LiveScheduleObservableBookmark,
    event: (LiveSchedule.Event) -> Unit
) {
    // The key keeps item state attached to a card when the list reorders, and `LazyColumn` rejects
    // duplicate keys. Using `tournamentType` as content type means composition slots are reused
    // only between cards of the same tournament type.
    item(
        key = game.layoutUniqueId,
        contentType = game.tournamentType
    ) {
        // Keyed on both ids, so the derived state is rebuilt when either changes. A null
        // `currentLiveId` gives false. For example, with `currentLiveId` equal to `game.id` the
        // card is drawn as playing.
        val isPlayingState = remember(game.id, currentLiveId) {
            derivedStateOf { // ライブ再生中のカードは表示を変える為に再生中のカードIDを判定してderivedStateOfで保持しておく
                currentLiveId?.let { game.id == it } ?: false
            }
        }
        // For `Local` tournaments, the caller's modifier gets the background and 8dp horizontal
        // padding. For every other type, `LocalGameCard` is called without the modifier, so
        // `itemModifier` has no effect on those cards.
        if (game.tournamentType == VkTournamentType.Local) {
            OldLocalGameCard(
                modifier = modifier
                    .background(backgroundColor)
                    .padding(
                        horizontal = 8.dp,
                        vertical = 0.dp
                    ),
                item = game,
                isScoreVisible = isScoreVisible,
                isVideoPlaying = isPlayingState.value,
                event = event,
                observableBookmark = observableBookmark
            )
        } else {
            LocalGameCard(
                item = game,
                isScoreVisible = isScoreVisible,
                isVideoPlaying = isPlayingState.value,
                event = event,
                observableBookmark = observableBookmark
            )
        }

        // The spacer sits inside the same lazy item, so the gap scrolls and recycles together with
        // its card.
        Spacer(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .background(backgroundColor)
        )
    }
}

/**
 * Same structure as `game` for non-game cards, but without score or bookmark input.
 */
private fun LazyListScope.other(
    modifier: Modifier = Modifier,
    other: LocalLiveCardItem.Other,
    currentLiveId: VkGameId?,
    event: (LiveSchedule.Event) -> Unit
) {
    item(
        key = other.layoutUniqueId,
        contentType = other.tournamentType
    ) {
        val isPlayingState = remember(other.id, currentLiveId) {
            derivedStateOf { // ライブ再生中のカードは表示を変える為に再生中のカードIDを判定してderivedStateOfで保持しておく
                currentLiveId?.let { other.id == it } ?: false
            }
        }
        // `Local` uses the old card with the padded modifier; any other type falls through to
        // `LotteryCard`, which also ignores `modifier`.
        if (other.tournamentType == VkTournamentType.Local) {
            OldLocalLiveCard(
                modifier = modifier
                    .background(backgroundColor)
                    .padding(
                        horizontal = 8.dp,
                        vertical = 0.dp
                    ),
                item = other,
                isVideoPlaying = isPlayingState.value,
                event = event
            )
        } else {
            LotteryCard(
                item = other,
                isVideoPlaying = isPlayingState.value,
                event = event
            )
        }

        Spacer(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .background(backgroundColor)
        )
    }
}

/**
 * Content is drawn only when `LocalInspectionMode` is true. Outside a tool preview, this
 * composable renders just the theme with nothing in it.
 */
@Composable
fun PreviewLocalLiveCardList() {
    VkTheme {
        if (LocalInspectionMode.current) {
            LazyColumn {
                // An empty card list means the preview produces no items.
                localLiveCardList(
                    isScoreVisible = true,
                    cards = LocalLiveCardListItem.empty(),
                    observableBookmark = object : LiveScheduleObservableBookmark {
                        // Stub bookmark source whose flows each emit a single null, enough to
                        // satisfy the interface.
                        override fun observeLive(liveId: String) = flowOf(null)
                        override fun observeGame(gameScheduleKey: String) = flowOf(null)
                    },
                    event = {}
                )
            }
        }
    }
}
