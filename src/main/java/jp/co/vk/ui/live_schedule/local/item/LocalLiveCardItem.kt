/*
 * Models the cards in a local live schedule list, either a match between two teams (Game) or a
 * non-match live item (Other), both implementing the shared LocalLiveCardItem fields. Status
 * helpers read the nullable GameStatus, so a card with no status reports false from each check.
 * Game derives its local id, its bookmark key and bookmark eligibility from its two nullable
 * teams. Both card kinds draw a layout id at construction from one seeded generator shared through
 * the companion object.
 */
package jp.co.vk.ui.live_schedule.local.item

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.national.VkDayGameIndex
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.common_compose.FinalGameStatus
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.live_schedule.common.item.card.CardItem
import kotlin.random.Random

sealed interface LocalLiveCardItem {
    val id: VkGameId
    val dayId: VkDayId
    val movieId: VkVideoId?
    val localId: String
    val roundTitle: String
    val scoreResult: String
    val finalGameStatus: FinalGameStatus?
    val gameStatus: GameStatus?
    val date: String
    val startTime: String
    val isToday: Boolean

    fun isLive(): Boolean {
        return gameStatus?.isLive == true
    }

    fun isArchive(): Boolean {
        return gameStatus?.isArchive == true
    }

    /**
     * Needs both a watchable status and a video id: a DuringGame card with a null movieId still
     * returns false.
     */
    val canWatch: Boolean
        get() = (gameStatus == GameStatus.DuringGame || gameStatus == GameStatus.OpenArchive) && movieId != null

    companion object {
        /**
         * Fixed seed, so within one process the sequence of layout ids repeats in construction
         * order; the values are not checked for uniqueness.
         */
        val rand = Random(874302084593083L)
    }


    /**
     * 試合カード情報
     */
    data class Game(
        override val id: VkGameId,
        override val dayId: VkDayId,
        override val movieId: VkVideoId? = null,
        override val roundTitle: String,
        override val scoreResult: String,
        override val finalGameStatus: FinalGameStatus?,
        override val gameStatus: GameStatus?,
        override val date: String,
        override val startTime: String,
        override val isToday: Boolean,

        val team1: Team?,
        val team2: Team?,
        val isSuspended: Boolean,
        val gameScheduleKey: GameScheduleKey?,
        val tournamentType: VkTournamentType,
        val highlightVideoId: VkVideoId?,

        /**
         * 同じ日の試合のうち何番目の試合か
         */
        val gameIndex: VkDayGameIndex?
    ) : LocalLiveCardItem, CardItem.Game {

        /**
         * Declared in the body, so it is left out of equals, hashCode and toString, and copy()
         * draws a fresh value from rand.
         */
        val layoutUniqueId: Long = rand.nextLong()

        fun isBeforeLive(): Boolean {
            return gameStatus?.isBeforeLive == true
        }

        override fun hasAnyTeam(schoolId: VkSchoolId): Boolean {
            return team1?.schoolId == schoolId || team2?.schoolId == schoolId
        }

        /**
         * Taken from team1 only; empty when team1 or its localId is null.
         */
        override val localId = team1?.localId ?: ""
        /**
         * Filled only for Local tournaments; every other tournament type gets an empty string.
         */
        val localName = if (tournamentType == VkTournamentType.Local) {
            team1?.localName ?: ""
        } else {
            ""
        }

        /**
         * Uses the matcher built once on first use by hasAnyLocalId.
         */
        override fun hasLocalId(localId: String) = hasAnyLocalId(localId)

        fun getLeftTeam() = team1

        fun getRightTeam() = team2

        /**
         * Built once on first access; a missing team or school id becomes an empty string in the
         * key.
         */
        val gameScheduleKeyForBookmarkRegistration: GameScheduleKey by lazy {
            GameScheduleKey(
                id.value,
                team1?.schoolId?.value?.toString() ?: "",
                team2?.schoolId?.value?.toString() ?: "",
            )
        }

        // 両チームの localId が同じ場合は team1 だけと比較する
        private val hasAnyLocalId: (String) -> Boolean by lazy {
            // Also true when both local ids are null, in which case only team1 is compared.
            val sameLocalId = team1?.localId == team2?.localId
            val matcher: (String) -> Boolean = if (sameLocalId) {
                { localId: String -> team1?.localId == localId }
            } else {
                { localId: String -> team1?.localId == localId || team2?.localId == localId }
            }
            matcher
        }

        /**
         * ブックマーク機能が使用可能かを返す。
         * ID不足の場合はブックマーク登録させないので、UI側ではここで使えることを確認する必要がある
         */
        val canUseBookmarkFunction: Boolean
            get() {
                if (!id.isValid()) {
                    return false
                }
                // These two tournament types qualify on non-blank team names alone; if either name
                // is blank they fall through to the school id checks.
                if (tournamentType == VkTournamentType.MeijiJingu || tournamentType == VkTournamentType.Kokuspo) {
                    if (team1?.name?.isNotBlank() == true && team2?.name?.isNotBlank() == true) {
                        return true
                    }
                }
                // For other types, both teams need a school id: team1 with an id and team2 without
                // one returns false.
                if (team1?.schoolId == null) {
                    return false
                }
                if (team2?.schoolId == null) {
                    return false
                }
                return true
            }
    }

    /**
     * 試合カード以外のライブカード情報
     */
    data class Other(
        override val id: VkGameId,
        override val dayId: VkDayId,
        override val movieId: VkVideoId? = null,
        override val roundTitle: String,
        override val scoreResult: String,
        override val finalGameStatus: FinalGameStatus?,
        override val gameStatus: GameStatus?,
        override val date: String,
        override val startTime: String,
        override val isToday: Boolean,

        val description: String,
        val stadiumName: String,
        val teamLocalId: String? = null,
        val teamLocalName: String? = null,
        val tournamentType: VkTournamentType
    ) : LocalLiveCardItem, CardItem.Live {
        /**
         * As in Game, excluded from equality and drawn again on copy().
         */
        val layoutUniqueId: Long = rand.nextLong()

        /**
         * Falls back to an empty string when teamLocalId is null.
         */
        override val localId = teamLocalId ?: ""

        /**
         * Compares teamLocalId itself, not localId, so a card with a null teamLocalId never
         * matches, not even for an empty string.
         */
        override fun hasLocalId(localId: String) = this.teamLocalId == localId
    }

    /**
     * 対戦校
     */
    data class Team(
        val name: String,
        val score: String,
        val schoolId: VkSchoolId? = null,
        val localId: String? = null,
        val localName: String? = null
    )
}
