/*
 * Decodes a video settings API reply into a status and a nested payload of nullable cover-image
 * strings for several states plus a premium flag.
 */
package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails when either key is missing.
 */
@Serializable
data class VideoSettingResponse(
    val status: ApiStatus,
    val response: VideoSettingData
) {
    /**
     * Every field has a default, so absent keys decode as null images or isPremium false instead
     * of failing.
     */
    @Serializable
    data class VideoSettingData(
        @SerialName("before_mobile_cover_img")
        val beforeMobileCoverImg: String? = null,
        @SerialName("end_mobile_cover_img")
        val endMobileCoverImg: String? = null,
        @SerialName("error_mobile_cover_img")
        val errorMobileCoverImg: String? = null,
        @SerialName("before_vod_mobile_cover_img")
        val beforeVodMobileCoverImg: String? = null,
        @SerialName("none_vod_mobile_cover_img")
        val noneVodMobileCoverImg: String? = null,
        @SerialName("is_premium")
        val isPremium: Boolean = false,
        @SerialName("premium_mobile_cover_img")
        val premiumMobileCoverImg: String? = null
    )
}
