/*
 * Lists six error categories, with no codes or messages attached.
 */
package jp.callevex.abc.mediaplayer.data.types

enum class ErrorCode {
    SYSTEM_ERROR,
    INIT_ERROR,
    VIDEO_NOT_FOUND,
    VIDEO_NOT_PLAYABLE,
    AD_PLAYBACK_ERROR,
    VIDEO_PLAYER_ERROR
}
