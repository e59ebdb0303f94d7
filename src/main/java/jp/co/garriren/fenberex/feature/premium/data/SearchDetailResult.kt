/*
 * Holds one page of search results: the total match count, that page's videos, and whether another
 * page follows.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class SearchDetailResult(
    @SerializedName("all_count")
    val allCount: Int,

    @SerializedName("videos")
    val videos: List<Video>,

    @SerializedName("has_next")
    val hasNext: Boolean,
)
