/*
 * Immutable value holder for a game's status, live stream, archive and digest video ids and ad tag
 * URLs, compared field by field.
 */
package jp.co.garriren.fenberex.model.senbatsu

data class SenbatsuGameDetail(
    val gameStatus: SenbatsuLiveStatus,
    val liveStream: SenbatsuLiveStream,
    val adTagLiveUrl: String,
    val archiveVideoId: String,
    val digestVideoId: String,
    val adTagVodUrl: String,
    val isArchive: Boolean
)
