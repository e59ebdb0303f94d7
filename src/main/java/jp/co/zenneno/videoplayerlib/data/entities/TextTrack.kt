/*
 * Holds one text track's fields as Gson parses them, with snake_case JSON keys mapped to camelCase
 * names by SerializedName.
 */
package jp.co.zenneno.videoplayerlib.data.entities

import com.google.gson.annotations.SerializedName

/**
 * sources is typed Any?, so its JSON value stays in whatever generic form Gson builds.
 */
data class TextTrack(
    val id: String?,

    @SerializedName("account_id")
    val accountId: String?,

    val src: String,

    val srclang: String?,

    val label: String,

    val kind: String,

    @SerializedName("mime_type")
    val mimeType: String,

    @SerializedName("asset_id")
    val assetId: String?,

    val sources: Any?,

    val default: Boolean,

    val width: Int?,

    val height: Int?,

    val bandwidth: Int?
)
