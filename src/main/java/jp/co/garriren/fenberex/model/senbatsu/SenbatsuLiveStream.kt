/*
 * Immutable holder of a list of stream video id strings plus one nullable id string.
 */
package jp.co.garriren.fenberex.model.senbatsu

data class SenbatsuLiveStream(
    val liveStreamVideoIds: List<String>,
    val forceUseLiveStreamId: String?
)
