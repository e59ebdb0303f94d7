/*
 * Playback speeds from 0.25 to 2.0 in steps of 0.25, each with its label. fromValue maps a rate
 * back and falls back to normal speed.
 */
package jp.callevex.abc.mediaplayer.settings

/**
 * 再生速度のenum定義
 */
enum class PlaybackSpeed(val value: Float, val displayName: String) {
    SPEED_0_25(0.25f, "0.25"),
    SPEED_0_5(0.5f, "0.5"),
    SPEED_0_75(0.75f, "0.75"),
    SPEED_1_0(1.0f, "1.0（標準）"),
    SPEED_1_25(1.25f, "1.25"),
    SPEED_1_5(1.5f, "1.5"),
    SPEED_1_75(1.75f, "1.75"),
    SPEED_2_0(2.0f, "2.0");

    companion object {
        /**
         * 数値から対応するPlaybackSpeedを取得
         * @param value 再生速度の数値
         * @return 対応するPlaybackSpeed、存在しない場合はSPEED_1_0
         */
        fun fromValue(value: Float): PlaybackSpeed {
            // The match uses exact float equality, so 0.5f finds SPEED_0_5, but 1.1f returns
            // SPEED_1_0.
            return values().find { it.value == value } ?: SPEED_1_0
        }
    }
}
