/*
 * Serializable bundle of optional playlist, video and thumbnail values.
 */
package jp.co.garriren.fenberex.feature.zappingvideo.item

import java.io.Serializable

data class ZappingVideoActivityParam (
    val playlistId: Int? = null,
    val videoId: Int? = null,
    val thumbnailUrl: String? = null,
): Serializable {
    /**
     * Fixed at construction; an empty URL still counts as present.
     */
    val hasThumbnailUrl: Boolean = thumbnailUrl != null
}
