/*
 * Playback states passed to onVideoEvent; AbcVideoEventListener emits only Start and Pause.
 */
package jp.co.vk.ui.video_player

enum class VkVideoEvent {
    Loaded,
    Start,
    Pause,
    Resume,
    Completed,
    Leave,
}
