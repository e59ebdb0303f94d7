package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/** A premium video's HLS stream: its URL and the Brightcove account it plays under. */
data class Hls(
    @field:SerializedName("url")
    val url: String? = null,
    @field:SerializedName("brightcove_account_id")
    val brightcoveAccountId: String? = null
)
