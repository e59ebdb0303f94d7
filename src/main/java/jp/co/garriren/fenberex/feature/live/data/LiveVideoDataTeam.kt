/*
 * One entry of the gameinfo team list: a name and an integer score.
 */
package jp.co.garriren.fenberex.feature.live.data

import com.google.gson.annotations.SerializedName

data class LiveVideoDataTeam(
    @SerializedName("name")
    val name: String,
    @SerializedName("score")
    val score: Int
)
