/*
 * Holds three Brightcove identifiers for a video, its account and its player. Gson reads them
 * through SerializedName annotations placed on the fields, and each is declared as a non-null
 * String.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class Brightcove(
    @field:SerializedName("brightcove_id")
    val brightcoveId: String,
    @field:SerializedName("brightcove_account_id")
    val brightcoveAccountId: String,
    @field:SerializedName("brightcove_player_id")
    val brightcovePlayerId: String
)
