/*
 * Tracks the selected channel, starting at Ch1, and counts how many times the angle has been
 * switched.
 */
package jp.co.vk.ui.video.live.national.item

data class MultiAngleChannelStateItem(
    val channel: MultiAngleChannel = MultiAngleChannel.Ch1,
    val angleChangeCount: Int = 0,
) {
    val isAngleChanged = angleChangeCount > 0
}
