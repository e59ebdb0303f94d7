/*
 * Gson fills this from the "gameinfo" object: start date and time stay raw strings, and teams
 * carry their scores.
 */
package jp.co.garriren.fenberex.feature.live.data

import com.google.gson.annotations.SerializedName

/**
 * playerId and articleUrl are nullable; variableItems keeps any string key-value pairs as sent.
 */
data class LiveVideoDataGameInfo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("start_time")
    val startTime: String,
    @SerializedName("weekday")
    val weekday: String,
    @SerializedName("gender")
    val gender: Int,
    @SerializedName("team")
    val team: List<LiveVideoDataTeam>,
    @SerializedName("status")
    val status: Int,
    @SerializedName("player_id")
    val playerId: String?,
    @SerializedName("article_url")
    val articleUrl: String?,
    @SerializedName("variable_items")
    val variableItems: Map<String, String>
)
