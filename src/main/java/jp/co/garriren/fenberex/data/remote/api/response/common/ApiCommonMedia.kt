/*
 * Models the media block of API content as kotlinx.serialization data classes holding one image
 * set under the key "images" and one video. Video also exposes the Android ad URL and compares its
 * player string to decide which player applies. Type keeps the media kind strings.
 */
package jp.co.garriren.fenberex.data.remote.api.response.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * APIレスポンスでコンテンツが保持するメディアを表すデータクラス。
 */
@Serializable
data class ApiCommonMedia (

    /**
     * 画像情報。
     */
    @SerialName(value = "images")
    val image: Image,

    /**
     * 動画情報。
     */
    @SerialName(value = "video")
    val video: Video
) {

    /**
     * Every video key except youtube_id must be present to decode; when youtube_id is absent it
     * becomes an empty string.
     */
    @Serializable
    data class Video (
        @SerialName(value = "brightcove_id")
        val brightcoveId: String,
        @SerialName(value = "player")
        val playerType: String,
        @SerialName(value = "url")
        val url: Url,
        @SerialName(value = "youtube_id")
        val youtubeId: String = "",
        @SerialName(value = "ad_url")
        val _adUrl: AdUrl
    ) {

        /**
         * 広告URL。AndroidではこのURLを使用する。
         */
        val adUrl: String
            get() = _adUrl.android

        /**
         * 動画URL。SD画質と、HD画質が存在する。
         */
        @Serializable
        data class Url (
            @SerialName(value = "sd")
            val sd: String,
            @SerialName(value = "hd")
            val hd: String
        )

        /**
         * 広告URL。Android向けのURLを保持する。
         */
        @Serializable
        data class AdUrl (
            @SerialName(value = "android")
            val android: String
        )

        fun isBrightcove(): Boolean {
            /**
             * The comparison is exact and case-sensitive, so "Brightcove" gives false.
             */
            return playerType == "brightcove"
        }

        /**
         * Both checks return false for any other player value, so callers need a fallback.
         */
        fun isYoutube(): Boolean {
            return playerType == "youtube"
        }
    }

    /**
     * All seven image keys are required, and a missing one makes decoding fail.
     */
    @Serializable
    data class Image (
        @SerialName(value = "thumbnail")
        val thumbnailUrl: String,
        @SerialName(value = "medium")
        val mediumUrl: String,
        @SerialName(value = "large")
        val largeUrl: String,
        @SerialName(value = "original")
        val originalUrl: String,
        @SerialName(value = "carousel")
        val forCarouselUrl: String,
        @SerialName(value = "vertical")
        val verticalUrl: String,
        @SerialName(value = "caption")
        val caption: String
    )

    /**
     * メディア種別。
     */
    object Type {
        /**
         * These are plain string constants, not an enum, so they are compared as raw strings.
         */
        const val IMAGE = "image"
        const val VIDEO = "video"
    }
}
