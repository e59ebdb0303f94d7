/*
 * Decodes the bookmark list returned by the API, mapping its snake_case JSON keys onto properties,
 * with each entry's kind kept as a raw integer code.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

/**
 * API v1 が返却するマイリスト
 *
 */
@Serializable
data class VkBookmarksResponse(
    @SerialName("count") val myListCount: Int,
    @SerialName("lists") val bookmarkList: List<Bookmark>
) {
    /**
     * If gameScheduleKey, live or vod is missing from the JSON, it decodes as null; any other
     * missing field makes decoding fail.
     */
    @Serializable
    data class Bookmark(
        val id: String,
        @SerialName("game_schedule_key") val gameScheduleKey: String? = null,
        val type: BookmarkType,
        val target: String,
        @SerialName("transition_type")
        val transitionType: VkTransitionType,
        @SerialName("vk_game")
        val live: VkCommonVideoResponse? = null,
        @SerialName("vk_kikaku_movie")
        val vod: VkCommonVideoResponse? = null,
    )

    /**
     * type: API v1 が返却する動画の種別
     * 1:　試合(ライブ) 2:アーカイブ(VOD)
     */
    @Serializable
    @JvmInline
    value class BookmarkType(val value: Int) {
        /**
         * Codes other than 1 and 2, such as 3, make both isGame and isVod false.
         */
        val isGame: Boolean
            get() = value == 1

        val isVod: Boolean
            get() = value == 2
    }
}
