/*
 * Holds a decoded related-video payload: a seconds value from transition_seconds and an items
 * list, where each item maps its thumbnail, title and url keys to strings.
 */
package jp.co.garriren.fenberex.data.remote.api.spbl.message.senbatsu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SenbatsuRelatedVideoResponse (
    @SerialName("transition_seconds") val transitionSeconds: Int,
    @SerialName("items") val relatedVideoList: List<RelatedVideo>
) {
    @Serializable
    data class RelatedVideo(
        @SerialName("thumbnail") val thumbnailUrl: String,
        @SerialName("title") val title: String,
        @SerialName("url") val pageUrl: String
    )
}
