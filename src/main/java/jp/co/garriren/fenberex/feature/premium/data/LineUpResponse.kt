/*
 * Gson reads a lineup payload, with the "pickups" key landing in headers.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the empty lists, but an explicit JSON null still leaves a field null.
 */
data class LineUpResponse(
    @SerializedName("pickups")
    val headers: List<LineUpHeader>? = emptyList(),
    @SerializedName("product_groups")
    val productGroups: List<ProductGroup>? = emptyList(),
    @SerializedName("video_passes")
    val videoPass: List<Video>? = emptyList()
)
