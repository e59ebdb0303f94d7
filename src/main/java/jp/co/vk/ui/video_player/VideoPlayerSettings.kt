package jp.co.vk.ui.video_player

import jp.co.vk.ui.video.vod.VodViewModel

/**
 * Returns null unless both the id and title are non-empty.
 */
private suspend fun VodViewModel.videoPlayerSettings(videoId: String, title: String): VideoPlayerSettings? =
    if (videoId.isNotEmpty() && title.isNotEmpty()) {
        VideoPlayerSettings(
            videoId,
            false,
            title
        )
    } else null

/**
 * Settings for initializing the video player.
 *
 * @property videoId video ID
 * @property isLive whether playing a live channel / video
 * @property adTagUrl ad tag URL
 * @property changeAngle angle switching mode is enabled or not
 * @property angleChangeCount angle change count
 * @property bcAccountId account ID
 * @property bcPolicyKey policy key
 * @property channelId channel ID
 * @property isEnqueteEnabled whether enquete is enabled
 * @property androidVideoId android video ID
 */
data class VideoPlayerSettings(
    val videoId: String,
    val isLive: Boolean,
    val adTagUrl: String,
    val changeAngle: Boolean = false,
    val angleChangeCount: Int = 0,
    val bcAccountId: String = defaultBcAccountId,
    val bcPolicyKey: String = defaultBcPolicyKey,
    val channelId: String = defaultChannelId
    ) {
    /**
     * Declared in the body, not the constructor, so it is left out of equals, hashCode, toString
     * and copy.
     */
    private var isEnqueteEnabled = false;
    /**
     * The video ID used for playback on Android.
     * Live video IDs get an "_android" suffix;
     * otherwise the videoId is used directly.
     **/
    val androidVideoId: String get() {
        // Recomputed on each access. For example, videoId "123" with isLive true gives
        // "123_android".
        return if (isLive) {
            "${videoId}_android"
        } else {
            videoId
        }
    }

    fun isEnqueteEnabled(): Boolean {
        return isEnqueteEnabled
    }

    companion object {
        private const val defaultBcAccountId = "YOUR_BC_ACCOUNT_ID"
        private const val defaultBcPolicyKey =
            "YOUR_BC_POLICY_KEY"
        private const val defaultChannelId = "abc"
    }
}
