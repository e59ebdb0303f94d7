/*
 * Models bookmark entries as a sealed set of three variants sharing common display fields. Game
 * and Vod parse their yyyyMMdd date into a month-day label once, at construction. Game may also
 * append a start time to that label. Temporal carries only a transition target plus a random id
 * and empty display fields.
 */
package jp.co.vk.model.bookmark

import java.util.UUID
import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.RealGameState
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkTransitionTarget
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.video.VkTournamentType
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

sealed interface VkBookmark {
    val id: String
    val transitionTarget: VkTransitionTarget
    val title: String
    val caption: String
    val date: String
    val thumbnailUrl: String

    data class Game(
        override val id: String,
        override val transitionTarget: VkTransitionTarget,
        override val title: String,
        override val caption: String,
        override val date: String,
        override val thumbnailUrl: String,
        val realGameState: RealGameState?,
        val gameScheduleKey: GameScheduleKey?,
        val highlightMovieId: VkVideoId?,
        val tournamentType: VkTournamentType,
        val videoId: VkVideoId?,
        val startTime: String?,
    ) : VkBookmark {
        /**
         * Computed from date on first access, not at construction.
         */
        val dayId: VkDayId by lazy { VkDayId.invoke(date) }
        /**
         * Runs during construction, after the constructor properties are set, so
         * formattedStartTime can read startTime and realGameState. Any parse failure yields an
         * empty label, dropping the start time too. With startTime "18:00" and state PreGame, "
         * 18:00~" follows the day.
         */
        val formattedDate: String = try {
            LocalDate
                .parse(date, DateTimeFormatter.ofPattern("yyyyMMdd"))
                .format(DateTimeFormatter.ofPattern("M月d日")) + formattedStartTime()
        } catch (e: Exception) {
            ""
        }

        private fun isIndicateStartTime(): Boolean =
            realGameState == RealGameState.PreGame || realGameState == RealGameState.DuringGame

        /**
         * An empty or null startTime adds nothing, whatever the game state.
         */
        private fun formattedStartTime(): String = when {
            startTime.isNullOrEmpty() -> ""
            !isIndicateStartTime() -> ""
            else -> " $startTime~"
        }
    }

    data class Vod(
        override val id: String,
        override val transitionTarget: VkTransitionTarget,
        override val title: String,
        override val caption: String,
        override val date: String,
        override val thumbnailUrl: String,
    ) : VkBookmark {
        /**
         * Same parsing as Game, with no start-time suffix.
         */
        val formattedDate: String = try {
            LocalDate
                .parse(date, DateTimeFormatter.ofPattern("yyyyMMdd"))
                .format(DateTimeFormatter.ofPattern("M月d日"))
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * ブックマークの一時保持用
     */
    class Temporal(override val transitionTarget: VkTransitionTarget) : VkBookmark {
        /**
         * Each instance gets a fresh random id. As a plain class, Temporal compares by identity.
         */
        override val id: String = UUID.randomUUID().toString()
        override val title: String = ""
        override val caption: String = ""
        override val date: String = ""
        override val thumbnailUrl: String = ""
    }
}
