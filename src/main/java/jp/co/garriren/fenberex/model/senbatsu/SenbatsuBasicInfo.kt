/*
 * Immutable value holder that groups a live stream, a draw status, a draw video id and two ad tag
 * URL strings.
 */
package jp.co.garriren.fenberex.model.senbatsu

data class SenbatsuBasicInfo(
    val liveStream: SenbatsuLiveStream,
    val adTagLiveUrl: String,
    val drawStatus: SenbatsuLiveStatus,
    val drawVideoId: String,
    val adTagVodUrl: String
)
