/*
 * Lists six video playback events, from loaded to leave.
 */
package jp.co.zenneno.videoplayerlib.data.types

/**
 * BCVideoEvent
 *
 */
enum class BCVideoEvent {
    LOADED,
    START,
    PAUSE,
    RESUME,
    COMPLETED,
    LEAVE,
}
