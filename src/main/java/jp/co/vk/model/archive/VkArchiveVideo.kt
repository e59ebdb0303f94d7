/*
 * Holds one archived game video with date values derived on demand. gameDate is parsed once,
 * lazily, with the pattern yyyy-MM-dd. formatDate and dateyyyyMMdd reformat that parsed date, and
 * dayId is built from the yyyyMMdd form. An unparseable date makes every formatter return an empty
 * string rather than throw.
 */
package jp.co.vk.model.archive

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkGameState
import jp.co.vk.model.video.VkTournamentType
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

data class VkArchiveVideo(
    val gameId: VkGameId,
    private val _gameScheduleKey: GameScheduleKey?,
    val realGameState: VkGameState?,

    val localId: String,
    val roundName: String,
    val gameDate: String,
    val gameStartTime: String,
    val team1: Team?,
    val team2: Team?,
    val videoId: VkVideoId?,
    val transitionType: TransitionType,
    val title: String,
    val tournamentType: VkTournamentType,
    val provider: Provider?,
    val subProvider: Provider?
) {
    // Built from the game id and both teams' school ids; a missing team contributes ""
    val gameScheduleKey: GameScheduleKey
        get() = GameScheduleKey.invoke(gameId.value, team1?.schoolId?.value?.toString() ?: "", team2?.schoolId?.value?.toString() ?: "")

    /**
     * Lazy, so it is computed on first access; a bad gameDate gives a VkDayId built from "".
     */
    val dayId: VkDayId by lazy { VkDayId.invoke(dateyyyyMMdd()) }

    private val localDate: LocalDate? by lazy {
        // Any parse failure, such as a slash-separated value, becomes null instead of propagating.
        try {
            LocalDate.parse(gameDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        } catch (e: Exception) {
            null
        }
    }

    data class Team(
        val schoolId: VkSchoolId,
        val name: String,
        val score: String
    )

    fun hasAnyTeam(id: VkSchoolId): Boolean {
        /**
         * True when either side matches; a missing team never matches.
         */
        return (team1?.schoolId == id || team2?.schoolId == id)
    }

    fun dateyyyyMMdd(): String {
        return formatDate("yyyyMMdd")
    }

    fun formatDate(pattern: String): String {
        // Builds a new formatter on each call and returns "" when localDate is null.
        return localDate?.format(DateTimeFormatter.ofPattern(pattern)) ?: ""
    }

    data class Provider(
        val name: String,
        val linkUrl: String
    )

    sealed interface TransitionType {
        object None : TransitionType
        object Game : TransitionType
        object Vod: TransitionType
    }
}
