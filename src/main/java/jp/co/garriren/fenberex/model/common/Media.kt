/*
 * Immutable value that always holds both an image and a video, each a nested type. Image carries
 * several image URLs plus a caption. Video carries player identifiers, ad and SD/HD URLs.
 */
package jp.co.garriren.fenberex.model.common

data class Media(
    val image: Image,
    val video: Video
) {
    data class Image(
        val thumbnailUrl: String,
        val mediumUrl: String,
        val largeUrl: String,
        val originalUrl: String,
        val forCarouselUrl: String,
        val verticalUrl: String,
        val caption: String
    )

    data class Video(
        val brightcoveId: String,
        val playerType: Video.Type,
        val url: Video.Url,
        val youtubeId: String,
        val adUrl: String
    ) {
        data class Url(
            val sd: String,
            val hd: String
        ) {
            /**
             * Prefers hd and falls back to sd only when hd is empty. For example, hd "" with sd
             * "a" gives "a", and both empty gives "".
             */
            val validUrl: String get() = if (hd.isNotEmpty()) hd else sd
        }

        /**
         * playerType is declared as Video.Type, so it uses this enum rather than the outer
         * Media.Type.
         */
        enum class Type { Brightcove, Youtube, Other }
    }

    enum class Type { Image, Video }
}
