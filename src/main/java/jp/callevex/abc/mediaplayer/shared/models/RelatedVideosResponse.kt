package jp.callevex.abc.mediaplayer.shared.models

import kotlinx.serialization.Serializable

/**
 * The related videos API's answer: the videos to suggest, in order.
 */
@Serializable
data class RelatedVideosResponse(
    val items: List<RelatedVideoItem> = emptyList()
)
