/*
 * Describes one premium product record parsed from JSON by Gson, with price, acquisition, playback
 * source and banner fields, plus a DiffUtil callback for list adapters that show these records.
 * The callback uses productId to match rows between the old and new lists. It then uses data-class
 * equality to decide whether a matched row must be rebound.
 */
package jp.co.garriren.fenberex.feature.premium.data

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, which
 * Gson can use so that keys absent from the JSON keep these defaults (for example productGroupId
 * -1, videoCount 0, isFree false). videoPasses holds nested records of this same type, and as a
 * var it is the one field that can be replaced after parsing.
 */
data class Video(
    @SerializedName("product_id")
    val productId: Int = 0,
    @SerializedName("product_code")
    val productCode: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("play_position")
    val playPosition: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("header_image_square")
    val headerImageSquare: String? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("unit_price")
    val unitPrice: Double? = null,
    @SerializedName("coin_price")
    val coinPrice: Double? = null,
    @SerializedName("duration")
    val duration: String? = null,
    @SerializedName("product_group_name")
    val productGroupName: String? = null,
    @SerializedName("video_passes")
    var videoPasses: List<Video>? = listOf(),
    @SerializedName("viewable_days")
    val viewableDays: Int? = null,
    @SerializedName("is_acquired_video")
    val isAcquiredVideo: Boolean? = null,
    @SerializedName("is_acquired")
    val isAcquired: Boolean? = null,
    @SerializedName("free_text")
    val freeText: String? = null,
    @SerializedName("product_group_id")
    val productGroupId: Int = -1,
    @SerializedName("copyright")
    val copyright: String? = null,
    @SerializedName("note_text")
    val noteText: String? = null,
    @SerializedName("note_url")
    val noteUrl: String? = null,
    @SerializedName("is_coming_soon")
    val isComingSoon: Boolean? = false,
    @SerializedName("is_free")
    val isFree: Boolean? = false,
    @SerializedName("vast_ad_tag_url")
    val vastAdTagUrl: String? = "",
    @SerializedName("expected_viewable_end_datetime")
    val expectedViewableEndDatetime: String? = null,
    @SerializedName("notes")
    val notes: List<NotesItem>? = null,
    @SerializedName("video_count")
    val videoCount: Int = 0,
    @SerializedName("product_color")
    val productColor: ProductColor? = null,
    @SerializedName("video_type")
    val videoType: Int? = null,
    @SerializedName("brightcove")
    val brightcove: Brightcove? = null,
    @SerializedName("hls")
    val hls: Hls? = null,
    @SerializedName("general_link")
    val generalLink: GeneralLink? = null,
    @SerializedName("has_dvd_sales")
    val hasDvdSales: Boolean? = false,
    @SerializedName("dvd_url")
    val dvdUrl: String? = null,
    @SerializedName("video_id")
    val videoID: String? = null,
    @SerializedName("premium_banner_image")
    val campaignBannerImage: String? = null,
    @SerializedName("premium_banner_url")
    val campaignBannerUrl: String? = null,
    @SerializedName("premium_banner_title")
    val campaignBannerTitle: String? = null
) {
    companion object {
        /**
         * A single shared callback instance that adapters pass to DiffUtil or ListAdapter when
         * diffing lists of these records.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Video>() {
            override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean {
                // Identity rests on productId alone, so a record whose id stays 5 but whose price
                // or name changes is updated in place rather than removed and reinserted.
                return newItem.productId == oldItem.productId
            }

            // All constructor fields are compared through data class equality, so any change
            // such as price, thumbnail or acquisition flags causes the row to be rebound.
            override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean {
                // List equality compares elements in order, so a change inside any nested entry of
                // videoPasses also makes the whole row differ.
                return newItem == oldItem
            }
        }
    }
}
