/*
 * Models one game's score history decoded from JSON: two game identifiers plus a list of Team
 * entries. Each Team is built by TeamSerializer, which reads one side's per-inning scores, team
 * code and total from a JSON object. TeamSerializer can only decode, and it needs a JSON decoder.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.internal.toImmutableList

@Serializable
data class VkGameScoreHistory(
    @SerialName("no") val nationalGameIndex: String,
    @SerialName("game_num") val dayGameIndex: String,
    @SerialName("score") val teamScores: List<Team>,
) {
    data class Score(
        val score: String,
        private val _hasHighLight: Int,
    ) {
        /**
         * True only when the raw flag equals 1, so 0 or 2 both read as false.
         */
        val hasHighlight: Boolean get() = _hasHighLight == 1
    }

    data class ScoreList(val list: List<Score>)

    /**
     * The id is the key suffix for that side, so Top reads inning keys such as "3_t" and its total
     * from "t_t".
     */
    enum class Side(val id: String) {
        Top("t"),
        Bottom("b"),
    }

    @Serializable(with = TeamSerializer::class)
    data class Team(
        val side: Side,
        val code: String,
        val scoreList: ScoreList,
        val totalScore: String,
    )

    object TeamSerializer : KSerializer<Team> {
        override val descriptor: SerialDescriptor
            get() = buildClassSerialDescriptor("jp.co.vk.service.remote.api.message.VkGameScoreHistory.Team")

        override fun serialize(encoder: Encoder, value: Team) {
            // Encoding always throws, so a Team can be read but never written.
            throw UnsupportedOperationException("cannot serialize")
        }

        override fun deserialize(decoder: Decoder): Team {
            // Both require calls throw IllegalArgumentException when the decoder is not JSON-based
            // or the element is not an object.
            require(decoder is JsonDecoder)
            val json = decoder.decodeJsonElement()
            require(json is JsonObject)

            // Any object without a "t_t" key is treated as Bottom, even when "t_b" is also absent.
            val side = if (json.containsKey("t_t")) Side.Top else Side.Bottom
            val scores = json["score"]
            require(scores is JsonObject)
            val code = requireNotNull(json["code"]).jsonPrimitive.content
            // Per-inning scores are keyed "<inning>_<side>"; stop at the first missing inning.
            val scoreList = buildList {
                // At most 15 innings are read. For example, keys 1_b through 9_b with no 10_b give
                // nine scores. Each entry is an array of [score, highlight flag].
                for (i in 1..15) {
                    add(scores["${i}_${side.id}"]?.let { json ->
                        requireNotNull(scores["${i}_${side.id}"]).let { obj ->
                            json.jsonArray.let { scoreToSh ->
                                Score(scoreToSh[0].jsonPrimitive.content, scoreToSh[1].jsonPrimitive.int)
                            }
                        }
                    } ?: break)
                }
            }.toImmutableList().let { ScoreList(it) }
            // A missing or JSON-null total becomes an empty string instead of failing.
            val totalScore = json["t_" + side.id]?.jsonPrimitive?.contentOrNull ?: ""
            return Team(
                side = side,
                code = code,
                scoreList = scoreList,
                totalScore = totalScore,
            )
        }
    }
}
