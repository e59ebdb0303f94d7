/*
 * One playable source of a video; asset_id may be absent.
 */
package jp.co.zenneno.videoplayerlib.data.entities

import com.google.gson.annotations.SerializedName

data class Source (
    @SerializedName("asset_id")
    val assetId: String?,
    val src: String,
    val type: String
)
