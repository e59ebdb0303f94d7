/*
 * Defines four camera channels whose IDs are used to form per-channel video IDs.
 */
package jp.co.vk.ui.video.live.national.item

enum class MultiAngleChannel(
    val id: String,
    val displayName: String,
) {
    Ch1("1", "中継映像"),
    Ch2("2", "一塁アルプス"),
    Ch3("3", "三塁アルプス"),
    Ch4("4", "球場全景");

    /**
     * For example, "abc" with Ch2 yields "abc_2ch".
     */
    fun toChannelVideoId(videoId: String) = "${videoId}_${id}ch"
}
