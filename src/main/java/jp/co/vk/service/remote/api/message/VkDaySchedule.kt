/*
 * Decodes one game entry of a day schedule from snake_case JSON keys. Fields without defaults must
 * be present; a missing schedule key becomes null and a missing tournament category becomes -1.
 * The status label and movie id are stored as nullable private fields and read through non-null
 * getters.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Has no state and only groups Live, so callers refer to it as VkDaySchedule.Live.
 */
data object VkDaySchedule {

    /**
     * kotlinx.serialization rejects input that lacks any key whose property has no default.
     */
    @Serializable
    data class Live(
        @SerialName("game_id")
        val gameId: String,
        @SerialName("game_schedule_key")
        val gameScheduleKey: String? = null,
        @SerialName("game_status")
        val gameStatus: String,
        @SerialName("local_id")
        val localId: String,
        @SerialName("round_name")
        val roundName: String,
        @SerialName("game_date")
        val gameDate: String,
        @SerialName("game_start_time")
        val gameStartTime: String,
        @SerialName("school_1_id")
        val school1Id: Int,
        @SerialName("school_1_name")
        val school1SName: String,
        @SerialName("school_1_score")
        val school1Score: Int,
        @SerialName("school_2_id")
        val school2Id: Int,
        @SerialName("school_2_name")
        val school2SName: String,
        @SerialName("school_2_score")
        val school2Score: Int,
        @SerialName("transition_type")
        val transitionType: VkTransitionType,
        @SerialName("status_label")
        private val _statusLabel: String? = null,
        @SerialName("movie_id")
        private val _movieId: String? = null,
        @SerialName("tournament_category")
        val tournamentCategory: Int = -1,
    ) {
        /**
         * A null or missing status_label reads as "", so callers never check for null; the movie
         * id getter below works the same way.
         */
        val statusLabel: String
            get() = _statusLabel.orEmpty()
        val movieId: String
            get() = _movieId.orEmpty()
    }
}
