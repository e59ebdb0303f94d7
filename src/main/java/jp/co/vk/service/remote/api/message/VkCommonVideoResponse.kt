/*
 * Decodes one video entry from JSON with kotlinx.serialization, mapping snake_case keys to
 * camelCase properties and giving every field a default, so absent keys fall back to empty strings
 * or null. The video type, tournament id and status codes stay as raw strings in private fields.
 * Computed getters turn them into sealed-interface values on each read. Nested School, Status and
 * Provider classes decode the team, state and provider objects the same way, and their internal
 * constructors keep construction to the decoder or module code.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * As a plain class rather than a data class, it gets no generated equals, copy or component
 * functions, so two equal payloads compare by reference.
 */
@Serializable
class VkCommonVideoResponse internal constructor(
    @SerialName("game_id")
    val gameId: String? = null,
    @SerialName("game_num")
    val gameNum: String? = null,
    @SerialName("live_id")
    val liveId: String? = null,
    @SerialName("date_info")
    val date: String = "",
    @SerialName("movie_list_id")
    val vodListId: String? = null,
    @SerialName("movie_id")
    val videoId: String = "",
    @SerialName("highlight_movie_id")
    val highlightVideoId: String? = null,
    @SerialName("movie_type")
    private val _videoType: String = "",
    val title: String = "",
    @SerialName("sub_title")
    val subTitle: String? = null,
    @SerialName("stadium_name")
    val stadiumName: String? = null,
    @SerialName("start_time")
    val startTime: String? = null,
    @SerialName("tournament_id")
    @Suppress("PropertyName")
    private val _tournamentId: String? = null,
    val status: Status? = null,
    @SerialName("t_school")
    val topSchool: School? = null,
    @SerialName("b_school")
    val bottomSchool: School? = null,
    val description: String? = null,
    val provider: Provider? = null,
    @SerialName("sub_provider")
    val subProvider: Provider? = null,
    @SerialName("share_url")
    val shareUrl: String = "",
    @SerialName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerialName("close_time")
    val closeTime: String = "",
) {
    /**
     * Parsed form of movie_type; Unknown keeps the raw text so unexpected values are not lost, and
     * two Unknowns with the same text compare equal.
     */
    sealed interface VideoType {
        data object Vod : VideoType
        data object Live : VideoType
        data object Archive : VideoType
        data class Unknown(val typeValue: String) : VideoType
    }

    /**
     * Parsed form of tournament_id; anything outside the four known ids, null included, becomes
     * Other.
     */
    sealed interface TournamentType {
        data object MeijiJingu : TournamentType
        data object Kokuspo : TournamentType
        data object National : TournamentType
        data object Local : TournamentType
        data object Other : TournamentType
    }

    /**
     * Recomputed from _videoType on every read with exact, case-sensitive matching, so "VOD" gives
     * Unknown("VOD") and an absent movie_type gives Unknown("").
     */
    val videoType: VideoType
        get() = when (_videoType) {
            "vod" -> VideoType.Vod
            "live" -> VideoType.Live
            "archive" -> VideoType.Archive
            else -> VideoType.Unknown(_videoType)
        }

    /**
     * A missing tournament_id leaves _tournamentId null, which takes the else branch and yields
     * Other.
     */
    val tournamentType: TournamentType
        get() = when (_tournamentId) {
            "meijijingu" -> TournamentType.MeijiJingu
            "kokuspo" -> TournamentType.Kokuspo
            "national" -> TournamentType.National
            "local" -> TournamentType.Local
            else -> TournamentType.Other
        }

    /**
     * Decodes the t_school and b_school objects; optional ids, names and score stay null when
     * absent and reach callers as empty strings.
     */
    @Serializable
    class School internal constructor(
        val name: String = "",
        @SerialName("school_id")
        val id: String = "",
        @SerialName("team_id")
        private val _teamId: String? = null,
        @SerialName("local_id")
        private val _localId: String? = null,
        @SerialName("local_name")
        private val _localName: String? = null,
        @SerialName("score")
        private val _score: String? = null
    ) {
        /**
         * orEmpty turns null into "", so callers never see null but cannot tell an absent key from
         * an empty value.
         */
        val teamId: String get() = _teamId.orEmpty()
        val localId: String get() = _localId.orEmpty()
        val localName: String get() = _localName.orEmpty()
        val score: String get() = _score.orEmpty()
    }

    /**
     * Keeps the four state codes as raw strings; the getters below map digit-string codes to
     * sealed values, each with a fallback.
     */
    @Serializable
    class Status internal constructor(
        @SerialName("live_state")
        private val _liveState: String? = null,
        @SerialName("game_state")
        private val _gameState: String? = null,
        @SerialName("final_game_state")
        private val _finalGameState: String? = null,
        @SerialName("game_state_annotation")
        private val _gameStateAnnotation: String? = null,
    ) {
        sealed interface Live {
            data object Before : Live
            data object OnAir : Live
            data object After : Live
            data object Cancel : Live
        }

        sealed interface Game {
            data object Before : Game
            data object InProgress : Game
            data object After : Game
            data object Cancel : Game
            data object Suspended : Game
        }

        sealed interface FinalGameState {
            data object Other : FinalGameState
            data object QuarterFinal : FinalGameState
            data object Semifinal : FinalGameState
            data object Final : FinalGameState
            data object OpeningCeremony : FinalGameState
            data object Lottery : FinalGameState
        }

        /**
         * Unknown or missing codes fall back to Before, so "5" or null reads the same as "1".
         */
        val liveState: Live
            get() = when (_liveState) {
                "1" -> Live.Before
                "2" -> Live.OnAir
                "3" -> Live.After
                "4" -> Live.Cancel
                else -> Live.Before
            }

        /**
         * "8" maps to Suspended; any other unmatched code, null included, falls back to Before.
         */
        val gameState: Game
            get() = when (_gameState) {
                "1" -> Game.Before
                "2" -> Game.InProgress
                "3" -> Game.After
                "4" -> Game.Cancel
                "8" -> Game.Suspended
                else -> Game.Before
            }

        /**
         * An explicit "0" and any unmatched or missing code both give Other and cannot be told
         * apart.
         */
        val finalGameState: FinalGameState
            get() = when (_finalGameState) {
                "0" -> FinalGameState.Other
                "1" -> FinalGameState.QuarterFinal
                "2" -> FinalGameState.Semifinal
                "3" -> FinalGameState.Final
                "8" -> FinalGameState.OpeningCeremony
                "9" -> FinalGameState.Lottery
                else -> FinalGameState.Other
            }

        /**
         * Passes the annotation through, with null becoming "".
         */
        val gameStateAnnotation: String get() = _gameStateAnnotation.orEmpty()
    }

    /**
     * name defaults to ""; link stays nullable, unlike School's string getters.
     */
    @Serializable
    class Provider internal constructor(
        val name: String = "",
        val link: String? = null,
    )
}
