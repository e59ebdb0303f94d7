/*
 * Maps each media kind to an integer code, with UNKNOWN as 0.
 */
package jp.co.garriren.fenberex.feature.video.streaks

enum class MediaType(val type: Int) {
    UNKNOWN(0),
    VOD(1),
    LIVE(2),
    DVR(3),
}
