/*
 * Tells live video apart from three recorded kinds.
 */
package jp.co.garriren.fenberex.feature.live.video.item

/** 映像の種類。 */
enum class LiveWebVideoType {
    /** ライブ */
    Live,

    /** アーカイブ */
    Archive,

    /** ハイライト */
    Highlight,

    /** ダイジェスト */
    Digest,
    ;

    /**
     * Highlight and Digest also count as archive, since everything except Live does.
     */
    val isArchive: Boolean
        get() = !isLive

    val isLive: Boolean
        get() = this == Live

}
