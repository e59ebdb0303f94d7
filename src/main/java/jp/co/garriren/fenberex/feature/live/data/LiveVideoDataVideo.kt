/*
 * Describes the live stream by id; archiveId and highlightId are nullable, and adUrl nests the
 * LiveVideoDataAd holder.
 */
package jp.co.garriren.fenberex.feature.live.data

import com.google.gson.annotations.SerializedName

data class LiveVideoDataVideo(
    @SerializedName("id")
    val id: String,
    @SerializedName("archive_id")
    val archiveId: String?,
    @SerializedName("highlight_id")
    val highlightId: String?,
    @SerializedName("ad_url")
    val adUrl: LiveVideoDataAd
)
