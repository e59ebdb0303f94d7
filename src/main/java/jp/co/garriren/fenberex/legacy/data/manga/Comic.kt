/*
 * Holds one comic as Gson maps it from the listed JSON keys, with defaults for absent fields, and
 * is Serializable. Only likeCount can change. realLikeCount parses likeCount into an int and
 * merges it with the per-comic counts cached in AuIdSession. It drops that cache entry once the
 * parsed value passes it, so reading the property can change session state.
 */
package jp.co.garriren.fenberex.legacy.data.manga

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import session.AuIdSession

data class Comic(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("title") val title: String? = null,
        @SerializedName("author") val author: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("sns_share_label") val snsShareLabel: String? = null,
        @SerializedName("free_text") val freeText: String? = null,
        @SerializedName("short_free_text") val shortFreeText: String? = null,
        @SerializedName("delivery_start_datetime") val deliveryStartDatetime: String? = null,
        @SerializedName("delivery_end_datetime") val deliveryEndDatetime: String? = null,
        @SerializedName("header_image") val headerImage: String? = null,
        @SerializedName("like_count") var likeCount: String? = null,
        @SerializedName("is_update_new") val isNew: Boolean = false,
        @SerializedName("author_image") val authorImage: String? = null,
        @SerializedName("author_message") val authorMess: String? = null,
        @SerializedName("update_info_text") val updateInfoText: String? = null,
        @SerializedName("thumbnail") val thumbnail: String? = null,
        @SerializedName("provider") val provider: Int = 0,
        @SerializedName("external_service_image") val externalServiceImageUrl: String? = null,
        @SerializedName("external_service_link_app") val externalServiceLinkUrl: String? = null,
        @SerializedName("is_free_for_smapre") val isFreeForAuSmartPremium: Boolean = false) : Serializable {
    companion object {
        /**
         * Nine nines, the largest value a nine-character digit string can hold.
         */
        private const val MAX_LIKE_COUNT = 999_999_999
    }

    // Capped at MAX_LIKE_COUNT; never lower than the locally cached count for this comic.
    val realLikeCount: Int
        get() {
            likeCount?.let {
                var result = 0
                if (!TextUtils.isEmpty(it)) {
                    try {
                        // The length test runs first, so any string of ten or more characters is
                        // capped without being parsed, which keeps parseInt from overflowing.
                        if (it.length > 9 || Integer.parseInt(it) > MAX_LIKE_COUNT) {
                            result = MAX_LIKE_COUNT
                        } else {
                            result = Integer.parseInt(it)
                            // Looks up the cached count by comic id. A missing key gives
                            // Integer.MIN_VALUE, so the parsed value always wins the comparison
                            // below.
                            val cachedNumber = AuIdSession.getCachedLikeCounts().let { array ->
                                val pos = array.indexOfKey(id)
                                if (pos < 0) {
                                    Integer.MIN_VALUE
                                } else {
                                    array.valueAt(pos)
                                }
                            }
                            // Example: a parsed 20 against a cached 15 returns 20 and clears the
                            // entry, while a parsed 12 against a cached 15 returns 15. On a tie
                            // the cached value is returned and the entry is kept.
                            if (result > cachedNumber) {
                                AuIdSession.clearCachedLikeCount(id)
                            } else {
                                result = cachedNumber
                            }
                        }
                    } catch (e: NumberFormatException) {
                        // Non-numeric text such as "abc" yields 0 instead of an exception.
                        result = 0
                    }
                }
                return result
            }
            return 0
        }

}
