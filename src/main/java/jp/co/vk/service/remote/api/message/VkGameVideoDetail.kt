/*
 * Deserializes one game's video listing from JSON into both teams' codes and names plus a list of
 * videos. Each video keeps its genre and inning codes as raw strings and parses them only when
 * read, so an unknown code gives null instead of failing the decode.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VkGameVideoDetail(
    @SerialName("no") val nationalGameIndex: String,
    @SerialName("game_num") val dayGameIndex: String,
    @SerialName("tteamcode") val topTeamCode: String,
    @SerialName("tteamname") val topTeamName: String,
    @SerialName("tarea") val topTeamLocalName: String,
    @SerialName("bteamcode") val bottomTeamCode: String,
    @SerialName("bteamname") val bottomTeamName: String,
    @SerialName("barea") val bottomTeamLocalName: String,
    @SerialName("movie") val movieList: List<InningVideo>,
) {
    @Serializable
    data class InningVideo(
        @SerialName("movie_id") val movieId: String,
        @SerialName("genre") private val _genre: String,
        @SerialName("inning_no") private val _inningNumberAndSide: String,
    ) {
        /**
         * Recomputed on every read by matching the raw code against each Genre value.
         */
        val genre: Genre? get() = Genre.entries.firstOrNull { it.value == _genre }

        // Raw value has the form "<number>_<side>"; null when it cannot be split that way
        val inningNumberAndSide: InningNumberAndSide? by lazy {
            try {
                val list = _inningNumberAndSide.split("_")
                // For "3_t" this gives number "3" and side "t"; for "3_t_x" the extra part is
                // ignored.
                InningNumberAndSide(list[0], list[1])
            } catch (e: Exception) {
                null
            }
        }

        data class InningNumberAndSide(
            val number: String,
            val side: String,
        ) {
            /**
             * Any side other than "t" or "b" makes both flags false.
             */
            val isTop: Boolean get() = side == "t"
            val isBottom: Boolean get() = side == "b"
        }
    }

    /**
     * value holds the raw JSON code that genre matches on.
     */
    enum class Genre(val value: String) {
        Highlight("d"),
        NoCut("m"),
        Inning("h"),
    }
}
