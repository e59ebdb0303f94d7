/*
 * Lists four ad playback events: start, pause, resume and completed.
 */
package jp.co.zenneno.videoplayerlib.data.types

/**
 * BCAdEvent
 *
 */
enum class BCAdEvent {
    START,
    PAUSE,
    RESUME,
    COMPLETED,
}
