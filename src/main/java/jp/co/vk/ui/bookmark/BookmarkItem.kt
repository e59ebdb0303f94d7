/*
 * Models the entries of a bookmark list as a sealed hierarchy: a Vod entry with fixed values, and
 * Archive and Live game entries. For the game entries, label, colour, button text and button
 * visibility all come from an optional GameStatus, falling back to an empty string, false or
 * VkColor.primary when it is null. Each instance draws its uniqueItemId from one seeded Random
 * shared in the companion object, so the ids depend on construction order. The colour and
 * button-text getters are composable, so they can only be read during composition.
 */
package jp.co.vk.ui.bookmark

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.theme.VkColor
import kotlin.random.Random

sealed interface BookmarkItem {
    val id: String
    val title: String
    val caption: String
    val date: String
    val label: String
    val thumbnailUrl: String
    val uniqueItemId: Long
    val canWatch: Boolean
    val shouldShowButton: Boolean
    /**
     * The getter is marked composable so that implementations can resolve colour resources through
     * colorResource.
     */
    @get:Composable
    val labelColor: Color
    @get:Composable
    val buttonText: String
    val isNational: Boolean

    data class Vod(
        override val id: String,
        override val title: String,
        override val caption: String,
        override val date: String,
        override val label: String = "企画動画",
        override val thumbnailUrl: String,
        val videoId: String
    ) : BookmarkItem {
        /**
         * Declared in the class body, so it is left out of equals, hashCode and copy: two Vod
         * values with identical fields compare equal yet carry different ids, and copy() draws a
         * fresh id.
         */
        override val uniqueItemId = rand.nextLong()

        override val labelColor: Color
            @Composable
            get() {
                return VkColor.categoryTag
            }

        override val buttonText: String
            @Composable
            get() {
                return "視聴する"
            }

        /**
         * Vod carries no status, so it is always watchable and always shows its button.
         */
        override val canWatch: Boolean
            get() = true

        override val shouldShowButton: Boolean
            get() = true

        override val isNational: Boolean
            get() = false
    }

    /**
     * isNational is derived here once for both game kinds by comparing tournamentType with
     * National.
     */
    sealed interface Game : BookmarkItem {
        val tournamentType: VkTournamentType
        val highlightVideoId: VkVideoId?

        override val isNational: Boolean
            get() = tournamentType == VkTournamentType.National
    }

    data class Archive(
        override val id: String,
        override val title: String,
        override val caption: String,
        override val date: String,
        override val thumbnailUrl: String,
        override val highlightVideoId: VkVideoId?,
        override val tournamentType: VkTournamentType,
        val dayId: VkDayId,
        val liveId: VkGameId,
        val gameStatus: GameStatus?,
        val gameScheduleKey: GameScheduleKey?,
        val videoId: VkVideoId?
    ) : Game {
        override val uniqueItemId = rand.nextLong()

        override val label: String
            get() = gameStatus?.bookmarkStatus ?: ""

        /**
         * Only an OpenArchive status makes an archive watchable. For example, a National archive
         * with OpenArchive and a null videoId gives false, while a non-National one gives true
         * whatever its videoId.
         */
        override val canWatch: Boolean
            get() = when {
                gameStatus == GameStatus.OpenArchive -> when {
                    // ナショナルのアーカイブは、videoIdがあれば表示
                    isNational -> videoId != null
                    else -> true
                }

                else -> false
            }

        override val shouldShowButton: Boolean
            get() {
                return gameStatus?.shouldShowButton ?: false
            }

        override val labelColor: Color
            @Composable
            get() {
                // A null status, or a status without a colour resource, yields VkColor.primary.
                return gameStatus?.color?.let {
                    colorResource(id = it)
                } ?: VkColor.primary
            }

        override val buttonText: String
            @Composable
            get() {
                return gameStatus?.buttonText ?: ""
            }
    }

    data class Live(
        override val id: String,
        override val title: String,
        override val caption: String,
        override val date: String,
        override val thumbnailUrl: String,
        override val highlightVideoId: VkVideoId?,
        override val tournamentType: VkTournamentType,
        val liveId: VkGameId,
        val gameStatus: GameStatus?,
        val gameScheduleKey: GameScheduleKey?
    ) : Game {
        override val uniqueItemId = rand.nextLong()

        override val label: String
            get() = gameStatus?.bookmarkStatus ?: ""

        /**
         * Unlike Archive, this applies no national check: a live item is watchable only while its
         * status is DuringGame.
         */
        override val canWatch: Boolean
            get() = gameStatus == GameStatus.DuringGame

        override val shouldShowButton: Boolean
            get() {
                return gameStatus?.shouldShowButton ?: false
            }

        override val labelColor: Color
            @Composable
            get() {
                return gameStatus?.color?.let {
                    colorResource(it)
                } ?: VkColor.primary
            }

        override val buttonText: String
            @Composable
            get() {
                return gameStatus?.buttonText ?: ""
            }
    }

    companion object {
        /**
         * The seed is fixed, so the same sequence of ids repeats on every process start, and all
         * three item kinds draw from this one generator.
         */
        private val rand = Random(4938372794L)
    }
}
