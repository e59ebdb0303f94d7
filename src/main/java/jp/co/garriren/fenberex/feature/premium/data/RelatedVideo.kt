/*
 * Holds one related video as read by Gson, with its Brightcove playback identifiers, display
 * details and an optional VAST ad tag URL.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName, url and playPosition, are matched by Gson under their Kotlin
 * names.
 */
data class RelatedVideo(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String = "",
    @SerializedName("brightcove_id") val brightCoveId: String? = null,
    @SerializedName("brightcove_account_id") val brightCoveAccountId: String? = null,
    @SerializedName("brightcove_player_id") val brightCovePlayerId: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("vast_ad_tag_url") val vastAdTagUrl: String? = "",
    val url: String? = "",
    val playPosition: String? = null,
)
