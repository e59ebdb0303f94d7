package jp.co.vk.ui.video_player

/**
 * Requested screen mode: full screen or shrink.
 */
enum class ScreenRequest {
    /**
     * Requested from portrait by AbcPlayerEventListener.
     */
    Full,
    /**
     * Requested from landscape by AbcPlayerEventListener.
     */
    Shrink
}
