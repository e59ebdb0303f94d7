/*
 * Lists the eight fixed Streaks VOD playback rates, from 0.25 to 2.0, each paired with its
 * on-screen label.
 */
package jp.co.garriren.fenberex.feature.video.streaks.vod

/**
 * Streaks VOD の再生速度。
 */
enum class StreaksPlaybackSpeed(
    val value: Double,
    val displayName: String,
) {
    X_0_25(0.25, "0.25x"),
    X_0_5(0.5, "0.5x"),
    X_0_75(0.75, "0.75x"),
    X_1_0(1.0, "1.0x"),
    X_1_25(1.25, "1.25x"),
    X_1_5(1.5, "1.5x"),
    X_1_75(1.75, "1.75x"),
    X_2_0(2.0, "2.0x"),
    ;

    companion object
}
