/*
 * Holds tournament and prefecture fields plus a list of ScoreInfo entries, mapped by
 * kotlinx.serialization from snake_case JSON keys.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the JSON decode as empty strings or an empty
 * list instead of failing.
 */
@Serializable
data class Result(
    @SerialName("holding_number")
    val holdingNumber: String = "",
    @SerialName("tournament_id")
    val tournamentId: String = "",
    @SerialName("tournament_name")
    val tournamentName: String = "",
    @SerialName("koshien_prefecture_id")
    val koshienPrefectureId: String = "",
    @SerialName("koshien_prefecture_name")
    val koshienPrefectureName: String = "",
    @SerialName("koshien_prefecture_name_e")
    val koshienPrefectureNameE: String = "",
    val info: List<ScoreInfo> = listOf()
)
