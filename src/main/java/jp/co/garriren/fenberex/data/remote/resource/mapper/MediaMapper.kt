/*
 * Converts common API media into the Media model: an image block with its size variants and
 * caption, and a video block whose player type comes from the video's own checks. mapType
 * separately turns a type string into Media.Type.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonMedia
import jp.co.garriren.fenberex.model.common.Media

/**
 * メディア情報マッパー.
 */
internal object MediaMapper {

    /**
     * Only "video" gives Video; "image" and any other string, for example "audio", fall back to
     * Image.
     */
    fun mapType(type: String): Media.Type {
        return when (type) {
            "image" -> Media.Type.Image
            "video" -> Media.Type.Video
            else -> Media.Type.Image
        }
    }

    fun map(e: ApiCommonMedia): Media {
        return Media(
            mapImage(e.image),
            mapVideo(e.video)
        )
    }

    private fun mapImage(e: ApiCommonMedia.Image): Media.Image {
        return Media.Image(
            e.thumbnailUrl,
            e.mediumUrl,
            e.largeUrl,
            e.originalUrl,
            e.forCarouselUrl,
            e.verticalUrl,
            e.caption
        )
    }

    /**
     * The sd and hd URLs are wrapped into a Video.Url alongside the ids and ad URL, whatever the
     * player type.
     */
    private fun mapVideo(e: ApiCommonMedia.Video): Media.Video {
        return Media.Video(
            e.brightcoveId,
            mapPlayerType(e),
            Media.Video.Url(
                e.url.sd,
                e.url.hd
            ),
            e.youtubeId,
            e.adUrl
        )
    }

    /**
     * Brightcove is checked first, so a video passing both isBrightcove and isYoutube is typed
     * Brightcove; passing neither gives Other.
     */
    private fun mapPlayerType(e: ApiCommonMedia.Video): Media.Video.Type {
        return when {
            e.isBrightcove() -> Media.Video.Type.Brightcove
            e.isYoutube() -> Media.Video.Type.Youtube
            else -> Media.Video.Type.Other
        }
    }
}
