/*
 * Closed set of broadcast states: before, on air, finished or cancelled.
 */
package jp.co.vk.model.video

sealed interface VkLiveState {
    data object Before : VkLiveState
    data object OnAir : VkLiveState
    data object After : VkLiveState
    data object Cancel : VkLiveState
}
