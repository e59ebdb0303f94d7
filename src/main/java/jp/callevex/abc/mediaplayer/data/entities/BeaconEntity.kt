/*
 * Per-instance beacon state; the companion's uUID is one static value shared by all instances.
 */
package jp.callevex.abc.mediaplayer.data.entities

/**
 * @Description ビーコン用エンティティ
 */
class BeaconEntity {
    @JvmField
    var relatedVideoPlay: Boolean = false
    @JvmField
    var channelChangeCount: Int = 0
    @JvmField
    var refId: String = ""

    companion object {
        @JvmStatic
        var uUID: String = ""
    }
}
