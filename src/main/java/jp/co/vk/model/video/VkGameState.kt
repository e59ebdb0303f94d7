/*
 * Closed set of match progress states, from before play through suspension, cancellation and
 * completion.
 */
package jp.co.vk.model.video

sealed interface VkGameState {
    data object Before : VkGameState
    data object InProgress : VkGameState
    data object Suspended : VkGameState
    data object Cancel : VkGameState
    data object After : VkGameState
}
