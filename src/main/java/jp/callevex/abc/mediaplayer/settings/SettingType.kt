/*
 * Tells which setting a SettingItem row stands for.
 */
package jp.callevex.abc.mediaplayer.settings

/**
 * 設定項目の種類を表すenum
 */
enum class SettingType {
    SUBTITLE,
    PLAYBACK_SPEED,
    VIDEO_QUALITY
}
