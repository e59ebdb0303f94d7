/*
 * Wraps a response's videos array as a list of RelatedVideoInfoEntity items.
 */
package jp.co.zenneno.videoplayerlib.data.entities

data class VideoResponse(
    val videos: List<RelatedVideoInfoEntity>
)
