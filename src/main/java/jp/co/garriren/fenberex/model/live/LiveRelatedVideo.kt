/*
 * Describes a related video: its thumbnail, title, target page and a wait in seconds.
 */
package jp.co.garriren.fenberex.model.live

data class LiveRelatedVideo(
        val transitionWaitSeconds: Int,
        val thumbnailUrl: String,
        val title: String,
        val targetPageUrl: String
)
