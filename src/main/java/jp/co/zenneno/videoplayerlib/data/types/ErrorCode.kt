/*
 * Lists five error kinds, from system and init errors to ad playback.
 */
package jp.co.zenneno.videoplayerlib.data.types

/**
 * ErrorCode
 *
 */
enum class ErrorCode {
    SYSTEM_ERROR,
    INIT_ERROR,
    VIDEO_NOT_FOUND,
    VIDEO_NOT_PLAYABLE,
    AD_PLAYBACK_ERROR,
}
